package app.achievements.ui;

import app.assets.SnookerAssets;
import app.assets.ScreenLayout;
import app.graphics.Color;
import app.render.Canvas;

public class DotIcon extends Drawable {
	private Color c;

	public DotIcon(Color co) {
		this.c = co;
	}

	@Override
	public void draw(Canvas s, float x, float y, boolean menu, float lAlpha) {
		s.setColor(c.red, c.green, c.blue, c.alpha * lAlpha);
		// Draws a square half a ball wide, centred on (x, y): ballSize 40 gives 20 px starting at
		// x − 10. The style's alpha is multiplied by lAlpha.
		s.drawSpriteSized(SnookerAssets.shotCrownSprite, x - ScreenLayout.ballSize / 4, y - ScreenLayout.ballSize / 4,
				ScreenLayout.ballSize / 2, ScreenLayout.ballSize / 2);
	}

}
