/*
 * Builds, positions and drives the shared buttons, overlays and speed highlight of the menu and
 * game screens, all kept in static fields. initButtons creates every widget and then calls
 * layoutButtons, which sizes them from ScreenLayout's unit, width and height and can be run again
 * on its own. Every other method dereferences these fields, so initButtons must run first. Each
 * frame, update works out which buttons are visible and what they say, render polls touches, and
 * handleInput turns clicks into replay jumps, time-scale changes, pausing, screen requests and
 * challenge level moves, most with a ShotEffects sound.
 */
package app.options;

import app.achievements.ui.AnimatedIcon;
import app.achievements.ui.Button;
import app.achievements.ui.FadeValue;
import app.assets.AchievementList;
import app.assets.GameState;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.geometry.RoundManager;
import app.routing.AutoPilot;
import app.routing.GameController;
import app.screens.Dimensions;
import app.screens.MatchSetupScreen;
import challenge.ChallengeManager;
import player.Physics;

import static app.assets.ScreenLayout.height;
import static app.assets.ScreenLayout.unit;
import static app.assets.ScreenLayout.width;
import static app.assets.Strings.translate;

/**
 * Unqualified GameState and GameController here mean app.assets.GameState and
 * app.routing.GameController. The mode, timeScale, paused and world fields come from
 * app.geometry.GameState, and the tutorial stage comes from app.game.GameController, so each of
 * those is written out in full.
 */
public class GameMenuButtons {
    /**
     * Every widget field stays null until initButtons runs, and any method called before that
     * throws a NullPointerException.
     */
    public static Button startButton = null;
    public static Button continueButton = null;
    public static Button speedToggleButton = null;
    public static Button undoButton = null;
    public static Button redoButton = null;
    public static Button statsButton = null;
    public static Button optionsButton = null;
    /**
     * The six entries form the replay row: 0, 1 and 2 pick the 0.25x, 1x and 4x time scale, 3 and
     * 5 step to the previous and next round, and 4 shows the current round number.
     */
    public static Button[] speedButtons = null;
    public static Button passButton = null;
    public static Button playButton = null;
    public static Button confirmButton = null;
    public static Button actionButton = null;
    public static Button purchaseButton = null;
    public static Button retryButton = null;
    public static Button lastButton = null;
    public static Button nextButton = null;
    /**
     * This is the highlight behind the speed buttons. Its targetValue is set in update to the posX
     * of the button that matches the current time scale.
     */
    public static FadeValue progressBar = null;
    public static AnimatedIcon dimOverlay = null;
    public static AnimatedIcon pauseOverlay = null;

    /**
     * Calls checkHover on every button, in the same order render uses for checkTouch. The progress
     * bar and both overlays are left untouched.
     */
    public static void dispose() {
        startButton.checkHover();
        continueButton.checkHover();
        speedToggleButton.checkHover();
        redoButton.checkHover();
        undoButton.checkHover();
        statsButton.checkHover();
        optionsButton.checkHover();
        // The loop uses speedButtons.length rather than a fixed count, so it follows the array
        // built in initButtons.
        for (int i = 0; i < speedButtons.length; i++) speedButtons[i].checkHover();
        passButton.checkHover();
        playButton.checkHover();
        confirmButton.checkHover();
        actionButton.checkHover();
        purchaseButton.checkHover();
        retryButton.checkHover();
        lastButton.checkHover();
        nextButton.checkHover();
    }

    public static void initButtons() {
        // Initializes all button sprites and text with SnookerAssets textures and translatable label strings
        startButton = new Button(SnookerAssets.optionBarSprite2);
        continueButton = new Button(SnookerAssets.optionBarSprite1);
        speedToggleButton = new Button(SnookerAssets.optionBarSprite9);
        undoButton = new Button(SnookerAssets.optionBarSprite5);
        redoButton = new Button(SnookerAssets.optionBarSprite6);
        statsButton = new Button(SnookerAssets.optionBarSprite3);
        optionsButton = new Button(SnookerAssets.optionBarSprite4);
        // The order of the entries matters, because handleInput and update pick a button's action
        // and label by its index.
        speedButtons = new Button[6];
        speedButtons[0] = new Button(SnookerAssets.optionBarSprite10);
        speedButtons[1] = new Button(SnookerAssets.optionBarSprite11);
        speedButtons[2] = new Button(SnookerAssets.optionBarSprite12);
        speedButtons[3] = new Button(SnookerAssets.optionBarSprite7);
        // The round-number button starts with no text, and update fills it in on each frame of a
        // replay.
        speedButtons[4] = new Button("");
        speedButtons[5] = new Button(SnookerAssets.optionBarSprite8);
        // The pass and action buttons get their labels later, in update, which picks the text from
        // match or tutorial state.
        passButton = new Button("");
        playButton = new Button(translate("Play"));
        confirmButton = new Button(translate("Confirm"));
        actionButton = new Button("");
        purchaseButton = new Button(translate("Purchase full game"));
        retryButton = new Button(translate("Retry"));
        lastButton = new Button(translate("Last"));
        nextButton = new Button(translate("Next"));
        progressBar = new FadeValue(SnookerAssets.whiteTexture, 0.9F, 0.9F, 0.9F, 1);
        dimOverlay = new AnimatedIcon(SnookerAssets.replayIconTexture, 0, 0, 0, 0.25F);
        pauseOverlay = new AnimatedIcon(SnookerAssets.pauseIconTexture,
                0, 0, 0, 0.25F);
        // layoutButtons reads every field assigned above, so it has to run after all of them
        // exist.
        layoutButtons();
    }

    public static void layoutButtons() {
        // Sets bounds and animation targets for all option buttons based on current ScreenLayout dimensions
        startButton.setBounds(unit, unit / 2, unit * 2, unit * 1.5F, unit * 2, unit, unit * 2, unit);
        continueButton.setBounds(unit, unit / 2, unit * 2, unit * 1.5F, unit * 2, unit, unit * 2, unit);
        speedToggleButton.setBounds(unit * 3, unit / 2, unit * 2, unit * 1.5F, unit * 2, unit, unit, unit);
        redoButton.setBounds(unit * 3, unit / 2, unit * 2, unit * 1.5F, unit * 2, unit, unit, unit);
        undoButton.setBounds(unit * 3, unit / 2, unit * 2, unit * 1.5F, unit * 2, unit, unit, unit);
        // Stats and options sit at the right edge, measured back from width. Start, continue,
        // speedToggle, redo and undo sit near the left edge.
        statsButton.setBounds(width - unit * 3, unit / 2, unit * 2, unit * 1.5F, unit * 2, unit, unit * 2, unit);
        optionsButton.setBounds(width - unit, unit / 2, unit * 2, unit * 1.5F, unit * 2, unit, unit * 2, unit);
        // The speed row is spread out from the middle in steps of 1.5 units. With width 800 and
        // unit 40, buttons 0, 1 and 2 land at 460, 520 and 580, and buttons 3, 4 and 5 land at
        // 220, 280 and 340. Read left to right, that gives previous, number, next, then the three
        // speeds.
        speedButtons[0].setBounds(width / 2 + unit * 3 / 2, unit / 2, unit * 3 / 2, unit * 2, unit * 3 / 2, unit, unit, unit);
        speedButtons[1].setBounds(width / 2 + unit * 6 / 2, unit / 2, unit * 3 / 2, unit * 2, unit * 3 / 2, unit, unit, unit);
        speedButtons[2].setBounds(width / 2 + unit * 9 / 2, unit / 2, unit * 3 / 2, unit * 2, unit * 3 / 2, unit, unit, unit);
        speedButtons[3].setBounds(width / 2 - unit * 9 / 2, unit / 2, unit * 3 / 2, unit * 2, unit * 3 / 2, unit, unit, unit);
        speedButtons[4].setBounds(width / 2 - unit * 6 / 2, unit / 2, unit * 3 / 2, unit * 2, unit * 3 / 2, unit, unit, unit);
        speedButtons[5].setBounds(width / 2 - unit * 3 / 2, unit / 2, unit * 3 / 2, unit * 2, unit * 3 / 2, unit, unit, unit);
        // The progress bar's range and speed are scaled by unit, so the bar keeps its proportions
        // when unit changes.
        progressBar.minValue = unit / 24;
        progressBar.maxValue = unit * 1.25F;
        progressBar.speed = unit / 12;
        passButton.setBounds(width / 2, unit / 2, unit * 4, unit * 2, unit * 4, unit, 0, 0);
        playButton.setBounds(width / 2, unit / 2, unit * 4, unit * 2, unit * 4, unit, 0, 0);
        confirmButton.setBounds(width / 2, unit / 2, unit * 4, unit * 2, unit * 4, unit, 0, 0);
        retryButton.setBounds(width / 2, unit / 2, unit * 3, unit * 2, unit * 3, unit, 0, 0);
        // Last and next sit three units either side of retry. With width 800 and unit 40 they land
        // at 280, 400 and 520.
        lastButton.setBounds(width / 2 - unit * 3, unit / 2, unit * 3, unit * 2, unit * 3, unit, 0, 0);
        nextButton.setBounds(width / 2 + unit * 3, unit / 2, unit * 3, unit * 2, unit * 3, unit, 0, 0);
        actionButton.setBounds(width / 2, unit / 2, unit * 4, unit * 2, unit * 4, unit, 0, 0);
        purchaseButton.setBounds(width / 2, unit / 2, unit * 8, unit * 2, unit * 8, unit, 0, 0);
        // Both overlays are centred on the screen and are two units square.
        dimOverlay.left = width / 2;
        dimOverlay.top = height / 2;
        dimOverlay.width = unit * 2;
        dimOverlay.height = unit * 2;
        pauseOverlay.left = width / 2;
        pauseOverlay.top = height / 2;
        pauseOverlay.width = unit * 2;
        pauseOverlay.height = unit * 2;
    }

    public static void render() {
        // Polls the touch state of every option button
        startButton.checkTouch();
        continueButton.checkTouch();
        speedToggleButton.checkTouch();
        redoButton.checkTouch();
        undoButton.checkTouch();
        statsButton.checkTouch();
        optionsButton.checkTouch();
        for (int i = 0; i < speedButtons.length; i++) speedButtons[i].checkTouch();
        passButton.checkTouch();
        playButton.checkTouch();
        confirmButton.checkTouch();
        actionButton.checkTouch();
        purchaseButton.checkTouch();
        retryButton.checkTouch();
        lastButton.checkTouch();
        nextButton.checkTouch();
    }

    public static void handleInput() {
        // Runs the action of every option button that was clicked
        if (startButton.consumeClick()) {
            ScreenLayout.show(true, true);
            GameState.handleScreenChange();
        }
        if (continueButton.consumeClick()) {
            ScreenLayout.show(true, true);
            GameState.handleScreenChange();
        }
        if (purchaseButton.consumeClick()) {
            GameState.setCallbackFlag(false);
        }
        if (speedToggleButton.consumeClick()) {
            // The replay jumps back one frame, or to round 0 while a shot is still running or a
            // level is loading. For example, frameIndex 3 jumps to round 2. timeScale goes back to
            // 1, which puts the highlight under speed button 1. In modes other than MATCH and
            // CHALLENGE only the sound plays.
            switch (app.geometry.GameState.mode) {
                case MATCH:
                    if (GameController.shotInProgress) {
                        RoundManager.jumpTo(0);
                        app.geometry.GameState.timeScale = 1.0F;
                    } else {
                        RoundManager.jumpTo(GameController.frameIndex - 1);
                        app.geometry.GameState.timeScale = 1.0F;
                    }
                    break;
                case CHALLENGE:
                    if (ChallengeManager.isLoading) {
                        RoundManager.jumpTo(0);
                        app.geometry.GameState.timeScale = 1.0F;
                    } else {
                        RoundManager.jumpTo(ChallengeManager.playerIndex - 1);
                        app.geometry.GameState.timeScale = 1.0F;
                    }
                    break;
                default:
                    break;
            }
            ShotEffects.playLongSound();
        }
        if (redoButton.consumeClick()) {
            // redoButton clears paused and undoButton sets it, and both restart the two overlays.
            // update matches this by showing redo only while paused and undo only while not
            // paused.
            app.geometry.GameState.paused = false;
            pauseOverlay.start(true);
            dimOverlay.start(true);
            ShotEffects.playLongSound();
        }
        if (undoButton.consumeClick()) {
            app.geometry.GameState.paused = true;
            pauseOverlay.start(true);
            dimOverlay.start(true);
            ShotEffects.playLongSound();
        }
        if (confirmButton.consumeClick()) {
            // The two pending cases are tested in separate ifs. Each one stores its screen's data,
            // switches screens, and resets the menu items if the new screen is the menu.
            if (GameState.pendingScreen == GameState.PendingScreen.KEYBOARD) {
                NameEntry.savePlayerName();
                GameState.setCurrentScreen();
                if (GameState.currentScreen == GameState.ScreenType.MENUSCREEN) Dimensions.currentScreen.resetItems();
                ShotEffects.playCushionSound();
            }
            if (GameState.pendingScreen == GameState.PendingScreen.OPTIONSCREEN) {
                SettingsMenu.dispose();
                GameState.setCurrentScreen();
                if (GameState.currentScreen == GameState.ScreenType.MENUSCREEN) Dimensions.currentScreen.resetItems();
                ShotEffects.playCushionSound();
            }
        }
        if (statsButton.consumeClick()) {
            ShotEffects.playCushionSound();
            ScreenLayout.show(false, true);
            HelpScreens.updateLayout();
            // Requesting STATSCREEN or OPTIONSCREEN sets the pendingScreen that update switches
            // on. That switch hides stats and options, and for OPTIONSCREEN it also shows confirm.
            GameState.requestScreen(GameState.PendingScreen.STATSCREEN);
        }
        if (optionsButton.consumeClick()) {
            ShotEffects.playCushionSound();
            ScreenLayout.show(false, true);
            SettingsMenu.show();
            GameState.requestScreen(GameState.PendingScreen.OPTIONSCREEN);
        }
        // The action is chosen by array index, so the order of the entries set in initButtons
        // decides what each button does.
        for (int i = 0; i < speedButtons.length; i++) {
            if (speedButtons[i].consumeClick()) {
                // The first three set the replay time scale, the others step through replay rounds
                switch (i) {
                    case 0:
                        app.geometry.GameState.timeScale = 0.25F;
                        // Each time-scale change also calls progressBar.fadeOut(true), while
                        // update moves the bar's target to the chosen button's posX.
                        progressBar.fadeOut(true);
                        break;
                    case 1:
                        app.geometry.GameState.timeScale = 1.0F;
                        progressBar.fadeOut(true);
                        break;
                    case 2:
                        app.geometry.GameState.timeScale = 4.0F;
                        progressBar.fadeOut(true);
                        break;
                    case 3:
                        RoundManager.previous();
                        break;
                    case 4:
                        // Index 4 jumps to the round that RoundManager already holds as current.
                        RoundManager.jumpTo(RoundManager.currentIndex);
                        break;
                    case 5:
                        RoundManager.next();
                        break;
                    default:
                        break;
                }
                ShotEffects.playLongSound();
            }
        }
        if (passButton.consumeClick()) {
            // A click calls resetMatch whichever label update has given this button, "Pass to" or
            // "Concede frame".
            app.geometry.GameState.resetMatch();
            ShotEffects.playLongSound();
        }
        if (playButton.consumeClick()) {
            ScreenLayout.show(false, true);
            Dimensions.open();
        }
        if ((actionButton.consumeClick())) {
            // Displays an interstitial ad if enabled and advances to the next frame or round based on the game mode and current state
            if (GameState.isPractice && app.geometry.GameState.mode != app.geometry.GameState.GameMode.TUTORIAL) {
                if (GameState.isPractice) GameState.callbacks.showInterstitial();
            }
            switch (app.geometry.GameState.mode) {
                case MATCH:
                    // In a match the button either leaves once targetReached is set, or hides
                    // itself, clears the score flags and advances the turn.
                    if (GameController.targetReached) {
                        GameState.resetTransition();
                        ShotEffects.playLongSound();
                    } else {
                        actionButton.visible = false;
                        ScoreLayout.applyFlags(false, false, false);
                        GameController.advanceTurn();
                        ShotEffects.playLongSound();
                    }
                    break;
                case TUTORIAL:
                    // In the tutorial, stages below 3 step forward and reset, and stage 3 or above
                    // leaves. For example, from stage 2 a click moves to stage 3, where update
                    // labels the button "Finish" and the next click calls resetTransition.
                    if (app.game.GameController.stage < 3) {
                        ScoreLayout.applyFlags(false, false, true);
                        app.game.GameController.stage++;
                        app.game.GameController.reset(false);
                        ShotEffects.playLongSound();
                    } else {
                        GameState.resetTransition();
                    }
                    break;
                default:
                    break;
            }
        }
        if (retryButton.consumeClick()) {
            ScoreLayout.applyFlags(false, false, false);
            // Retry reloads the current challenge level. Last and next move between levels, and
            // update shows them only where a neighbouring level exists.
            ChallengeManager.loadLevel(false);
            ShotEffects.playLongSound();
        }
        if (lastButton.consumeClick()) {
            ChallengeManager.previousLevel();
            ShotEffects.playLongSound();
        }
        if (nextButton.consumeClick()) {
            ChallengeManager.nextLevel();
            ShotEffects.playLongSound();
        }
    }

    public static void update() {
        // Updates visibility and labels for all option buttons each frame
        startButton.visible = true;
        statsButton.visible = true;
        optionsButton.visible = true;
        for (int i = 0; i < speedButtons.length; i++) speedButtons[i].visible = false;
        continueButton.visible = false;
        speedToggleButton.visible = false;
        undoButton.visible = false;
        redoButton.visible = false;
        confirmButton.visible = false;
        purchaseButton.visible = false;
        passButton.visible = false;
        actionButton.visible = false;
        retryButton.visible = false;
        lastButton.visible = false;
        nextButton.visible = false;
        playButton.visible = false;
        // The overlays and the progress bar drop to zero unless a branch below raises their
        // targets in this same call.
        pauseOverlay.target = 0;
        dimOverlay.target = 0;
        progressBar.targetAlpha = 0;
        switch (GameState.pendingScreen) {
            case NONE:
                switch (GameState.currentScreen) {
                    case MENUSCREEN:
                        // On the main menu screen, continue takes the place of start in the same
                        // slot.
                        if (Dimensions.currentScreen == Dimensions.menuScreen) {
                            startButton.visible = false;
                            continueButton.visible = true;
                        }
                        playButton.visible = true;
                        // Play starts visible and is hidden as soon as any option's selected entry
                        // is flagged true in its unlocked array. A screen with no options keeps it
                        // visible.
                        for (int i = 0; i < Dimensions.currentScreen.options.length; i++) {
                            if (Dimensions.currentScreen.options[i].unlocked[Dimensions.currentScreen.options[i].selectedIndex])
                                playButton.visible = false;
                        }
                        if (Dimensions.currentScreen instanceof MatchSetupScreen) {
                            for (int i = 0; i < ((MatchSetupScreen) Dimensions.currentScreen).settingsPanel.segments.length; i++) {
                                if (((MatchSetupScreen) Dimensions.currentScreen).settingsPanel.segments[i].unlocked[(((MatchSetupScreen) Dimensions.currentScreen).settingsPanel.segments[i].selectedIndex)])
                                    playButton.visible = false;
                            }
                        }
                        // When hasBalls is set, a selected entry flagged in dimmed swaps play for
                        // the wider purchase button.
                        if (GameState.hasBalls) {
                            for (int i = 0; i < Dimensions.currentScreen.options.length; i++) {
                                if (Dimensions.currentScreen.options[i].dimmed[(Dimensions.currentScreen.options[i].selectedIndex)]) {
                                    playButton.visible = false;
                                    purchaseButton.visible = true;
                                }
                            }
                            if (Dimensions.currentScreen instanceof MatchSetupScreen) {
                                for (int i = 0; i < ((MatchSetupScreen) Dimensions.currentScreen).settingsPanel.segments.length; i++) {
                                    if (((MatchSetupScreen) Dimensions.currentScreen).settingsPanel.segments[i].dimmed[(((MatchSetupScreen) Dimensions.currentScreen).settingsPanel.segments[i].selectedIndex)]) {
                                        playButton.visible = false;
                                        purchaseButton.visible = true;
                                    }
                                }
                            }
                        }
                        break;
                    case GAMESCREEN:
                        // While RoundManager is switching, the replay row is shown. When not
                        // paused, the dim overlay and all six speed buttons appear. When paused,
                        // only redo and the pause overlay appear.
                        if (RoundManager.isSwitching) {
                            if (!app.geometry.GameState.paused) {
                                dimOverlay.target = 1;
                                for (int i = 0; i < speedButtons.length; i++) speedButtons[i].visible = true;
                                progressBar.targetAlpha = 1;
                                // These tests are exact float comparisons against the three values
                                // that handleInput assigns. For any other timeScale, targetValue
                                // keeps its previous value.
                                if (app.geometry.GameState.timeScale == 0.25F) progressBar.targetValue = speedButtons[0].posX;
                                if (app.geometry.GameState.timeScale == 1.0F) progressBar.targetValue = speedButtons[1].posX;
                                if (app.geometry.GameState.timeScale == 4.0F) progressBar.targetValue = speedButtons[2].posX;
                                if (!app.geometry.GameState.world.enabled) undoButton.visible = true;
                            } else {
                                redoButton.visible = true;
                                pauseOverlay.target = 1;
                            }
                            // The label is one-based, so round index 0 shows as "1". It is written
                            // even while paused, when the row is hidden.
                            speedButtons[4].sprite.text = String.valueOf(RoundManager.currentIndex + 1);
                        } else {
                            if (app.geometry.GameState.paused) pauseOverlay.target = 1;
                            switch (app.geometry.GameState.mode) {
                                case MATCH:
                                    // While a shot is in progress, the break inside this if leaves
                                    // the MATCH case early, so the pass and concede logic below is
                                    // skipped.
                                    if (GameController.shotInProgress) {
                                        speedToggleButton.visible = true;
                                        // Once targetReached is set, the action button reads "Back
                                        // to Menu", or purchase appears instead when hasBalls is
                                        // set. Before that the action button offers "Next frame".
                                        if (GameController.targetReached) {
                                            if (!actionButton.visible) {
                                                if (!GameState.hasBalls) {
                                                    actionButton.visible = true;
                                                    actionButton.sprite.text = translate("Back to Menu");
                                                } else purchaseButton.visible = true;
                                            }
                                        } else {
                                            actionButton.visible = true;
                                            actionButton.sprite.text = translate("Next frame");
                                        }
                                        break;
                                    }
                                    // The single & operators evaluate every operand, but they
                                    // still give a plain boolean AND. Only the first branch of the
                                    // chain that holds is shown, so at most one of speedToggle,
                                    // redo and undo appears here.
                                    if ((GameController.frameIndex > 0) & !Physics.aiming & !AutoPilot.active & (app.geometry.GameState.matchTime <= 0))
                                        speedToggleButton.visible = true;
                                    else if (app.geometry.GameState.paused) redoButton.visible = true;
                                    else if (!app.geometry.GameState.world.enabled & (app.geometry.GameState.matchTime <= 0))
                                        undoButton.visible = true;
                                    // The pass label is rewritten only when it does not already
                                    // start with the translated prefix. Player 0 gets player 1's
                                    // name and player 1 gets player 0's name. Any other player
                                    // value leaves the text as it is.
                                    if (GameController.state.safe && !app.geometry.GameState.isMatchFinished() && !Physics.aiming) {
                                        passButton.visible = true;
                                        if (!passButton.sprite.text.startsWith(translate("Pass to "))) {
                                            if (GameController.state.player == 0)
                                                passButton.sprite.text = translate("Pass to ") + NameEntry.playerNames[1];
                                            if (GameController.state.player == 1)
                                                passButton.sprite.text = translate("Pass to ") + NameEntry.playerNames[0];
                                        }
                                    }
                                    // This check runs after the pass check, so when warning and
                                    // safe are both set, "Concede frame" wins for this frame. On
                                    // the next frame the pass branch finds no prefix and rewrites
                                    // the label, and this line overrides it again.
                                    if (GameController.state.warning && !app.geometry.GameState.isMatchFinished() && !Physics.aiming) {
                                        passButton.visible = true;
                                        passButton.sprite.text = translate("Concede frame");
                                    }
                                    break;
                                case TUTORIAL:
                                    // The tutorial shows its action button only while the tutorial
                                    // controller is paused, and the label follows the same stage <
                                    // 3 test that handleInput uses.
                                    if (app.game.GameController.paused) {
                                        actionButton.visible = true;
                                        actionButton.sprite.text = translate(app.game.GameController.stage < 3 ? "Next" : "Finish");
                                    }
                                    break;
                                case CHALLENGE:
                                    // Pause while the balls run; between shots the level can be
                                    // tried again or left for the one before or after it.
                                    if (app.geometry.GameState.paused) redoButton.visible = true;
                                    else if (!app.geometry.GameState.world.enabled) undoButton.visible = true;
                                    if (!Physics.aiming) {
                                        retryButton.visible = true;
                                        // With five levels, index 0 shows only next, index 4 shows
                                        // only last, and the indexes in between show both.
                                        lastButton.visible = ChallengeManager.levelIndex > 0;
                                        nextButton.visible = ChallengeManager.levelIndex < ChallengeManager.currentWorld.levels.length - 1;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case OPTIONSCREEN:
            case KEYBOARD:
                // OPTIONSCREEN and KEYBOARD have no break, so they fall through and also hide
                // stats and options, just as STATSCREEN and EXIT do. Start stays visible from the
                // reset above.
                confirmButton.visible = true;
            case STATSCREEN:
            case EXIT:
                statsButton.visible = false;
                optionsButton.visible = false;
                break;
            default:
                break;
        }
        // Widgets are updated only after their visibility and targets are decided, so each one
        // acts on this frame's values.
        startButton.update();
        continueButton.update();
        speedToggleButton.update();
        redoButton.update();
        undoButton.update();
        statsButton.update();
        // flashing is assigned after statsButton.update() has already run in this call.
        if (AchievementList.anyUnlocked) statsButton.flashing = true;
        else statsButton.flashing = false;
        optionsButton.update();
        for (int i = 0; i < speedButtons.length; i++) speedButtons[i].update();
        progressBar.update();
        passButton.update();
        playButton.update();
        confirmButton.update();
        actionButton.update();
        purchaseButton.update();
        retryButton.update();
        lastButton.update();
        nextButton.update();
        // The overlays are stepped last, after their targets were set above.
        dimOverlay.step();
        pauseOverlay.step();
    }
}
