package app.assets;

import app.achievements.ui.RenderStyles;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.options.ExitMenu;
import app.options.GameMenuButtons;
import app.options.HelpScreens;
import app.options.NameEntry;
import app.options.ScoreLayout;
import app.options.ScreenLayout;
import app.options.SettingsMenu;
import app.screens.Dimensions;
import app.trail.Simulation;
import game.render.GameRenderer;
import math.vector.RandomSource;

// this is the top-most class for the entire game; it calls various routines to initialize and render the game
public class GameLoop implements ApplicationListener {
    public long lastFrameNanos;
    /**
     * 16,666,667 ns is about 1/60 s, the 60 fps frame budget.
     */
    public long frameIntervalNanos = 16666667L;
    public PlatformServices screen;
    public int lastWidth;
    public int lastHeight;
    public boolean showTutorial;
    public boolean isRemote;
    public boolean hasAI;
    public boolean isPractice;
    public boolean initialized;

    public GameLoop(PlatformServices aScreen, boolean aShowTutorial, boolean aRemote, boolean aAI, boolean aPractice) {
        screen = aScreen;
        showTutorial = aShowTutorial;
        isRemote = aRemote;
        hasAI = aAI;
        isPractice = aPractice;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
        SaveManager.saveIfChanged();
        // resume sounds
        ShotEffects.stopThemeMusic();
    }

    @Override
    public void dispose() {
        Gdx.app.exit();
    }

    @Override
    public void resize(int width, int height) {
        app.assets.ScreenLayout.compute();
        // Re-layout happens only after assets are ready and the size differs. The stored size
        // updates only then, so a resize during loading applies once loading ends.
        if (SnookerAssets.assetManager.update() && (lastWidth != width || lastHeight != height)) {
            GameState.resetSystems();
            lastWidth = width;
            lastHeight = height;
        }
    }

    @Override
    public void create() {
        // set sound effects flag
        ShotEffects.setServices(screen, showTutorial);
        // set up localised strings
        Strings.initLocale();
        // set up the stat that keeps track of all players data
        TotalStatHolder.loadTotalStat();
        // set up screen params
        app.assets.ScreenLayout.compute();
        // initialise the renderer
        GameRenderer.init();
        // set up various flags
        GameState.startGame(isRemote, hasAI, isPractice, screen);
        // queue up assets to load in
        SnookerAssets.prepare();
        // get a list of all the achievements
        AchievementList.init();
        // set up the stats system for player game record
        MatchStats.initStats();
        // initiate the data saving class
        SaveManager.initSave();
    }

    @Override
    public void render() {
        // Until SnookerAssets.assetManager.update() is true, only the loading screen is drawn. Game
        // updates start on the frame after assets load.
        if (!initialized) {
            // loading screen
            if (!SnookerAssets.assetManager.update())
                GameRenderer.drawLoadingScreen();
            else {
                initialized = true;
                // load assets from file once queued for loading
                SnookerAssets.fetchLoadedAssets();
                // intitalise the subsystems
                startSystems();
            }
        } else {
            // reset flag
            GameState.needsRedraw = false;
            // step the simulation
            Simulation.step();
            // update the games internal state
            GameState.updateGame();

            // Reads SettingsMenu pages, so it relies on startSystems having built them. A value of
            // 0 gives 33,333,333 ns.
            frameIntervalNanos = SettingsMenu.pages[1].segments[2].selectedIndex == 0 ? 1_000_000_000L / 30L : 16666667L; // 30 fps or 60 fps limit

            // Sleeps for the remaining budget, truncated to whole milliseconds. At 60 fps, a 5 ms
            // frame sleeps 11 ms. An overrun goes negative and skips the sleep.
            long aMillis = (frameIntervalNanos - (System.nanoTime() - lastFrameNanos)) / 1_000_000L;

            if (aMillis > 0) {
                try {
                    Thread.sleep(aMillis);
                } catch (InterruptedException aEx) {
                    aEx.printStackTrace();
                }
            }

            // Taken after the sleep, so the next frame's budget starts here.
            lastFrameNanos = System.nanoTime();
        }
    }

    public void startSystems() {
        RandomSource.initRandom();
        Simulation.init();
        GameMenuButtons.initButtons(); // set up the buttons used by playing screen
        SettingsMenu.build(); // set up buttons in the settings screen
        SettingsMenu.layout(); // read the stored settings into the pickers
        HelpScreens.init();
        NameEntry.createKeys(); // set up keys in the keyboard for entering names
        ExitMenu.createForm(); // set up exit menu options
        ScoreLayout.initLayout(); // set up elements used in game info panels
        ScreenLayout.createScreen();
        RenderStyles.createStyles(); // create various paint styles
        app.geometry.GameState.initialize();
        ShapeScene.initResources();
        Constants.load();
        Dimensions.load();
        ShotPlanner.initVectors();
        // lastWidth and lastHeight start at 0, so 1x1 always differs and forces one resetSystems.
        // A later real size then differs from 1x1 too.
        resize(1, 1); // force an initial layout
        ShotEffects.setPendingPower(0.5f); // the theme music starts in the menu as after a game
        // Set here so the first frame's budget is not measured from 0.
        lastFrameNanos = System.nanoTime();
    }

    // load save data from the given bytes
    public void receiveData(byte[] bytes) {
        SaveManager.loadFromBytes(bytes);
    }
}
