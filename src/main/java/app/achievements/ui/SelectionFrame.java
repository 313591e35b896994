/*
 * Draws a ball-shaped marker tinted with colour c, centred on the given point at the sprite's
 * native size, with alpha lAlpha. The menu flag picks the menu sprite set over the shot set, and
 * polka picks a two-layer drawing over a single solid sprite.
 */
package app.achievements.ui;

import app.assets.SnookerAssets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SelectionFrame extends Drawable {
	public Color c;

	private boolean polka;
	private Color c2;

	public SelectionFrame(Color co) {
		this.c = co;
		polka = false;
	}

	@Override
	public void draw(SpriteBatch s, float x, float y, boolean menu, float lAlpha) {
		TextureRegion img;
		float left;
		float top;
		// Centring halves the region size in integers and truncates: a 31-pixel region at x 100
		// starts at left 85.
		if (menu) {
			// The two-layer form draws the inner sprite in c, then the stripe sprite on top in c2,
			// so the stripe stays visible.
			if (polka) {
				s.setColor(c.r, c.g, c.b, lAlpha);
				img = SnookerAssets.menuBallInnerSprite;
				left = (int) (x - img.getRegionWidth() / 2);
				top = (int) (y - SnookerAssets.menuBallInnerSprite.getRegionHeight() / 2);
				s.draw(img, left, top);
				s.setColor(c2.r, c2.g, c2.b, lAlpha);
				img = SnookerAssets.menuBallStripeSprite;
				left = (int) (x - img.getRegionWidth() / 2);
				top = (int) (y - SnookerAssets.menuBallStripeSprite.getRegionHeight() / 2);
				s.draw(img, left, top);
			} else {
				s.setColor(c.r, c.g, c.b, lAlpha);
				img = SnookerAssets.menuBallSolidSprite;
				left = (int) (x - img.getRegionWidth() / 2);
				top = (int) (y - SnookerAssets.menuBallSolidSprite.getRegionHeight() / 2);
				s.draw(img, left, top);
			}
		} else {
			if (polka) {
				s.setColor(c.r, c.g, c.b, lAlpha);
				img = SnookerAssets.shotBallInnerSprite;
				left = (int) (x - img.getRegionWidth() / 2);
				top = (int) (y - SnookerAssets.shotBallInnerSprite.getRegionHeight() / 2);
				s.draw(img, left, top);
				s.setColor(c2.r, c2.g, c2.b, lAlpha);
				img = SnookerAssets.shotBallStripeSprite;
				left = (int) (x - img.getRegionWidth() / 2);
				top = (int) (y - SnookerAssets.shotBallStripeSprite.getRegionHeight() / 2);
				s.draw(img, left, top);
			} else {
				s.setColor(c.r, c.g, c.b, lAlpha);
				img = SnookerAssets.shotBallSolidSprite;
				left = (int) (x - img.getRegionWidth() / 2);
				top = (int) (y - SnookerAssets.shotBallSolidSprite.getRegionHeight() / 2);
				s.draw(img, left, top);
			}
		}
	}

}
