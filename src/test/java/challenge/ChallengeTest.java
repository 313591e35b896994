/*
 * Drives a challenge level through the engine without a window: each test starts from the
 * one-level data in LEVELS and checks how ChallengeManager counts shots, decides a pass or a fail,
 * keeps progress and stars, scores a free ball, and how the editor keys change a level and save
 * it. The helper shotEnds replays the current shot, marks chosen balls as potted and lets the
 * engine judge it. Stored preferences live in a map per test instance, so nothing carries over
 * between tests.
 */
package challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.AchievementList;
import app.assets.InputHandler;
import app.assets.MatchStats;
import app.assets.PlatformServices;
import app.assets.SaveManager;
import app.assets.TotalStatHolder;
import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.routing.TableFixture;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.talvario.snooker.SaveData;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import player.ShotRecord;
import player.Physics;

/** A challenge level as the engine plays it: shots counted, passed or failed, and the editor's keys. */
public class ChallengeTest {
    /** One world of one level: the cue ball and a red, two shots. */
    static final String LEVELS = "[{ts:12,levels:[{n:2,bn:[0,1],bx:[-0.6,0.5],by:[0,0],sn:[0,0,0],sx:[0,0,0],sy:[0,0,0],s:2}]}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    final HashMap<String, Object> prefs = new HashMap<>();

    @Before
    public void level() {
        TableFixture.engine();
        // Only putInteger and getInteger are answered, from the map, with the caller's default for
        // a missing key; every other call returns null.
        TotalStatHolder.totalStat = (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(),
                new Class<?>[] {Preferences.class}, (p, m, a) -> m.getName().equals("putInteger")
                        ? prefs.put((String) a[0], a[1]) : m.getName().equals("getInteger") ? prefs.getOrDefault(a[0], a[1]) : null);
        // The parsed LEVELS replace the save data before reset, so the challenge starts from world
        // 0, level 0: the cue ball and a red, with two shots.
        SaveManager.challengeData = new Json().fromJson(ChallengeWorldData[].class, LEVELS);
        GameState.mode = GameState.GameMode.CHALLENGE;
        ChallengeManager.worldIndex = 0;
        ChallengeManager.levelIndex = 0;
        GameState.reset();
    }

    /** The balls come to rest with these balls potted, and the engine hands the shot on. */
    static void shotEnds(int... potted) {
        GameState.restartLevel(); // the shot is played from the rules state as it stands
        // Balls are flagged rather than sunk by the physics: grounded takes them off the table and
        // Physics.potted tells the rules what went down.
        for (int ball : potted) {
            GameState.world.slots[ball].current.grounded = true;
            Physics.potted[ball] = true;
        }
        GameState.advance();
    }

    @Test
    public void pottingEveryObjectBallWithAShotLeftPassesWithACrown() {
        assertFalse(GameState.world.slots[1].current.grounded);
        assertEquals(2, ChallengeManager.shotsLeft);
        shotEnds(1);
        // Potting the only red leaves one shot unused; isLoading with passed marks the level won,
        // and progress for world 0, level 0 becomes 2.
        assertTrue(ChallengeManager.isLoading && ChallengeManager.passed);
        assertEquals(2, ChallengeManager.progress(0, 0));
    }

    @Test
    public void withNoRedsTheLowestColourIsOnFromTheFirstShot() {
        // Ball 16 replaces the red and the level is reloaded, so no red is on the table and
        // potting that colour on the first shot passes.
        SaveManager.challengeData[0].levels[0].bn[1] = 16; // the yellow
        ChallengeManager.loadLevel(false);
        shotEnds(16);
        assertTrue(ChallengeManager.passed);
    }

    @Test
    public void runningOutOfShotsOrPottingTheCueBallFails() {
        // An empty shot uses one of the two shots without ending the level; the second empty shot
        // ends it as a fail.
        shotEnds();
        assertFalse(ChallengeManager.isLoading);
        assertEquals(1, ChallengeManager.shotsLeft);
        shotEnds();
        assertTrue(ChallengeManager.isLoading);
        assertFalse(ChallengeManager.passed);

        ChallengeManager.loadLevel(false); // Retry
        // After the retry, potting the red together with the cue ball, ball 0, still fails and
        // leaves progress at 0.
        shotEnds(1, 0);
        assertTrue(ChallengeManager.isLoading);
        assertFalse(ChallengeManager.passed);
        assertEquals(0, ChallengeManager.progress(0, 0));
    }

    @Test
    public void aRedRunOverARedStarCollectsItAndAPassKeepsTheCount() {
        // Star slots hold a red star at x 0.2, between the red at 0.5 and the cue ball at -0.6,
        // and a white star left at the origin.
        SaveManager.challengeData[0].levels[0].sn[1] = 2; // a red star
        SaveManager.challengeData[0].levels[0].sx[1] = 0.2; // on the red's way towards the cue ball
        SaveManager.challengeData[0].levels[0].sn[2] = 1; // a white star the cue ball never reaches
        ChallengeManager.loadLevel(false);
        ChallengeManager.onShotEnd(GameState.world, GameState.currentBoard); // a frame at rest before the shot
        // The red is sent toward the cue ball by hand; phase 1 takes it out of rest, which is
        // phase 0, and clearing enabled marks a shot as running.
        GameState.world.slots[1].current.velocity.vx = -2.0;
        GameState.world.slots[1].current.phase = 1;
        GameState.world.enabled = false;
        // Calling onShotEnd after each step lets it see the red cross the star; the 30 steps carry
        // the red below 0.1 of the half width.
        for (int frame = 0; frame < 30; frame++) { // as GameState.updateFrame steps a shot
            GameState.simulate(GameState.world, GameState.currentBoard, GameState.fixedStepSeconds, true, false);
            ChallengeManager.onShotEnd(GameState.world, GameState.currentBoard);
        }
        assertTrue(GameState.world.slots[1].current.position.vx < 0.1 * ShapeScene.halfWidth);
        assertTrue(ChallengeManager.starsCollected[1]);
        assertFalse(ChallengeManager.starsCollected[2]);
        shotEnds(1);
        assertTrue(ChallengeManager.passed);
        // Only the red star was reached, so the level keeps one star.
        assertEquals(1, ChallengeManager.stars(0, 0));
        ChallengeManager.loadLevel(false); // Retry
        assertFalse(ChallengeManager.starsCollected[1]);
    }

    @Test
    public void aPottedFreeBallWithNoRedScoresAsARed() {
        ShotRecord turn = GameState.currentBoard;
        turn.previous.ballInHand = true; // a free ball nominated, no red potted
        turn.ship.ballIndex = 16;
        Physics.reset();
        Physics.potted[16] = true;
        shot.Input result = new shot.Input();
        // With the free ball nominated and potted, the result gives player 0 one point, a red's
        // value, and counts as a pot.
        ChallengeManager.applyShotResult(result, GameState.world, turn);
        assertEquals(1, result.scores[0]);
        assertTrue(result.potted);
    }

    @Test
    public void editorKeysAddAndMoveABallAndAStarThatAreSavedAndReadBack() throws Exception {
        // Saves the shared Gdx and screen state changed below; the finally block restores it and
        // clears the editor and save flags so later tests start clean.
        Application headless = Gdx.app;
        Files files = Gdx.files;
        app.assets.GameState.ScreenType screen = app.assets.GameState.currentScreen;
        File root = folder.getRoot();
        try {
            // The desktop, run from a project folder that holds the level file.
            Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                    (p, m, a) -> m.getName().equals("getType") ? Application.ApplicationType.Desktop : null);
            // External storage is reported present and every requested path maps into the
            // temporary folder, so the level file is written and read there.
            Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                    (p, m, a) -> m.getName().equals("isExternalStorageAvailable") ? Boolean.TRUE
                            : m.getReturnType() == FileHandle.class ? new FileHandle(new File(root, (String) a[0])) : null);
            Gdx.files.local(SaveManager.levelFile).writeString(LEVELS, false);
            AchievementList.init();
            MatchStats.initStats();
            app.assets.GameState.callbacks = TableFixture.inert(PlatformServices.class);
            SaveManager.initSave();
            assertTrue(SaveManager.canSaveToFile);
            GameState.reset();
            app.assets.GameState.currentScreen = app.assets.GameState.ScreenType.GAMESCREEN;

            InputHandler keys = new InputHandler();
            keys.keyDown(Input.Keys.ENTER); // editing on
            keys.keyDown(Input.Keys.SPACE); // a ball at the centre, selected
            assertEquals(1, ChallengeManager.currentLevel.bn[1]); // the red keeps its number
            // Shift is released before the right press, so up takes the coarse step and right the
            // normal one: stored as 0.04 and 0.005, with y on the table at 0.04 × halfHeight.
            keys.keyDown(Input.Keys.SHIFT_LEFT);
            keys.keyDown(Input.Keys.DPAD_UP); // coarse step up
            keys.keyUp(Input.Keys.SHIFT_LEFT);
            keys.keyDown(Input.Keys.DPAD_RIGHT); // normal step right
            int added = ChallengeManager.currentLevel.bn[2];
            assertEquals(0.04 * ShapeScene.halfHeight, GameState.world.slots[added].current.position.vy, 1e-9);
            keys.keyDown(Input.Keys.TAB); // past the last ball to the first star entry
            keys.keyDown(Input.Keys.B); // its colour
            // One normal step left moves the star from x 0 to -0.005.
            keys.keyDown(Input.Keys.DPAD_LEFT);

            SaveManager.initSave(); // the next start reads the level file back
            assertEquals(3, SaveManager.challengeData[0].levels[0].n);
            assertEquals(added, SaveManager.challengeData[0].levels[0].bn[2]);
            assertEquals(0.005, SaveManager.challengeData[0].levels[0].bx[2], 1e-9);
            assertEquals(0.04, SaveManager.challengeData[0].levels[0].by[2], 1e-9);
            assertEquals(1, SaveManager.challengeData[0].levels[0].sn[0]);
            assertEquals(-0.005, SaveManager.challengeData[0].levels[0].sx[0], 1e-9);
        } finally {
            Gdx.app = headless;
            Gdx.files = files;
            app.assets.GameState.currentScreen = screen;
            ChallengeEditor.modified = false;
            SaveManager.canSaveToFile = false;
            SaveManager.saveLoaded = false;
        }
    }
}
