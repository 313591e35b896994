/*
 * Implements AchievementsApi with an empty body, adding no members.
 */
package games.service;

import achievements.AchievementsApi;

public final class NoOpAchievementsApi implements AchievementsApi {
}
