/*
 * Builds the fixed table of achievement definitions that SaveManager reads by index when counting
 * progress, notifying the platform and merging saves. The display texts pass through
 * Strings.translate when init runs, so they come out in whatever language is loaded at that
 * moment.
 */
package app.assets;

import app.account.AchievementRecord;

public class AchievementList {


    /**
     * Array position is the save slot. SaveManager pairs achievements[i] with
     * saveData.achievements[i], so reordering or inserting entries shifts stored progress onto
     * other achievements.
     */
    public static AchievementRecord[] achievements;

    /**
     * Set true by SaveManager.unlockAchievement when any entry reaches its completion count.
     */
    public static boolean anyUnlocked = false;

    /**
     * Call after Strings.initLocale, or the untranslated keys are used as texts. Each call
     * replaces the whole array. The tutorial entry passes 4 as its last argument where every other
     * entry passes 1.
     */
    public static void init() {
        achievements = new AchievementRecord[11];
        achievements[0] = new AchievementRecord("tutorial", "ACHIEVEMENT_ID_TUTORIAL", Strings.translate("Beat the Tutorial"), Strings.translate("Complete"), 4);
        achievements[1] = new AchievementRecord("easy_match", "ACHIEVEMENT_ID_EASY_MATCH", Strings.translate("Beat the Easy computer in a 3 frame match"), Strings.translate("Medium computer"), 1);
        achievements[2] = new AchievementRecord("medium_match", "ACHIEVEMENT_ID_MEDIUM_MATCH", Strings.translate("Beat the Medium computer in a 3 frame match"), Strings.translate("Hard computer"), 1);
        achievements[3] = new AchievementRecord("hard_match", "ACHIEVEMENT_ID_HARD_MATCH", Strings.translate("Beat the Hard computer in a 3 frame match"), Strings.translate("Expert computer"), 1);
        achievements[4] = new AchievementRecord("expert_match", "ACHIEVEMENT_ID_EXPERT_MATCH", Strings.translate("Beat the Expert computer in a 3 frame match"), Strings.translate("Black baize"), 1);
        achievements[5] = new AchievementRecord("25_break", "ACHIEVEMENT_ID_25_BREAK", Strings.translate("Score a break of 25"), Strings.translate("Complete"), 1);
        achievements[6] = new AchievementRecord("50_break", "ACHIEVEMENT_ID_50_BREAK", Strings.translate("Score a break of 50"), Strings.translate("Blue baize"), 1);
        achievements[7] = new AchievementRecord("75_break", "ACHIEVEMENT_ID_75_BREAK", Strings.translate("Score a break of 75"), Strings.translate("Yellow baize"), 1);
        achievements[8] = new AchievementRecord("100_break", "ACHIEVEMENT_ID_100_BREAK", Strings.translate("Score a break of 100"), Strings.translate("Orange baize"), 1);
        achievements[9] = new AchievementRecord("125_break", "ACHIEVEMENT_ID_125_BREAK", Strings.translate("Score a break of 125"), Strings.translate("Red baize"), 1);
        achievements[10] = new AchievementRecord("147_break", "ACHIEVEMENT_ID_147_BREAK", Strings.translate("Score a break of 147"), Strings.translate("Purple baize"), 1);
    }

}
