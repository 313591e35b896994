package challenge;

import app.assets.SaveManager;
import app.assets.ScreenLayout;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.geometry.VehicleDynamics;
import app.options.ScoreLayout;
import app.physics.ControllerState;
import app.routing.BoardStrategy;
import app.screens.Dimensions;
import app.trail.Hud;
import com.talvario.snooker.gameplay.challenge.ChallengeLevelData;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;
import game.render.Input;
import player.Physics;
import player.TurnContext;
import shot.ShotState;

public class ChallengeManager {
   public static ChallengeLevelData currentLevel;
   public static ChallengeWorldData currentWorld;
   public static int levelIndex;
   public static int worldIndex;
   public static ControllerState gameState;
   public static ShotState shotState;
   public static TurnContext[] players;
   public static int playerIndex;
   public static boolean isLoading;

   public static void onShotEnd(ControllerState state, TurnContext turn) {
   }

   public static void onTurnStart(ControllerState state, TurnContext turn) {
   }

   private static void resetCueState() {
      Constants.setLevel(0);
   }

   // Balls 1..15 are reds, 16..21 are the colours (value = index - 14).
   public static void updateAllowedBalls(ShotState shot, ControllerState state) {
      for (int ball = 1; ball < 22; ball++) {
         if (state.slots[ball].current.grounded) {
            shot.allowedBalls[ball] = false;
         } else if (ball <= 15) {
            if (shot.ballInHand) {
               shot.allowedBalls[ball] = false;
            } else {
               shot.allowedBalls[ball] = true;
            }
         } else if (shot.ballInHand) {
            shot.allowedBalls[ball] = true;
         } else if (shot.colorPhase) {
            if (ball - 14 == shot.colorIndex) {
               shot.allowedBalls[ball] = true;
            } else {
               shot.allowedBalls[ball] = false;
            }
         } else {
            shot.allowedBalls[ball] = false;
         }
      }
   }

   /**
    * Reds are never targets. In nearOnly mode, without ball in hand, every unpocketed colour
    * except the current one (colorIndex + 14) is a target. Otherwise colours are targets only with
    * ball in hand.
    */
   public static void updateTargetBalls(ShotState shot, ControllerState state) {
      for (int ball = 1; ball < 22; ball++) {
         if (state.slots[ball].current.grounded) {
            shot.targetBalls[ball] = false;
         } else if (shot.nearOnly) {
            if (ball <= 15) {
               shot.targetBalls[ball] = false;
            } else if (shot.ballInHand) {
               shot.targetBalls[ball] = false;
            } else if (ball == shot.colorIndex + 14) {
               shot.targetBalls[ball] = false;
            } else {
               shot.targetBalls[ball] = true;
            }
         } else if (ball <= 15) {
            shot.targetBalls[ball] = false;
         } else if (shot.ballInHand) {
            shot.targetBalls[ball] = true;
         } else {
            shot.targetBalls[ball] = false;
         }
      }
   }

   /**
    * Nothing is scored while Physics.locked is set, but respotting and the phase and flag updates
    * below still run.
    */
   public static void applyShotResult(ShotState shot, ControllerState state, TurnContext turn) {
      if (!Physics.locked) {
         if (turn.input.ballInHand) {
            shot.ballInHand = false;
            if (turn.physics.touchedBall > 0 && Physics.ballActive[turn.physics.touchedBall]) {
               // The points come from scoreTable at Physics.ballIndex, not at the touched ball.
               shot.scores[0] += Constants.scoreTable[Physics.ballIndex];
               shot.total = shot.total + Constants.scoreTable[Physics.ballIndex];
            }
         } else if (!turn.input.colorPhase) {
            if (Physics.hitCounts[1] > 0) {
               // Each count in hitCounts[1] is one point, and any such count gives ball in hand
               // for the next shot.
               shot.scores[0] += Physics.hitCounts[1];
               shot.total = shot.total + Physics.hitCounts[1];
               shot.ballInHand = true;
               if (turn.input.nearOnly && turn.physics.touchedBall > 0 && Physics.ballActive[turn.physics.touchedBall]) {
                  shot.scores[0]++;
                  shot.total++;
               }
            } else if (turn.input.nearOnly && turn.physics.touchedBall > 0 && Physics.ballActive[0]) {
               shot.scores[0]++;
               shot.total++;
               shot.ballInHand = true;
            }
         } else if (Physics.ballActive[turn.input.colorIndex + 14]) {
            // A colour scores its own index, e.g. colour 4 (ball 18) adds 4 to the score and to
            // the total.
            shot.scores[0] += turn.input.colorIndex;
            shot.total = shot.total + turn.input.colorIndex;
         } else if (turn.input.nearOnly && turn.physics.touchedBall > 0 && Physics.ballActive[turn.physics.touchedBall]) {
            shot.scores[0] += turn.input.colorIndex;
            shot.total = shot.total + turn.input.colorIndex;
         }
      }

      // Respot potted colours, except the colour legitimately potted in the colour phase.
      for (int colour = 7; colour > 1; colour--) {
         if (Physics.ballActive[colour + 14]) {
            boolean onColour = turn.input.colorPhase;
            if (onColour) {
               onColour = turn.input.colorIndex == colour & !Physics.locked;
            }

            if (!turn.input.ballInHand & onColour) {
               continue;
            }

            BoardStrategy.placeOrSlide(state, colour);
         }
      }

      // The colour phase starts only once all fifteen reds are pocketed.
      shot.colorPhase = true;

      for (int red = 1; red <= 15; red++) {
         if (!state.slots[red].current.grounded) {
            shot.colorPhase = false;
         }
      }

      if (shot.colorPhase) {
         // 8 means colours 2..7 are all pocketed. The downward loop leaves the lowest unpocketed
         // colour, e.g. 2 when 2 and 5 remain.
         shot.colorIndex = 8;

         for (int colour = 7; colour >= 2; colour--) {
            if (!state.slots[colour + 14].current.grounded) {
               shot.colorIndex = colour;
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
   }

   public static void loadLevel(boolean initial) {
      currentLevel = currentWorld.levels[levelIndex];
      // The selection is clamped to the new level's last entry; with no entries it becomes -1,
      // which is a side entry.
      ChallengeEditor.selectedIndex = ChallengeEditor.selectedIndex < currentLevel.n ? ChallengeEditor.selectedIndex : currentLevel.n - 1;
      if (!initial) {
         Input.setWorld(GameState.world);
      }

      Physics.reset();
      gameState.reset();
      shotState.clear();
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

      // The first board and the world are published only after every ball is placed.
      isLoading = false;
      playerIndex = 0;
      GameState.currentBoard = players[0];
      GameState.world = gameState;
   }

   public static void startChallenge() {
      currentWorld = SaveManager.challengeData[worldIndex];
      ShapeScene.updateGeometry(currentWorld.ts, currentWorld.tc);
      ShapeScene.step = 0.003;
      ScreenLayout.compute();
      gameState = new ControllerState();
      shotState = new ShotState();
      Input.init();
      players = new TurnContext[80];

      for (int player = 0; player < players.length; player++) {
         players[player] = new TurnContext();
      }

      // loadLevel needs gameState, shotState and players, so it must run after they are created.
      loadLevel(true);
      VehicleDynamics.init();
   }
}
