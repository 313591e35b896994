/*
 * Implements QuestsApi with an empty body, adding no members.
 */
package games.service;

import quests.QuestsApi;

public final class NoOpQuestsApi implements QuestsApi {
}
