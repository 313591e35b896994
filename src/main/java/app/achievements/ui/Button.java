/*
 * A screen button that draws a hover background and a fading AnimatedIcon, whose colours invert
 * while hovered. Each frame, update turns a change in visible into a fade target, advances the
 * icon, and sets the flashing pulse. checkTouch and checkHover test the pointer against a hit box
 * centred on posX/posY and store the result in hovered, which consumeClick reads and clears.
 */
package app.achievements.ui;

import app.assets.GameState;
import app.assets.SnookerAssets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.trail.Simulation;

public class Button {

	public AnimatedIcon sprite;
	public int posX;
	public int posY;
	public int width;
	public int height;
	public float hitWidth;
	public float hitHeight;
	public float pulse;
	public boolean wasVisible;
	public boolean visible;
	public boolean hovered;
	public boolean flashing;

	public Button(TextureRegion img) {
		sprite = new AnimatedIcon(img, 0.9f, 0.9f, 0.9f, 1f);
	}

	public Button(String txt) {
		sprite = new AnimatedIcon(txt, 0.9f, 0.9f, 0.9f, 1f);
	}

	/**
	 * Only keeps an existing hover alive: it stays true while Simulation.velocities[0] lies inside
	 * the hit box, and it never turns on here. The return value is false on every path; the result
	 * lives in hovered.
	 */
	public boolean checkHover() {
		if (!visible) {
			hovered = false;
			return false;
		}
		if (hovered) {
			if (Simulation.velocities[0].vx < (double) (posX - hitWidth / 2.0f)) {
				hovered = false;
				return false;
			}
			if (Simulation.velocities[0].vx > (double) (posX + hitWidth / 2.0f)) {
				hovered = false;
				return false;
			}
			if (Simulation.velocities[0].vy < (double) (posY - hitHeight / 2.0f)) {
				hovered = false;
				return false;
			}
			if (Simulation.velocities[0].vy > (double) (posY + hitHeight / 2.0f)) {
				hovered = false;
				return false;
			}
			hovered = true;
		} else {
			hovered = false;
		}
		return false;
	}

	public void draw(SpriteBatch s, BitmapFont b) {
		if (visible) {
			if (hovered) {
				s.setColor(0.9f, 0.9f, 0.9f, 1f);
				s.draw(SnookerAssets.whiteTexture, posX - width / 2, posY - height / 2, width, height);
			}
		}
		// Tests the icon's own fade value rather than visible, so after the button is hidden the
		// icon keeps drawing while current fades out.
		if (sprite.current > 0.0f) {
			if (hovered) {
				s.setColor(1f - sprite.red, 1f - sprite.green, 1f - sprite.blue,
						sprite.current * sprite.alpha * pulse);
				b.setColor(1f - sprite.red, 1f - sprite.green, 1f - sprite.blue, sprite.current * sprite.alpha * pulse);
			} else {
				s.setColor(sprite.red, sprite.green, sprite.blue, sprite.current * sprite.alpha * pulse);
				b.setColor(sprite.red, sprite.green, sprite.blue, sprite.current * sprite.alpha * pulse);
			}
			if (sprite.image != null) {
				s.draw(sprite.image, sprite.left - sprite.width / 2, sprite.top - sprite.height / 2);
			}
			if (sprite.sprite != null) {
				s.draw(sprite.sprite, sprite.left - sprite.width / 2, sprite.top - sprite.height / 2);
			}
			if (sprite.text != null) {
				b.draw(s, sprite.text, sprite.left,
						sprite.top + (float) (b.getLineHeight() / 2.0f), 0.0f, 1, false);
			}
		}
	}

	/**
	 * w and h size the hit box, iconWidth and iconHeight size the hover background, and hitW and
	 * hitH give the icon offsets used to centre its image.
	 */
	public void setBounds(int x, int y, float w, float h, int iconWidth, int iconHeight, int hitW, int hitH) {
		this.posX = x;
		this.posY = y;
		this.width = iconWidth;
		this.height = iconHeight;
		this.hitHeight = h;
		this.hitWidth = w;
		sprite.left = x;
		sprite.top = y;
		sprite.width = hitW;
		sprite.height = hitH;
	}

	public boolean checkTouch() {
		if (!visible) {
			hovered = false;
			return false;
		}
		if (Simulation.positions[0].vx < (double) (posX - hitWidth / 2.0f)) {
			hovered = false;
			return false;
		}
		if (Simulation.positions[0].vx > (double) (posX + hitWidth / 2.0f)) {
			hovered = false;
			return false;
		}
		if (Simulation.positions[0].vy < (double) (posY - hitHeight / 2.0f)) {
			hovered = false;
			return false;
		}
		if (Simulation.positions[0].vy > (double) (posY + hitHeight / 2.0f)) {
			hovered = false;
			return false;
		}
		hovered = true;
		return false;
	}

	public boolean consumeClick() {
		if (visible && hovered) {
			hovered = false;
			return true;
		}
		return false;
	}

	public void update() {
		if (flashing) {
			GameState.needsRedraw = true;
			// fractional part of the current 800 ms period, folded into a pulse
			this.pulse = (float) (System.currentTimeMillis() / (double) 800
					- System.currentTimeMillis() / 800L);
			// Folding the fraction f into max(f, 1-f) keeps the pulse between 0.5 and 1. At 2000
			// ms, f is 0.5 and the pulse is 0.5; at 2400 ms, f is 0 and the pulse is 1.
			this.pulse = Math.max(this.pulse, 1 - this.pulse);
		} else {
			this.pulse = 1;
		}
		// Compares with the previous frame's visibility, so a fade starts only on the frame where
		// visible changes; wasVisible is updated after step.
		if (!wasVisible && visible) {
			this.sprite.target = 1f;
			this.sprite.start(true);
		}
		if (wasVisible && !visible) {
			this.sprite.target = 0f;
			this.sprite.start(true);
		}
		sprite.step();
		wasVisible = visible;
	}
}
