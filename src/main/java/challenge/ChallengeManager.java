package challenge;

import app.achievements.ui.RenderStyles;
import app.achievements.ui.StatusPanel;
import app.assets.SaveManager;
import app.assets.ScreenLayout;
import app.assets.Strings;
import app.assets.TotalStatHolder;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.RoundManager;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.geometry.CueObstruction;
import app.options.ScoreLayout;
import app.physics.ControllerState;
import app.routing.BoardStrategy;
import app.screens.Dimensions;
import app.trail.Hud;
import com.talvario.snooker.gameplay.challenge.ChallengeLevelData;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;
import player.ShotRecord;
import player.Physics;
import shot.Input;
import view.BoardView;

public class ChallengeManager {
   /**
    * The level being played. Besides its balls it holds three stars, the side entries sn/sx/sy:
    * sn 0 is no star, otherwise a star in the colour of the balls worth sn - 1
    * (Constants.palette: 1 the cue ball, 2 a red ... 8 the black), at sx/sy of the half table sizes
    * like bx/by. The renderer draws them on the baize until collectStars collects them.
    */
   public static ChallengeLevelData currentLevel;
   public static ChallengeWorldData currentWorld;
   public static int levelIndex;
   public static int worldIndex;
   public static ControllerState gameState;
   public static Input shotState;
   public static ShotRecord[] players;
   public static int playerIndex;
   public static boolean isLoading;
   /** Shots left in the level being played. */
   public static int shotsLeft;
   /** The level is over (isLoading) with every object ball potted and the cue ball on the table. */
   public static boolean passed;
   /** The level's stars collected in this try: a ball of the star's colour passed over it. */
   public static boolean[] starsCollected = new boolean[3];
   private static final double[] lastX = new double[22];
   private static final double[] lastY = new double[22];

   public static void onShotEnd(ControllerState state, ShotRecord turn) {
      collectStars(state);
      // A shot played after the level is over is not judged: once it stops, the option bar is back.
      if (isLoading && Physics.fireRequested && !RoundManager.isSwitching) {
         Physics.reset();
      }
   }

   public static void onTurnStart(ControllerState state, ShotRecord turn) {
   }

   /**
    * Called every frame: a star is collected when the centre of a moving ball of its colour comes
    * within a ball radius of it anywhere along the way the ball went since the last frame.
    */
   static void collectStars(ControllerState state) {
      for (int ball = 0; ball < 22; ball++) {
         double x = state.slots[ball].current.position.vx;
         double y = state.slots[ball].current.position.vy;
         if (state.slots[ball].current.phase != 0 && !state.slots[ball].current.grounded && !isLoading && !RoundManager.isSwitching) {
            double dx = x - lastX[ball];
            double dy = y - lastY[ball];
            for (int k = 0; k < starsCollected.length && k < currentLevel.sn.length; k++) {
               if (currentLevel.sn[k] != Constants.ballValues[ball] + 1) {
                  continue;
               }
               double px = currentLevel.sx[k] * ShapeScene.halfWidth - lastX[ball];
               double py = currentLevel.sy[k] * ShapeScene.halfHeight - lastY[ball];
               double t = dx * dx + dy * dy > 0.0 ? Math.max(0.0, Math.min(1.0, (px * dx + py * dy) / (dx * dx + dy * dy))) : 0.0;
               if ((px - t * dx) * (px - t * dx) + (py - t * dy) * (py - t * dy) <= Constants.ballRadiusSquared) {
                  starsCollected[k] = true;
               }
            }
         }
         lastX[ball] = x;
         lastY[ball] = y;
      }
   }

   private static void resetCueState() {
      Constants.configureSnooker(0);
   }

   // Balls 1..15 are reds, 16..21 are the colours (value = index - 14).
   public static void updateAllowedBalls(Input shot, ControllerState state) {
      for (int ball = 1; ball < 22; ball++) {
         if (state.slots[ball].current.grounded) {
            shot.reachable[ball] = false;
         } else if (ball <= 15) {
            if (shot.potted) {
               shot.reachable[ball] = false;
            } else {
               shot.reachable[ball] = true;
            }
         } else if (shot.potted) {
            shot.reachable[ball] = true;
         } else if (shot.targetSet) {
            if (ball - 14 == shot.target) {
               shot.reachable[ball] = true;
            } else {
               shot.reachable[ball] = false;
            }
         } else {
            shot.reachable[ball] = false;
         }
      }
   }

   /**
    * Reds are never targets. In nearOnly mode, without ball in hand, every unpocketed colour
    * except the current one (colorIndex + 14) is a target. Otherwise colours are targets only with
    * ball in hand.
    */
   public static void updateTargetBalls(Input shot, ControllerState state) {
      for (int ball = 1; ball < 22; ball++) {
         if (state.slots[ball].current.grounded) {
            shot.placeable[ball] = false;
         } else if (shot.ballInHand) {
            if (ball <= 15) {
               shot.placeable[ball] = false;
            } else if (shot.potted) {
               shot.placeable[ball] = false;
            } else if (ball == shot.target + 14) {
               shot.placeable[ball] = false;
            } else {
               shot.placeable[ball] = true;
            }
         } else if (ball <= 15) {
            shot.placeable[ball] = false;
         } else if (shot.potted) {
            shot.placeable[ball] = true;
         } else {
            shot.placeable[ball] = false;
         }
      }
   }

   /**
    * Nothing is scored while Physics.locked is set, but respotting and the phase and flag updates
    * below still run.
    */
   public static void applyShotResult(Input shot, ControllerState state, ShotRecord turn) {
      if (!Physics.shooting) {
         if (turn.previous.potted) {
            shot.potted = false;
            if (turn.ship.ballIndex > 0 && Physics.potted[turn.ship.ballIndex]) {
               // The points come from scoreTable at Physics.ballIndex, not at the touched ball.
               shot.scores[0] += Constants.ballValues[Physics.ballIndex];
               shot.breakCount = shot.breakCount + Constants.ballValues[Physics.ballIndex];
            }
         } else if (!turn.previous.targetSet) {
            if (Physics.pocketCounts[1] > 0) {
               // Each count in hitCounts[1] is one point, and any such count gives ball in hand
               // for the next shot.
               shot.scores[0] += Physics.pocketCounts[1];
               shot.breakCount = shot.breakCount + Physics.pocketCounts[1];
               shot.potted = true;
               if (turn.previous.ballInHand && turn.ship.ballIndex > 0 && Physics.potted[turn.ship.ballIndex]) {
                  shot.scores[0]++;
                  shot.breakCount++;
               }
            } else if (turn.previous.ballInHand && turn.ship.ballIndex > 0 && Physics.potted[turn.ship.ballIndex]) {
               shot.scores[0]++;
               shot.breakCount++;
               shot.potted = true;
            }
         } else if (Physics.potted[turn.previous.target + 14]) {
            // A colour scores its own index, e.g. colour 4 (ball 18) adds 4 to the score and to
            // the total.
            shot.scores[0] += turn.previous.target;
            shot.breakCount = shot.breakCount + turn.previous.target;
         } else if (turn.previous.ballInHand && turn.ship.ballIndex > 0 && Physics.potted[turn.ship.ballIndex]) {
            shot.scores[0] += turn.previous.target;
            shot.breakCount = shot.breakCount + turn.previous.target;
         }
      }

      // Respot potted colours, except the colour legitimately potted in the colour phase.
      for (int colour = 7; colour > 1; colour--) {
         if (Physics.potted[colour + 14]) {
            boolean onColour = turn.previous.targetSet;
            if (onColour) {
               onColour = turn.previous.target == colour & !Physics.shooting;
            }

            if (!turn.previous.potted & onColour) {
               continue;
            }

            BoardStrategy.placeOrSlide(state, colour);
         }
      }

      // The colour phase starts only once all fifteen reds are pocketed.
      shot.targetSet = true;

      for (int red = 1; red <= 15; red++) {
         if (!state.slots[red].current.grounded) {
            shot.targetSet = false;
         }
      }

      if (shot.targetSet) {
         // 8 means colours 2..7 are all pocketed. The downward loop leaves the lowest unpocketed
         // colour, e.g. 2 when 2 and 5 remain.
         shot.target = 8;

         for (int colour = 7; colour >= 2; colour--) {
            if (!state.slots[colour + 14].current.grounded) {
               shot.target = colour;
            }
         }
      }

      // The flags depend on colorPhase and colorIndex, so they must be recomputed after those are
      // set.
      updateAllowedBalls(shot, state);
      updateTargetBalls(shot, state);
   }

   public static void nextLevel() {
      ScoreLayout.applyFlags(true, false, true);
      levelIndex++;
      Dimensions.currentScreen.options[0].selectedIndex = levelIndex;
      Dimensions.currentScreen.deactivate();
      loadLevel(false);
      Hud.reset();
   }

   public static void previousLevel() {
      ScoreLayout.applyFlags(true, true, true);
      levelIndex--;
      Dimensions.currentScreen.options[0].selectedIndex = levelIndex;
      Dimensions.currentScreen.deactivate();
      loadLevel(false);
      Hud.reset();
   }

   public static void processCurrentShot() {
      applyShotResult(shotState, gameState, players[playerIndex]);
      judgeShot(gameState);
   }

   /**
    * After each shot, once potted colours are back on their spots: one shot fewer; potting every
    * object ball passes the level, potting the cue ball or running out of shots fails it.
    */
   public static void judgeShot(ControllerState state) {
      shotsLeft--;
      passed = !state.slots[0].current.grounded;
      for (int ball = 1; ball < 22; ball++) {
         if (!state.slots[ball].current.grounded) {
            passed = false;
         }
      }

      if (passed || state.slots[0].current.grounded || shotsLeft <= 0) {
         isLoading = true;
         if (passed) {
            // Passed with shots remaining earns the crown.
            int result = shotsLeft > 0 ? 2 : 1;
            if (result > progress(worldIndex, levelIndex)) {
               TotalStatHolder.totalStat.putInteger("challenge" + worldIndex + "_" + levelIndex, result);
               TotalStatHolder.totalStat.flush();
            }
            int stars = 0;
            for (boolean star : starsCollected) {
               stars += star ? 1 : 0;
            }
            if (stars > stars(worldIndex, levelIndex)) {
               TotalStatHolder.totalStat.putInteger("challengestars" + worldIndex + "_" + levelIndex, stars);
               TotalStatHolder.totalStat.flush();
            }
         }
      }
   }

   /** A level's best result, kept in the preferences: 0 not passed, 1 passed, 2 passed with a crown. */
   public static int progress(int world, int level) {
      return TotalStatHolder.totalStat.getInteger("challenge" + world + "_" + level, 0);
   }

   /** The most stars collected in one pass of a level, kept in the preferences next to its crown. */
   public static int stars(int world, int level) {
      return TotalStatHolder.totalStat.getInteger("challengestars" + world + "_" + level, 0);
   }

   /** The message box in play: a grey crown for each shot left; once the level is over, how it ended. */
   public static void showStatus(StatusPanel box) {
      if (isLoading) {
         box.bottomText = Strings.translate(passed ? "Level passed" : "Level failed");
      }

      box.bottomCount = Math.min(Math.max(shotsLeft, 0), box.bottomSlots.length);
      for (int slot = 0; slot < box.bottomCount; slot++) {
         box.bottomSlots[slot] = RenderStyles.greyDot;
      }
   }

   public static void loadLevel(boolean initial) {
      currentLevel = currentWorld.levels[levelIndex];
      // The selection is clamped to the new level's last entry; with no entries it becomes -1,
      // which is a side entry.
      ChallengeEditor.selectedIndex = ChallengeEditor.selectedIndex < currentLevel.n ? ChallengeEditor.selectedIndex : currentLevel.n - 1;
      if (!initial) {
         BoardView.render(GameState.world);
      }

      Physics.reset();
      gameState.reset();
      shotState.reset();
      resetCueState();

      // Park every ball off the table as pocketed, then place the level's balls.
      for (int ball = 0; ball < 22; ball++) {
         gameState.slots[ball].current.position.set(ShapeScene.halfWidth, 0.0, 0.0);
         gameState.slots[ball].current.grounded = true;
      }

      for (int entry = 0; entry < currentLevel.n; entry++) {
         // bn holds slot numbers, and bx/by are fractions of the half table sizes, e.g. bx 0.5
         // gives x = halfWidth / 2.
         gameState.slots[currentLevel.bn[entry]].current.grounded = false;
         ShotPlanner.planShot(
            gameState,
            ShapeScene.halfWidth * currentLevel.bx[entry],
            ShapeScene.halfHeight * currentLevel.by[entry],
            currentLevel.bn[entry],
            false
         );
      }

      // The balls on for the first shot: the reds, or with no red on the table the lowest colour
      // (nothing is potted yet, so this scores and respots nothing).
      applyShotResult(shotState, gameState, players[0]);

      // The first board and the world are published only after every ball is placed.
      isLoading = false;
      shotsLeft = currentLevel.s;
      passed = false;
      playerIndex = 0;
      java.util.Arrays.fill(starsCollected, false);
      GameState.currentBoard = players[0];
      GameState.world = gameState;
   }

   public static void startChallenge() {
      currentWorld = SaveManager.challengeData[worldIndex];
      ShapeScene.updateGeometry(currentWorld.ts, currentWorld.tc);
      ShapeScene.step = 0.003;
      ScreenLayout.compute();
      gameState = new ControllerState();
      shotState = new Input();
      BoardView.init();
      players = new ShotRecord[80];

      for (int player = 0; player < players.length; player++) {
         players[player] = new ShotRecord();
      }

      // loadLevel needs gameState, shotState and players, so it must run after they are created.
      loadLevel(true);
      CueObstruction.init();
   }
}
