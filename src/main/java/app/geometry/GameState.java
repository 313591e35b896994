/*
 * Runs a cue-and-ball table game from one set of static state. initialize allocates buffers once,
 * reset starts a challenge, match or tutorial, and restartLevel saves the table into currentBoard
 * before each shot. Each frame, updateFrame runs delayed stage changes, moves world forward in
 * fixed physics steps through simulate, and extrapolates previewWorld for display. Once no body in
 * world is moving, updateFrame calls advance, which applies the mode's rules and moves on through
 * advanceStage. Touch input reaches the aim and spin controls through tryLaunch, applyDrag, tick
 * and finishTurn, and each of these does nothing while paused.
 */
package app.geometry;

import challenge.ChallengeEditor;
import challenge.ChallengeManager;
import com.badlogic.gdx.Gdx;
import app.assets.MatchStats;
import app.assets.SaveManager;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.achievements.ui.AnimatedIcon;
import shot.Input;
import app.routing.AutoPilot;
import app.routing.GameController;
import app.physics.CollisionSolver;
import app.physics.ControllerState;
import app.physics.PhysicsBody;
import app.physics.Pocket;
import player.ShotRecord;
import player.Physics;
import app.options.ScoreLayout;
import app.trail.Hud;
import app.trail.Simulation;
import app.trail.TrailController;
import view.BoardView;
import math.vector.Vector3;

/**
 * Every member is static, so only one session exists at a time and every method reads and writes
 * the same fields.
 */
public class GameState {
    public enum GameMode { CHALLENGE, MATCH, TUTORIAL }

    /**
     * Scales the real elapsed time fed to the accumulator in updateFrame and the number of
     * catch-up steps per frame, ceil(timeScale*2): 2 steps at 1.0, 3 at 1.5.
     */
    public static float timeScale = 1.0f;
    /**
     * One physics step in nanoseconds; fixedStepSeconds holds the same 1/60 s in seconds, so the
     * two must be changed together.
     */
    public static long fixedStep = 16_666_667L;
    public static double fixedStepSeconds = 0.016666667;
    /**
     * Time still to simulate in the current simulate call, used up event by event as collisions
     * are resolved.
     */
    public static double remainingTime;

    /**
     * Per-frame input update: while the Hud control is pressed it drives the Hud, otherwise the
     * aim trail.
     */
    public static void tick() {
        if (paused) return;

        if (Hud.pressed) {
            Hud.update();
        } else {
            TrailController.updateFrame();
        }
    }

    /**
     * Turns a drag in pixels into a change of the Hud rotor, only while the trail needs updating
     * and has positive power.
     */
    public static void applyDrag(float dragX, float dragY) {
        if (paused) return;
        if (!TrailController.needsUpdate || !(TrailController.power > 0.0)) return;

        int screenHeight = ScreenLayout.height;
        // Scaling by screen height makes equal finger travel give equal change on any screen: on a
        // 1000 px tall screen a 50 px drag gives 0.2.
        double normalizedDx = dragX * 4.0f / screenHeight;
        double normalizedDy = dragY * 4.0f / screenHeight;

        double angle = TrailController.angle;
        // Rotates the drag by the aim angle so the rotor moves relative to the cue direction; at
        // angle 0, dx is the vertical drag and dy the horizontal one.
        double dx = Math.sin(angle) * normalizedDx + Math.cos(angle) * normalizedDy;
        double dy = normalizedDx * Math.cos(angle) - normalizedDy * Math.sin(angle);

        Hud.rotor.add(dx, dy, 0.0);
        // Keeps the rotor inside the unit disc: a rotor at (0.8, 0.8, 0), length about 1.13, is
        // scaled back to length 1.
        if (Hud.rotor.lengthSquared() > 1.0) {
            Hud.rotor.normalize();
        }
    }
    
    /**
     * Selects the branch in nearly every method, so it must be set before reset runs.
     */
    public static GameMode mode;
    /**
     * Counts up from 0 after reset and is pinned at 1/6 s by updateFrame.
     */
    public static float stateTimer;
    /**
     * advancePending and advanceTimer delay advanceStage by one second after advance;
     * restartPending and restartTimer delay restartLevel by two seconds.
     */
    public static float advanceTimer;
    public static boolean advancePending;
    public static float restartTimer;
    public static boolean restartPending;

    /**
     * Real time in nanoseconds not yet simulated, held as a negative number because updateFrame
     * adds lastFrameNanos minus frameStartNanos.
     */
    public static long accumulator;
    public static long frameStartNanos;
    public static long lastFrameNanos;
    /**
     * Scratch vector reused by the pocket pull in simulate, so no vector is allocated per body.
     */
    public static Vector3 solver;
    public static GameController.GameType matchType;
    /**
     * Stored match settings passed unchanged to GameController.startGame on reset; matchTime also
     * refills countdown.
     */
    public static int matchRows;
    public static int matchColumns;
    public static int matchPlayerCount;
    public static float matchStepDistance;
    public static int matchMaxSlots;
    public static int matchEdgeCount;
    public static int matchSpeed;
    public static int matchBonusMode;
    public static int matchTime;
    public static Input levelData;
    public static ShotRecord currentBoard;
    /**
     * The live table that fixed steps advance; previewWorld is a separate copy that updateFrame
     * extrapolates by leftover time for display.
     */
    public static ControllerState world;
    public static ControllerState previewWorld;
    /**
     * Seconds left in the current turn. It is refilled from matchTime and reduced while not
     * aiming; when it runs out, the ship is marked finished and the level restarts.
     */
    public static float countdown;
    public static ControllerState spareWorld;
    public static Input spareLevel;
    public static ShotRecord spareBoard;
    /**
     * One marker per ball slot, indexed by levelData.cueIndex; initialize creates 22.
     */
    public static AnimatedIcon[] sprites;
    /**
     * Single event record filled by CollisionSolver.sweepCollisions and read back in simulate,
     * reused across calls.
     */
    public static CollisionResult collisionEvent;
    public static boolean paused;

    /**
     * In MATCH mode, returns the aiPlayer flag of the player to move; every other mode returns
     * false.
     */
    public static boolean isMatchFinished() {
        switch (mode) {
            case MATCH:
                return GameController.aiPlayer[GameController.state.player];
            default:
                return false;
        }
    }

    /**
     * Called by updateFrame once the table has settled. It runs the mode's end-of-shot handling
     * and then either calls advanceStage at once or sets advancePending so updateFrame calls it a
     * second later. Setting fireRequested stops updateFrame from calling advance again until
     * something clears it.
     */
    public static void advance() {
        ScoreLayout.applyHighlights(false, true);
        Physics.fireRequested = true;

        switch (mode) {
            case CHALLENGE:
                // Runs only when no challenge is loading, or during a round switch.
                if (!ChallengeManager.isLoading || RoundManager.isSwitching) {
                    ChallengeManager.onTurnStart(world, currentBoard);
                    advanceStage();
                }
                break;
            case MATCH:
                if (!GameController.shotInProgress || RoundManager.isSwitching) {
                    GameController.applyRules(levelData, world, currentBoard, true);
                    // After a foul or a decision (pass back, concede, retake) the table and
                    // its message show 1 s before updateFrame goes on to advanceStage.
                    if (!Physics.shooting
                            && !currentBoard.ship.restarted
                            && !currentBoard.ship.finishedTurn
                            && !currentBoard.ship.scratched) {
                        advanceStage();
                        previewWorld.copyFrom(world);
                        break;
                    }
                    advancePending = true;
                    advanceTimer = 0.0f;
                } else {
                    // While a shot is still in progress outside a round switch, only the shot
                    // physics is reset and the turn does not advance.
                    Physics.reset();
                }
                break;
            case TUTORIAL:
                // Once all three tutorial stages are done, the tutorial is paused once, and this
                // stage's completion and the achievement are saved only the first time.
                if (app.game.GameController.stage1Done
                        && app.game.GameController.stage2Done
                        && app.game.GameController.stage3Done
                        && !app.game.GameController.paused) {
                    app.game.GameController.paused = true;
                    if (!SaveManager.saveData.tutorialCompleted[app.game.GameController.stage]) {
                        SaveManager.saveData.tutorialCompleted[app.game.GameController.stage] = true;
                        SaveManager.unlockAchievement("tutorial");
                    }
                }
                // If slot 0 was potted, the tutorial waits a second through advancePending;
                // otherwise it advances now.
                if (!Physics.potted[0]) {
                    advanceStage();
                    previewWorld.copyFrom(world);
                } else {
                    advancePending = true;
                    advanceTimer = 0.0f;
                }
                break;
        }
    }

    /**
     * Moves to the next turn. During a round switch it steps RoundManager.currentIndex through the
     * stored shot records and restores each one. Otherwise it finalises the current shot for the
     * mode. Hud and Physics are reset afterwards in both cases.
     */
    public static void advanceStage() {
        if (RoundManager.isSwitching) {
            RoundManager.currentIndex++;
            switch (mode) {
                case CHALLENGE:
                    // Reaching the live player's index hands over to RoundManager.loadFirst; any
                    // other index restores that record's table, input and board so it can be
                    // shown.
                    if (RoundManager.currentIndex == ChallengeManager.playerIndex) {
                        RoundManager.loadFirst();
                    } else {
                        RoundManager.timerRunning = true;
                        RoundManager.elapsed = 0.0f;
                        BoardView.render(world);
                        ScoreLayout.applyFlags(false, false, false);
                        currentBoard.copyFrom(ChallengeManager.players[RoundManager.currentIndex]);
                        world.copyFrom(currentBoard.controller);
                        levelData.assign(currentBoard.previous);
                    }
                    break;
                case MATCH:
                    if (RoundManager.currentIndex == GameController.frameIndex) {
                        RoundManager.loadFirst();
                    } else {
                        RoundManager.timerRunning = true;
                        RoundManager.elapsed = 0.0f;
                        BoardView.render(world);
                        ScoreLayout.applyFlags(false, false, false);
                        currentBoard.copyFrom(GameController.frames[RoundManager.currentIndex]);
                        world.copyFrom(currentBoard.controller);
                        levelData.assign(currentBoard.previous);
                    }
                    break;
            }
        } else {
            BoardView.render(world);
            ScoreLayout.applyFlags(false, false, false);

            switch (mode) {
                case CHALLENGE:
                    ChallengeManager.processCurrentShot();
                    ChallengeManager.playerIndex++;
                    if (ChallengeManager.playerIndex == ChallengeManager.players.length) {
                        // When the records run out, the array grows by ten: existing references
                        // are kept and the new tail gets fresh records. With 10 records and
                        // playerIndex now 10, the array becomes 20 long and index 10 is a new
                        // empty record.
                        ShotRecord[] existing = ChallengeManager.players;
                        ShotRecord[] snapshot = new ShotRecord[existing.length];
                        for (int i = 0; i < snapshot.length; i++) {
                            snapshot[i] = ChallengeManager.players[i];
                        }
                        ChallengeManager.players = new ShotRecord[ChallengeManager.players.length + 10];
                        for (int i = 0; i < snapshot.length; i++) {
                            ChallengeManager.players[i] = snapshot[i];
                        }
                        for (int i = snapshot.length; i < ChallengeManager.players.length; i++) {
                            ChallengeManager.players[i] = new ShotRecord();
                        }
                        System.gc();
                    }
                    currentBoard = ChallengeManager.players[ChallengeManager.playerIndex];
                    break;
                case MATCH:
                    GameController.finishShot();
                    break;
                case TUTORIAL:
                    app.game.GameController.update();
                    break;
            }
        }

        // These resets run after the state copies above, so the new turn starts with cleared aim
        // and physics input.
        Hud.reset();
        Physics.reset();
        
        // The turn timer is refilled only for live turns, not for replayed ones.
        if (!RoundManager.isSwitching) {
            countdown = matchTime;
        }
    }

    /**
     * Only records the result through GameController; no field here is cleared.
     */
    public static void resetMatch() {
        GameController.recordResult();
    }

    /**
     * Starts a fresh session for the current mode. It clears pause, timers and pending flags, lets
     * the mode's manager build its state, and gives each mode a new previewWorld apart from world.
     * CHALLENGE and TUTORIAL also point world, levelData and currentBoard at their manager's
     * objects.
     */
    public static void reset() {
        AutoPilot.resetActive();
        BoardView.clear();
        Physics.reset();
        Hud.reset();
        ShotPlanner.fade = 0.0f;
        paused = false;
        stateTimer = 0.0f;
        advanceTimer = 0.0f;
        advancePending = false;
        restartTimer = 0.0f;
        restartPending = false;

        switch (mode) {
            case CHALLENGE:
                ChallengeManager.startChallenge();
                world = ChallengeManager.gameState;
                previewWorld = new ControllerState();
                levelData = ChallengeManager.shotState;
                currentBoard = ChallengeManager.players[ChallengeManager.playerIndex];
                Hud.reset();
                break;
            case MATCH:
                countdown = matchTime;
                GameController.startGame(matchType, matchRows, matchColumns, matchPlayerCount, matchStepDistance, matchMaxSlots, matchBonusMode, matchSpeed, matchEdgeCount);
                previewWorld = new ControllerState();
                break;
            case TUTORIAL:
                app.game.GameController.start();
                world = app.game.GameController.board;
                previewWorld = new ControllerState();
                levelData = app.game.GameController.input;
                currentBoard = app.game.GameController.renderer;
                break;
        }

        BoardView.present();
    }

    /**
     * Prepares a new shot by saving world and levelData into currentBoard, whose controller and
     * previous are what advanceStage later restores. Also called by updateFrame when the turn
     * countdown runs out or a pending restart expires.
     */
    public static void restartLevel() {
        ChallengeEditor.modified = false;
        world.clearSlots();
        ScoreLayout.applyFlags(false, false, true);

        switch (mode) {
            case CHALLENGE:
            case TUTORIAL:
                currentBoard.controller.copyFrom(world);
                currentBoard.previous.assign(levelData);
                currentBoard.applyInput(world, levelData, false);
                break;
            case MATCH:
                currentBoard.controller.copyFrom(world);
                currentBoard.previous.assign(levelData);
                currentBoard.applyInput(world, levelData, false);
                // Adds one to the frames stat only when frameIndex is 0 and no round switch is
                // running.
                if (GameController.frameIndex == 0 & !RoundManager.isSwitching) {
                    MatchStats.addDenominatorStat("frames", 1, 0);
                }
                break;
        }

        CueObstruction.clearContacts();
        // Restarting the clock and zeroing the accumulator keeps updateFrame from simulating the
        // time spent before the restart.
        lastFrameNanos = System.nanoTime();
        accumulator = 0L;
    }

    /**
     * Touch-down handler. It is ignored while paused, during a switch, a pending advance or
     * restart, or autopilot, and while the board view is busy. It is also ignored unless the touch
     * lies between 1.25 icon sizes and one unit below the screen height, and the cue slot has
     * phase 0, is not grounded, and world is enabled.
     */
    public static void tryLaunch() {
        if (paused || RoundManager.isSwitching || advancePending || restartPending || AutoPilot.active) return;
        double launchY = Simulation.positions[0].vy;
        if (!(launchY < ScreenLayout.height - ScreenLayout.unit
                && launchY > ScreenLayout.iconSize * 1.25f)) return;
        if (BoardView.busy) return;

        var slot = world.slots[levelData.cueIndex];
        if (slot.current.phase != 0 || slot.current.grounded || !world.enabled) return;

        // Hud.pressed is read twice: if onTouchDown clears it, the same touch also starts a trail
        // round.
        if (Hud.pressed) Hud.onTouchDown();
        if (!Hud.pressed) TrailController.startRound();
    }

    /**
     * Touch-up counterpart of tryLaunch: releases the Hud control if it is pressed, otherwise ends
     * the trail round.
     */
    public static void finishTurn() {
        if (paused || RoundManager.isSwitching) return;

        if (Hud.pressed) {
            Hud.onTouchUp();
        } else {
            TrailController.endRound();
        }
    }

    /**
     * One-time setup that must run before updateFrame or simulate, which use the scratch vector,
     * collision record and sprites made here.
     */
    public static void initialize() {
        CollisionSolver.initTemps();
        TrailController.allocateBuffers();
        Hud.init();
        Physics.init();
        solver = new Vector3();
        collisionEvent = new CollisionResult();
        spareWorld = new ControllerState();
        spareLevel = new Input();
        spareBoard = new ShotRecord();
        // Every marker starts hidden with target 0.
        sprites = new AnimatedIcon[22];

        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new AnimatedIcon(SnookerAssets.chalkTexture, 1.0f, 1.0f, 1.0f, 1.0f);
            sprites[i].target = 0.0f;
        }
    }

    /**
     * Per-frame driver. It times delayed advances and restarts, runs fixed physics steps on world,
     * refreshes previewWorld, and calls advance once nothing moves. It then updates the cue
     * markers, which still animate while paused.
     */
    public static void updateFrame() {
        if (!paused) {
            // Adds the frame delta until the timer passes 1/6 s and pins it there; at the cap the
            // addition is skipped.
            if (stateTimer < 0.16666667f && (stateTimer += app.assets.GameState.frameDelta) > 0.16666667f) {
                stateTimer = 0.16666667f;
            }

            if (AutoPilot.active) {
                AutoPilot.update();
                Timer.update();
            } else {
                Hud.updateProgress();
                ShotPlanner.updateFade();

                if (RoundManager.isSwitching) RoundManager.tick();

                // A pending advance takes priority; a pending restart is timed only when no
                // advance is pending and no round switch is running.
                if (advancePending) {
                    advanceTimer += app.assets.GameState.frameDelta;
                    if (advanceTimer > 1.0f) {
                        advancePending = false;
                        advanceStage();
                    }
                } else if (restartPending & !RoundManager.isSwitching) {
                    restartTimer += app.assets.GameState.frameDelta;
                    if (restartTimer > 2.0f) {
                        restartPending = false;
                        restartLevel();
                    }
                }

                frameStartNanos = System.nanoTime();
                // The difference is negative, so the accumulator grows more negative as time
                // passes. timeScale is applied in 1/64 steps; at 1.0, a 40 ms frame adds
                // -40,000,000.
                accumulator += (long) (64.0f * timeScale) * (lastFrameNanos - frameStartNanos) / 64L;

                int maxSteps = (int) Math.ceil(timeScale * 2.0f);
                int stepsPlayed = 0;

                // A settled table has nothing to catch up, so leftover time is dropped rather than
                // replayed at the next shot.
                if (world.enabled) {
                    previewWorld.copyFrom(world);
                    accumulator = 0L;
                } else {
                    // Catch up in fixed steps, then extrapolate the preview copy by the leftover time.
                    while (accumulator < -fixedStep && stepsPlayed < maxSteps) {
                        simulate(world, currentBoard, fixedStepSeconds, true, false);
                        accumulator += fixedStep;
                        stepsPlayed++;
                    }
                    previewWorld.copyFrom(world);
                    // A 20 ms frame runs one step and extrapolates the preview by the remaining
                    // 3.33 ms. A 40 ms frame uses both steps, and its remaining 6.67 ms is dropped
                    // by restarting the clock.
                    if (stepsPlayed != maxSteps) {
                        // With canWin and canPick false, extrapolation records no hits or pots,
                        // plays no sound and leaves the rules untouched.
                        simulate(previewWorld, currentBoard, -(double) accumulator / 1.0E9, false, false);
                    } else {
                        frameStartNanos = System.nanoTime();
                        accumulator = 0L;
                    }
                }

                lastFrameNanos = frameStartNanos;

                switch (mode) {
                    case CHALLENGE:
                        ChallengeManager.onShotEnd(world, currentBoard);
                        break;
                    case TUTORIAL:
                        // TUTORIAL has no break and falls through, so it also updates the Timer as
                        // MATCH does.
                        app.game.GameController.strategy.render(world, currentBoard);
                    case MATCH:
                        Timer.update();
                        break;
                }

                // Recomputed only while the board view is idle: enabled becomes true once no slot
                // has a nonzero phase, which opens the path to advance below.
                if (!world.enabled && !BoardView.busy) {
                    world.enabled = true;
                    for (PhysicsBody slot : world.slots) {
                        if (slot.current.phase != 0) {
                            world.enabled = false;
                        }
                    }
                }

                // When aiming, a settled world triggers advance, which sets fireRequested so this
                // fires only once.
                if (Physics.aiming) {
                    if (!Physics.fireRequested && world.enabled) {
                        sprites[levelData.cueIndex].start(true);
                        advance();
                    }
                } else {
                    // When not aiming, an ended turn zeroes the countdown; otherwise it counts
                    // down by the Gdx frame time, and expiry finishes the ship and restarts the
                    // level.
                    if (levelData.turnEnded) {
                        countdown = 0.0f;
                    } else if (countdown > 0.0f
                            && (countdown -= Gdx.graphics.getDeltaTime()) < 0.0f) {
                        currentBoard.ship.finished = true;
                        restartLevel();
                    }
                    TrailController.updateView();
                }
            }

            BoardView.present();
        }

        for (int i = 0; i < sprites.length; i++) {
            sprites[i].target = 0.0f;
            // Only the cue slot's marker is raised: while the table moves, the trail has power, or
            // a switch runs, but not in the first 0.334 s of a switch. Every other marker is
            // lowered.
            if (i == levelData.cueIndex
                    && (!world.enabled
                            || TrailController.power != 0.0
                            || RoundManager.isSwitching)
                    && (!RoundManager.isSwitching || !(RoundManager.elapsed < 0.334f))) {
                sprites[i].target = 1.0f;
                sprites[i].start(true);
            }
            sprites[i].step();
        }

        // Asks for a redraw every frame while bodies are still moving.
        if (!world.enabled) {
            app.assets.GameState.needsRedraw = true;
        }
    }

    /**
     * Moves controller forward by dt seconds with event-driven collisions. Bodies are stepped over
     * the remaining time, the earliest event is found, everything moves to it, and the event is
     * resolved; this repeats until no event is left. canWin allows sounds and real outcomes, and
     * canPick also turns on recording and is passed negated to the MATCH rules.
     */
    public static void simulate(ControllerState controller, ShotRecord context, double dt, boolean canWin, boolean canPick) {
        if (RoundManager.isSwitching && paused) {
            return;
        }

        // Hits, cushions and pots are recorded only for real steps; in CHALLENGE or MATCH, only
        // when no load or shot is in progress, unless rounds are switching.
        boolean shouldRecord = switch (mode) {
            case CHALLENGE -> canWin && (RoundManager.isSwitching || !ChallengeManager.isLoading);
            case MATCH -> canWin && (RoundManager.isSwitching || !GameController.shotInProgress);
            default -> canWin;
        };

        remainingTime = dt;

        // The first pass adjusts velocities: pocketed bodies drift along their pocket's heading
        // and free bodies near a pocket are pulled inwards.
        for (PhysicsBody body : controller.slots) {
            if (body.current.grounded) {
                // A moving pocketed body gains fixedStepSeconds of speed per call along the
                // heading of the pocket stored in contacts.
                if (body.current.phase != 0) {
                    body.current.velocity.add(
                            fixedStepSeconds * Math.cos(ShapeScene.knobs[body.current.contacts].heading),
                            fixedStepSeconds * Math.sin(ShapeScene.knobs[body.current.contacts].heading),
                            0.0);
                }
            } else if (body.current.phase != 0) {
                // Within a pocket's reach: pull the ball inwards while its inward speed stays below the threshold.
                for (Pocket cushion : ShapeScene.knobs) {
                    double distSq = body.current.position.distanceSquared(cushion.origin);
                    if (!(distSq < cushion.originY * cushion.originY)) continue;

                    // penetration is how far the ball lies inside the pocket's reach circle of
                    // radius originY; the pull applies only while it is below ballRadius + originY
                    // - originX.
                    double penetration = cushion.originY - body.current.position.distance(cushion.origin);
                    if (!(penetration < Constants.ballRadius + cushion.originY - cushion.originX)) continue;

                    solver.set(cushion.origin);
                    solver.subtract(body.current.position);
                    solver.normalize();

                    double normalVel = solver.dot(body.current.velocity);
                    if (normalVel > 0.0) {
                        // depth is penetration over that same length. When normalVel is positive,
                        // meaning the ball moves towards the origin, the pull applies while
                        // normalVel² over the length stays below 9.8·sqrt(1 - depth²); at depth
                        // 0.6 the root is 0.8, giving a limit of 7.84.
                        double depth = penetration / (Constants.ballRadius + cushion.originY - cushion.originX);
                        if (normalVel * normalVel / (Constants.ballRadius + cushion.originY - cushion.originX)
                                < Math.sqrt(1.0 - depth * depth) * 9.8) {
                            solver.scale(fixedStepSeconds * 9.8 / 1.0
                                    * (penetration / (Constants.ballRadius + cushion.originY - cushion.originX))
                                    * Math.sqrt(1.0 - depth * depth));
                            body.current.velocity.add(solver);
                        }
                    }
                }
            }

            // Moving bodies are stepped over the whole remaining time, and the sweep below then
            // looks for the first event within it.
            if (body.current.phase != 0) {
                body.step(remainingTime);
            }
        }

        while (remainingTime > 0.0) {
            CollisionSolver.sweepCollisions(controller, collisionEvent, remainingTime);
            // Type 0 means no event: each moving body's next state becomes current and the loop
            // ends.
            if (collisionEvent.type == 0) {
                for (PhysicsBody body : controller.slots) {
                    if (body.current.phase != 0) {
                        body.current.position.set(body.next.position);
                        body.current.velocity.set(body.next.velocity);
                        body.current.rotation.copyFrom(body.next.rotation);
                        body.current.angularVelocity.set(body.next.angularVelocity);
                        body.current.phase = body.next.phase;
                    }
                }
                break;
            }

            // Every moving body is brought to the event time before the event is resolved, and
            // that time is then counted as used.
            for (PhysicsBody body : controller.slots) {
                if (body.current.phase != 0) {
                    body.interpolate(collisionEvent.time, remainingTime);
                }
            }

            remainingTime -= collisionEvent.time;

            switch (collisionEvent.type) {
                // Ball contact: both bodies are resolved and re-stepped over the time left. The
                // hit is recorded only when Physics.pendingCount is 0, and in MATCH the rules are
                // told about ball placement.
                case 1:
                    CollisionSolver.resolveBallPair(collisionEvent.bodyA, collisionEvent.bodyB, canWin);
                    collisionEvent.bodyA.step(remainingTime);
                    collisionEvent.bodyB.step(remainingTime);
                    if (shouldRecord || canPick) {
                        if (Physics.pendingCount == 0) {
                            Physics.recordHit(collisionEvent.bodyA.mode, collisionEvent.bodyB.mode,
                                    collisionEvent.bodyA.current.position, collisionEvent.bodyB.current.position);
                            if (mode == GameMode.MATCH) {
                                GameController.rules.placeBall(controller, context, !canPick);
                            }
                        }
                    }
                    break;
                // Types 2 to 4 follow the same pattern for an edge, a disc and a post: friction
                // response, re-step, then a cushion record.
                case 2:
                    CollisionSolver.applyEdgeFriction(collisionEvent.bodyA, collisionEvent.edge, canWin);
                    collisionEvent.bodyA.step(remainingTime);
                    if (shouldRecord || canPick) {
                        Physics.recordCushion(collisionEvent.bodyA.mode, collisionEvent.bodyA.current.position);
                    }
                    break;
                case 3:
                    CollisionSolver.applyDiscFriction(collisionEvent.bodyA, collisionEvent.disc, canWin);
                    collisionEvent.bodyA.step(remainingTime);
                    if (shouldRecord || canPick) {
                        Physics.recordCushion(collisionEvent.bodyA.mode, collisionEvent.bodyA.current.position);
                    }
                    break;
                case 4:
                    CollisionSolver.applyPostFriction(collisionEvent.bodyA, collisionEvent.post, canWin);
                    collisionEvent.bodyA.step(remainingTime);
                    if (shouldRecord || canPick) {
                        Physics.recordCushion(collisionEvent.bodyA.mode, collisionEvent.bodyA.current.position);
                    }
                    break;
                // Pocketing marks the body grounded in the pocket given by the contact index and
                // re-steps it. A sound plays only for real steps, the body's mode goes to
                // controller.addSlot, and the pot is reported to Physics and, in MATCH, to the
                // rules.
                case 5:
                    collisionEvent.bodyA.current.grounded = true;
                    collisionEvent.bodyA.current.contacts = collisionEvent.contact.index;
                    collisionEvent.bodyA.step(remainingTime);

                    if (canWin) {
                        ShotEffects.playCollisionSound(
                                collisionEvent.bodyA.current.position,
                                collisionEvent.bodyA.current.velocity.length());
                    }

                    controller.addSlot(collisionEvent.bodyA.mode);

                    if (shouldRecord || canPick) {
                        Physics.recordPot(collisionEvent.bodyA.mode, collisionEvent.contact.index);
                        if (mode == GameMode.MATCH) {
                            GameController.rules.strike(controller, context,
                                    collisionEvent.bodyA.mode, collisionEvent.contact.index, !canPick);
                        }
                    }
                    break;
                // Stops the body and parks it at the pocket origin plus originX along the heading:
                // with originX 0.1 and heading 0 it sits 0.1 along x from the origin.
                case 6:
                    collisionEvent.bodyA.current.phase = 0;
                    collisionEvent.bodyA.current.position.set(
                            Math.cos(ShapeScene.knobs[collisionEvent.bodyA.current.contacts].heading),
                            Math.sin(ShapeScene.knobs[collisionEvent.bodyA.current.contacts].heading),
                            0.0);
                    collisionEvent.bodyA.current.position.scale(ShapeScene.knobs[collisionEvent.bodyA.current.contacts].originX);
                    collisionEvent.bodyA.current.position.add(ShapeScene.knobs[collisionEvent.bodyA.current.contacts].origin);
                    break;
            }
        }
    }
}
