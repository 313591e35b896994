package app.game;

import app.physics.ControllerState;
import player.ShotRecord;
import shot.Input;

/**
 * Base class of the stage setups: places the cells on the board and reacts to input.
 */
public abstract class Strategy {

    public boolean active;

    public boolean finished;

    public boolean enabled;

    /**
     * Called by GameController.update on every update.
     */
    public abstract void handleInput(Input input, ControllerState board, ShotRecord renderer);

    /**
     * Called by GameController.reset right after the strategy is created.
     */
    public abstract void setup(ControllerState board);

    public abstract void render(ControllerState board, ShotRecord renderer);
}
