/*
 * Runs two independent fades on each update. currentAlpha moves linearly toward targetAlpha while
 * fadingIn is set, and currentValue blends from startValue to targetValue while fadingOut is set.
 * With no fade running, each value snaps to its target on the next update.
 */
package app.achievements.ui;

import app.assets.GameState;
import com.badlogic.gdx.graphics.Texture;

public class FadeValue {
	public float currentAlpha;
	public float targetAlpha;
	public float blue;
	public float green;
	public float red;
	public float alpha;
	public float currentValue;
	public float targetValue;
	public Texture image;
	public float fadeInDuration;
	public boolean fadingIn;
	public float fadeOutDuration;
	public boolean fadingOut;
	public float startValue;
	public float fadeProgress;
	public String label;
	public float minValue;
	public float maxValue;
	public float speed;

	public FadeValue(Texture img, float r, float g, float b, float a) {
		this.image = img;
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	public void fadeIn(boolean fast) {
		this.fadingIn = true;
		this.fadeInDuration = fast ? 1 / 6f : 1 / 2f;
	}

	public void fadeOut(boolean fast) {
		startValue = this.currentValue;
		this.fadingOut = true;
		this.fadeOutDuration = fast ? 1 / 6f : 1 / 2f;
	}

	/**
	 * Starts a fast alpha fade by itself when the target sits at the opposite end of 0..1 from the
	 * current alpha.
	 */
	public void update() {
		if (this.targetAlpha == 0f) {
			if (this.currentAlpha == 1f) {
				fadeIn(true);
			}
		}
		if (this.targetAlpha == 1f) {
			if (this.currentAlpha == 0f) {
				fadeIn(true);
			}
		}
		if (this.fadingIn) {
			if (this.currentAlpha > this.targetAlpha) {
				this.currentAlpha = this.currentAlpha - GameState.frameDelta / this.fadeInDuration;
				if (this.currentAlpha < this.targetAlpha) {
					this.fadingIn = false;
					this.currentAlpha = this.targetAlpha;
				}
			} else {
				this.currentAlpha = this.currentAlpha + GameState.frameDelta / this.fadeInDuration;
				if (this.currentAlpha > this.targetAlpha) {
					this.fadingIn = false;
					this.currentAlpha = this.targetAlpha;
				}
			}
		} else {
			this.currentAlpha = this.targetAlpha;
		}
		if (this.fadingOut) {
			// fadeProgress runs from 0 to 1. With a 1/2 s fade and a frameDelta of 0.1 it reaches
			// 0.2, which gives currentValue = 0.8 × startValue + 0.2 × targetValue. Once it passes
			// 1, it resets to 0 and the value snaps to the target.
			this.fadeProgress = this.fadeProgress + GameState.frameDelta / this.fadeOutDuration;
			if (this.fadeProgress > 1.0f) {
				this.fadingOut = false;
				this.fadeProgress = 0.0f;
			}
		}
		if (fadingOut) {
			currentValue = fadeProgress * targetValue + (1 - fadeProgress) * startValue;
		} else {
			currentValue = targetValue;
		}
	}
}
