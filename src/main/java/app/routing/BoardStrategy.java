/*
 * Applies the scoring and turn rules of a two-player table game over 22 ball slots. Slot 0 is the
 * cue ball, slots 1–15 form one group, and slots 16–21 carry the values 2–7 (slot minus 14). The
 * shot-time hooks strike, placeBall and onShotResolved only raise static Physics flags. applyShot
 * then reads those flags after the shot to update scores, the break, whose turn it is and the next
 * target, and it respots value balls through placeOrSlide. onTurnEnd and updateReachable rebuild
 * the per-slot reachable and placeable arrays on Input from the new table state, and setupTable
 * racks the balls.
 */
package app.routing;

import app.assets.GameState;
import app.assets.MatchStats;
import app.assets.SaveManager;
import app.assets.ShotEffects;
import app.geometry.Constants;
import app.geometry.PathPlanner;
import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import app.physics.ControllerState;
import player.ShotRecord;
import player.Physics;
import shot.Input;
import math.vector.RandomSource;

/**
 * State is shared in three places: the Input record, the ControllerState slots, and the static
 * Physics and MatchStats fields. Because applyShot only reacts to the Physics flags, those flags
 * must be set by the earlier hooks before applyShot runs.
 */
public class BoardStrategy extends BaseRules {

    /**
     * Number of slots from the 1–15 group that stay on the table at setup. setupTable grounds
     * slots level+1 through 15, so a level of 15 or more keeps all of them and 0 grounds every
     * one.
     */
    int level;

    public BoardStrategy(int level) {
        this.level = level;
    }

    // Puts the ball back on its spot, sliding it along the x axis past any touching balls;
    // if that pushes it too far, it slides the other way instead.
    public static void slideBall(ControllerState state, int which) {
        // Value-to-slot mapping used by every placement method, for example value 5 maps to slot
        // 19 and value 7 to slot 21.
        int far = which + 14;
        double x = 0, y = 0;
        // No case handles value 5, so that value keeps the start spot (0, 0). Case 7 is last, so
        // its missing break changes nothing.
        switch (which) {
            case 2:
                x = ShapeScene.centerX;
                y = -ShapeScene.radiusC;
                break;

            case 3:
                x = ShapeScene.centerX;
                y = ShapeScene.radiusC;
                break;

            case 4:
                x = ShapeScene.centerX;
                break;

            case 6:
                x = ShapeScene.radiusA;
                break;

            case 7:
                x = ShapeScene.radiusB;
        }
        // The slot is reset before it is given a position, so the moved ball starts with fresh
        // state.
        state.slots[far].reset();
        state.slots[far].current.position.set(x, y, 0);
        // Each pass finds the first on-table ball closer than two radii and moves x to exactly
        // touching it on the +x side, then rescans from the start. blockerIndex skips the ball
        // just touched, so the new exact-contact distance is not counted as an overlap again.
        boolean hit = true;
        int blockerIndex = -1;
        while (hit) {
            hit = false;
            for (int i = 0; i < 22; i++) {
                // Only the x coordinate (vx) changes, so the ball keeps the spot's y. Grounded
                // slots take no part in the overlap test.
                if (i != far && !state.slots[i].current.grounded && i != blockerIndex && state.slots[far].current.position.distanceSquared(state.slots[i].current.position) < 4 * Constants.ballRadiusSquared) {
                    // Touching means a centre distance of 2r, so dx = sqrt(4r² − dy²). With dy = 0
                    // the ball lands at blocker x + 2r, and with dy = r it lands at blocker x +
                    // r·√3.
                    state.slots[far].current.position.vx = state.slots[i].current.position.vx + Math.sqrt(4 * Constants.ballRadiusSquared - (state.slots[i].current.position.vy - y) * (state.slots[i].current.position.vy - y));
                    blockerIndex = i;
                    hit = true;
                    break;
                }
            }
        }
        // If the +x slide left the ball past halfWidth minus one radius, the ball is set back on
        // its spot and slid toward −x with the same contact formula. The second slide has no edge
        // check of its own.
        if (state.slots[far].current.position.vx > ShapeScene.halfWidth - Constants.ballRadius) {
            state.slots[far].current.position.set(x, y, 0);
            blockerIndex = -1;
            hit = true;
            while (hit) {
                hit = false;
                for (int i = 0; i < 22; i++) {
                    if (i != far && !state.slots[i].current.grounded && i != blockerIndex && state.slots[far].current.position.distanceSquared(state.slots[i].current.position) < 4 * Constants.ballRadiusSquared) {
                        state.slots[far].current.position.vx = state.slots[i].current.position.vx - Math.sqrt(4 * Constants.ballRadiusSquared - (state.slots[i].current.position.vy - y) * (state.slots[i].current.position.vy - y));
                        blockerIndex = i;
                        hit = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Placement fallbacks are tried in order: the ball's own spot first, then the first free spot
     * in a fixed list, and as a last resort a slide from its own spot along x.
     */
    public static void placeOrSlide(ControllerState state, int which) {
        if (tryPlaceAt(state, which)) {
            return;
        }
        if (tryPlaceNear(state, which)) {
            return;
        }
        slideBall(state, which);
    }

    /**
     * Spots are tried in this order: radiusB, radiusA, 0 and centerX (all on y = 0), then centerX
     * at +radiusC and at −radiusC. The first spot that ShotPlanner.isPositionBlocked reports as
     * free wins. x starts at centerX and y at 0, which is why the fourth branch changes neither.
     * If every spot is blocked, the method returns false without resetting the slot.
     */
    public static boolean tryPlaceNear(ControllerState state, int which) {
        int far = which + 14;
        double x = ShapeScene.centerX, y = 0;
        if (!ShotPlanner.isPositionBlocked(state, far, ShapeScene.radiusB, 0, false)) {
            state.slots[far].reset();
            x = ShapeScene.radiusB;
        } else if (!ShotPlanner.isPositionBlocked(state, far, ShapeScene.radiusA, 0, false)) {
            state.slots[far].reset();
            x = ShapeScene.radiusA;
        } else if (!ShotPlanner.isPositionBlocked(state, far, 0, 0, false)) {
            state.slots[far].reset();
            x = 0;
        } else if (!ShotPlanner.isPositionBlocked(state, far, ShapeScene.centerX, 0, false)) {
            state.slots[far].reset();
        } else if (!ShotPlanner.isPositionBlocked(state, far, ShapeScene.centerX, ShapeScene.radiusC, false)) {
            state.slots[far].reset();
            y = ShapeScene.radiusC;
        } else if (!ShotPlanner.isPositionBlocked(state, far, ShapeScene.centerX, -ShapeScene.radiusC, false)) {
            state.slots[far].reset();
            y = -ShapeScene.radiusC;
        } else {
            return false;
        }
        // ShotPlanner.planShot is used here, as in setupTable, to put slot far at (x, y).
        ShotPlanner.planShot(state, x, y, far, false);
        return true;
    }

    /**
     * Each value has its own spot: 2 and 3 at centerX ∓ radiusC, 4 at centerX, 5 at the origin, 6
     * at radiusA and 7 at radiusB. The slot is reset only after its spot is found free. A blocked
     * spot, or a value outside 2–7, returns false and leaves the slot untouched.
     */
    public static boolean tryPlaceAt(ControllerState state, int which) {
        int far = which + 14;
        double x, y;
        switch (which) {
            case 2:
                x = ShapeScene.centerX;
                if (ShotPlanner.isPositionBlocked(state, far, x, -ShapeScene.radiusC, false)) {
                    return false;
                }
                y = -ShapeScene.radiusC;
                state.slots[far].reset();
                break;
            case 3:
                x = ShapeScene.centerX;
                if (ShotPlanner.isPositionBlocked(state, far, x, ShapeScene.radiusC, false)) {
                    return false;
                }
                y = ShapeScene.radiusC;
                state.slots[far].reset();
                break;
            case 4:
                x = ShapeScene.centerX;
                if (ShotPlanner.isPositionBlocked(state, far, x, 0, false)) {
                    return false;
                }
                y = 0;
                state.slots[far].reset();
                break;
            case 5:
                x = 0;
                if (ShotPlanner.isPositionBlocked(state, far, x, 0, false)) {
                    return false;
                }
                y = 0;
                state.slots[far].reset();
                break;
            case 6:
                x = ShapeScene.radiusA;
                if (ShotPlanner.isPositionBlocked(state, far, x, 0, false)) {
                    return false;
                }
                y = 0;
                state.slots[far].reset();
                break;

            case 7:
                x = ShapeScene.radiusB;
                if (ShotPlanner.isPositionBlocked(state, far, x, 0, false)) {
                    return false;
                }
                y = 0;
                state.slots[far].reset();
                break;
            default:
                return false;
        }
        ShotPlanner.planShot(state, x, y, far, false);
        return true;
    }

    @Override
    public void onTurnEnd(Input input, ControllerState state) {
        // Rebuilds reachable for slots 1–21 and leaves slot 0 alone. Slots 1–15 are reachable
        // while on the table and no pot is pending (input.potted false). Slots 16–21 are reachable
        // after such a pot, otherwise only the slot of a set target. For example, target 4 makes
        // only slot 18 reachable.
        int i = 1;
        while (i < 22) {
            if (state.slots[i].current.grounded) {
                input.reachable[i] = false;
            } else if (i <= 15) {
                if (input.potted) {
                    input.reachable[i] = false;
                } else {
                    input.reachable[i] = true;
                }
            } else if (input.potted) {
                input.reachable[i] = true;
            } else {
                if (input.targetSet) {
                    if (i - 14 == input.target) {
                        input.reachable[i] = true;
                    } else {
                        input.reachable[i] = false;
                    }
                } else {
                    input.reachable[i] = false;
                }
            }
            i++;
        }
    }

    @Override
    public void applyShot(Input input, ControllerState state, ShotRecord context) {
        // Per-shot flags start cleared, while the clearance flags carry over from the previous
        // record until a branch below withdraws them.
        input.cueBallPotted = false;
        input.safe = false;
        input.warning = false;
        input.ballInHand = false;
        input.clearance = context.previous.clearance;
        input.maxClearance = context.previous.maxClearance;
        // A restart or a finished turn hands play over and resets the break without scoring
        // anything. A restart also restores the earlier cueBallPotted flag.
        if (context.ship.restarted || context.ship.finishedTurn) {
            input.clearance = false;
            input.maxClearance = false;
            if (context.ship.restarted) {
                input.cueBallPotted = context.previous.cueBallPotted;
                input.player = (input.player + 1) % 2;
                input.breakCount = 0;
            }
            if (context.ship.finishedTurn) {
                input.player = (input.player + 1) % 2;
                input.turnEnded = true;
                input.breakCount = 0;
            }
        } else if (Physics.shooting) {
            input.clearance = false;
            input.maxClearance = false;
            input.potted = false;
            input.player = (context.previous.player + 1) % 2;
            input.breakCount = 0;
            // max starts at 4 and rises to the highest value involved: the target, the value of a
            // ball nominated after a pot, the value of a placed ball, or any hit slot 16–21. For
            // example, target 5 with slot 21 hit gives 7. A ballIndex in 1–15 gives a negative
            // value, which the floor of 4 absorbs.
            int max = 4;
            if (context.previous.targetSet) {
                max = Math.max(max, context.previous.target);
            }
            if (context.previous.potted) {
                max = Math.max(max, context.ship.ballIndex - 14);
            }
            if (Physics.placed) {
                max = Math.max(max, Physics.ballIndex - 14);
            }
            if (Physics.struck) {
                for (int i = 16; i < 22; i += 1) {
                    if (Physics.hitBalls[i]) {
                        max = Math.max(max, i - 14);
                    }
                }
            }
            // A respot overrides every value above and fixes the award at 5.
            if (Physics.respot) {
                input.cueBallPotted = context.previous.cueBallPotted;
                max = 5;
            }
            input.scores[(context.previous.player + 1) % 2] += max;
        } else if (context.previous.potted) {
            input.potted = false;
            if (context.ship.ballIndex > 0 && Physics.potted[context.ship.ballIndex]) {
                input.scores[context.previous.player] += Constants.ballValues[Physics.ballIndex];
                input.breakCount += Constants.ballValues[Physics.ballIndex];
                input.player = context.previous.player;// Keep player
                // maxClearance survives only when the nominated ball is slot 21.
                if (context.ship.ballIndex != 21) {
                    input.maxClearance = false;
                }
            } else {
                // fail
                input.player = (context.previous.player + 1) % 2;
                input.breakCount = 0;
                input.clearance = false;
                input.maxClearance = false;
            }
        } else if (!context.previous.targetSet) {
            if (Physics.pocketCounts[1] > 0) {
                // break
                input.scores[context.previous.player] += Physics.pocketCounts[1];
                input.breakCount += Physics.pocketCounts[1];
                input.player = context.previous.player;
                input.potted = true;
                // A nominated ball that was also potted while the player had ball in hand adds one
                // more point.
                if (context.previous.ballInHand && context.ship.ballIndex > 0 && Physics.potted[context.ship.ballIndex]) {
                    input.scores[context.previous.player]++;
                    input.breakCount++;
                }
                // Potting two or more group balls in one shot ends the maxClearance run.
                if (Physics.pocketCounts[1] > 1) {
                    input.maxClearance = false;
                }
            } else {
                if (context.previous.ballInHand && context.ship.ballIndex > 0) {
                    if (Physics.potted[context.ship.ballIndex]) {
                        input.scores[context.previous.player]++;
                        input.breakCount++;
                        input.player = context.previous.player;// Keep player
                        input.potted = true;
                    } else {
                        input.player = (context.previous.player + 1) % 2;
                        input.breakCount = 0;
                    }
                } else {
                    input.player = (context.previous.player + 1) % 2;
                    input.breakCount = 0;
                    // On a plain miss, clearance is kept only if none of slots 1–15 is grounded.
                    if (context.previous.clearance) {
                        boolean b = true;
                        for (int i = 1; i <= 15; i++) {
                            if (state.slots[i].current.grounded) {
                                b = false;
                            }
                        }
                        if (!b) {
                            input.clearance = false;
                            input.maxClearance = false;
                        }
                    }
                }
            }
        } else {
            // In the target phase, potting slot target+14 scores the target value and keeps the
            // turn. Finishing value 7 records the clearance stats.
            if (Physics.potted[context.previous.target + 14]) {
                input.scores[context.previous.player] += context.previous.target;
                input.breakCount += context.previous.target;
                input.player = context.previous.player;
                if (context.previous.target == 7) {
                    if (context.previous.clearance) {
                        MatchStats.addStat("total_clearances", 1, context.previous.player);
                    }
                    if (context.previous.maxClearance) {
                        MatchStats.addStat("maximum_clearances", 1, input.player);
                    }
                }
            } else {
                input.clearance = false;
                input.maxClearance = false;
                // Even with the target not potted, a ball in hand whose nominated ball was potted
                // still scores the target value.
                if (context.previous.ballInHand && context.ship.ballIndex > 0 && Physics.potted[context.ship.ballIndex]) {
                    input.scores[context.previous.player] += context.previous.target;
                    input.breakCount += context.previous.target;
                    input.player = context.previous.player;
                } else {
                    input.player = (context.previous.player + 1) % 2;
                    input.breakCount = 0;
                }
            }
        }
        // Potted value balls go back on the table, except the target ball potted legally in the
        // target phase. The loop runs from 7 down, so higher values claim free spots before lower
        // ones.
        for (int i = 7; i > 1; i--) {
            if (Physics.potted[i + 14] && (!context.previous.targetSet || context.previous.target != i || Physics.shooting || context.previous.potted)) {
                placeOrSlide(state, i);
            }
        }
        // A potted cue ball triggers state.update() and flags cueBallPotted for the next shot.
        if (Physics.potted[0]) {
            state.update();
            input.cueBallPotted = true;
        }
        // targetSet becomes true only once all of slots 1–15 are grounded. The downward loop lets
        // the lowest value still on the table win, for example slots 18 and 20 on give target 4.
        // If no value ball is left, the target is 8.
        input.targetSet = true;
        for (int i = 1; i <= 15; i++) {
            if (!state.slots[i].current.grounded) {
                input.targetSet = false;
            }
        }
        if (input.targetSet) {
            input.target = 8;
            for (int i = 7; i >= 2; i--) {
                if (!state.slots[i + 14].current.grounded) {
                    input.target = i;
                }
            }
        }
        // reachable is recomputed from the updated table before the end-of-frame checks.
        onTurnEnd(input, state);
        // After a shooting shot, unless a retry was flagged, the code searches a heading when the
        // cue was struck and looks for blockers otherwise. A valid result grants ball in hand, and
        // the shot is always marked safe.
        if (Physics.shooting) {
            if (!Physics.retry) {
                if (Physics.cueStruck) {
                    PathPlanner.searchHeading(input, state);
                } else {
                    PathPlanner.findBlockers(input, state);
                }
                if (input.valid) {
                    input.ballInHand = true;
                }
            }
            input.safe = true;
        }
        // Target 8 means every value ball is gone. A tie respots value 7, makes it the target and
        // picks a random player to start. Otherwise the higher score is given the turn and the
        // turn is ended.
        if (input.targetSet && input.target == 8) {
            if (input.scores[0] == input.scores[1]) {
                // Draw
                placeOrSlide(state, 7);
                input.target = 7;
                state.update();
                input.cueBallPotted = true;
                input.player = RandomSource.nextInt(2);
                input.safe = true;
            } else {
                if (input.scores[0] > input.scores[1]) {
                    input.player = 0;
                } else {
                    input.player = 1;
                }
                input.turnEnded = true;
            }
        } else if (input.targetSet && input.target == 7) {
            if (Physics.shooting) {
                if (input.scores[0] > input.scores[1]) {
                    input.player = 0;
                    input.turnEnded = true;
                }
                if (input.scores[0] < input.scores[1]) {
                    input.player = 1;
                    input.turnEnded = true;
                }
            } else {
                if (input.scores[0] > input.scores[1] + 7 && input.player == 1) {
                    input.player = 0;
                    input.turnEnded = true;
                }
                if (input.scores[1] > input.scores[0] + 7 && input.player == 0) {
                    input.player = 1;
                    input.turnEnded = true;
                }
            }
        }
        // frames is counted as a numerator for the player holding the turn, with the denominator
        // lowered by one for the same player.
        if (input.turnEnded) {
            MatchStats.addNumeratorStat("frames", 1, input.player);
            MatchStats.addDenominatorStat("frames", -1, input.player);
        } else {
            // Compare the score gap with the points still available
            int name = Math.abs(input.scores[0] - input.scores[1]);
            int y = 0;
            if (input.potted) {
                y += 7;
            }
            if (!input.targetSet) {
                if (input.ballInHand) {
                    y += 8;
                }
                for (int i = 1; i <= 15; i++) {
                    if (!state.slots[i].current.grounded) {
                        y += 8;
                    }
                }
                y += 27;
            } else {
                if (input.ballInHand) {
                    y += input.target;
                }
                for (int i = 16; i < 22; i++) {
                    if (!state.slots[i].current.grounded) {
                        y += i - 14;
                    }
                }
            }
            // A warning is raised when the player to shoot is behind by more than y and the shot
            // is not marked safe.
            if (input.scores[input.player] < input.scores[(input.player + 1) % 2]) {
                if (y < name) {
                    if (!input.safe) {
                        input.warning = true;
                    }
                }
            }
            // The cue sound plays when a player on a break leads by more than y. It is skipped if
            // the previous record already had soundPlayed set.
            if (!Physics.practice) {
                if (input.breakCount > 0 && input.scores[input.player] > input.scores[(input.player + 1) % 2]) {
                    if (y < name) {
                        if (!context.previous.soundPlayed) {
                            ShotEffects.playCueSound();
                            input.soundPlayed = true;
                        }
                    }
                }
            }
        }
        // Break stats apply only outside practice. The 50 and 100 milestones fire only on the shot
        // that crosses them, comparing against the previous break.
        if (!Physics.practice) {
            if (input.breakCount > 0) {
                MatchStats.maxStat("high_break", input.breakCount, input.player);
                if (input.player == 0) {
                    GameState.callbacks.setProgress(input.breakCount);
                }
            }
            if (input.breakCount >= 100 && context.previous.breakCount < 100) {
                ShotEffects.playCueSound();
                MatchStats.addNumeratorStat("100_breaks", 1, input.player);
            }
            if (input.breakCount >= 50 && context.previous.breakCount < 50) {
                ShotEffects.playCueSound();
                MatchStats.addNumeratorStat("50_breaks", 1, input.player);
            }
        }
        // For a non-AI shooter, every reached threshold from 25 to 125 in steps of 25 is unlocked
        // on each call. For example, a break of 60 unlocks 25_break and 50_break.
        if (!GameController.aiPlayer[context.previous.player]) {
            int m = 25;
            while (m <= 125) {
                if (input.breakCount >= m) {
                    SaveManager.unlockAchievement(m + "_break");
                }
                m += 25;
            }
        }
        // safe always clears the warning, including a warning set earlier on this call.
        if (input.warning && input.safe) {
            input.warning = false;
        }
        // A shot counts as a pot when the same player keeps the turn, and as a miss in the
        // denominator otherwise.
        MatchStats.addStat("shots", 1, context.previous.player);
        if (input.player == context.previous.player) {
            MatchStats.addNumeratorStat("pots", 1, context.previous.player);
        } else {
            MatchStats.addDenominatorStat("pots", 1, context.previous.player);
        }
        // Both players' point gains are filed under player 0: player 0's gain as the numerator and
        // player 1's as the denominator.
        MatchStats.addNumeratorStat("points", input.scores[0] - context.previous.scores[0], 0);
        MatchStats.addDenominatorStat("points", input.scores[1] - context.previous.scores[1], 0);
        updateReachable(input, state);
    }

    @Override
    public void onShotResolved(Input input, ControllerState state, ShotRecord context, boolean finished) {
        // A finished ship record becomes a respot, which applyShot scores as 5. If the ball index
        // is 0, a reset is requested.
        if (context.ship.finished) {
            Physics.shooting = true;
            Physics.respot = true;
        } else {
            if (Physics.ballIndex == 0) {
                Physics.shooting = true;
                Physics.resetRequested = true;
            }
            // With no flag yet raised, no fouls and ball in hand, the shot is flagged for retry
            // when the first blocker found is the nominated ball. applyShot then skips its heading
            // and blocker search.
            if (!Physics.shooting) {
                if (Physics.fouls == 0 && context.previous.ballInHand && context.ship.ballIndex > 0) {
                    PathPlanner.findBlockers(input, state);
                    if (input.valid && input.blockerIndex == context.ship.ballIndex) {
                        Physics.shooting = true;
                        Physics.retry = true;
                    }
                }
            }
        }
    }

    @Override
    public void setPlayer(Input state, int player) {
        // The record is reset for a fresh frame. The cue ball starts flagged as potted, and both
        // clearance runs start as possible.
        state.reset();
        state.player = player;
        state.cueBallPotted = true;
        state.clearance = true;
        state.maxClearance = true;
    }

    @Override
    public void strike(ControllerState state, ShotRecord context, int which, int direction, boolean decorative) {
        // Hitting slot 0 always sets shooting. For other slots, a legal ball returns with no flags
        // set. After a group pot, the legal ball is the nominated one. In the target phase it is a
        // ball of the target value, or the nominated ball with ball in hand. In the group phase it
        // is a value-1 ball, or the nominated ball with ball in hand.
        if (which == 0) {
            Physics.hitBalls[which] = true;
            Physics.cueStruck = true;
        } else {
            if (context.previous.potted) {
                if (which == context.ship.ballIndex) {
                    return;
                }
                Physics.hitBalls[which] = true;
            } else if (context.previous.targetSet) {
                if (Constants.ballValues[which] == context.previous.target || context.previous.ballInHand && which == context.ship.ballIndex) {
                    return;
                }
                Physics.hitBalls[which] = true;
            } else {
                if (Constants.ballValues[which] == 1 || context.previous.ballInHand && which == context.ship.ballIndex) {
                    return;
                }
                Physics.hitBalls[which] = true;
            }
            // Any other ball is recorded in hitBalls for applyShot's penalty, and struck is set.
            Physics.struck = true;
        }
        Physics.shooting = true;
    }

    @Override
    public void placeBall(ControllerState state, ShotRecord context, boolean decorative) {
        // After a group pot, Physics.ballIndex is a penalty when it has value 1, when there is no
        // nominated ball, or when it differs from the nominated ball. The other phases use the
        // same legality rules as strike.
        if (context.previous.potted) {
            if (Constants.ballValues[Physics.ballIndex] == 1 || context.ship.ballIndex <= 0 || Physics.ballIndex != context.ship.ballIndex) {
                Physics.placed = true;
                Physics.shooting = true;
            }
        } else if (context.previous.targetSet) {
            if (Constants.ballValues[Physics.ballIndex] == context.previous.target || context.previous.ballInHand && Physics.ballIndex == context.ship.ballIndex) {
                return;
            }
            Physics.placed = true;
            Physics.shooting = true;
        } else {
            if (Constants.ballValues[Physics.ballIndex] == 1 || context.previous.ballInHand && Physics.ballIndex == context.ship.ballIndex) {
                return;
            }
            Physics.placed = true;
            Physics.shooting = true;
        }
    }

    @Override
    public void setupTable(ControllerState state, Input input) {
        // Every slot is reset first. Each position then gets a jitter of (1 − 2u)·0.0005, which
        // lies within ±0.0005.
        for (int i = 0; i < 22; i++) {
            state.slots[i].reset();
        }
        // Slots 16–21 go on the spots that tryPlaceAt uses for values 2–7.
        ShotPlanner.planShot(state, ShapeScene.centerX + (1 - RandomSource.nextDouble() * 2) * 0.0005, -ShapeScene.radiusC + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 16, false);
        ShotPlanner.planShot(state, ShapeScene.centerX + (1 - RandomSource.nextDouble() * 2) * 0.0005, ShapeScene.radiusC + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 17, false);
        ShotPlanner.planShot(state, ShapeScene.centerX + (1 - RandomSource.nextDouble() * 2) * 0.0005, ((1 - RandomSource.nextDouble() * 2) * 0.0005), 18, false);
        ShotPlanner.planShot(state, (1 - RandomSource.nextDouble() * 2) * 0.0005, ((1 - RandomSource.nextDouble() * 2) * 0.0005), 19, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + (1 - RandomSource.nextDouble() * 2) * 0.0005, ((1 - RandomSource.nextDouble() * 2) * 0.0005), 20, false);
        ShotPlanner.planShot(state, ShapeScene.radiusB + (1 - RandomSource.nextDouble() * 2) * 0.0005, ((1 - RandomSource.nextDouble() * 2) * 0.0005), 21, false);
        // The 1–15 group forms rows of 1, 2, 3, 4 and 5 starting at radiusA + 2r. Rows are
        // 2r·√0.75 = r·√3 apart and balls within a row are 2r apart, so neighbouring balls just
        // touch.
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + (1 - RandomSource.nextDouble() * 2) * 0.0005, ((1 - RandomSource.nextDouble() * 2) * 0.0005), 1, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 2 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, 1.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 2, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 2 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, -1.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 3, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 4 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, (0.0 * Constants.ballRadius) + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 5, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 4 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, 2.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 4, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 4 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, -2.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 6, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 6 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, (1.0 * Constants.ballRadius) + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 9, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 6 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, -1.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 7, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 6 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, 3.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 8, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 6 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, -3.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 10, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 8 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, (0.0 * Constants.ballRadius) + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 14, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 8 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, 2.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 12, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 8 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, -2.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 11, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 8 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, 4.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 13, false);
        ShotPlanner.planShot(state, ShapeScene.radiusA + 2 * Constants.ballRadius + 8 * Constants.ballRadius * Math.sqrt(0.75) + (1 - RandomSource.nextDouble() * 2) * 0.0005, -4.0 * Constants.ballRadius + ((1 - RandomSource.nextDouble() * 2) * 0.0005), 15, false);
        // With level 3, only slots 1, 2 and 3 stay on the table.
        for (int i = level + 1; i <= 15; i++) {
            state.slots[i].current.grounded = true;
        }
    }

    /**
     * Slot 0 and slots 1–15 are never placeable. An on-table slot 16–21 with ball in hand is
     * placeable unless a pot is pending or it holds the target. Without ball in hand, it is
     * placeable only while a pot is pending.
     */
    public void updateReachable(Input input, ControllerState state) {
        for (int i = 1; i < 22; i++) {
            if (state.slots[i].current.grounded) {
                input.placeable[i] = false;
            } else {
                if (input.ballInHand) {
                    if (i <= 15) {
                        input.placeable[i] = false;
                        continue;
                    }
                    if (input.potted) {
                        input.placeable[i] = false;
                        continue;
                    }
                    if (i == 14 + input.target) {
                        input.placeable[i] = false;
                        continue;
                    }
                    input.placeable[i] = true;
                } else {
                    if (i <= 15) {
                        input.placeable[i] = false;
                        continue;
                    }
                    if (input.potted) {
                        input.placeable[i] = true;
                    } else {
                        input.placeable[i] = false;
                    }
                }
            }
        }
    }
}
