/*
 * Builds shared static Drawable styles in pairs, each colour once at full alpha and once at half
 * alpha. createStyles must run before any field is read, because the fields stay null until then.
 */
package app.achievements.ui;

import com.badlogic.gdx.graphics.Color;

public class RenderStyles {
	public static Drawable yellowFrame;
	public static Drawable greyDot;
	public static Drawable greenDot;
	public static Drawable yellowFrameFaded;
	public static Drawable greyDotFaded;
	public static Drawable greenDotFaded;

	public static void createStyles() {
		// Channels are written as 0..255 over 255, so 218/255 is about 0.85.
		RenderStyles.yellowFrame = new ToggleIconRenderer(new Color(1, 218 / 255f, 0, 1), false);
		RenderStyles.greyDot = new DotIcon(new Color(192 / 255f, 192 / 255f, 192 / 255f, 1));
		RenderStyles.greenDot = new IconRenderer(new Color(100 / 255f, 192 / 255f, 25 / 255f, 1));

		RenderStyles.yellowFrameFaded = new ToggleIconRenderer(new Color(1, 218 / 255f, 0, 0.5f), false);
		RenderStyles.greyDotFaded = new DotIcon(new Color(192 / 255f, 192 / 255f, 192 / 255f, 0.5f));
		RenderStyles.greenDotFaded = new IconRenderer(new Color(100 / 255f, 192 / 255f, 25 / 255f, 0.5f));
	}
}
