package achievements;

/**
 * The games service's achievements calls; none is used here, so it declares no members.
 */
public interface AchievementsApi {
}
