package app.geometry;

import app.achievements.ui.Drawable;
import app.achievements.ui.SelectionFrame;
import com.badlogic.gdx.graphics.Color;

/**
 * Ball quantities shared by the physics, the rules and the displays. Balls are indexed 0 = cue
 * ball, 1-15 = reds, 16-21 = yellow, green, brown, blue, pink and black.
 */
public class Constants {
    /** Ball radius in metres: a 52.5 mm snooker ball. */
    public static double ballRadius = 0.02625;
    public static double ballRadiusSquared = ballRadius * ballRadius;
    /** Ball mass in kilograms. */
    public static double mass = 0.142;
    /** 1/mass, so mass * inertia is 1. */
    public static double inertia = 1.0 / mass;
    /** 1/I for a solid ball, I = 2/5 m R². */
    public static double inverseInertia = 1.0 / (0.4 * mass * ballRadiusSquared);
    /** Ball-on-ball friction, for the tangential impulse of a collision. */
    public static double spinFactor = 0.05;
    /** The AI's edge penalty is zero once the cue ball lies 6/edgeWeight (six radii) inside a cushion. */
    public static double edgeWeight = 1.0 / ballRadius;

    /** Points for potting each ball. */
    public static int[] ballValues = new int[22];
    /** Colour of each ball. */
    public static Color[] colors = new Color[22];
    /** Sprite type of each ball. */
    public static BallType[] ballTypes = new BallType[22];
    /** One icon per sprite type: white, red, yellow, green, brown, blue, pink, black. */
    public static Drawable[] ballSprites;
    /** Icon of each ball, per ball index. */
    public static Drawable[][] colourSprites;
    /** Scale of the table drawn behind a menu item, and of the baize-colour preview. */
    public static float highlightScale = 1.0F;
    public static float[] highlightScales = { 1.0F };

    /** The colours of the sprite types, in ballSprites order. */
    public static Color[] palette = {
        new Color(0.95F, 0.95F, 0.9F, 1.0F),
        new Color(0.75F, 0.05F, 0.05F, 1.0F),
        new Color(0.95F, 0.85F, 0.1F, 1.0F),
        new Color(0.05F, 0.5F, 0.2F, 1.0F),
        new Color(0.45F, 0.25F, 0.1F, 1.0F),
        new Color(0.1F, 0.25F, 0.8F, 1.0F),
        new Color(0.95F, 0.5F, 0.65F, 1.0F),
        new Color(0.05F, 0.05F, 0.05F, 1.0F)
    };

    public static class BallType {
        public int spriteIndex;
    }

    /** Builds the ball icons, then sets up the snooker ball set. */
    public static void load() {
        ballSprites = new Drawable[palette.length];
        for (int i = 0; i < palette.length; i++) {
            ballSprites[i] = new SelectionFrame(palette[i]);
        }
        colourSprites = new Drawable[1][22];
        configureSnooker(0);
    }

    /** Snooker: the cue ball, 15 reds worth 1, then the colours worth 2 to 7. */
    public static void configureSnooker(int ballSet) {
        for (int i = 0; i < 22; i++) {
            // Index 0 is the cue ball, 1-15 the reds and 16-21 the colours (value = index - 14).
            int type = i == 0 ? 0 : i <= 15 ? 1 : i - 14;
            setBall(i, type);
            // The sprite types are in order of value: cue ball 0, red 1, yellow 2 ... black 7.
            ballValues[i] = type;
        }
    }

    /** Billiards uses balls 0, 1 and 2: the cue ball, the red and the opponent's yellow. */
    public static void configureBilliards(int ballSet) {
        configureSnooker(ballSet);
        setBall(2, 2);
    }

    private static void setBall(int ball, int type) {
        if (ballTypes[ball] == null) {
            ballTypes[ball] = new BallType();
        }
        ballTypes[ball].spriteIndex = type;
        colors[ball] = palette[type];
        if (colourSprites != null) {
            colourSprites[0][ball] = ballSprites[type];
        }
    }
}
