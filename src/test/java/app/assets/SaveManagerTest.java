package app.assets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.talvario.snooker.SaveData;
import com.talvario.snooker.gameplay.challenge.ChallengeLevelData;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** What the game told the platform; isSignedIn answers signedIn. */
    static List<String> told = new ArrayList<>();
    static boolean signedIn;
    static byte[] uploaded;

    /**
     * A headless game whose external and local files (and the internal ones that exist there) are
     * under dir, so no test touches the home or the project folder.
     */
    public static HeadlessApplication start(File dir) {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        Files real = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class}, (p, m, a) ->
                m.getName().matches("external|local") || m.getName().equals("internal") && new File(dir, (String) a[0]).exists()
                        ? real.absolute(new File(dir, (String) a[0]).getPath()) : m.invoke(real, a));
        return app;
    }

    /** The achievement table and a platform that records what it is told. */
    static void platform() {
        told.clear();
        GameState.callbacks = (PlatformServices) Proxy.newProxyInstance(PlatformServices.class.getClassLoader(),
                new Class<?>[] {PlatformServices.class}, (p, m, a) -> {
                    if (m.getName().equals("isSignedIn")) return signedIn;
                    if (m.getName().equals("uploadSave")) uploaded = (byte[]) a[0];
                    told.add(m.getName() + " " + a[0]);
                    return null;
                });
        AchievementList.init();
        MatchStats.initStats();
    }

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

    /** A save at an older install path, in the older slot layout, is merged at start and its unlocks told. */
    @Test
    public void anOlderSaveIsMergedIntoTheNewLayout() throws Exception {
        HeadlessApplication app = start(dir.getRoot());
        try {
            platform();
            File old = new File(dir.getRoot(), "Android/data/com.examplestudio.snooker/files/saveData");
            old.getParentFile().mkdirs();
            java.nio.file.Files.write(old.toPath(), ("{achievements:[4,1,0,0,0,0,1,0,1,0,0,0,0,1],"
                    + "tutorialCompleted:[true,false,true,false],stats:{frames__4__nom:3},revision:1}").getBytes(StandardCharsets.UTF_8));
            SaveManager.initSave();

            // old slots 6, 8 and 13 (the 25, 50 and 100 breaks) move to 5, 6 and 8
            assertArrayEquals(new int[] {4, 1, 0, 0, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0}, SaveManager.saveData.achievements);
            assertArrayEquals(new boolean[] {true, false, true, false}, SaveManager.saveData.tutorialCompleted);
            assertEquals(3, MatchStats.stats.get(0).numerators[4]);
            // rewards: the Medium computer, blue (50 break) and orange (100 break) baize
            assertArrayEquals(new boolean[] {true, false, false}, SaveManager.saveData.unlockDifficulty);
            assertArrayEquals(new boolean[] {true, true, false, true, false, false, false}, SaveManager.saveData.unlockTableColour);
            assertEquals(5, told.size());
            assertTrue(told.contains("unlockAchievement ACHIEVEMENT_ID_100_BREAK"));
        } finally {
            app.exit();
        }
    }

    /** The save file is written and read back at the next start; the cloud gets it only when signed in. */
    @Test
    public void theSaveFileIsReadBackAndUploadedOnlyWhenSignedIn() throws Exception {
        HeadlessApplication app = start(dir.getRoot());
        try {
            platform();
            signedIn = false;
            SaveManager.initSave();
            SaveManager.saveData.achievements[2] = 1;
            MatchStats.stats.get(4).numerators[1] = 42;
            SaveManager.saveIfChanged();
            assertTrue(new File(dir.getRoot(), "files/saveData").exists());
            assertTrue(told.isEmpty());

            MatchStats.initStats();
            SaveManager.initSave();
            assertEquals(1, SaveManager.saveData.achievements[2]);
            assertTrue(SaveManager.saveData.unlockDifficulty[1]);
            assertEquals(42, MatchStats.stats.get(4).numerators[1]);

            signedIn = true;
            SaveManager.saveIfChanged();
            assertTrue(new File(dir.getRoot(), "files/saveData").delete());
            SaveManager.initSave();
            assertFalse(SaveManager.saveData.unlockDifficulty[1]);
            // the platform hands the cloud save back to the game
            new GameLoop(GameState.callbacks, true, false, true, true).receiveData(uploaded);
            assertEquals(1, SaveManager.saveData.achievements[2]);
            assertTrue(SaveManager.saveData.unlockDifficulty[1]);
        } finally {
            signedIn = false;
            app.exit();
        }
    }

    /** Progress counts up to the entry's steps; completion tells the platform once and unlocks its reward. */
    @Test
    public void achievementProgressCompletesOnceAndUnlocksTheReward() {
        platform();
        SaveManager.saveData = new SaveData();
        SaveManager.saveData.lockAll();
        SaveManager.saveLoaded = false; // nothing is written to disk
        AchievementList.anyUnlocked = false;
        for (int step = 1; step <= 5; step++) {
            SaveManager.unlockAchievement("tutorial");
            assertEquals(Math.min(step, 4), SaveManager.saveData.achievements[0]);
            assertEquals(step >= 4, AchievementList.anyUnlocked);
        }
        assertEquals(1, told.size());
        assertTrue(AchievementList.achievements[0].selected);

        assertFalse(SaveManager.saveData.unlockDifficulty[2] || SaveManager.saveData.unlockTableColour[6]);
        SaveManager.unlockAchievement("hard_match");
        SaveManager.unlockAchievement("expert_match");
        assertTrue(SaveManager.saveData.unlockDifficulty[2] && SaveManager.saveData.unlockTableColour[6]);
    }

    /** The desktop U key unlocks every reward, shift+U locks them again (the save keeps 14 slots for 11 entries). */
    @Test
    public void unlockAllAndLockAll() {
        AchievementList.init();
        SaveData save = new SaveData();
        save.unlockAll();
        assertArrayEquals(new boolean[] {true, true, true}, save.unlockDifficulty);
        assertArrayEquals(new boolean[] {true, true, true, true, true, true, true}, save.unlockTableColour);
        save.lockAll();
        assertArrayEquals(new boolean[] {false, false, false}, save.unlockDifficulty);
        assertArrayEquals(new boolean[] {false, true, false, false, false, false, false}, save.unlockTableColour);
    }
}
