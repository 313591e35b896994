package app.achievements.ui;

import app.assets.SnookerAssets;
import drawing.Canvas;
import graphics.Color;

/**
 * Tick marker, drawn in both the shadow and normal passes.
 */
public class IconRenderer extends Drawable {
    private Color color;

    public IconRenderer(Color color) {
        this.color = color;
    }
    @Override
    public void draw(Canvas canvas, float x, float y, boolean shadow, float opacity) {
        canvas.setColor(color.red, color.green, color.blue, color.alpha * opacity);
        // Centred using the ball sprite's size, not the tick's own.
        canvas.drawSprite(SnookerAssets.shotTickSprite, (int) (x - SnookerAssets.shotBallSolidSprite.getWidth() / 2), (int) (y - SnookerAssets.shotBallSolidSprite.getHeight() / 2));
    }
}
