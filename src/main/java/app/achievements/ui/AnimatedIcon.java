/*
 * Holds a tint colour, one of a texture, a region or a text, placement fields, and a progress
 * value that moves linearly toward a target. A caller sets target, calls start to arm the run,
 * then calls step each frame. While armed, step moves current by frameDelta/duration and raises
 * GameState.needsRedraw.
 */
package app.achievements.ui;

import app.assets.GameState;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimatedIcon {
	public float blue;
	public float green;
	public float red;
	public float alpha;
	public float current;
	public boolean animating;
	public float target;
	public Texture image;
	public float duration;
	public TextureRegion sprite;
	public int left;
	public int top;
	public int width;
	public int height;
	public String text;

	public AnimatedIcon(Texture img, float r, float g, float b, float a) {
		this.image = img;
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	public void reset() {
		current = 0f;
		target = 0f;
	}

	/**
	 * Ignored while already animating, so the first duration chosen stays until the run ends. Fast
	 * gives 1/6 s per unit: at a frameDelta of 1/60, current moves 0.1 per step, so 0 to 1 takes
	 * ten frames.
	 */
	public void start(boolean fast) {
		if (!this.animating) {
			this.animating = true;
			duration = fast ? 1 / 6f : 1 / 2f;
		}
	}

	public void step() {
		if (this.animating) {
			GameState.needsRedraw = true;
			if (this.current > this.target) {
				this.current = this.current - GameState.frameDelta / this.duration;
				if (this.current < this.target) {
					this.animating = false;
					this.current = this.target;
				}
			} else if (this.current < this.target) {
				this.current = this.current + GameState.frameDelta / this.duration;
				if (this.current > this.target) {
					this.animating = false;
					this.current = this.target;
				}
			} else {
				this.animating = false;
				this.current = this.target;
			}
		} else {
			this.animating = false;
			this.current = this.target;
		}
	}

	public AnimatedIcon(TextureRegion img, float r, float g, float b, float a) {
		this.sprite = img;
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	public AnimatedIcon(String txt, float r, float g, float b, float a) {
		this.text = txt;
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}
}
