package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.talvario.snooker.gameplay.challenge.ChallengeLevelData;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;
import org.junit.Test;

public class SaveManagerTest {
    /** initSave reads the challenge worlds that ship in snooker/levelData, as many as the editor indexes. */
    @Test
    public void initSaveLoadsTheChallengeLevels() {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        try {
            AchievementList.init();
            SaveManager.initSave();
            ChallengeWorldData[] worlds = SaveManager.challengeData;
            assertEquals(8, worlds.length);
            for (ChallengeWorldData world : worlds) {
                assertEquals(20, world.levels.length);
                for (ChallengeLevelData level : world.levels) {
                    assertEquals(0, level.bn[0]);
                    assertEquals(level.n, level.bx.length);
                    assertEquals(3, level.sn.length);
                    assertTrue(level.s >= 1);
                }
            }
        } finally {
            app.exit();
        }
    }
}
