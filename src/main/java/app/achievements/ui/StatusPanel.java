/*
 * Shows two rows of text, an icon and Drawable slots that swap by scrolling vertically. show
 * copies the bottom row into the top row, then update moves both rows by one iconSize until the
 * bottom row rests at baseY and the top row is cleared. slideTo starts a separate horizontal ease
 * of currentX back to baseX. update must run before draw, since draw reads the positions it
 * computes.
 */
package app.achievements.ui;

import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.SnookerAssets;
import app.options.ScoreLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class StatusPanel {
	/**
	 * topCount and bottomCount are how many slots draw reads, so they must not exceed the length
	 * of the slot arrays.
	 */
	public int topCount;
	public int bottomCount;
	public Drawable[] topSlots;
	public Drawable[] bottomSlots;
	public String topText;
	public String bottomText;
	public TextureRegion topIcon;
	public TextureRegion bottomIcon;
	public float duration;
	public float elapsed;
	public boolean reversed;
	public float topY;
	public float bottomY;
	public boolean active;
	public boolean instant;
	public float baseX;
	public float baseY;
	public boolean sliding;
	public float slideElapsed;
	public boolean slideReverse;
	public float slideDuration;
	public float currentX;

	public StatusPanel() {
		topSlots = new Drawable[1];
		bottomSlots = new Drawable[1];
	}

	public StatusPanel(int nbSlots) {
		topSlots = new Drawable[nbSlots];
		bottomSlots = new Drawable[nbSlots];
	}

	public StatusPanel(float x, float y) {
		this.baseX = x;
		this.baseY = y;
		topSlots = new Drawable[1];
		bottomSlots = new Drawable[1];
	}

	public StatusPanel(String text, TextureRegion icon) {
		this.bottomText = text;
		this.bottomIcon = icon;
		topSlots = new Drawable[1];
		bottomSlots = new Drawable[1];
	}

	public void draw(SpriteBatch s, BitmapFont bounds) {
		int i;
		// In tutorial mode on the game screen, the text shifts left by 9/8 of an iconSize.
		float textX = app.geometry.GameState.mode == app.geometry.GameState.GameMode.TUTORIAL && app.assets.GameState.currentScreen == app.assets.GameState.ScreenType.GAMESCREEN
				? baseX - (float) (9 * ScreenLayout.iconSize / 8)
				: baseX;
		if (topText != null) {
			s.setColor(0.9f, 0.9f, 0.9f, 1f);
			// skin.width, set by setText for this text, centres the label to the left of the slots
			// and pushes the slots to the right of it.
			SnookerAssets.skin.setText(bounds, topText);
			bounds.draw(s, topText,
					textX - topCount * 3 * ScreenLayout.iconSize / 8 - SnookerAssets.skin.width / 2.0f,
					(int) (topY + bounds.getLineHeight() / 2.0f));
			// Slots sit 6/8 of an iconSize apart, and the first sits 4/8 past the text's
			// half-width.
			for (i = 0; i < this.topCount; i++) {
				if (topSlots[i] != null) {
					topSlots[i].draw(s,
							currentX + SnookerAssets.skin.width / 2.0f
									+ ((i * 6) + 4 - topCount * 3) * ScreenLayout.iconSize / 8,
							(int) topY, false, 1f);
				}
			}
		} else {
			// Offset 3 centres the row on currentX: two slots land at -3/8 and +3/8 of an
			// iconSize.
			for (i = 0; i < this.topCount; i++) {
				if (topSlots[i] != null) {
					topSlots[i].draw(s, currentX + ((i * 6) + 3 - topCount * 3) * ScreenLayout.iconSize / 8, (int) topY,
							false, 1.0f);
				}
			}
		}
		if (bottomText != null) {
			s.setColor(0.9f, 0.9f, 0.9f, 1f);
			SnookerAssets.skin.setText(bounds, bottomText);
			bounds.draw(s, bottomText,
					textX - bottomCount * 3 * ScreenLayout.iconSize / 8 - SnookerAssets.skin.width / 2.0f,
					(int) (bottomY + bounds.getLineHeight() / 2.0f));
			i = 0;
			while (i < this.bottomCount) {
				if (bottomSlots[i] != null) {
					bottomSlots[i].draw(s,
							currentX + SnookerAssets.skin.width / 2.0f
									+ ((i * 6) + 4 - bottomCount * 3) * ScreenLayout.iconSize / 8,
							(int) bottomY, false, 1.0f);
				}
				i++;
			}
		} else {
			i = 0;
			while (i < this.bottomCount) {
				if (bottomSlots[i] != null) {
					bottomSlots[i].draw(s, currentX + ((i * 6) + 3 - bottomCount * 3) * ScreenLayout.iconSize / 8,
							(int) bottomY, false, 1.0f);
				}
				i++;
			}
		}
		if (topIcon != null) {
			s.setColor(0.0f, 0.0f, 0.0f, 1f);
			s.draw(topIcon, currentX - ScreenLayout.iconSize / 6, topY - ScreenLayout.iconSize / 6,
					ScreenLayout.iconSize / 3, ScreenLayout.iconSize / 3);
		}
		if (bottomIcon != null) {
			s.setColor(0.0f, 0.0f, 0.0f, 1f);
			s.draw(bottomIcon, currentX - ScreenLayout.iconSize / 6, bottomY - ScreenLayout.iconSize / 6,
					ScreenLayout.iconSize / 3, ScreenLayout.iconSize / 3);
		}
	}

	/**
	 * Loops over bottomSlots.length for both arrays, which relies on every constructor giving the
	 * two arrays the same length.
	 */
	public void clear() {
		this.topIcon = null;
		this.bottomIcon = null;
		int i = 0;
		while (i < bottomSlots.length) {
			topSlots[i] = null;
			bottomSlots[i] = null;
			i++;
		}
		this.topCount = 0;
		this.bottomCount = 0;
		this.topText = null;
		this.bottomText = null;
	}

	/**
	 * The caller must fill the bottom row with new content after this; otherwise update finds both
	 * rows equal and, unless instant is set, ends the scroll at once. animate true picks the
	 * shorter 1/6 s.
	 */
	public void show(boolean mode, boolean up, boolean animate) {
		this.instant = mode;
		this.active = true;
		elapsed = 0f;
		int i = 0;
		while (i < bottomSlots.length) {
			topSlots[i] = bottomSlots[i];
			i++;
		}
		this.topCount = this.bottomCount;
		this.topIcon = this.bottomIcon;
		this.topText = this.bottomText;
		this.reversed = up;
		duration = animate ? 1 / 6f : 1 / 2f;
		ScoreLayout.layoutDirty = true;
	}

	/**
	 * slow true gives 1/6 s and false gives 1/2 s; currentX starts half an iconSize away and
	 * returns to baseX.
	 */
	public void slideTo(boolean slow, boolean direction) {
		this.sliding = true;
		this.currentX = this.baseX;
		this.slideElapsed = 0f;
		this.slideReverse = direction;
		slideDuration = slow ? 1 / 6f : 1 / 2f;
		ScoreLayout.layoutDirty = true;
	}

	public void update() {
		// nothing to animate when the top and bottom rows already show the same content
		if (active && !instant && this.bottomIcon == this.topIcon && this.topCount == this.bottomCount) {
			boolean sameSlots = true;
			int i = 0;
			while (i < topSlots.length) {
				if (topSlots[i] != bottomSlots[i]) {
					sameSlots = false;
				}
				i++;
			}
			// Rows count as equal only with the same slot objects, icon and count, and with both
			// texts null or equal strings.
			if (sameSlots) {
				if (topText == null && bottomText == null) {
					active = false;
				}
				if (topText != null && bottomText != null && topText.equals(bottomText)) {
					active = false;
				}
			}
		}
		if (active) {
			GameState.needsRedraw = true;
			elapsed += app.geometry.GameState.timeScale * GameState.frameDelta;
			if (elapsed > duration) {
				active = false;
			}
		}
		if (sliding) {
			GameState.needsRedraw = true;
			slideElapsed += app.geometry.GameState.timeScale * GameState.frameDelta;
			if (slideElapsed > slideDuration) {
				sliding = false;
			}
		}
		if (!active) {
			bottomY = baseY;
			reversed = false;
			topText = null;
			int i = 0;
			while (i < topSlots.length) {
				topSlots[i] = null;
				i++;
			}
			topCount = 0;
			topIcon = null;
		} else {
			// For example, with a baseY of 100 and an iconSize of 64, halfway gives a topY of 132
			// and a bottomY of 68, or 68 and 132 when reversed; at the end, bottomY is baseY.
			if (reversed) {
				topY = baseY - ScreenLayout.iconSize * elapsed / duration;
				bottomY = topY + ((float) ScreenLayout.iconSize);
			} else {
				topY = baseY + ScreenLayout.iconSize * elapsed / duration;
				bottomY = topY - ((float) ScreenLayout.iconSize);
			}
		}
		if (sliding) {
			if (slideReverse) {
				// With an iconSize of 64, halfway gives baseX - 16 here and baseX + 16 otherwise.
				currentX = baseX - (1 - (slideElapsed / slideDuration)) * ((float) ScreenLayout.iconSize / 2f);
			} else {
				currentX = baseX + (1 - (slideElapsed / slideDuration)) * ((float) ScreenLayout.iconSize / 2f);
			}
		} else {
			currentX = baseX;
		}
	}
}
