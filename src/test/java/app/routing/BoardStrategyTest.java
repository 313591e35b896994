/*
 * Tests the snooker rules in BoardStrategy by feeding them the events of a shot by hand. startShot
 * prepares the turn and snapshots it, hitFirst and pot record a contact or a pot through Physics
 * and the rules, and endShot applies the rules to the Input. One test plays a real shot through
 * the engine instead, and another checks RoutePlanner's free-ball threats. Scores, the player to
 * play, and the flags the tests read all live on Input.
 */
package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.physics.ControllerState;
import app.physics.Pocket;
import java.util.Arrays;
import math.vector.Vector3;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import player.ShotRecord;
import player.Physics;
import shot.Input;

/** The snooker rules, fed with the events the simulation records during a shot. */
public class BoardStrategyTest {
    /**
     * Slot indexes: 0 is the cue ball, 1 a red, and 19 to 21 the blue, pink and black.
     */
    static final int RED = 1, BLUE = 19, PINK = 20, BLACK = 21;
    /**
     * The rules object is built once and shared. The table, Input and ShotRecord are rebuilt
     * before each test by emptyTable.
     */
    static BoardStrategy rules;
    ControllerState table;
    Input in;
    ShotRecord shot;

    @BeforeClass
    public static void table12ft() {
        TableFixture.build();
        rules = new BoardStrategy(15);
        GameController.rules = rules;
        GameController.aiPlayer = new boolean[2];
    }

    /** An empty table, player 0 to play on the reds. */
    @Before
    public void emptyTable() {
        table = TableFixture.empty();
        in = new Input();
        rules.setPlayer(in, 0);
        in.cueBallPotted = false;
        shot = new ShotRecord();
    }

    void put(int ball, double x, double y) {
        TableFixture.put(table, ball, x, y);
    }

    /** The shot starts as GameState.restartLevel records it; statistics stay off. */
    void startShot() {
        // onTurnEnd and updateReachable run before previous.assign, so the snapshot holds the
        // prepared turn state that endShot compares against.
        rules.onTurnEnd(in, table);
        rules.updateReachable(in, table);
        shot.previous.assign(in);
        Physics.reset();
        Physics.practice = true;
    }

    /** The collision marks both balls stale, as CollisionSolver.resolveBallPair does. */
    void hitFirst(int ball) {
        table.slots[0].stale = true;
        table.slots[ball].stale = true;
        Physics.recordHit(0, ball, null, null);
        rules.placeBall(table, shot, false);
    }

    void pot(int ball) {
        // The ball is marked off the table before the pot is recorded and passed to strike, as it
        // is after a real pot.
        table.slots[ball].current.grounded = true;
        Physics.recordPot(ball, 0);
        rules.strike(table, shot, ball, 0, false);
    }

    void endShot() {
        // GameController.applyRules runs before the strategy's own applyShot.
        GameController.applyRules(in, table, shot, false);
        rules.applyShot(in, table, shot);
    }

    /** A free ball whose way to a pocket another ball blocks is no shot at that pocket. */
    @Test
    public void aFreeBallIsNoShotAtAPocketThatAnotherBallBlocks() {
        Pocket pocket = TableFixture.cornerPocket();
        Vector3 line = new Vector3(pocket.origin);
        line.normalize();
        // Along the line the red is at 0.25, the blue at 0.5 and the cue ball at 0.9, so the red
        // lies between the blue and the pocket.
        put(RED, pocket.origin.vx - 0.25 * line.vx, pocket.origin.vy - 0.25 * line.vy);
        put(BLUE, pocket.origin.vx - 0.5 * line.vx, pocket.origin.vy - 0.5 * line.vy);
        put(0, pocket.origin.vx - 0.9 * line.vx, pocket.origin.vy - 0.9 * line.vy);
        in.ballInHand = true; // the blue nominated as a free ball
        in.placeable[BLUE] = true;
        RoutePlanner.init();
        Analysis routes = new Analysis();
        RoutePlanner.computeRoutes(table, in, routes);
        // The pocket's index in ShapeScene.knobs picks its column of threats, and the blue's
        // threat there must be exactly 0.
        assertEquals(0, routes.threats[BLUE][Arrays.asList(ShapeScene.knobs).indexOf(pocket)], 0);
    }

    @Test
    public void redThenNominatedColourScoresAndTheColourIsRespotted() {
        put(0, -1.0, 0);
        put(RED, 0.5, 0.3);
        put(2, 0.6, -0.3);
        put(BLACK, ShapeScene.radiusB, 0);
        startShot();
        hitFirst(RED);
        pot(RED);
        endShot();
        // The red scores 1 and player 0 stays on, now needing a colour.
        assertEquals(1, in.scores[0]);
        assertEquals(0, in.player);
        assertTrue(in.potted);

        startShot();
        shot.ship.ballIndex = BLACK;
        hitFirst(BLACK);
        pot(BLACK);
        endShot();
        // The black then adds 7, so 1 + 7 = 8 for both score and break. Because it is not the last
        // ball, the black is respotted at x = radiusB.
        assertEquals(8, in.scores[0]);
        assertEquals(8, in.breakCount);
        assertEquals(0, in.player);
        assertFalse(in.potted);
        assertFalse(table.slots[BLACK].current.grounded);
        assertEquals(ShapeScene.radiusB, table.slots[BLACK].current.position.vx, 1e-3);
    }

    @Test
    public void hittingAColourFirstOnTheRedsGivesItsValueToTheOpponent() {
        put(0, -1.0, 0);
        put(RED, 0.5, 0.3);
        put(BLUE, 0, 0.3);
        startShot();
        // On the reds the blue is hit first. The foul is worth the blue's 5 to player 1, who plays
        // next.
        hitFirst(BLUE);
        endShot();
        assertTrue(Physics.placed);
        assertEquals(5, in.scores[1]);
        assertEquals(1, in.player);
        assertTrue(in.safe);
    }

    @Test
    public void missingEverythingAndGoingInOffGivesFourAndBallInHandInTheD() {
        // This test runs real physics: the engine in match mode on a 12 ft table. The cue ball
        // starts 0.5 from each cushion near the top-right corner, heading pi/4 at speed 1.5, with
        // no ball in its way.
        TableFixture.engine();
        GameState.mode = GameState.GameMode.MATCH;
        ShapeScene.updateGeometry(12f, 0);
        put(0, ShapeScene.halfWidth - 0.5, ShapeScene.halfHeight - 0.5);
        put(RED, -0.5, 0.3);
        GameState.world = table;
        GameState.levelData = in;
        shot.ship.heading = Math.PI / 4;
        shot.ship.speed = 1.5;
        startShot();
        TableFixture.play(table, shot, in);
        Physics.practice = true;
        endShot();
        // Going in-off gives the 4-point minimum to player 1. The cue ball comes back onto the
        // table at x at most centerX, which is the D's side.
        assertTrue(Physics.resetRequested && Physics.cueStruck);
        assertEquals(4, in.scores[1]);
        assertEquals(1, in.player);
        assertTrue(in.cueBallPotted);
        assertFalse(table.slots[0].current.grounded);
        assertTrue(table.slots[0].current.position.vx <= ShapeScene.centerX + 1e-9);
    }

    @Test
    public void aFoulLeavingASnookerGivesAFreeBallAndPlayMayBePassedBack() {
        put(0, -0.5, 0);
        put(BLUE, 0, 0);
        put(RED, 0.5, 0);
        startShot();
        // Ending a shot with no contact recorded is a miss: 4 to player 1. The blue between the
        // cue ball and the red leaves a snooker, so player 1 gets ball in hand with the blue
        // placeable as a free ball.
        endShot();
        assertTrue(Physics.resetRequested);
        assertEquals(4, in.scores[1]);
        assertEquals(1, in.player);
        assertTrue(in.ballInHand);
        assertTrue(in.placeable[BLUE]);

        startShot();
        // A restarted shot passes play back to player 0 with the scores unchanged.
        shot.ship.restarted = true;
        endShot();
        assertEquals(0, in.player);
        assertEquals(4, in.scores[1]);
        assertFalse(in.safe);
    }

    /** Player 0 pots the last black with the given scores before the shot. */
    void potLastBlack(int score0, int score1) {
        put(0, -1.0, 0);
        put(BLACK, ShapeScene.radiusB, 0);
        // Target 7 with only the black left makes this the last black of the frame.
        in.targetSet = true;
        in.target = 7;
        in.scores[0] = score0;
        in.scores[1] = score1;
        startShot();
        hitFirst(BLACK);
        pot(BLACK);
        endShot();
    }

    @Test
    public void aTieOnTheLastBlackRespotsItWithBallInHand() {
        // 3 + 7 = 10 ties 10, so the black is respotted, the cue ball is in hand and the frame
        // goes on.
        potLastBlack(3, 10);
        assertFalse(in.turnEnded);
        assertEquals(7, in.target);
        assertTrue(in.cueBallPotted);
        assertFalse(table.slots[BLACK].current.grounded);
    }

    @Test
    public void theLeaderPottingTheLastBlackEndsTheFrame() {
        // 10 + 7 = 17 against 3 wins the frame for player 0.
        potLastBlack(10, 3);
        assertTrue(in.turnEnded);
        assertEquals(0, in.player);
        assertEquals(17, in.scores[0]);
    }

    @Test
    public void needingSnookersAllowsConcedingTheFrameToTheOpponent() {
        // Player 0 has 0 against 20 with only the pink (6) and black (7) left, 13 in all, so
        // snookers are needed. Hitting the pink without potting it passes play to player 0 with a
        // warning.
        put(0, -1.0, 0);
        put(PINK, ShapeScene.radiusA, 0);
        put(BLACK, ShapeScene.radiusB, 0);
        in.targetSet = true;
        in.target = 6;
        in.player = 1;
        in.scores[1] = 20;
        startShot();
        hitFirst(PINK);
        endShot();
        assertEquals(0, in.player);
        assertTrue(in.warning);
        assertFalse(in.turnEnded);

        startShot();
        // finishedTurn concedes the frame: the turn ends and play records player 1 as the winner's
        // side.
        shot.ship.finishedTurn = true;
        endShot();
        assertTrue(in.turnEnded);
        assertEquals(1, in.player);
    }
}
