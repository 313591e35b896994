package player;

import app.geometry.Constants;
import math.vector.Vector3;

/**
 * Record of the events and fouls of the shot being played, filled in by the simulation and the
 * rules. reset() clears it before each shot.
 */
public class Physics {
    /** Balls potted in this shot. */
    public static boolean[] potted = new boolean[22];
    /** Balls whose pot was a foul. */
    public static boolean[] hitBalls = new boolean[22];
    /** Pots in this shot by ball value; index 1 counts the reds. */
    public static int[] pocketCounts = new int[22];
    /** Balls in the order they were potted; -1 marks an empty entry. */
    public static int[] ballIndices = new int[22];
    /** Number of entries in ballIndices. */
    public static int shooterIndex;
    /** First ball the cue ball hit; 0 when none. */
    public static int ballIndex;
    /** Ball contacts recorded. */
    public static int pendingCount;
    public static int fouls;

    /** A foul was committed. */
    public static boolean shooting;
    /** Foul: wrong ball hit first. */
    public static boolean placed;
    /** Foul: wrong ball potted. */
    public static boolean struck;
    /** Foul: cue ball potted. */
    public static boolean cueStruck;
    /** Foul: time ran out. */
    public static boolean respot;
    /** Foul: no ball hit. */
    public static boolean resetRequested;
    /** Foul: opponent left snookered behind the free ball. */
    public static boolean retry;

    /** Statistics, sounds and online scores are left alone (the computer's trial shots). */
    public static boolean practice;
    /** A shot has been played and is running. */
    public static boolean aiming;
    /** The end of the running shot has been handled. */
    public static boolean fireRequested;
    /** Aborts the computer's trial simulation. */
    public static boolean skipSim;

    public static void init() {
        reset();
    }

    public static void reset() {
        for (int i = 0; i < 22; i++) {
            potted[i] = false;
            hitBalls[i] = false;
            pocketCounts[i] = 0;
            ballIndices[i] = -1;
        }
        shooterIndex = 0;
        ballIndex = 0;
        pendingCount = 0;
        fouls = 0;
        shooting = false;
        placed = false;
        struck = false;
        cueStruck = false;
        respot = false;
        resetRequested = false;
        retry = false;
        practice = false;
        aiming = false;
        fireRequested = false;
        skipSim = false;
    }

    /** The first contact between two balls: ballA is the moving one, the cue ball. */
    public static void recordHit(int ballA, int ballB, Vector3 posA, Vector3 posB) {
        ballIndex = ballB;
        pendingCount++;
    }

    /** A ball touched a cushion, a jaw or a pocket back; the rules here do not use it. */
    public static void recordCushion(int ball, Vector3 pos) {
    }

    /** A ball dropped into a pocket. */
    public static void recordPot(int ball, int pocket) {
        potted[ball] = true;
        pocketCounts[Constants.ballValues[ball]]++;
        ballIndices[shooterIndex++] = ball;
    }
}
