/*
 * Draws a tinted star: the outline sprite when checked is true and the solid sprite when it is
 * false. The state is fixed at construction, and nothing is drawn when shadow is true. The
 * position is offset by half of shotBallSolidSprite's size, so both stars line up with the ball
 * icon.
 */
package app.achievements.ui;

import app.assets.SnookerAssets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Color;

public class ToggleIconRenderer extends Drawable {
    private Color color;
    private boolean checked;

    public ToggleIconRenderer(Color color, boolean checked) {
        this.color = color;
        this.checked = checked;
    }
    @Override
    public void draw(SpriteBatch canvas, float x, float y, boolean shadow, float opacity) {
        // Only the non-shadow pass draws, so this icon casts no shadow.
        if (!shadow) {
            if (checked) {
                canvas.setColor(color.r, color.g, color.b, color.a * opacity);
                canvas.draw(SnookerAssets.shotStarOutlineSprite, (int) (x - SnookerAssets.shotBallSolidSprite.getRegionWidth() / 2), (int) (y - SnookerAssets.shotBallSolidSprite.getRegionHeight() / 2));
            } else {
                canvas.setColor(color.r, color.g, color.b, color.a * opacity);
                canvas.draw(SnookerAssets.shotStarSolidSprite, (int) (x - SnookerAssets.shotBallSolidSprite.getRegionWidth() / 2), (int) (y - SnookerAssets.shotBallSolidSprite.getRegionHeight() / 2));
            }
        }
    }
}
