/*
 * Abstract draw contract shared by the slot icons a StatusPanel renders.
 */
package app.achievements.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Drawable {
	public abstract void draw(SpriteBatch s, float x, float y, boolean menu, float lAlpha);
}
