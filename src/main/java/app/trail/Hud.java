/*
 * Draws and drives two slide-in shot controls: an elevation dial turned by circling a finger
 * around its knob, and a spin pad where dragging moves a chalk mark inside a ball. Touch samples
 * come from Simulation.positions, where index 0 is the newest sample and index 1 the previous
 * step's, so Simulation.step must run before update and onTouchDown each frame. init must run
 * before reset, update or draw because they use rotor. layout sizes both panels from ScreenLayout,
 * updateProgress animates progress between 0 and 1 to slide them in or out, and draw renders them
 * at that progress.
 */
package app.trail;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import math.vector.Vector3;

import game.render.GameRenderer;

import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.assets.Strings;

import app.game.GameController;

import app.geometry.Constants;


import app.options.SettingsMenu;

public class Hud {
    /**
     * Whether the panels should be showing: updateProgress moves progress toward 1 while set and
     * toward 0 while clear, and onTouchDown clears it on a touch outside both panels.
     */
    public static boolean pressed;
    /**
     * Slide fraction from 0 (panels pushed a full width off their rest place) to 1 (in place);
     * draw shifts the elevation panel left and the spin panel right by (1 - progress) of their
     * widths.
     */
    public static float progress;

    /**
     * Spin offset in x and y, kept within the unit circle by update; draw places the chalk mark at
     * rotor times 0.7 spin radii from the pad centre.
     */
    public static Vector3 rotor;
    /**
     * Elevation in radians, clamped by update between 0 and its fixed upper limit.
     */
    public static double angle;

    /**
     * X and Y are panel centres; CenterX, CenterY and Radius locate the knob drawn inside the
     * panel.
     */
    public static int elevationX, elevationY, elevationWidth, elevationHeight, elevationCenterX, elevationCenterY, elevationRadius;
    public static int spinX, spinY, spinWidth, spinHeight, spinCenterX, spinCenterY, spinRadius;

    /**
     * Set by onTouchDown when a touch begins on a panel and cleared by onTouchUp; a single
     * onTouchDown sets at most one of the two.
     */
    public static boolean elevationHeld;
    public static boolean spinHeld;

    // True when the spin control is not available for the current player
    public static boolean isSpinLocked() {
        // In tutorial and challenge modes, and in a match whose second player is AI, the default
        // controls decide; otherwise each match player has a setting, player 0 in segments and the
        // other in secondSegments. A selected index above 0 locks spin.
        switch (app.geometry.GameState.mode) {
            case TUTORIAL:
                return SettingsMenu.defaultControls.segments[1].selectedIndex > 0;
            case CHALLENGE:
                return SettingsMenu.defaultControls.segments[1].selectedIndex > 0;
            case MATCH:
                if (app.routing.GameController.aiPlayer[1]) {
                    return SettingsMenu.defaultControls.segments[1].selectedIndex > 0;
                }
                if (app.routing.GameController.state.player == 0) {
                    return SettingsMenu.matchControls.segments[1].selectedIndex > 0;
                }
                return SettingsMenu.matchControls.secondSegments[1].selectedIndex > 0;
            default:
                return false;
        }
    }

    public static void init() {
        rotor = new Vector3();
    }

    public static void layout() {
        // Panel size is half the view height; e.g. viewHeight 800 gives m = 400, an elevation
        // panel centred at x 200 with its knob offset by 33 pixels (integer 400 / 12) and radius
        // 66, and a spin panel centred at width - 200 with radius 100.
        int m = ScreenLayout.viewHeight / 2;

        elevationHeight = m;
        elevationWidth = m;
        elevationX = m / 2;
        elevationY = ScreenLayout.viewHeight / 2 + ScreenLayout.unit;
        elevationCenterX = elevationX + m / 12;
        elevationCenterY = elevationY - m / 12;
        elevationRadius = m / 6;

        spinHeight = ScreenLayout.viewHeight / 2;
        spinWidth = spinHeight;
        spinX = ScreenLayout.width - spinWidth / 2;
        spinY = ScreenLayout.unit + ScreenLayout.viewHeight / 2;
        spinCenterX = spinX;
        spinCenterY = spinY;
        spinRadius = spinWidth / 4;
    }

    public static void update() {
        if (elevationHeld) {
            // angular change of the touch around the elevation knob
            double v = -Math.atan2(Simulation.positions[0].vy - elevationCenterY, Simulation.positions[0].vx - elevationCenterX) + Math.atan2(Simulation.positions[1].vy - elevationCenterY, Simulation.positions[1].vx - elevationCenterX);
            // v is the previous sample's angle minus the current one, so it jumps by nearly 2π
            // when the touch crosses the negative x axis; these checks fold it back into [-π, π]
            // so each step adds only the small real turn. With y growing upward, a clockwise drag
            // raises angle.
            if (v > Math.PI) {
                v -= 2 * Math.PI;
            }
            if (v < -Math.PI) {
                v += 2 * Math.PI;
            }
            angle += v;

            // Clamping after accumulating means turning past a limit has no effect and turning
            // back responds at once.
            if (angle > 1.4137166566647041) {
                angle = 1.4137166566647041;
            }
            if (angle < 0) {
                angle = 0;
            }
        }
        if (spinHeld) {
            // The drag since the previous sample, divided by 0.7 spin radii, moves the rotor; e.g.
            // spinRadius 100 and a 35-pixel drag to the right add 0.5 to x.
            rotor.add(
                    (Simulation.positions[0].vx - Simulation.positions[1].vx) / (spinRadius * 0.7f),
                    (Simulation.positions[0].vy - Simulation.positions[1].vy) / (spinRadius * 0.7f), 0);
            // Longer vectors are scaled back to length 1, keeping the chalk mark within 0.7 radii
            // of the pad centre.
            if (rotor.lengthSquared() > 1) {
                rotor.normalize();
            }
        }
        // In tutorial stage 2, GameController.initStage(2) is called on every update while either
        // control is held.
        if ((spinHeld || elevationHeld) && app.geometry.GameState.mode == app.geometry.GameState.GameMode.TUTORIAL && GameController.stage == 2) {
            GameController.initStage(2);
        }
    }

    /**
     * Each element is offset by the same progress term as its panel background so everything
     * slides together, and spin elements are skipped whenever isSpinLocked is true.
     */
    public static void draw(SpriteBatch canvas) {
        // Configures GL state for the background pass: stencil function and operation when
        // GameRenderer.highQuality is set, otherwise depth writes, a depth function and the batch
        // projection GameRenderer.depthMatrixMid.
        if (GameRenderer.highQuality) {
            Gdx.gl.glEnable(2960);
            Gdx.gl.glStencilFunc(519, 2, 2);
            Gdx.gl.glStencilOp(7681, 7681, 7681);
        } else {
            Gdx.gl.glDepthMask(true);
            Gdx.gl.glEnable(2929);
            Gdx.gl.glDepthFunc(519);
            canvas.setProjectionMatrix(GameRenderer.depthMatrixMid);
        }
        {
            canvas.setColor(0, 0, 0, 0.6f);
            canvas.draw(SnookerAssets.whiteTexture, elevationWidth * (progress - 1) + elevationX - elevationWidth / 2, elevationY - elevationHeight / 2, elevationWidth, elevationHeight);
            if (!isSpinLocked()) {
                canvas.draw(SnookerAssets.whiteTexture, spinX + spinWidth * (1 - progress) - spinWidth / 2, spinY - spinHeight / 2, spinWidth, spinHeight);
            }
        }
        // SpriteBatch queues draws, so flushing here renders the backgrounds under the first GL
        // state before it is changed for the rest.
        canvas.flush();
        // The remaining elements draw under a second stencil or depth setting; the lower-quality
        // branch also stops depth writes.
        if (GameRenderer.highQuality) {
            Gdx.gl.glStencilFunc(514, 2, 2);
            Gdx.gl.glStencilOp(7680, 7680, 7680);
        } else {
            Gdx.gl.glDepthMask(false);
            Gdx.gl.glDepthFunc(514);
        }
        Gdx.gl.glStencilFunc(514, 2, 2);
        Gdx.gl.glStencilOp(7680, 7680, 7680);

        SnookerAssets.largeFont.setColor(1, 1, 1, 0.6f);
        // Each label is placed at its panel's centre x, one line height above the panel's bottom
        // edge.
        SnookerAssets.largeFont.draw(canvas, Strings.translate("Elevation"), elevationX + elevationWidth * (progress - 1), elevationY - elevationHeight / 2 + SnookerAssets.largeFont.getLineHeight(), 0, 1, false);
        if (!isSpinLocked()) {
            SnookerAssets.largeFont.draw(canvas, Strings.translate("Spin"), spinX + spinWidth * (1 - progress), spinY - spinHeight / 2 + SnookerAssets.largeFont.getLineHeight(), 0, 1, false);
        }

        // The knob backdrop is the first entry of Constants.colors brightened halfway toward
        // white; e.g. a component of 0.2 becomes 0.6.
        canvas.setColor((Constants.colors[0].r + 1) / 2, (Constants.colors[0].g + 1) / 2, (Constants.colors[0].b + 1) / 2, 0.6f);
        canvas.draw(SnookerAssets.circleTexture, elevationCenterX + elevationWidth * (progress - 1) - elevationRadius, elevationCenterY - elevationRadius, elevationRadius * 2, elevationRadius * 2);
        if (!isSpinLocked()) {
            canvas.draw(SnookerAssets.circleTexture, spinCenterX + spinWidth * (1 - progress) - spinRadius, spinCenterY - spinRadius, spinRadius * 2, spinRadius * 2);
        }

        canvas.setColor(1, 1, 1, 0.6f);
        // direction of the cue around the elevation knob, tilted by the vertical spin
        float x = (float) -elevationRadius * (float) Math.cos(angle) + elevationRadius * 0.6f * (float) (Math.sin(angle) * rotor.vy);
        // f is the direction from the knob centre to the cue: at angle 0 with no vertical spin, x
        // = -radius and the y term is 0, so f = π and the cue lies left of the ball; rotor.vy
        // shifts that direction by up to 0.6 radii.
        float f = (float) Math.atan2(
                (float) elevationRadius * (float) Math.sin(angle) + elevationRadius * 0.6f * (float) (Math.cos(angle) * rotor.vy),
                x
        );
        // The cue sits 1.5 knob radii from the centre along f, 4 pixels lower, and is rotated by
        // 180 minus angle in degrees so it turns with elevation.
        canvas.draw(
                SnookerAssets.cueTexture,
                elevationCenterX + elevationWidth * (progress - 1) + elevationRadius * 1.5f * (float) Math.cos(f),
                elevationCenterY + elevationRadius * 1.5f * (float) Math.sin(f) - 4,
                0, 8,
                elevationRadius * 8 / 2, elevationRadius / 2,
                1, 1,
                180.0f - (float) (angle * 180.0 / Math.PI),
                1, 1, 256,
                16,
                false, false
        );
        if (!isSpinLocked()) {
            // Uses the same 0.7-radius scale as update, so the mark's offset matches the drag that
            // produced it.
            canvas.draw(SnookerAssets.chalkTexture, (float) rotor.vx * 0.7f * spinRadius + ((1 - progress) * spinWidth + spinCenterX - spinRadius), spinCenterY - spinRadius + (float) rotor.vy * 0.7f * spinRadius, spinRadius * 2, spinRadius * 2);
        }

        canvas.draw(SnookerAssets.ballSideTexture, elevationCenterX + elevationWidth * (progress - 1) - elevationRadius, elevationCenterY - elevationRadius, elevationRadius * 2, elevationRadius * 2);
        if (!isSpinLocked()) {
            canvas.draw(SnookerAssets.ballSideTexture, spinCenterX + spinWidth * (1 - progress) - spinRadius, spinCenterY - spinRadius, spinRadius * 2, spinRadius * 2);
        }
        canvas.flush();

        // Disables the capability that the matching branch at the start enabled.
        if (GameRenderer.highQuality) {
            Gdx.gl.glDisable(2960);
        } else {
            Gdx.gl.glDisable(2929);
        }
    }

    /**
     * Returns both controls to neutral and hides the panels at once, without the slide animation.
     */
    public static void reset() {
        pressed = false;
        progress = 0;
        rotor.set(0, 0, 0);
        angle = 0;
    }

    public static void onTouchDown() {
        // Hit boxes are centred on the resting panel positions and 1.25 times the panel size;
        // elevation is tested first so an overlap goes to it, and a locked spin pad takes no
        // touches.
        if (Math.abs(Simulation.positions[0].vx - elevationX) < elevationWidth * 1.25f / 2 && Math.abs(Simulation.positions[0].vy - elevationY) < elevationHeight * 1.25f / 2) {
            elevationHeld = true;
        } else if (!isSpinLocked() && Math.abs(Simulation.positions[0].vx - spinX) < spinWidth * 1.25f / 2 && Math.abs(Simulation.positions[0].vy - spinY) < spinHeight * 1.25f / 2) {
            spinHeld = true;
        } else {
            // A touch outside both panels clears pressed, which slides them out, and plays the
            // foul sound.
            pressed = false;
            ShotEffects.playFoulSound();
        }

    }

    public static void onTouchUp() {
        if (elevationHeld) {
            elevationHeld = false;
        }
        if (spinHeld) {
            spinHeld = false;
        }
    }

    /**
     * Progress changes by frameDelta / 0.16666667 per call, so a full slide takes frameDelta
     * totalling about 0.167; e.g. frameDelta 1/60 moves it by 0.1, ten calls end to end.
     * needsRedraw is set only while progress is moving.
     */
    public static void updateProgress() {
        if (pressed && progress < 1) {
            GameState.needsRedraw = true;
            progress = Math.min(1, progress + GameState.frameDelta / 0.16666667f);
        }
        if (!pressed && progress > 0) {
            GameState.needsRedraw = true;
            progress = Math.max(0, progress - GameState.frameDelta / 0.16666667f);
        }
    }
}
