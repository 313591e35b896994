package app.routing;

import app.assets.SaveManager;
import app.assets.ScreenLayout;
import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.PathPlanner;
import app.geometry.RoundManager;
import app.geometry.ShapeScene;
import app.geometry.Timer;
import app.geometry.CueObstruction;
import app.options.ScoreLayout;
import app.physics.ControllerState;
import app.trail.Hud;
import view.BoardView;
import math.vector.RandomSource;
import player.ShotRecord;

/**
 * Manages overall game flow between players: turns, frames,
 * rules and scoring.
 */
public class GameController {
    /**
     * All game state is static and shared; rules stays null until startGame picks a GameType.
     */
    public static BaseRules rules =
            null;

    public static boolean[] aiPlayer;
    public static Difficulty difficulty;

    public static int currentPlayer;
    public static int variant;
    public static int[] pocketCounts;

    public static int targetCount;

    public static int lastShooter;

    public static boolean initialized;

    public static boolean targetReached;

    public static boolean shotInProgress;

    public static ControllerState table;
    public static ShotRecord[] frames;
    public static int frameIndex;

    public static shot.Input state;

    public enum GameType {SNOOKER, BILLIARDS};

    public GameController() {
    }

    /**
     * Passes a resolved shot to the rules unless the board has
     * ball in hand, a scratch or a loss.
     */
    public static void applyRules(
            shot.Input input,
            ControllerState table,
            ShotRecord board,
            boolean alreadyRun) {
        // The rules see only shots whose board has no ball in hand, scratch or loss.
        if(!board.ship.restarted && !board.ship.scratched && !board.ship.finishedTurn) {
            rules.onShotResolved(input,table,board,alreadyRun);
        }
    }

    /**
     * Picks the starting player of the next frame according to the
     * game variant.
     */
    public static int nextPlayer(int from,int playerWhoPlayed) {
        // An unknown variant falls back to player 0. Case 0 alternates the previous starter
        // whatever happened; cases 1 and 2 follow the last shooter.
        switch(variant) {
            case 0:
                // Alternate
                from=(from+1)%2;
                break;
            case 1:
                from=playerWhoPlayed;
                break;
            // lastShooter starts at -1, which this case maps to player 0.
            case 2:
                // The other player
                playerWhoPlayed=(playerWhoPlayed+1)%2;
                from=playerWhoPlayed;
                break;
            // floor(r*2) with r in [0,1) yields 0 or 1 with equal chance.
            case 3:
                // Random
                from=(int) Math.floor(RandomSource.nextDouble()*2);
                break;
            default:
                from=0;
                break;
        }

        return from;
    }

    /**
     * resetFrame rebuilds the table, so previewWorld is copied only afterwards to match the fresh
     * layout.
     */
    public static void advanceTurn() {
        currentPlayer=nextPlayer(currentPlayer,lastShooter);
        BoardView.render(GameState.world);
        resetFrame();

        GameState.previewWorld.copyFrom(GameState.world);
    }

    /**
     * Finalises the outcome of a shot and gives priority to the
     * next player according to applicable game rules.
     */
    public static void finishShot() {
        // applyShot may change state.player (billiards hands it to the other player), and every
        // later read of state.player sees that new value.
        rules.applyShot(state,table,frames[frameIndex]);
        rules.beforeShot(state,table,frames[frameIndex]);

        if(state.turnEnded) {
            // This stays true until resetFrame and stops AutoPilot from starting below.
            shotInProgress=true;
            lastShooter=state.player;

            state.safe=false;
            pocketCounts[state.player]++;
            ScoreLayout.frameScores[state.player].
                    show(true,false,
                            false);

            // targetCount is target+1, so a target of 1 means two pots.
            if(pocketCounts[state.player]>=targetCount) {
                targetReached=true;
                lastShooter=state.player;

                // Achievements apply only when human player 0 wins a two-pot match against the AI
                // as player 1.
                if(targetCount==2 && aiPlayer[1] && state.player==0) {
                    if(difficulty.type==0) {
                        SaveManager.unlockAchievement(
                                "easy_match");
                    }
                    if(difficulty.type==1) {
                        SaveManager.unlockAchievement(
                                "medium_match");
                    }
                    if(difficulty.type==2) {
                        SaveManager.unlockAchievement(
                                "hard_match");
                    }
                    if(difficulty.type==3) {
                        SaveManager.unlockAchievement(
                                "expert_match");
                    }
                }
            }
        }

        frameIndex++;

        // Expand buffer
        if(frameIndex==frames.length) {
            // When the index runs off the end, the array grows by 10 (20 to 30); new slots get
            // fresh ShotRecord objects, so no entry is ever null.
            int oldSize=frames.length;
            ShotRecord[] oldBoards=new ShotRecord[oldSize];
            for(int i=0;i<oldSize;i++) {
                oldBoards[i]=frames[i];
            }

            frames=new ShotRecord[frames.length+10];

            for(int i=0;i<oldSize;i++) {
                frames[i]=oldBoards[i];
            }

            for(int i=oldSize;i<frames.length;i++) {
                frames[i]=new ShotRecord();
            }

            // Release old
            System.gc();
        }

        // Later shots are recorded on the newly reached board.
        GameState.currentBoard =frames[frameIndex];

        // The AI plays on only if nothing was pocketed since the last resetFrame.
        if(aiPlayer[state.player] && !shotInProgress) {
            AutoPilot.startRun(
                    state,GameState.world, GameState.currentBoard);
        }
    }

    /**
     * Marks ball in hand or a loss on the current board and
     * restarts the level.
     */
    public static void recordResult() {
        // inverted becomes ball in hand and switchTurn becomes a loss; applyRules then skips the
        // rules for this board.
        if(state.safe) {
            GameState.currentBoard.ship.restarted=true;
        }
        if(state.warning) {
            GameState.currentBoard.ship.finishedTurn=true;
        }

        GameState.restartLevel();
    }

    /**
     * Resets the game state for a new player turn and configures
     * the applicable rule variations.
     */
    public static void resetFrame() {
        // Order matters: state is cleared before setPlayer and setupTable write into it, and the
        // table is updated only after setupTable has set up the slots.
        Hud.reset();

        shotInProgress=false;

        state.reset();
        rules.setPlayer(state,currentPlayer);
        rules.setupTable(table,state);
        rules.onTurnEnd(state,table);

        // Every board is cleared, so recording restarts at index 0.
        for(int i=0;i<frames.length;i++) {
            frames[i].reset();
        }

        GameState.currentBoard=frames[0];
        frameIndex=0;
        table.update();
        table.enabled=true;

        if(GameController.aiPlayer[state.player]) {
            GameState.restartPending=true;
            GameState.restartTimer=0f;
            AutoPilot.startRun(
                    state,GameState.world, GameState.currentBoard);
        }
    }

    /**
     * Sets up a new game and starts its first frame.
     */
    public static void startGame(
            GameType type,
            int startPlayer,
            int mode,
            int target,
            float m,
            int angleCount,
            int pocketCount,
            int ai,
            int strategy) {
        // AI players and difficulty
        aiPlayer=new boolean[2];
        // ai 0 means two humans and no difficulty; ai n puts the AI on player 1 with
        // Difficulty(n-1).
        if(ai==0) {
            aiPlayer[0]=false;
            aiPlayer[1]=false;
            difficulty=null;
        } else {
            aiPlayer[0]=false;
            aiPlayer[1]=true;
            difficulty=new Difficulty(ai-1);
        }

        // Both enum values are covered, so rules is always replaced; a null type throws a
        // NullPointerException here.
        switch(type) {
            case SNOOKER:
                rules=new BoardStrategy(strategy);
                break;

            case BILLIARDS:
                rules=new BilliardsRules();
                break;
        }

        pocketCounts = new int[2];
        pocketCounts[0]=0;
        pocketCounts[1]=0;

        // Reset scoring
        initialized=true;
        targetReached=false;
        lastShooter=-1;

        variant=mode;
        // This is stored as the number of pots needed to win, so a target of 2 means three.
        targetCount=target+1;

        // Set up geometry
        switch(type) {
            case SNOOKER:
                Constants.configureSnooker(pocketCount);
                break;
            case BILLIARDS:
                Constants.configureBilliards(pocketCount);
                break;
        }

        ShapeScene.updateGeometry(m,angleCount);
        ScreenLayout.compute();

        // Set up game state
        table=new ControllerState();
        state=new shot.Input();

        // The game starts with 20 boards, and finishShot adds 10 at a time.
        frames=new ShotRecord[20];
        for (int i=0;i<frames.length; i++) {
            frames[i]=new ShotRecord();
        }

        RoundManager.resetTimer();

        ScoreLayout.resetElements();
        ScoreLayout.applyFlags(false,
                false,false);

        BoardView.clear();
        CueObstruction.init();
        PathPlanner.init();
        AutoPilot.initState();

        RoutePlanner.init();

        Timer.reset();

        // startPlayer 0 picks at random, while 1 and 2 pick player 0 and player 1; any other value
        // keeps currentPlayer from the previous game.
        switch (startPlayer) {
            case 0:
                currentPlayer = (int) Math.floor(RandomSource.nextDouble() * 2);
                break;
            case 1:
                currentPlayer = 0;
                break;
            case 2:
                currentPlayer = 1;
                break;
        }

        // These must be set before resetFrame, whose AutoPilot run reads GameState.world.
        GameState.world =table;
        GameState.levelData =state;

        resetFrame();
    }
}
