/*
 * Moves a scale and an x/y position linearly over 1/6 s, from their values at the last retarget to
 * new targets. setTarget records the start point and restarts the clock only when a target
 * changes. update, called each frame, advances elapsed and writes the blended current values.
 */
package app.achievements.ui;

import app.assets.GameState;
import com.badlogic.gdx.graphics.Texture;
import math.vector.Vector3;

public class Interpolator {
	public float currentScale;
	public float currentX;
	public float currentY;
	public boolean animating;
	public float startScale;
	public float targetScale;
	public Vector3 track;
	public float startX;
	public float targetX;
	public float startY;
	public float targetY;
	public Texture img;
	public float duration;
	public float elapsed;

	public Interpolator(Texture blueprintSymbols) {
		img = blueprintSymbols;
		track = new Vector3();
	}

	/**
	 * The new targets come from oldScale, oldX and y; changing scale and position together
	 * restarts a single shared run.
	 */
	public void setTarget(float oldScale, float oldX, float flipped, float oldY, float y) {
		if (oldScale != targetScale) {
			targetScale = oldScale;

			startY = currentY;
			startX = currentX;
			startScale = currentScale;
			this.animating = true;
			elapsed = 0;
			duration = 1 / 6f;
		}
		if (oldX != targetX || y != targetY) {
			targetX = oldX;
			targetY = y;
			startX = currentX;
			startY = currentY;
			startScale = currentScale;
			this.animating = true;
			elapsed = 0f;
			duration = 1 / 6f;
		}
	}

	public void update() {
		if (this.animating) {
			GameState.needsRedraw = true;
			elapsed += GameState.frameDelta;
			if (elapsed > duration) {
				elapsed = 0;
				this.animating = false;
			}
		}
		if (this.animating) {
			// For example, a startX of 0, a targetX of 10 and an elapsed time of 0.05 out of 1/6 s
			// give a weight of 0.3 and a currentX of 3.
			currentScale = startScale * (1 - elapsed / duration) + targetScale * elapsed / duration;
			currentX = startX * (1 - elapsed / duration) + targetX * elapsed / duration;
			currentY = startY * (1 - elapsed / duration) + targetY * elapsed / duration;
		} else {
			currentScale = targetScale;
			currentX = targetX;
			currentY = targetY;
		}
	}
}
