/*
 * Draws a tinted shotCrownSprite square, half an iconSize wide, centred on the given point with
 * the colour's alpha scaled by lAlpha; an iconSize of 64 gives a 32-pixel square starting at x-16.
 */
package app.achievements.ui;

import app.assets.SnookerAssets;
import app.assets.ScreenLayout;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DotIcon extends Drawable {
	private Color c;

	public DotIcon(Color co) {
		this.c = co;
	}

	@Override
	public void draw(SpriteBatch s, float x, float y, boolean menu, float lAlpha) {
		s.setColor(c.r, c.g, c.b, c.a * lAlpha);
		s.draw(SnookerAssets.shotCrownSprite, x - ScreenLayout.iconSize / 4, y - ScreenLayout.iconSize / 4,
				ScreenLayout.iconSize / 2, ScreenLayout.iconSize / 2);
	}

}
