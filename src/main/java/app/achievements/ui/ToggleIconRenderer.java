package app.achievements.ui;

import app.assets.SnookerAssets;
import drawing.Canvas;
import graphics.Color;

/**
 * Star marker that reflects a checked state.
 */
public class ToggleIconRenderer extends Drawable {
    private Color color;
    private boolean checked;

    public ToggleIconRenderer(Color color, boolean checked) {
        this.color = color;
        this.checked = checked;
    }
    @Override
    public void draw(Canvas canvas, float x, float y, boolean shadow, float opacity) {
        // Draws nothing in the shadow pass.
        if (!shadow) {
            if (checked) {
                canvas.setColor(color.red, color.green, color.blue, color.alpha * opacity);
                // Checked draws the outline star and unchecked the solid one. Both are centred on
                // the ball sprite's size, so they share one anchor.
                canvas.drawSprite(SnookerAssets.shotStarOutlineSprite, (int) (x - SnookerAssets.shotBallSolidSprite.getWidth() / 2), (int) (y - SnookerAssets.shotBallSolidSprite.getHeight() / 2));
            } else {
                canvas.setColor(color.red, color.green, color.blue, color.alpha * opacity);
                canvas.drawSprite(SnookerAssets.shotStarSolidSprite, (int) (x - SnookerAssets.shotBallSolidSprite.getWidth() / 2), (int) (y - SnookerAssets.shotBallSolidSprite.getHeight() / 2));
            }
        }
    }
}
