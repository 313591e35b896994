/*
 * Draws shotTickSprite tinted by the colour given at construction, with alpha scaled by opacity.
 * The shadow flag has no effect, and the offset uses shotBallSolidSprite's size, so the tick lands
 * centred only if both sprites are the same size.
 */
package app.achievements.ui;

import app.assets.SnookerAssets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Color;

public class IconRenderer extends Drawable {
    private Color color;

    public IconRenderer(Color color) {
        this.color = color;
    }
    @Override
    public void draw(SpriteBatch canvas, float x, float y, boolean shadow, float opacity) {
        canvas.setColor(color.r, color.g, color.b, color.a * opacity);
        canvas.draw(SnookerAssets.shotTickSprite, (int) (x - SnookerAssets.shotBallSolidSprite.getRegionWidth() / 2), (int) (y - SnookerAssets.shotBallSolidSprite.getRegionHeight() / 2));
    }
}
