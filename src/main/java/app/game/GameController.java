/*
 * Holds the game state in static fields shared by every strategy. start builds the geometry,
 * input, board and renderer, then calls reset(true). reset clears the stage flags, resets input
 * and physics, creates the Strategy for the current stage and calls its setup. update passes input
 * to the strategy and then resets the renderer, so start must run before update.
 */
package app.game;

import app.physics.ControllerState;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.geometry.Constants;
import app.geometry.ShapeScene;
import app.geometry.Timer;
import app.geometry.CueObstruction;
import player.ShotRecord;
import player.Physics;
import shot.Input;
import app.options.ScoreLayout;
import view.BoardView;

/**
 * Controls gameplay
 */
public class GameController {

  public static boolean paused;

  public static int stage;

  public static Strategy strategy;

  public static ControllerState board;

  public static Input input;

  public static ShotRecord renderer;

  public static boolean stage1Done;

  public static boolean stage2Done;

  public static boolean stage3Done;

  // Runs the effects of a stage only once until the next reset
  public static void initStage (int pStage) {
    switch (pStage) {

      case 1:
      if (!stage1Done) {
        ScoreLayout.applyFlags(false, false, true);
        ShotEffects.playSpinSound();
        stage1Done = true;
        }
        break;

      case 2:
        if (!stage2Done) {
          ScoreLayout.applyFlags(false, false, true);
          ShotEffects.playSpinSound();
        stage2Done = true;
      }
        break;

      case 3:
        if (!stage3Done) {
          ScoreLayout.applyFlags(false, false, true);
          ShotEffects.playSpinSound();
          stage3Done = true;
        }
        break;
    }
  }

  public static void update() {
    strategy.handleInput(input, board, renderer);
    renderer.reset();
  }

  /**
   * A level that is not the first is drawn before the state is cleared.
   */
  public static void reset(boolean isFirstLevel) {
    if (!isFirstLevel) {
      BoardView.render(board);
    }
    paused = false;
    stage1Done = false;
    stage2Done = false;
    stage3Done = false;
    // input must already exist, which start ensures by creating it before calling reset.
    input.reset();
    Physics.reset();
    // Enable physics
    board.enabled = true;
    // Instantiate the selected strategy
    switch (stage) {
                case 0:
                    strategy = new SingleCellStrategy();
                    break;
                case 1:
                    strategy = new TripleStrategy();
                    break;
                case 2:
                    strategy = new FourthCellStrategy();
                    break;
                case 3:
                    strategy = new EdgeStrategy();
                    break;
            }
    strategy.setup(board);
  }

  public static void start() {
    ShapeScene.updateGeometry(ScreenLayout.columns, 1);
    Constants.configureSnooker(0);
    input = new Input();
    board = new ControllerState();
    renderer = new ShotRecord();
    ScreenLayout.compute();
    BoardView.init();
    ScoreLayout.refreshElements();
    CueObstruction.init();
    Timer.reset();
    // Called last, because reset needs input and board to exist already.
    reset(true);
  }

}
