/*
 * Implements RequestsApi with an empty body, adding no members.
 */
package games.service;

import games.RequestsApi;

public final class NoOpRequestsApi implements RequestsApi {
}
