package app.account;

/**
 * An achievement: its key, the platform's id for it, its description and reward text, and in
 * statusCode the number of steps that complete it; selected marks it as newly unlocked.
 */
public class AchievementRecord {
    public boolean selected;
    public String key;
    public String platformId;
    public String description;
    public String reward;
    public int statusCode;

    /**
     * selected starts false.
     */
    public AchievementRecord(String key, String platformId, String description, String reward, int statusCode) {
        this.key = key;
        this.platformId = platformId;
        this.description = description;
        this.reward = reward;
        this.statusCode = statusCode;
    }
}
