/*
 * Moves the active board, world and level data between stored rounds, using the mode to pick the
 * round list. MATCH uses frames with frameIndex as the count, and CHALLENGE uses players with
 * playerIndex as the count. next and previous copy a stored round into the current board, jumpTo
 * redirects all three to the spare objects, and loadFirst points them back at the mode's main
 * objects. next, previous and jumpTo reset elapsed and start the timer, and tick restarts the
 * level once it passes switchDelay.
 */
package app.geometry;

import static app.options.GameMenuButtons.dimOverlay;
import static challenge.ChallengeManager.gameState;
import static challenge.ChallengeManager.playerIndex;
import static challenge.ChallengeManager.players;
import static challenge.ChallengeManager.shotState;
import static app.geometry.GameState.advancePending;
import static app.geometry.GameState.currentBoard;
import static app.geometry.GameState.levelData;
import static app.geometry.GameState.mode;
import static app.geometry.GameState.restartLevel;
import static app.geometry.GameState.spareBoard;
import static app.geometry.GameState.spareLevel;
import static app.geometry.GameState.spareWorld;
import static app.geometry.GameState.sprites;
import static app.geometry.GameState.timeScale;
import static app.geometry.GameState.world;
import static app.routing.GameController.frameIndex;
import static app.routing.GameController.frames;
import static app.routing.GameController.state;
import static app.routing.GameController.table;

import app.options.ScoreLayout;
import player.ShotRecord;
import player.Physics;
import shot.Input;
import view.BoardView;

/** Switches rounds during a match or a challenge session. */
public class RoundManager {
    /**
     * Set by jumpTo while the spare objects are active; cleared by loadFirst and resetTimer.
     */
    public static boolean isSwitching;
    /**
     * Index into the mode's round list of the round last copied in.
     */
    public static int currentIndex;
    /**
     * Accumulated frame deltas, advanced by tick on every call even while timerRunning is false;
     * each switch resets it to 0.
     */
    public static float elapsed;
    public static boolean timerRunning;
    /**
     * Threshold that elapsed must exceed before tick restarts the level. With the default 1 and
     * frame deltas of 0.25, it takes five ticks, since 1.25 > 1.
     */
    public static float switchDelay = 1;

    /** Restores the main board, world and level of the current mode. */
    public static void loadFirst() {
        advancePending = false;
        // The world is rendered before the switch below reassigns it, so the world active on entry
        // is the one drawn.
        BoardView.render(world);
        ScoreLayout.applyFlags(false, false, false);
        dimOverlay.start(true);
        isSwitching = false;
        timeScale = 1;
        Input levelSrc;
        // Any other mode returns after the reset steps, leaving board, world and level data
        // unchanged.
        switch (mode) {
          case MATCH:
            currentBoard = frames[frameIndex];
            Physics.reset();
            world = table;
            levelSrc = state;
            break;
          case CHALLENGE:
            currentBoard = players[playerIndex];
            Physics.reset();
            world = gameState;
            levelSrc = shotState;
            break;
          default:
          return;
        }
        levelData = levelSrc;
    }

    /** Shows the next board, wrapping around after the last one. */
    public static void next() {
        advancePending = false;
        currentIndex++;
        timerRunning = true;
        elapsed = 0;
        BoardView.render(world);
        boolean isForward = false;
        ShotRecord currentBoardRef = currentBoard;
        ShotRecord boardSrc;
        switch (mode) {
          case MATCH:
            // Wrap around after the last board.
            if (currentIndex > frameIndex - 1) {
                // Example: with frameIndex 3 the indices run 0, 1, 2. Stepping past 2 gives 3,
                // which resets to 0 and sets isForward.
                currentIndex = 0;
                isForward = true;
            }
            boardSrc = frames[currentIndex];
            break;
          case CHALLENGE:
            if (currentIndex > playerIndex - 1) {
                currentIndex = 0;
                isForward = true;
            }
            boardSrc = players[currentIndex];
            break;
          default:
            // Other modes still apply the flags but copy nothing.
            ScoreLayout.applyFlags(false, isForward, true);
            return;
        }
        // The board is filled first because the world and level data are then loaded from its
        // controller and previous fields.
        currentBoardRef.copyFrom(boardSrc);
        Physics.reset();
        world.copyFrom(currentBoard.controller);
        levelData.assign(currentBoard.previous);
        ScoreLayout.applyFlags(false, isForward, true);
    }

    /** Switches to the spare world and shows the board at the given index. */
    public static void jumpTo(int index) {
        advancePending = false;
        dimOverlay.start(true);
        // Marks the spare world, level and board as in use until loadFirst switches back.
        isSwitching = true;
        currentIndex = index;
        BoardView.render(world);
        ScoreLayout.applyFlags(false, true, true);
        timerRunning = true;
        elapsed = 0;
        ShotRecord target;
        ShotRecord boardSrc;
        switch (mode) {
          case MATCH:
            // The main world, level data and board are left as they were; only the references move
            // to the spare objects.
            world = spareWorld;
            levelData = spareLevel;
            target = spareBoard;
            currentBoard = target;
            boardSrc = frames[currentIndex];
            break;
          case CHALLENGE:
            world = spareWorld;
            levelData = spareLevel;
            target = spareBoard;
            currentBoard = target;
            boardSrc = players[currentIndex];
            break;
          default:
            return;
        }
        target.copyFrom(boardSrc);
        world.copyFrom(currentBoard.controller);
        levelData.assign(currentBoard.previous);
        // Physics.reset runs after the copies here, whereas next and previous call it before
        // loading the world.
        Physics.reset();
    }

    /** Shows the previous board, wrapping around before the first one. */
    public static void previous() {
        advancePending = false;
        currentIndex--;
        BoardView.render(world);
        ScoreLayout.applyFlags(false, true, true);
        timerRunning = true;
        elapsed = 0;
        ShotRecord boardSrc;
        switch (mode) {
          case MATCH:
            if (currentIndex < 0) {
                // Wraps to the last index; with frameIndex 3, stepping back from 0 gives 2.
                currentIndex = frameIndex - 1;
            }
            boardSrc = currentBoard;
            boardSrc.copyFrom(frames[currentIndex]);
            break;
          case CHALLENGE:
            if (currentIndex < 0) {
                currentIndex = playerIndex - 1;
            }
            boardSrc = currentBoard;
            boardSrc.copyFrom(players[currentIndex]);
            break;
          default:
          return;
        }
        Physics.reset();
        world.copyFrom(currentBoard.controller);
        levelData.assign(currentBoard.previous);
    }

    /**
     * Stops the timer without restarting the level and returns the time scale to 1.
     */
    public static void resetTimer() {
        isSwitching = false;
        timeScale = 1;
        elapsed = 0;
        timerRunning = false;
    }

    /** Advances the round timer and restarts the level once the delay has passed. */
    public static void tick() {
        // elapsed grows on every tick, but the check acts only while timerRunning is true.
        // Clearing timerRunning makes the restart fire once per switch.
        final float d = elapsed += app.assets.GameState.frameDelta;
        if (timerRunning && d > switchDelay) {
            // The timer expired: activate the current slot and restart the level.
            sprites[levelData.cueIndex].start(true);
            timerRunning = false;
            restartLevel();
        }
    }
}
