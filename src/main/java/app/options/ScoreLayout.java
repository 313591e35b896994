/*
 * Keeps the score bar along the top of the screen as static panels, and handles their setup,
 * placement, content and drawing. initLayout must run first, because every other method reads the
 * arrays it allocates; it ends by calling positionElements, which places each panel using only
 * ScreenLayout sizes. updateStatus rebuilds panel contents from game, physics and controller state
 * only while layoutDirty is set, picking a branch by GameState.mode, and it steps every panel's
 * animation on every call. draw paints a countdown bar and then the panels in a fixed order, each
 * on top of the last. applyFlags and applyHighlights pass show or start flags to every panel or to
 * a subset of them.
 */
package app.options;

import app.achievements.ui.AnimatedIcon;
import app.achievements.ui.RenderStyles;
import app.achievements.ui.StatusPanel;
import app.assets.ScreenLayout;
import app.assets.SnookerAssets;
import app.assets.Strings;
import app.routing.AutoPilot;
import app.game.GameController;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.Timer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import player.Physics;

/**
 * All members are static, so the panels are shared by every caller and no instance is ever needed.
 */
public class ScoreLayout {

    /**
     * Index 0 is anchored left of the screen centre and index 1 mirrors it on the right; every
     * two-element array here follows the same split, which updateStatus uses as the player index.
     */
    public static StatusPanel[] frameScores;
    public static StatusPanel[] breakScores;
    public static StatusPanel[] pointScores;
    public static StatusPanel[] ballIcons;
    public static StatusPanel[] playerNames;
    /**
     * Twenty-two slots; in CHALLENGE mode each slot i reads Physics.ballIndices[i], so that array
     * must have at least this many entries.
     */
    public static StatusPanel[] ballSlots;
    public static StatusPanel messageBox;
    public static StatusPanel[] tutorialHints;
    public static AnimatedIcon[] pocketHighlights;
    public static boolean layoutDirty;  // panel contents are rebuilt on the next updateStatus()

    /**
     * Must run after ScreenLayout holds the screen sizes and SnookerAssets has loaded its sprites,
     * since both are read while building the panels.
     */
    public static void initLayout() {
        frameScores = new StatusPanel[2];
            int i = 0;
            // With width 800, spacing 100, margin 150 and iconSize 40, x is (400 - 50 - 150) + 20
            // = 220 and y is height - 20; the right-hand panel below mirrors this to 580.
            frameScores[i] = new StatusPanel(
                    ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2) - ScreenLayout.margin)
                    + 1 * (int)(ScreenLayout.iconSize * 0.5f),
                    (ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f)));
            i = 1;
            frameScores[i] = new StatusPanel(
                    ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2) + ScreenLayout.margin)
                    - 1 * (int)(ScreenLayout.iconSize * 0.5f),
                    (ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f)));

        breakScores  = new StatusPanel[2];
            i = 0;
            // Same example numbers give 400 - 50 - 20 = 330 for the left panel and 470 for the
            // right panel, just inside the frame-score panels.
            breakScores[i] = new StatusPanel(
                    ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2))
                    - (int)(ScreenLayout.iconSize * 0.5f),
                    (ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f)));
            i = 1;
            breakScores[i] = new StatusPanel(
                    ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2))
                    + (int)(ScreenLayout.iconSize * 0.5f),
                    (ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f)));
        pointScores  = new StatusPanel[2];
            i = 0;
            pointScores[i] = new StatusPanel(
                    ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2))
                    - (int)(ScreenLayout.iconSize * 0.5f),
                    (ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f)));
            pointScores[1] = new StatusPanel(
                    ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2))
                    + (int)(ScreenLayout.iconSize * 0.5f),
                    (ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f)));
        ballIcons    = new StatusPanel[2];
            // The turn icons start with the two idle sprites; updateStatus swaps in sprites 3 or 4
            // for the player whose turn it is.
            ballIcons[0] = new StatusPanel(null, SnookerAssets.turnIconSprite1);
            ballIcons[1] = new StatusPanel(null, SnookerAssets.turnIconSprite2);
        playerNames  = new StatusPanel[2];
            playerNames[0] = new StatusPanel();
            playerNames[1] = new StatusPanel();
        ballSlots    = new StatusPanel[22];
            for (i = 0; i < ballSlots.length; ++i) { ballSlots[i] = new StatusPanel(); }
        messageBox   = new StatusPanel(22);
        tutorialHints= new StatusPanel[3];
            for (i = 0; i < tutorialHints.length; ++i) { tutorialHints[i] = new StatusPanel(); }
        pocketHighlights = new AnimatedIcon[2];
            pocketHighlights[0] = new AnimatedIcon(SnookerAssets.whiteTexture, 0, 0, 0, 0.5f);
            pocketHighlights[1] = new AnimatedIcon(SnookerAssets.whiteTexture, 0, 0, 0, 0.5f);
        // positionElements assigns baseX and baseY for every panel built here, so any layout
        // change belongs in that method.
        positionElements();
    }

    /**
     * Loop bounds 2, 3 and 22 are fixed and match the array sizes set in initLayout; a size change
     * there needs a matching change here.
     */
    public static void resetElements() {
        for (int i = 0; i < 2; ++i) {
            frameScores[i].clear();
            breakScores[i].clear();
            pointScores[i].clear();
            ballIcons[i].clear();
            playerNames[i].clear();
            pocketHighlights[i].reset();
        }
        messageBox.clear();
        for (int i = 0; i < 3; ++i) { tutorialHints[i].clear(); }
        for (int i = 0; i < 22; ++i) {
            ballSlots[i].clear();
        }
        // After clearing, the idle turn sprites are restored so both turn icons stay visible on a
        // fresh layout.
        ballIcons[0].bottomIcon = SnookerAssets.turnIconSprite1;
        ballIcons[1].bottomIcon = SnookerAssets.turnIconSprite2;
    }

    /**
     * Does the same clearing as resetElements but leaves ballIcons without the idle sprites, so
     * draw skips them until updateStatus assigns new ones.
     */
    public static void refreshElements() {
        for (int i = 0;i < 2;i++) {
            frameScores[i].clear();
            breakScores[i].clear();
            pointScores[i].clear();
            ballIcons[i].clear();
            playerNames[i].clear();
            pocketHighlights[i].reset();
        }
        messageBox.clear();
        for (int i = 0; i < 3; ++i) { tutorialHints[i].clear(); }
        for (int i = 0; i < 22; ++i) {
            ballSlots[i].clear();
        }
    }

    /**
     * SpriteBatch rules apply: call this between canvas.begin() and canvas.end(). Later draws land
     * on top of earlier ones, so the message box ends up above everything else.
     */
    public static void draw(SpriteBatch canvas, BitmapFont bounds) {
        int i;
        // Draws a shrinking bar beside the active player's name while countdown is positive; its
        // width is margin scaled by countdown / matchTime, so with margin 150 and half the time
        // left it is 75 wide.
        if (GameState.countdown > 0) {
            canvas.setColor(0.35f, 0.35f, 0.35f, 1.0f);
            // For player 0 the bar's left edge is fixed at the name's left edge and the bar
            // shortens toward it; for player 1 the right edge is fixed at baseX + margin/2 and the
            // left edge moves right.
            if (GameState.levelData.player == 0) {
                canvas.draw(SnookerAssets.whiteTexture,
                        playerNames[0].baseX - ScreenLayout.margin / 2,
                        ScreenLayout.height - ScreenLayout.iconSize,
                        ScreenLayout.margin * GameState.countdown / GameState.matchTime,
                        ScreenLayout.iconSize);
            } else {
                canvas.draw(SnookerAssets.whiteTexture,
                        playerNames[1].baseX + ScreenLayout.margin / 2
                        - ScreenLayout.margin * GameState.countdown / GameState.matchTime,
                        ScreenLayout.height - ScreenLayout.iconSize,
                        ScreenLayout.margin * GameState.countdown / GameState.matchTime,
                        ScreenLayout.iconSize);
            }
        }
        for (i = 0; i < frameScores.length; ++i) { frameScores[i].draw(canvas, bounds); }
        for (i = 0; i < pointScores.length; ++i) { pointScores[i].draw(canvas, bounds); }
        for (i = 0; i < breakScores.length; ++i) { breakScores[i].draw(canvas, bounds); }
        canvas.setColor(0.9f, 0.9f, 0.9f, 1.0f);
        // Each turn icon is drawn half an icon wide and one icon tall, centred on baseX and on
        // topY or bottomY. A null icon is simply skipped.
        for (i = 0; i < ballIcons.length; ++i) {
            if (ballIcons[i].topIcon != null) {
                canvas.draw(ballIcons[i].topIcon,
                        ballIcons[i].baseX - ScreenLayout.iconSize / 4,
                        ballIcons[i].topY - ScreenLayout.iconSize / 2,
                        ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
            }
            if (ballIcons[i].bottomIcon != null) {
                canvas.draw(ballIcons[i].bottomIcon,
                        ballIcons[i].baseX - ScreenLayout.iconSize / 4,
                        ballIcons[i].bottomY - ScreenLayout.iconSize / 2,
                        ScreenLayout.iconSize / 2, ScreenLayout.iconSize);
            }
        }
        for (i = 0; i < playerNames.length; ++i) { playerNames[i].draw(canvas, bounds); }
        canvas.setColor(1, 1, 1, 1);
        // Highlights with current of zero or less are skipped; the rest use their own colour with
        // alpha scaled by current, and are centred on left and top.
        for (i = 0; i < pocketHighlights.length; ++i) {
            AnimatedIcon curPocket = pocketHighlights[i];
            if (curPocket.current > 0) {
                canvas.setColor(curPocket.red, curPocket.green, curPocket.blue, curPocket.current * curPocket.alpha);
                canvas.draw(pocketHighlights[i].image,
                        pocketHighlights[i].left - pocketHighlights[i].width / 2,
                        pocketHighlights[i].top - pocketHighlights[i].height / 2,
                        pocketHighlights[i].width, pocketHighlights[i].height);
            }
        }
        // Resets the tint so the highlight's colour and fading alpha do not carry over to the
        // panels drawn after it.
        canvas.setColor(1, 1, 1, 1);
        for (i = 0; i < tutorialHints.length; ++i) { tutorialHints[i].draw(canvas, bounds); }
        for (i = 0; i < ballSlots.length; ++i) { ballSlots[i].draw(canvas, bounds); }
        messageBox.draw(canvas, bounds);
    }

    /**
     * Reads only ScreenLayout fields, so calling it again gives the same anchors until the screen
     * sizes change.
     */
    public static void positionElements() {
        frameScores[0].baseX =
                ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2)) - ScreenLayout.margin
                + 1 * (int)(ScreenLayout.iconSize * 0.5f);
        frameScores[0].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        frameScores[1].baseX =
                ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2)) + ScreenLayout.margin
                - 1 * (int)(ScreenLayout.iconSize * 0.5f);
        frameScores[1].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);

        breakScores[0].baseX =
                ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2))
                - (int)(ScreenLayout.iconSize * 0.5f);
        breakScores[0].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        breakScores[1].baseX =
                ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2))
                + (int)(ScreenLayout.iconSize * 0.5f);
        breakScores[1].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        // With the example numbers the point panels sit at 400 - 50 + 40 = 390 and 450 - 40 = 410,
        // inward of the break scores at 330 and 470.
        pointScores[0].baseX =
                ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2))
                + ScreenLayout.iconSize;
        pointScores[0].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        pointScores[1].baseX =
                ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2))
                - ScreenLayout.iconSize;
        pointScores[1].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        // Example: 350 + 10 = 360 on the left and 440 on the right, a quarter icon inside the
        // centre gap.
        ballIcons[0].baseX = ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2))
                + (int)(ScreenLayout.iconSize * 0.25f);
        ballIcons[0].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        ballIcons[1].baseX = ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2))
                - (int)(ScreenLayout.iconSize * 0.25f);
        ballIcons[1].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        // Example: 350 - 75 = 275 on the left and 525 on the right, so the countdown bar in draw
        // spans 200 to 350 for player 0.
        playerNames[0].baseX =
                ((ScreenLayout.width / 2) - (ScreenLayout.spacing / 2))
                - ScreenLayout.margin / 2;
        playerNames[0].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        playerNames[1].baseX =
                ((ScreenLayout.width / 2) + (ScreenLayout.spacing / 2))
                + ScreenLayout.margin / 2;
        playerNames[1].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        // Default slots run rightward from the centre one icon apart (400, 440, and so on); in
        // CHALLENGE mode updateStatus overwrites baseX for each slot it fills.
        for (int i = 0; i < ballSlots.length; ++i) {
            ballSlots[i].baseX = (ScreenLayout.width / 2)
                    + i * ScreenLayout.iconSize;
            ballSlots[i].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        }
        // Hints sit near the right edge: with width 800 and iconSize 40 they land at 700, 740 and
        // 780.
        for (int i = 0; i < tutorialHints.length; ++i) {
            tutorialHints[i].baseX = ScreenLayout.width
                    + (i - 2.5f) * ScreenLayout.iconSize;
            tutorialHints[i].baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        }
        messageBox.baseX = ScreenLayout.width / 2;
        messageBox.baseY = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        // Each highlight is half the screen wide and centred at a quarter or three quarters of the
        // width, so with width 800 they cover 0 to 400 and 400 to 800 once draw subtracts half the
        // width.
        pocketHighlights[0].left = ScreenLayout.width / 4;
        pocketHighlights[0].top = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        pocketHighlights[0].width = ScreenLayout.width / 2;
        pocketHighlights[0].height = (int)(ScreenLayout.iconSize);
        pocketHighlights[1].left = 3 * ScreenLayout.width / 4;
        pocketHighlights[1].top = ScreenLayout.height - (int)(ScreenLayout.iconSize * 0.5f);
        pocketHighlights[1].width = ScreenLayout.width / 2;
        pocketHighlights[1].height = (int)(ScreenLayout.iconSize);
    }

    /**
     * Passes the same three flags to every panel; pocket highlights take only the active flag,
     * through start.
     */
    public static void applyFlags(boolean animate, boolean instant, boolean active) {
        int i;
            for (i = 0; i < playerNames.length; ++i) {
                playerNames[i].show(animate, instant, active);
            }
            for (i = 0; i < ballIcons.length; ++i) {
                ballIcons[i].show(animate, instant, active);
            }
            for (i = 0; i < frameScores.length; ++i) {
                frameScores[i].show(animate, instant, active);
            }
            for (i = 0; i < breakScores.length; ++i) {
                breakScores[i].show(animate, instant, active);
            }
            for (i = 0; i < pointScores.length; ++i) {
                pointScores[i].show(animate, instant, active);
            }
        for (i = 0; i < ballSlots.length; ++i) {
            ballSlots[i].show(animate, instant, active);
        }
        for (i = 0; i < tutorialHints.length; ++i) { tutorialHints[i].show(animate, instant, active); }
        messageBox.show(animate, instant, active);
        for (i = 0; i < pocketHighlights.length; ++i) { pocketHighlights[i].start(active); }
    }
    /**
     * Affects only the ball slots and the message box, and always passes false as the first show
     * argument.
     */
    public static void applyHighlights(boolean instant, boolean active) {
        for (int i = 0; i < ballSlots.length; ++i) {
            ballSlots[i].show(false, instant, active);
        }
        messageBox.show(false, instant, active);
    }

    /**
     * Call once per frame: panel animations step on every call, while content is rebuilt only
     * while layoutDirty is set.
     */
    public static void updateStatus() {
        String hintText;
        // Rebuild the snooker status panels when layout flagged dirty; per-frame visuals always step
        if (layoutDirty) {
            switch (GameState.mode) {
                case CHALLENGE: {
                // A slot is filled only when its ball index is non-negative and no shot is being
                // taken; otherwise its count goes to 0. A filled slot gets x = width/2 + (2i -
                // shooterIndex + 1) * iconSize/2, so with width 800, iconSize 40 and shooterIndex
                // 3, slots 0, 1 and 2 land at 360, 400 and 440.
                for (int i = 0; i < ballSlots.length; ++i) {
                    if (!(Physics.ballIndices[i] < 0 || Physics.shooting)) {
                        ballSlots[i].bottomSlots[0]
                                = Constants.ballSprites[Constants.ballTypes[Physics.ballIndices[i]].spriteIndex];
                        ballSlots[i].bottomCount = 1;
                        ballSlots[i].baseX
                                = ScreenLayout.width / 2 + (i * 2 - Physics.shooterIndex + 1)
                                    * ScreenLayout.iconSize / 2;
                    } else {
                        ballSlots[i].bottomCount = 0;
                    }
                }
                // The message is cleared, then set to the break count when that count is positive,
                // before ChallengeManager.showStatus receives the panel.
                messageBox.bottomText = null;
                messageBox.bottomCount = 0;
                int totalPoints = GameState.levelData.breakCount;
                if (totalPoints > 0) {
                    messageBox.bottomText = String.valueOf(totalPoints);
                }
                challenge.ChallengeManager.showStatus(messageBox);
            } break;
                case MATCH: {
                    for (int i = 0; i < playerNames.length; ++i) {
                        playerNames[i].bottomText = NameEntry.playerNames[i];
                    }
                    for (int i = 0; i < frameScores.length; ++i) {
                        // The left and right frame panels show GameController.pocketCounts, and
                        // the break panels show levelData.scores, both indexed by player.
                        frameScores[i].bottomText = String.valueOf(app.routing.GameController.pocketCounts[i]);
                    }
                    for (int i = 0; i < breakScores.length; ++i) {
                        breakScores[i].bottomText = String.valueOf(GameState.levelData.scores[i]);
                    }
                    // Only the active player's point panel shows a sprite. Before a pot it shows
                    // the target colour at index min(21, 14 + target), so target 3 gives 17 and
                    // target 9 is clamped to 21, or index 1 when no target is set. After a pot it
                    // shows the ship's ball index when that index is positive.
                    for (int i = 0; i < breakScores.length; ++i) {
                        if (GameState.levelData.player != i) {
                            pointScores[i].bottomCount = 0;
                        } else if (!GameState.levelData.potted) {
                            if (GameState.levelData.targetSet) {
                                pointScores[i].bottomSlots[0]
                                        = Constants.colourSprites[0][Math.min(21, 14 + GameState.levelData.target)];
                                pointScores[i].bottomCount = 1;
                            } else {
                                pointScores[i].bottomSlots[0] = Constants.colourSprites[0][1];
                                pointScores[i].bottomCount = 1;
                            }
                        } else if (GameState.currentBoard.ship.ballIndex > 0) {
                            pointScores[i].bottomSlots[0]
                                    = Constants.colourSprites[0][GameState.currentBoard.ship.ballIndex];
                            pointScores[i].bottomCount = 1;
                        } else {
                            pointScores[i].bottomCount = 0;
                        }
                    }
                    // The player whose turn it is gets sprite 3 on the left or sprite 4 on the
                    // right; the other gets idle sprite 1 or 2.
                    for (int i = 0; i < ballIcons.length; ++i) {
                        if (GameState.levelData.player == i) {
                            if (i == 0) {
                                ballIcons[i].bottomIcon = SnookerAssets.turnIconSprite3;
                            } else {
                                ballIcons[i].bottomIcon = SnookerAssets.turnIconSprite4;
                            }
                        } else if (i == 0) {
                            ballIcons[i].bottomIcon = SnookerAssets.turnIconSprite1;
                        } else {
                            ballIcons[i].bottomIcon = SnookerAssets.turnIconSprite2;
                        }
                    }
                    messageBox.bottomText = null;
                    messageBox.bottomCount = 0;
                    // Message priority: a finished turn shows the result first; otherwise the foul
                    // and break branch applies while aiming with no shot in progress; otherwise
                    // the waiting states apply.
                    if (GameState.levelData.turnEnded) {
                        if (app.routing.GameController.targetReached) {
                            messageBox.bottomText = Strings.translate("Match won");
                        } else {
                            messageBox.bottomText = Strings.translate("Frame won");
                        }
                    } else if (Physics.aiming && !app.routing.GameController.shotInProgress) { // report fouls or the current break
                        if (Physics.shooting || GameState.currentBoard.ship.restarted || GameState.currentBoard.ship.scratched || GameState.currentBoard.ship.finishedTurn) {
                            if (Physics.shooting || GameState.currentBoard.ship.restarted
                                    || GameState.currentBoard.ship.scratched || GameState.currentBoard.ship.finishedTurn) {
                                // Each foul check below writes only while bottomText is still
                                // null, so the first set flag wins, in the order struck, respot,
                                // cueStruck, placed, retry, resetRequested.
                                if (messageBox.bottomText == null && Physics.struck) {
                                    messageBox.bottomText = Strings.translate("Foul - potted");
                                    // Appends one ball sprite for each true entry in hitBalls,
                                    // counting up from bottomCount 0.
                                    for (int i = 0; i < Physics.hitBalls.length; ++i) {
                                        if (Physics.hitBalls[i]) {
                                            messageBox.bottomSlots[messageBox.bottomCount]
                                                    = Constants.ballSprites[Constants.ballTypes[i].spriteIndex];
                                            messageBox.bottomCount++;
                                        }
                                    }
                                }
                                if (messageBox.bottomText == null && Physics.respot) {
                                    messageBox.bottomText = Strings.translate("Time foul");
                                }
                                if (messageBox.bottomText == null && Physics.cueStruck) {
                                    messageBox.bottomText = Strings.translate("Foul - potted");
                                    messageBox.bottomSlots[messageBox.bottomCount]
                                            = Constants.ballSprites[Constants.ballTypes[0].spriteIndex];
                                    messageBox.bottomCount++;
                                }
                                // Unlike the checks above it, this one overwrites slot 0 and sets
                                // the count to exactly 1, showing the ball at Physics.ballIndex.
                                if (messageBox.bottomText == null && Physics.placed) {
                                    messageBox.bottomText = Strings.translate("Foul - hit");
                                    messageBox.bottomSlots[0]
                                            = Constants.ballSprites[Constants.ballTypes[Physics.ballIndex].spriteIndex];
                                    messageBox.bottomCount = 1;
                                }
                                if (messageBox.bottomText == null && Physics.retry) {
                                    messageBox.bottomText = Strings.translate("Foul - snookered behind free ball");
                                }
                                if (messageBox.bottomText == null && Physics.resetRequested) {
                                    messageBox.bottomText = Strings.translate("Foul - hit nothing");
                                }
                                // These three overwrite whatever foul text was set, so when
                                // several are true the last one wins: finishedTurn over scratched
                                // over restarted. (player + 1) % 2 gives the other player's name,
                                // so 0 maps to 1 and 1 maps to 0.
                                if (GameState.currentBoard.ship.restarted) {
                                    messageBox.bottomText = Strings.translate("Passed play to ")
                                            + NameEntry.playerNames[(GameState.levelData.player + 1) % 2];
                                }
                                if (GameState.currentBoard.ship.scratched) {
                                    messageBox.bottomText = Strings.translate("Elected to retake shot");
                                }
                                if (GameState.currentBoard.ship.finishedTurn) {
                                    messageBox.bottomText = Strings.translate("Conceded frame");
                                }
                            }
                        } else if (GameState.levelData.breakCount > 0) {
                            messageBox.bottomText = String.valueOf(GameState.levelData.breakCount);
                        }
                    } else {
                        if (AutoPilot.active) {
                            messageBox.bottomText = Strings.translate("Opponent thinking");
                        } else if (Timer.nominating) {
                            messageBox.bottomText = Strings.translate("Tap or aim at a colour to nominate");
                        } else {
                            // When both apply, the break count written next replaces the free ball
                            // text.
                            if (GameState.levelData.ballInHand) {
                                messageBox.bottomText = Strings.translate("Free ball");
                            }
                            if (GameState.levelData.breakCount > 0) {
                                messageBox.bottomText = String.valueOf(GameState.levelData.breakCount);
                            }
                        }
                    }
                    // The active player's highlight gets target 0 and the other gets 1; draw shows
                    // a highlight only while its current is above zero.
                    for (int i = 0; i < pocketHighlights.length; ++i) {
                        if (GameState.levelData.player == i) {
                            pocketHighlights[i].target = 0;
                        } else {
                            pocketHighlights[i].target = 1;
                        }
                    }
                } break;
                // The label lets the default stage break out before the message is set, so unknown
                // stages keep the previous message and hintText is assigned on every path that
                // reaches the assignment.
                case TUTORIAL: tutorial: {
                // Each hint slot shows a green dot once its stage is done and is emptied
                // otherwise.
                tutorialHints[0].bottomCount = 0;
                tutorialHints[1].bottomCount = 0;
                tutorialHints[2].bottomCount = 0;
                if (GameController.stage1Done) {
                    tutorialHints[0].bottomSlots[0] = RenderStyles.greenDot;
                    tutorialHints[0].bottomCount = 1;
                }
                if (GameController.stage2Done) {
                    tutorialHints[1].bottomSlots[0] = RenderStyles.greenDot;
                    tutorialHints[1].bottomCount = 1;
                }
                if (GameController.stage3Done) {
                    tutorialHints[2].bottomSlots[0] = RenderStyles.greenDot;
                    tutorialHints[2].bottomCount = 1;
                }
                // Stages 0 to 2 switch to a follow-up hint once all three stages are done; stage 0
                // also has a middle hint once stage 3 alone is done.
                switch (GameController.stage) {
                    case 0:
                        if (GameController.stage1Done && GameController.stage2Done && GameController.stage3Done) {
                            hintText = Strings.translate("You can cancel a shot by releasing where you started dragging");
                        } else if (GameController.stage3Done) {
                            hintText = Strings.translate("Try touching somewhere other than the cue ball to start a shot");
                        } else {
                            hintText = Strings.translate("Touch the screen anywhere then drag and release to take a shot");
                        }
                        break;
                    case 1:
                        if (GameController.stage1Done && GameController.stage2Done && GameController.stage3Done) {
                            hintText = Strings.translate("It is possible to invert the drag direction in options");
                        } else {
                            hintText = Strings.translate("Pot all of the balls - drag further for a harder shot");
                        }
                        break;
                    case 2:
                        if (GameController.stage1Done && GameController.stage2Done && GameController.stage3Done) {
                            hintText = Strings.translate("Multitouch can also be used to control spin");
                        } else {
                            hintText = Strings.translate("Tap on the cue ball to adjust your spin and cue elevation");
                        }
                        break;
                    case 3:
                        hintText = Strings.translate("Touch the cue ball and drag to move it");
                        break;
                    default:
                        // other stages leave the message unchanged
                        break tutorial;
                }
                messageBox.bottomText = hintText;
            } break;
            }
        }
        // step per-frame visuals on every call
        for (int i = 0; i < 2; ++i) {
            frameScores[i].update();
            breakScores[i].update();
            pointScores[i].update();
            ballIcons[i].update();
            playerNames[i].update();
            pocketHighlights[i].step();
        }
        messageBox.update();
        for (int i = 0; i < tutorialHints.length; ++i) { tutorialHints[i].update(); }
        for (int i = 0; i < ballSlots.length; ++i) { ballSlots[i].update(); }
        // Cleared on every call, whether or not a rebuild ran, so each later rebuild needs the
        // flag set again.
        layoutDirty = false;
    }
}
