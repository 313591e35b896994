/*
 * A box laid out from screen-relative fractions that tracks a press through clicked. layout must
 * run before the pointer tests or drawing, since it fills the pixel centre and size they read.
 * checkPress arms clicked when Simulation.positions[0] lands inside, cancelIfOutside disarms it if
 * the pointer leaves, and consumeClick reports and clears it. A disabled box ignores all three and
 * draws nothing.
 */
package app.achievements.ui;

import app.assets.ScreenLayout;
import app.assets.SnookerAssets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.trail.Simulation;

public class CheckBox {
	public float width;
	public float height;
	public float centerX;
	public float centerY;
	public boolean enabled;
	public boolean clicked;
	public TextureRegion icon;
	public String label;
	public int iconWidth;
	public int iconHeight;
	public float relativeWidth;
	public float relativeHeight;
	public float relativeX;
	public float relativeY;
	public float labelOffset;
	public boolean labelOnRight;

	public CheckBox(String lab, float relX, float relY, float width, float height, boolean right) {
		this.enabled = true;
		this.label = lab;
		this.labelOnRight = right;
		this.relativeX = relX;
		this.relativeY = relY;
		this.relativeWidth = width;
		this.relativeHeight = height;
	}

	/**
	 * Only ever clears clicked; a failure on any of the four edge tests cancels the pending press.
	 */
	public void cancelIfOutside() {
		if (this.enabled) {
			if (this.clicked) {
				if (Simulation.positions[0].vx < (double) (this.centerX - this.width / 2.0f)) {
					this.clicked = false;
				}
				if (Simulation.positions[0].vx > (double) (this.centerX + this.width / 2.0f)) {
					this.clicked = false;
				}
				if (Simulation.positions[0].vy < (double) (this.centerY - this.height / 2.0f)) {
					this.clicked = false;
				}
				if (Simulation.positions[0].vy > (double) (this.centerY + this.height / 2.0f)) {
					this.clicked = false;
				}
			}
		}
	}

	/**
	 * A pressed box inverts the scheme, with a white fill and a black label, icon and text, while
	 * an idle box has a black fill and grey content; lAlpha applies to every colour.
	 */
	public void draw(SpriteBatch s, BitmapFont menuFont, BitmapFont score, float lAlpha) {
		if (this.enabled) {
			if (this.clicked) {
				s.setColor(1f, 1f, 1f, lAlpha);
			} else {
				s.setColor(0f, 0f, 0f, lAlpha);
			}
			s.draw(SnookerAssets.whiteTexture, this.centerX - this.width / 2.0f,
					this.centerY - this.height / 2.0f, this.width, this.height);
			if (this.clicked) {
				s.setColor(0.0f, 0.0f, 0.0f, lAlpha);
				score.setColor(0f, 0f, 0f, lAlpha);
				menuFont.setColor(0f, 0f, 0f, lAlpha);
			} else {
				s.setColor(0.9f, 0.9f, 0.9f, lAlpha);
				score.setColor(0.9f, 0.9f, 0.9f, lAlpha);
				menuFont.setColor(0.9f, 0.9f, 0.9f, lAlpha);
			}
			// The score font is used when labelOnRight is set and the menu font otherwise; both
			// centre the label on centerX, and labelOffset shifts it vertically by a fraction of
			// the box height.
			if (this.label != null) {
				if (labelOnRight) {
					score.draw(s, this.label, this.centerX,
							this.centerY + (float) score.getLineHeight() / (float) 2.0f + labelOffset * this.height, 0,
							1, false);

				} else {
					menuFont.draw(s, this.label, this.centerX,
							this.centerY + (float) menuFont.getLineHeight() / (float) 2.0f
									+ this.labelOffset * this.height,
							0, 1, false);
				}
			}
			if (this.icon != null) {
				s.draw(this.icon, this.centerX - this.iconWidth / 2, this.centerY - this.iconHeight / 2);
			}
		}
	}

	/**
	 * Converts fractions to truncated pixels: a relativeX of 0.5 on a width of 800 gives a centerX
	 * of 400, and centerY is offset by iconSize. The icon size comes from the menu solid-ball
	 * sprite, not from icon.
	 */
	public void layout() {
		this.centerX = (int) (this.relativeX * ScreenLayout.width);
		this.centerY = (int) (((float) ScreenLayout.iconSize) + this.relativeY * ((float) ScreenLayout.viewHeight));
		this.width = (int) (this.relativeWidth * ScreenLayout.width);
		this.height = (int) (this.relativeHeight * ScreenLayout.viewHeight);
		this.iconWidth = SnookerAssets.menuBallSolidSprite.getRegionWidth();
		this.iconHeight = SnookerAssets.menuBallSolidSprite.getRegionHeight();
	}

	/**
	 * Starts from true and lets any failed edge test clear it, so clicked ends true only when the
	 * pointer is inside all four bounds, edges included.
	 */
	public void checkPress() {
		if (this.enabled) {
			this.clicked = true;
			if (Simulation.positions[0].vx < (double) (this.centerX - this.width / 2.0f)) {
				this.clicked = false;
			}
			if (Simulation.positions[0].vx > (double) (this.centerX + this.width / 2.0f)) {
				this.clicked = false;
			}
			if (Simulation.positions[0].vy < (double) (this.centerY - this.height / 2.0f)) {
				this.clicked = false;
			}
			if (Simulation.positions[0].vy > (double) (this.centerY + this.height / 2.0f)) {
				this.clicked = false;
			}
		}

	}

	public boolean consumeClick() {
		if (this.enabled) {
			boolean clk = this.clicked;
			this.clicked = false;
			if (clk) {
				return true;
			}
			return false;
		}
		return false;
	}

	public void onUpdate() {

	}
}
