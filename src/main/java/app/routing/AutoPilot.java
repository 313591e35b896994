/*
 * Searches for a computer shot using static state shared across frames. startRun either aims a
 * fixed opening shot at frame 0 or resets the search: the candidate lives in controls.ship and the
 * best score in threshold. update then widens the budget by eight simulations per frame and calls
 * steerTowardTargets, which resumes three passes: aimed headings, then swept headings, then
 * cushion points. Each candidate goes to tryMove, which plays it through stepSimulation on copies
 * of the live world and copies any improvement into target. After the search and 1.5 seconds,
 * applyControls writes target with random error into the shot record.
 */
package app.routing;

import app.geometry.Constants;
import app.geometry.GameState;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.options.ScoreLayout;
import app.physics.ControllerState;
import app.physics.PhysicsBody;
import app.trail.TrailController;
import math.vector.AngleMath;
import math.vector.RandomSource;
import math.vector.Vector3;
import player.ShotRecord;
import player.Physics;
import player.Shot;
import shot.Input;

public class AutoPilot {
    /**
     * update advances the timer and the search only while this is set; startRun sets it and
     * applyControls clears it.
     */
    public static boolean active;
    public static ControllerState world;
    public static ShotRecord controls;
    public static Input playerState;
    public static Analysis state;
    public static Analysis targetState;
    public static Shot target;
    /**
     * Seconds since startRun; the search starts after 0.5 and the shot is applied after 1.5.
     */
    public static float timer;
    /**
     * Seconds to wait before the search resumes, set after the cue ball is placed.
     */
    public static float cooldown;
    public static boolean done;
    /**
     * Best weighted score so far, which a candidate must beat to replace target; -1 at search
     * start so the first candidate wins, 0.75 for the opening shot.
     */
    public static double threshold;
    public static int stepIndex;
    /**
     * Ball index where the swept-heading pass resumes on the next call.
     */
    public static int nextIndex;
    /**
     * Counter for the cushion pass: its remainder by 6 picks the cushion and its golden-ratio
     * fraction picks the point.
     */
    public static int cursor;
    /**
     * Ball index where the aimed pass resumes; 22 means that pass is finished or skipped.
     */
    public static int phase;
    /**
     * Simulations run in this search, counted by stepSimulation and compared with the budget.
     */
    public static int elapsedSteps;
    /**
     * Simulation budget for the search; it grows by 8 on each update so the work is spread over
     * frames.
     */
    public static int pendingTicks;

    public static void update() {
        if (active) {
            timer += app.assets.GameState.frameDelta;
            // While cooling down no search runs, and the cooldown shrinks by the frame delta.
            if (cooldown > 0.0f) {
                cooldown -= app.assets.GameState.frameDelta;
            } else if (timer > 0.5f && !done) {
                pendingTicks += 8;
                // The search ends when a call finishes under budget or the budget reaches 384,
                // which is 48 frames of 8 simulations each.
                if (steerTowardTargets(GameController.state, GameState.world, GameState.currentBoard, pendingTicks) || pendingTicks >= 384) {
                    done = true;
                }
            }
        }
        // Applies the chosen shot once the search is done and at least 1.5 seconds have passed.
        if (done && timer > 1.5f) {
            applyControls(GameController.state, GameState.world, GameState.currentBoard);
        }
    }

    public static void resetActive() {
        active = false;
    }

    public static void startRun(Input state, ControllerState board, ShotRecord ctx) {
        int frame = GameController.frameIndex;
        int cue = state.cueIndex;
        active = true;
        timer = 0.0f;
        done = false;
        cooldown = 0.0f;
        // Opening frame: the shot is aimed directly and is not searched.
        if (frame == 0) {
            target.reset();
            board.slots[cue].current.position.set(ShapeScene.centerX, ShapeScene.radiusC / 2.0, 0.0);
            // Finds the highest-y ball among slots 1..15 that is not grounded; both values stay 0
            // if none has y above 0.
            double bestX = 0.0;
            double bestParamT = 0.0;
            int idx = 1;
            while (idx <= 15) {
                Vector3 pos = board.slots[idx].current.position;
                if (!board.slots[idx].current.grounded && pos.vy > bestParamT) {
                    bestX = pos.vx;
                    bestParamT = pos.vy;
                }
                ++idx;
            }
            // Aims from the cue ball at a point 1.725 ball radii above that ball.
            target.heading = Math.atan2(bestParamT + Constants.ballRadius * 1.725f - board.slots[cue].current.position.vy, bestX - board.slots[cue].current.position.vx);
            // Speed is 3 at progress 7 and changes by 0.15 per unit of progress, e.g. progress 9
            // gives 3.3.
            target.setSpeed(3.0f + (ShapeScene.progress - 7.0f) * 0.15f);
            target.velocity.set(0.0, 0.0, 0.0);
            // At least the 0.5 tested in applyControls, so a set safe flag does not turn the
            // opening shot into an empty restart shot.
            threshold = 0.75;
            applyControls(state, board, ctx);
        } else {
            elapsedSteps = 0;
            // After a potted cue ball, the ball is placed at the best-scoring spot on a copy of
            // the level data, then the search pauses for a sixth of a second.
            if (state.cueBallPotted) {
                playerState.assign(GameState.levelData);
                playerState.cueBallPotted = false;
                searchBestHeading(playerState, board, ctx);
                cooldown = 0.16666667f;
            }
            RoutePlanner.computeRoutes(board, state, AutoPilot.state);
            target.reset();
            // -1 lets the first candidate scored by tryMove become target, even one that scores 0.
            threshold = -1.0;
            // The candidate is zeroed; -1 marks no chosen ball or pocket.
            controls.reset();
            controls.ship.damping = 0.0;
            controls.ship.velocity.set(0.0, 0.0, 0.0);
            controls.ship.ballIndex = -1;
            controls.ship.pocketId = -1;
            controls.ship.shotCount = 0;
            controls.ship.hasShot = false;
            controls.ship.restarted = false;
            controls.ship.finishedTurn = false;
            controls.ship.wallHit = false;
            controls.ship.foul = false;
            // The pass indices restart at 1 and skip the cue ball in slot 0.
            nextIndex = stepIndex = cursor = phase = 1;
            pendingTicks = 0;
        }
    }

    /**
     * Scores cue-ball spots in two sweeps and leaves the ball at the best one, returning its
     * score. The first sweep goes up the line x = centerX from -radiusC in steps of one ball
     * radius. The second takes 100 points on a circle of 10 ball radii around each reachable ball
     * 1..21. halfHeight holds the best score, and bestEval and heightY hold its x and y.
     */
    public static double searchBestHeading(Input state, ControllerState board, ShotRecord ctx) {
        ControllerState _board = board;
        double halfHeight = 0.0;
        double heightX = -ShapeScene.radiusC;
        double heightY = 0.0;
        double bestEval = 0.0;

        while(true) {
            // Once heightX reaches radiusC the line sweep is over; the circle sweep runs and the
            // method returns.
            if (!(heightX < ShapeScene.radiusC)) {
                int i = 0;

                while(i < 100) {
                    for(int j = 1; j < 22; ++j) {
                        if (state.reachable[j]) {
                            double targetX = _board.slots[j].current.position.vx;
                            double offset = Constants.ballRadius * 10.0;
                            // i hundredths of a full turn, so the points are 3.6 degrees apart.
                            double angle = (double)i * 6.283185307179586 / 100.0;
                            double posX = targetX + offset * Math.cos(angle);
                            double posY = _board.slots[j].current.position.vy + Constants.ballRadius * 10.0 * Math.sin(angle);
                            // Only unoccupied spots are scored, and the cue ball is moved there
                            // first because evaluate reads the board.
                            if (!ShotPlanner.isPositionBlocked(_board, 0, posX, posY, true)) {
                                _board.slots[0].current.position.set(posX, posY, 0.0);
                                double eval = GameController.rules.evaluate(state, _board, targetState);
                                if (eval > halfHeight) {
                                    halfHeight = eval;
                                    bestEval = posX;
                                    heightY = posY;
                                }
                            }
                        }
                    }

                    ++i;
                }

                _board.slots[0].current.position.set(bestEval, heightY, 0.0);
                return halfHeight;
            }

            if (!ShotPlanner.isPositionBlocked(_board, 0, ShapeScene.centerX, heightX, true)) {
                _board.slots[0].current.position.set(ShapeScene.centerX, heightX, 0.0);
                double eval = GameController.rules.evaluate(state, _board, targetState);
                if (eval > halfHeight) {
                    bestEval = ShapeScene.centerX;
                    halfHeight = eval;
                    heightY = heightX;
                }
            }

            heightX += Constants.ballRadius;
        }
    }

    /**
     * Creates new working objects; a second call drops any search in progress.
     */
    public static void initState() {
        state = new Analysis();
        world = new ControllerState();
        controls = new ShotRecord();
        playerState = new Input();
        targetState = new Analysis();
        target = new Shot();
    }

    public static void applyControls(Input gameState, ControllerState controllerState, ShotRecord ctx) {
        boolean isGivingBack = false;

        // With a warning set, ai adds up points: 7 if potted, then either 8 per ungrounded ball in
        // 1..15 plus 8 for ball in hand plus 27, or target for ball in hand plus slot minus 14 for
        // each ungrounded slot 16..21 (2 to 7), and finally 8 more.
        if (gameState.warning) {
            int player = gameState.scores[0] - gameState.scores[1];
            int ai = 0;
            if (gameState.potted) {
                ai += 7;
            }

            if (!gameState.targetSet) {
                if (gameState.ballInHand) {
                    ai += 8;
                }
                for (int slot = 1; slot <= 15; ++slot) {
                    if (!controllerState.slots[slot].current.grounded) {
                        ai += 8;
                    }
                }
                ai += 27;
            } else {
                if (gameState.ballInHand) {
                    ai += gameState.target;
                }
                for (int slot = 16; slot < 22; ++slot) {
                    if (!controllerState.slots[slot].current.grounded) {
                        ai += slot - 14;
                    }
                }
            }

            ai += 8;
            // Concedes when that total is no more than scores[0] minus scores[1]; e.g. a lead of
            // 40 against ai of 35 concedes.
            isGivingBack = ai <= player;
        }

        // With the safe flag set and no candidate scoring at least 0.5, or with a concession, an
        // empty shot is sent and flagged as a restart or a finished turn.
        if ((gameState.safe && threshold < 0.5) || isGivingBack) {
            ctx.ship.reset();
            if (gameState.safe) {
                ctx.ship.restarted = true;
            }
            if (isGivingBack) {
                ctx.ship.finishedTurn = true;
            }
        } else {
            // A partly chosen ball and pocket pair is cleared to none.
            if (controls.ship.ballIndex == -1 || controls.ship.pocketId == -1) {
                controls.ship.ballIndex = -1;
                controls.ship.pocketId = -1;
            }
            ctx.ship.copyFrom(target);
            // Error from the difficulty: speed is scaled by 1 plus up to ±acceleration, heading
            // moves by up to ±angularLimit, and each velocity part moves by up to ±bias.
            ctx.ship.speed *= 1.0 + (1.0 - 2.0 * RandomSource.nextDouble()) * GameController.difficulty.acceleration;
            ctx.ship.heading += (1.0 - 2.0 * RandomSource.nextDouble()) * GameController.difficulty.angularLimit;
            ctx.ship.velocity.vx += GameController.difficulty.bias * (1.0 - 2.0 * RandomSource.nextDouble());
            ctx.ship.velocity.vy += GameController.difficulty.bias * (1.0 - 2.0 * RandomSource.nextDouble());
            // Speed is capped at maxSpeed, and the velocity vector's length is capped at drag.
            ctx.ship.speed = Math.min(ctx.ship.speed, GameController.difficulty.maxSpeed);
            if (ctx.ship.velocity.lengthSquared() > GameController.difficulty.drag * GameController.difficulty.drag) {
                ctx.ship.velocity.normalize();
                ctx.ship.velocity.scale(GameController.difficulty.drag);
            }
        }
        // In both branches physics is reset, the run ends and a restart is scheduled with its
        // timer at zero.
        Physics.reset();
        ScoreLayout.applyFlags(false, false, false);
        active = false;
        GameState.restartPending = true;
        GameState.restartTimer = 0.0f;
    }

    /**
     * Runs three passes, each stopping once elapsedSteps reaches maxTicks; phase, nextIndex and
     * cursor keep their places for the next call. It returns true only when it ends under budget,
     * and that requires a threshold high enough to skip the cushion pass, because that loop exits
     * only at the budget.
     */
    public static boolean steerTowardTargets(Input input, ControllerState baseWorld, ShotRecord ctx, int maxTicks) {
        int sample;
        int trial;

        // A warning without a pot skips the aimed pass.
        if (input.warning && !input.potted) {
            phase = 22;
        }

        while (phase < 22 && elapsedSteps < maxTicks) {
            // A ball is used when it is reachable, or placeable with ball in hand; a placeable
            // ball is also recorded in the candidate.
            if (input.reachable[phase] || input.ballInHand && input.placeable[phase]) {
                if (input.potted && input.placeable[phase]) {
                    controls.ship.ballIndex = phase;
                }
                if (input.ballInHand && input.placeable[phase]) {
                    controls.ship.ballIndex = phase;
                }

                // Six samples per ball, and only those whose threat beats the current best score
                // are tried.
                for (sample = 0; sample < 6; ++sample) {
                    if (state.threats[phase][sample] > threshold) {
                        // Aims at the middle of the arc from bestCosts to bonuses, measured in the
                        // positive direction and then normalized.
                        controls.ship.heading = AngleMath.normalizeSigned(state.bestCosts[phase][sample] + AngleMath.normalizeUnsigned(state.bonuses[phase][sample] - state.bestCosts[phase][sample]) / 2.0);

                        // A negative sample angle gives its absolute value as the speed, a
                        // positive one scales the sample's limit; e.g. -2 gives 2, and 0.5 with a
                        // limit of 4 gives 2, both capped at maxSpeed.
                        for (trial = 0; trial < GameController.difficulty.sampleCount; ++trial) {
                            if (GameController.difficulty.sampleAngles[trial] < 0.0) {
                                controls.ship.setSpeed(Math.min(GameController.difficulty.maxSpeed, -GameController.difficulty.sampleAngles[trial]));
                            } else {
                                controls.ship.setSpeed(Math.min(GameController.difficulty.maxSpeed, GameController.difficulty.sampleAngles[trial] * state.limits[phase][sample]));
                            }
                            controls.ship.velocity.set(GameController.difficulty.samplePoints[trial]);
                            // A full sine period across the ballSpeedX..ballSpeedY arc at target's
                            // heading, scaled by the sine of half the arc width; it is zero at the
                            // arc's ends and middle.
                            double turnRate = GameController.difficulty.turnRate * Math.sin(AngleMath.normalizeUnsigned(target.heading - state.ballSpeedX[phase]) / AngleMath.normalizeUnsigned(state.ballSpeedY[phase] - state.ballSpeedX[phase]) * 6.283185307179586) * Math.sin(AngleMath.normalizeUnsigned(state.ballSpeedY[phase] - state.ballSpeedX[phase]) / 2.0);
                            // The score is weighted by 0.4 plus 0.6 times the threat, so a threat
                            // of 1 keeps it whole.
                            if (tryMove(0.4 + 0.6 * state.threats[phase][sample], turnRate, true)) {
                                double jitter = 1.0 - 2.0 * RandomSource.nextDouble();
                                double delta = turnRate * jitter;
                                // After an improvement, target's heading is jittered by up to
                                // ±turnRate and clamped to the edge of the ballDirX..ballDirY arc
                                // on the side it moved toward.
                                target.heading += delta;
                                if (AngleMath.normalizeUnsigned(target.heading - state.ballDirX[phase]) > AngleMath.normalizeUnsigned(state.ballDirY[phase] - state.ballDirX[phase])) {
                                    target.heading = delta > 0.0 ? state.ballDirY[phase] : state.ballDirX[phase];
                                }
                            }
                        }

                        // The spin is cleared so the next sample starts without it.
                        controls.ship.velocity.set(0.0, 0.0, 0.0);
                    }
                }
            }

            ++phase;
        }

        // The swept pass runs only while the best score is below difficulty.ratio, and only for
        // balls flagged in state.ballPotted.
        if (threshold < GameController.difficulty.ratio) {
            while (nextIndex < 22 && elapsedSteps < maxTicks) {
                if (state.ballPotted[nextIndex]) {
                    if (input.reachable[nextIndex] || input.ballInHand && input.placeable[nextIndex]) {
                        if (input.potted && input.placeable[nextIndex]) {
                            controls.ship.ballIndex = nextIndex;
                        }
                        if (input.ballInHand && input.placeable[nextIndex]) {
                            controls.ship.ballIndex = nextIndex;
                        }
                        // The step is a fortieth of the ballDirX..ballDirY arc but at least
                        // 2π/1000; e.g. an arc of π steps by π/40.
                        double stepAngle = Math.max(0.006283185307179587, (state.ballDirY[nextIndex] + 6.283185307179586 - state.ballDirX[nextIndex]) % 6.283185307179586 / 40.0);
                        // Offsets are compared modulo 2π, so arcs that cross angle 0 are still
                        // swept from start to end.
                        for (double angle = state.ballDirX[nextIndex] + 0.006283185307179587; (angle + 6.283185307179586 - state.ballDirX[nextIndex]) % 6.283185307179586 < (state.ballDirY[nextIndex] + 6.283185307179586 - state.ballDirX[nextIndex]) % 6.283185307179586; angle += stepAngle) {
                            controls.ship.heading = angle;
                            double dist = baseWorld.slots[0].current.position.distance(baseWorld.slots[nextIndex].current.position);
                            // Speeds start at the square root of the surface gap over 2.75, plus
                            // 0.025, and double while below 5; e.g. a gap of 11 tries 2.025 and
                            // then 4.05.
                            for (double scale = Math.sqrt((dist - Constants.ballRadius * 2.0) / 2.75) + 0.025; scale < 5.0; scale *= 2.0) {
                                controls.ship.setSpeed(scale);
                                double turnRate = GameController.difficulty.turnRate * Math.sin(AngleMath.normalizeUnsigned(target.heading - state.ballSpeedX[nextIndex]) / AngleMath.normalizeUnsigned(state.ballSpeedY[nextIndex] - state.ballSpeedX[nextIndex]) * 6.283185307179586) * Math.sin(AngleMath.normalizeUnsigned(state.ballSpeedY[nextIndex] - state.ballSpeedX[nextIndex]) / 2.0);
                                if (tryMove(GameController.difficulty.ratio, turnRate, false)) {
                                    double jitter = 1.0 - 2.0 * RandomSource.nextDouble();
                                    double delta = turnRate * jitter;
                                    target.heading += delta;
                                    if (AngleMath.normalizeUnsigned(target.heading - state.ballDirX[nextIndex]) > AngleMath.normalizeUnsigned(state.ballDirY[nextIndex] - state.ballDirX[nextIndex])) {
                                        target.heading = delta > 0.0 ? state.ballDirY[nextIndex] : state.ballDirX[nextIndex];
                                    }
                                }
                            }
                        }
                    }
                }
                ++nextIndex;
            }
        }

        // The cushion pass runs only while the best score is below difficulty.threshold, and it
        // continues until the budget is spent.
        if (threshold < GameController.difficulty.threshold) {
            while (elapsedSteps < maxTicks) {
                // Successive aiming points along the cushions, spread by the golden ratio
                sample = cursor % 6;
                double desiredAngle;
                // Cases go round the rim: 0 is the +x edge, 1 and 2 are the halves of the +y edge,
                // 3 is the -x edge, and 4 and 5 are the halves of the -y edge. Each uses f, the
                // fraction of cursor times 0.61803399; cursor 1 gives about 0.618.
                switch (sample) {
                    case 0:
                        desiredAngle = Math.atan2(ShapeScene.halfHeight * (1.0 - 2.0 * (cursor * 0.61803399 % 1.0)) - baseWorld.slots[0].current.position.vy, ShapeScene.halfWidth - baseWorld.slots[0].current.position.vx);
                        break;
                    case 1:
                        desiredAngle = Math.atan2(ShapeScene.halfHeight - baseWorld.slots[0].current.position.vy, ShapeScene.halfWidth * (1.0 - cursor * 0.61803399 % 1.0) - baseWorld.slots[0].current.position.vx);
                        break;
                    case 2:
                        desiredAngle = Math.atan2(ShapeScene.halfHeight - baseWorld.slots[0].current.position.vy, -ShapeScene.halfWidth * (cursor * 0.61803399 % 1.0) - baseWorld.slots[0].current.position.vx);
                        break;
                    case 3:
                        desiredAngle = Math.atan2(-ShapeScene.halfHeight * (1.0 - 2.0 * (cursor * 0.61803399 % 1.0)) - baseWorld.slots[0].current.position.vy, -ShapeScene.halfWidth - baseWorld.slots[0].current.position.vx);
                        break;
                    case 4:
                        desiredAngle = Math.atan2(-ShapeScene.halfHeight - baseWorld.slots[0].current.position.vy, -ShapeScene.halfWidth * (1.0 - cursor * 0.61803399 % 1.0) - baseWorld.slots[0].current.position.vx);
                        break;
                    case 5:
                        desiredAngle = Math.atan2(-ShapeScene.halfHeight - baseWorld.slots[0].current.position.vy, ShapeScene.halfWidth * (cursor * 0.61803399 % 1.0) - baseWorld.slots[0].current.position.vx);
                        break;
                    default:
                        desiredAngle = 0.0;
                }

                // A heading that falls inside any ball's ballDirX..ballDirY arc is skipped here.
                boolean inside = false;
                for (trial = 1; trial < 22; ++trial) {
                    if ((desiredAngle + 6.283185307179586 - state.ballDirX[trial]) % 6.283185307179586 < (state.ballDirY[trial] + 6.283185307179586 - state.ballDirX[trial]) % 6.283185307179586) {
                        inside = true;
                    }
                }

                if (!inside) {
                    controls.ship.heading = desiredAngle;
                    // Cushion shots use a fixed speed of 2.5 and turn by angularLimit.
                    controls.ship.setSpeed(2.5);
                    double turnRate = GameController.difficulty.angularLimit;
                    if (tryMove(GameController.difficulty.threshold, turnRate, false)) {
                        target.heading += turnRate * (1.0 - 2.0 * RandomSource.nextDouble());
                    }
                }

                ++cursor;
            }
        }

        return elapsedSteps < maxTicks;
    }

    /**
     * Plays the candidate once on fresh copies of the live world and level data, and returns false
     * when physics asks to skip simulation.
     */
    public static boolean stepSimulation() {
        ++elapsedSteps;
        // Copying on every call keeps each trial from seeing an earlier trial's result.
        world.copyFrom(GameState.world);
        playerState.assign(GameState.levelData);
        controls.controller.copyFrom(GameState.world);
        controls.previous.assign(GameState.levelData);
        Vector3 velocity = world.slots[0].current.velocity;
        Vector3 angularVelocity = world.slots[0].current.angularVelocity;
        Shot ship = controls.ship;
        TrailController.computeSegment(velocity, angularVelocity, ship.speed, ship.heading, ship.velocity, ship.damping);
        controls.applyInput(world, playerState, true);
        // Advances four fixed steps at a time until every body's phase is 0.
        while (!world.enabled & !Physics.skipSim) {
            GameState.simulate(world, controls, GameState.fixedStepSeconds * 4.0, false, true);
            world.enabled = true;
            for (PhysicsBody slot : world.slots) {
                if (slot.current.phase != 0) {
                    world.enabled = false;
                }
            }
        }
        if (Physics.skipSim) {
            return false;
        }
        // The rules then update playerState from the outcome, and tryMove scores that state.
        GameController.applyRules(playerState, world, controls, false);
        GameController.rules.applyShot(playerState, world, controls);
        return true;
    }

    // Scores the shot nudged both ways and keeps the worse of the two
    private static boolean tryMove(double selectChance, double turnDelta, boolean isLighting) {
        // A trial whose simulation is skipped scores 0.
        double highScore = 0.0;
        double penalty = 0.0;

        // First trial: speed divided by 1.1 and heading turned by turnScale times turnDelta.
        controls.ship.speed /= 1.1;
        controls.ship.heading += GameController.difficulty.turnScale * turnDelta;

        Physics.reset();

        if (stepSimulation()) {
            // If the same player keeps the turn the evaluation counts, cut to a tenth unless
            // isLighting; if the turn passes, 1 minus the evaluation counts.
            if (playerState.player == controls.previous.player) {
                highScore = GameController.rules.evaluate(playerState, world, targetState);
                if (!isLighting) {
                    highScore *= 0.1;
                }
            } else {
                highScore = 1.0F - GameController.rules.evaluate(playerState, world, targetState);
            }
        }

        // e.g. an evaluation of 0.6 with the turn kept and isLighting false gives 0.06, and a
        // selectChance of 0.5 makes it 0.03.
        highScore = highScore * selectChance;

        // Undone before anything else so controls.ship returns to its input values.
        controls.ship.speed *= 1.1;
        controls.ship.heading -= GameController.difficulty.turnScale * turnDelta;

        // The mirrored trial runs only if the first already beats the best, which saves a
        // simulation otherwise.
        if (threshold < highScore) {
            // Second trial: speed multiplied by 1.1 and heading turned the other way.
            controls.ship.speed *= 1.1;
            controls.ship.heading -= GameController.difficulty.turnScale * turnDelta;

            Physics.reset();

            if (stepSimulation()) {
                if (playerState.player == controls.previous.player) {
                    penalty = GameController.rules.evaluate(playerState, world, targetState);
                    if (!isLighting) {
                        penalty *= 0.1;
                    }
                } else {
                    penalty = 1.0F - GameController.rules.evaluate(playerState, world, targetState);
                }
            }

            penalty = penalty * selectChance;

            controls.ship.speed /= 1.1;
            controls.ship.heading += GameController.difficulty.turnScale * turnDelta;

            highScore = Math.min(highScore, penalty);

            // Commits the shot and raises threshold, so later candidates must beat this score.
            if (threshold < highScore) {
                target.copyFrom(controls.ship);
                threshold = highScore;

                return true;
            }
        }
        return false;
    }
}
