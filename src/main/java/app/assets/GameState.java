/*
 * Keeps the game's shared screen state in static fields and advances it once per frame through
 * updateGame, which GameLoop.render calls after assets load. A base screen (menu or game) combines
 * with an optional overlay held in pendingScreen, and touch input is routed to the overlay when
 * one is open, otherwise to the base screen. transitionTimer counts up to 1/6 s for a base-screen
 * switch, which then quits, enters the game or enters the menu. screenTimer grows while an overlay
 * is open and shrinks after it closes. startGame must run before anything that uses callbacks or
 * the screen fields.
 */
package app.assets;

import app.geometry.RoundManager;
import app.options.ExitMenu;
import app.options.GameMenuButtons;
import app.options.HelpScreens;
import app.options.NameEntry;
import app.options.ScoreLayout;
import app.options.ScreenLayout;
import app.options.SettingsMenu;
import app.screens.Dimensions;
import app.trail.Hud;
import app.trail.Simulation;
import com.badlogic.gdx.Gdx;
import game.render.GameRenderer;

public class GameState {
    public static ScreenType currentScreen;
    public static PendingScreen pendingScreen;
    public static float frameDelta;
    public static float maxFrameDelta; // maximum allowed delta between frames (seconds) to prevent large jumps when frame rate drops
    public static boolean twoPlayer;
    public static boolean hasBalls;
    public static boolean isPractice;
    public static boolean exitRequested;
    public static boolean paused;
    public static float transitionTimer; // overall timer for transition animations
    public static float screenTimer; // timer for the overlay screen transition

    static { maxFrameDelta = 0.0334f; transitionTimer = 1f / 6f; }

    public static PendingScreen lastPendingScreen; // the last pending screen
    public static boolean fadingIn; // whether the current transition ends by quitting
    public static boolean fadingOut;
    public static boolean quitRequested; // whether the game is closing
    public static boolean needsRedraw; // whether need to regenerate the main framebuffer texture
    public static PlatformServices callbacks; // the platform services passed in at start

    /**
     * Forwards the flag to the PlatformServices stored by startGame; before startGame, callbacks
     * is null and this throws a NullPointerException.
     */
    public static void setCallbackFlag(boolean aFlag) {
        callbacks.setLoggedIn(aFlag);
    }

    public static void resumeCallback() {
        callbacks.signIn();
    }

    /**
     * Closes the open overlay through setCurrentScreen, or, with no overlay, acts on the base
     * screen. On the menu it plays a sound and calls Dimensions.onBack. In a game it calls
     * RoundManager.loadFirst and restarts the pause overlay when RoundManager.isSwitching is set,
     * and otherwise opens the EXIT overlay.
     */
    public static void handleScreenChange() {
        switch (pendingScreen) {
            case NONE:
                switch (currentScreen) {
                    case MENUSCREEN:
                        ShotEffects.playSideSound();
                        Dimensions.onBack();
                        break;
                    case GAMESCREEN:
                        ShotEffects.playLongSound();
                        if (RoundManager.isSwitching) {
                            RoundManager.loadFirst();
                            GameMenuButtons.pauseOverlay.start(true);
                            app.geometry.GameState.paused = false;
                        } else {
                            // This ScreenLayout is app.options.ScreenLayout, a different class
                            // from the app.assets.ScreenLayout used in resetSystems.
                            ScreenLayout.show(false, true);
                            requestScreen(PendingScreen.EXIT);
                            ExitMenu.updateText();
                        }
                        break;
                }
                break;
            case OPTIONSCREEN:
                ShotEffects.playSideSound();
                setCurrentScreen();
                SettingsMenu.layout();
                break;
            case STATSCREEN:
                ShotEffects.playSideSound();
                // Leaving the stats overlay clears anyUnlocked and each achievement's selected
                // flag, so the next visit starts with nothing selected.
                AchievementList.anyUnlocked = false;

                for (int i = 0; i < AchievementList.achievements.length; i++)
                    AchievementList.achievements[i].selected = false;

                setCurrentScreen();
                break;
            case KEYBOARD:
            case EXIT:
                ShotEffects.playSideSound();
                setCurrentScreen();
                break;
        }
    }


    // begin fading in
    public static void beginFadeIn() {
        // Zeroing transitionTimer restarts the switch in updateGame; with fadingIn set, the game
        // exits when the timer reaches 1/6 s.
        fadingIn = true;
        fadingOut = false;
        transitionTimer = 0f;
    }

    // begin fading out
    public static void beginFadeOut() {
        fadingOut = true;
        fadingIn = false;
        transitionTimer = 0f;
    }

    // stop the transition
    public static void resetTransition() {
        // With both flags cleared, a finished transition enters the menu screen, so zeroing the
        // timer here also starts the way back from a game.
        transitionTimer = 0;
        fadingOut = false;
        fadingIn = false;
    }

    /**
     * Called from GameLoop.create before assets load; it starts on the menu with no overlay and
     * leaves transitionTimer at its initial 1/6 s, so no switch runs.
     */
    public static void startGame(boolean aTwoPlayer, boolean aHasBalls, boolean aPractice, PlatformServices aParams) {
        twoPlayer = aTwoPlayer;
        hasBalls = aHasBalls;
        isPractice = aPractice;
        callbacks = aParams;
        quitRequested = false;
        currentScreen = ScreenType.MENUSCREEN;
        pendingScreen = PendingScreen.NONE;
    }

    /**
     * GameLoop.resize calls this only after assets finish loading and the surface size has changed.
     */
    public static void resetSystems() {
        // re-layout all subsystems
        app.assets.ScreenLayout.compute();
        // Runs after the size computation above so scaled assets, and every layout call after
        // them, use the new surface size.
        SnookerAssets.updateScaledAssets();
        Dimensions.setup();
        ScoreLayout.positionElements();
        ScreenLayout.layout();
        Hud.layout();
        GameMenuButtons.layoutButtons();
        SettingsMenu.loadAssets();
        HelpScreens.loadTextures();
        NameEntry.setupKeys();
        ExitMenu.layout();
    }

    /**
     * Closes the current overlay: its value moves to lastPendingScreen and screenTimer is set to
     * 1/6 s, which updateGame then counts down to zero while pendingScreen is NONE.
     */
    public static void setCurrentScreen() {
        lastPendingScreen = pendingScreen;
        pendingScreen = PendingScreen.NONE;
        screenTimer = 1f / 6f;
    }

    // switch from menu screen to game screen
    private static void enterGameScreen() {
        // The game screen starts with power 0, while enterMenuScreen and startSystems pass 0.5 to
        // setPendingPower.
        ShotEffects.onPowerChanged(0f);
        currentScreen = ScreenType.GAMESCREEN;
        app.geometry.GameState.reset();
    }

    // switch from game screen to menu screen
    private static void enterMenuScreen() {
        // Clearing fadeTimer also blocks input routing in updateGame until Dimensions.fadeTimer
        // reaches 1/6 s again.
        Dimensions.fadeTimer = 0f;
        Dimensions.active = false;
        Dimensions.selected = null;
        ShotEffects.setPendingPower(0.5f);
        Dimensions.resetMenu();
        Dimensions.menuView.open();
        Dimensions.menuView.close();
        currentScreen = ScreenType.MENUSCREEN;
    }

    /**
     * Opens an overlay: screenTimer restarts at zero and grows in updateGame, and
     * lastPendingScreen is cleared since no overlay is closing.
     */
    public static void requestScreen(PendingScreen screen) {
        lastPendingScreen = PendingScreen.NONE;
        pendingScreen = screen;
        screenTimer = 0f;
    }

    public static void updateGame() {
        // Caps the step so a stall does not make animations jump: a 0.1 s frame counts as 0.0334
        // s.
        frameDelta = Math.min(Gdx.graphics.getDeltaTime(), maxFrameDelta);
        ShotEffects.update();
        if (!paused) {
            // switch screen
            if (transitionTimer < 1f / 6f) {
                needsRedraw = true;
                transitionTimer += frameDelta;
                // The action fires once, on the frame the timer crosses 1/6 s, because the timer
                // then stays at or above that value until a begin or reset method zeroes it.
                if (transitionTimer >= 1f / 6f) {
                    if (fadingIn) {
                        quitRequested = true;
                        Gdx.app.exit();
                    } else if (fadingOut) {
                        enterGameScreen();
                    } else {
                        enterMenuScreen();
                    }
                }
            }
            // handle screen updates
            if (transitionTimer >= 1f / 6f && Dimensions.fadeTimer >= 1f / 6f) {
                // Compares Simulation.touching with wasTouching: the first touched frame is a
                // press, later touched frames are a hold, and the first untouched frame is a
                // release. Each goes to the open overlay, or to the base screen when pendingScreen
                // is NONE.
                if (Simulation.touching) {
                    needsRedraw = true;
                    if (!Simulation.wasTouching) {
                        GameMenuButtons.render();
                        switch (pendingScreen) {
                            case NONE:
                                switch (currentScreen) {
                                    case MENUSCREEN:
                                        Dimensions.onPress();
                                        break;
                                    case GAMESCREEN:
                                        app.geometry.GameState.tryLaunch();
                                        break;
                                }
                                break;
                            case OPTIONSCREEN:
                                SettingsMenu.tick();
                                break;
                            case STATSCREEN:
                                HelpScreens.dispose();
                                break;
                            case KEYBOARD:
                                NameEntry.resetKeys();
                                break;
                            case EXIT:
                                ExitMenu.checkPress();
                                break;
                        }
                    } else {
                        GameMenuButtons.dispose();
                        switch (pendingScreen) {
                            case NONE:
                                switch (currentScreen) {
                                    case MENUSCREEN:
                                        Dimensions.onHold();
                                        break;
                                    case GAMESCREEN:
                                        app.geometry.GameState.tick();
                                        // On the game screen, a second pointer passes its movement
                                        // since the last frame to applyDrag.
                                        if (Gdx.input.isTouched(1))
                                            app.geometry.GameState.applyDrag(Gdx.input.getDeltaX(1), Gdx.input.getDeltaY(1));
                                        break;
                                }
                                break;
                            case OPTIONSCREEN:
                                SettingsMenu.handleDrag();
                                break;
                            case STATSCREEN:
                                HelpScreens.update();
                                break;
                            case KEYBOARD:
                                NameEntry.cancelIfOutside();
                                break;
                            case EXIT:
                                ExitMenu.cancelIfOutside();
                                break;
                        }
                    }
                } else if (Simulation.wasTouching) {
                    GameMenuButtons.handleInput();
                    switch (pendingScreen) {
                        case NONE:
                            switch (currentScreen) {
                                case MENUSCREEN:
                                    Dimensions.onRelease();
                                    break;
                                case GAMESCREEN:
                                    app.geometry.GameState.finishTurn();
                                    break;
                            }
                            break;
                        case OPTIONSCREEN:
                            SettingsMenu.handleInput();
                            break;
                        case STATSCREEN:
                            HelpScreens.activate();
                            break;
                        case KEYBOARD:
                            NameEntry.handleInput();
                            break;
                        case EXIT:
                            ExitMenu.consumeClick();
                            break;
                    }
                }
            }
            // update components
            ScreenLayout.updateTitle();
            GameMenuButtons.update();
            switch (currentScreen) {
                case MENUSCREEN:
                    Dimensions.update();
                    break;
                case GAMESCREEN:
                    app.geometry.GameState.updateFrame();
                    ScoreLayout.updateStatus();
                    break;
            }
            // screenTimer can pass 1/6 s by up to one frameDelta while growing, and can go below
            // zero while shrinking. needsRedraw stays set for the whole animation.
            switch (pendingScreen) {
                case NONE:
                    if (screenTimer > 0f) {
                        needsRedraw = true;
                        screenTimer -= frameDelta;
                    }
                    break;
                case OPTIONSCREEN:
                    needsRedraw = true;
                    if (screenTimer < 1f / 6f) screenTimer += frameDelta;
                    SettingsMenu.apply();
                    break;
                case STATSCREEN:
                    needsRedraw = true;
                    if (screenTimer < 1f / 6f) screenTimer += frameDelta;
                    HelpScreens.reset();
                    break;
                case KEYBOARD:
                    needsRedraw = true;
                    if (screenTimer < 1f / 6f) screenTimer += frameDelta;
                    NameEntry.tick();
                    break;
                case EXIT:
                    needsRedraw = true;
                    if (screenTimer < 1f / 6f) screenTimer += frameDelta;
                    ExitMenu.onUpdate();
                    break;
            }
        }
        GameRenderer.setupCameras();
        GameRenderer.render();
    }

    public enum ScreenType {
        MENUSCREEN,
        GAMESCREEN
    }

    public enum PendingScreen {
        NONE,
        OPTIONSCREEN,
        STATSCREEN,
        KEYBOARD,
        EXIT
    }
}
