package shot;

/**
 * Rules state of a frame between shots: whose turn it is, the scores and break, and what the
 * player is on. There is one live copy (GameState.levelData / GameController.state) and one
 * snapshot per recorded shot (ShotRecord.previous). Ball indices follow the table: 0 cue ball, 1-15
 * reds, 16-21 the colours with value index - 14.
 */
public class Input {
    /** The player at the table (0 or 1); after the frame ends, the winner. */
    public int player;
    public int[] scores = new int[2];
    /** Points of the current break. */
    public int breakCount;
    /** The colour on (2-7) once the reds are gone; 8 when the table is cleared. */
    public int target;
    /** The ball the player strikes. */
    public int cueIndex;

    /** A red was potted, so the player is on a colour. */
    public boolean potted;
    /** No reds are left: the colours are taken in sequence. */
    public boolean targetSet;
    /** Free ball: the player may nominate any ball as the ball on. */
    public boolean ballInHand;
    /** The cue ball is in hand, to be placed in the D. */
    public boolean cueBallPotted;
    /** The frame is over; player holds the winner. */
    public boolean turnEnded;
    /** The last shot was a foul, so the next player may pass play back. */
    public boolean safe;
    /** Snookers are required, so the player may concede. */
    public boolean warning;
    public boolean clearance;
    public boolean maxClearance;
    public boolean soundPlayed;
    /** Snookered: no clear line from the cue ball to a ball on; blockerIndex is the blocker. */
    public boolean valid;
    public int blockerIndex;

    /** Balls that are on. */
    public boolean[] reachable = new boolean[22];
    /** Balls that may be nominated. */
    public boolean[] placeable = new boolean[22];

    public void reset() {
        player = 0;
        scores[0] = 0;
        scores[1] = 0;
        breakCount = 0;
        target = 0;
        cueIndex = 0;
        potted = false;
        targetSet = false;
        ballInHand = false;
        cueBallPotted = false;
        turnEnded = false;
        safe = false;
        warning = false;
        clearance = false;
        maxClearance = false;
        soundPlayed = false;
        valid = false;
        blockerIndex = 0;
        for (int i = 0; i < 22; i++) {
            reachable[i] = false;
            placeable[i] = false;
        }
    }

    public void assign(Input other) {
        player = other.player;
        scores[0] = other.scores[0];
        scores[1] = other.scores[1];
        breakCount = other.breakCount;
        target = other.target;
        cueIndex = other.cueIndex;
        potted = other.potted;
        targetSet = other.targetSet;
        ballInHand = other.ballInHand;
        cueBallPotted = other.cueBallPotted;
        turnEnded = other.turnEnded;
        safe = other.safe;
        warning = other.warning;
        clearance = other.clearance;
        maxClearance = other.maxClearance;
        soundPlayed = other.soundPlayed;
        valid = other.valid;
        blockerIndex = other.blockerIndex;
        for (int i = 0; i < 22; i++) {
            reachable[i] = other.reachable[i];
            placeable[i] = other.placeable[i];
        }
    }
}
