/*
 * Implements ResultApi with an empty body, adding no members.
 */
package games.service;

import results.ResultApi;

public final class NoOpResultApi implements ResultApi {
}
