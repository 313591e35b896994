/*
 * Implements EventsApi with an empty body, adding no members.
 */
package games.service;

import events.EventsApi;

public final class NoOpEventsApi implements EventsApi {
}
