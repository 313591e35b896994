/*
 * Implements ListenerApi with an empty body, adding no members.
 */
package games.service;

import games.ListenerApi;

public final class NoOpListenerApi implements ListenerApi {
}
