/*
 * Draws a horizontal scrolling row of item cells centred on the selected one, lets the user drag
 * or tap to choose, and stores the chosen index in TotalStatHolder.totalStat under tag. layout
 * turns the fraction fields into pixel sizes and must run before rendering or touch handling,
 * since z, itemHeight and the bounds come from it. snapToUnlocked loads the stored index and
 * syncScroll parks the scroll position on it. Afterwards onTouch, updateFling and finishRelease
 * turn input into pressed, velocity and snapping, animate integrates velocity into position each
 * frame and settles it on a whole index, render draws the cells from position, and saveSelection
 * writes the index back.
 */
package app.achievements.ui;

import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.ShotEffects;
import app.assets.SnookerAssets;
import app.assets.Strings;
import app.assets.TotalStatHolder;
import app.trail.Simulation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.render.GameRenderer;

public class ScrollPicker
{
    public float x;           // screen position of centre of selected item
    public int y;
    public int z;           // width of field
    /**
     * Pixel clip edges of the row, startFraction and endFraction times the screen width; cells and
     * touches outside them are skipped.
     */
    public float leftBound;
    public float rightBound;
    /**
     * Size of the solid ball menu sprite, used by layout for every icon, star and tick placement.
     */
    public int iconWidth;
    public int iconHeight;
    /**
     * Vertical shift of icons, iconSpacing times half itemHeight.
     */
    public int iconOffset;
    public int titleInset;
    /**
     * Key under which the selected index is read and written in TotalStatHolder.totalStat.
     */
    public String tag;
    public int itemCount;
    /**
     * Every constructor allocates these per-item arrays with itemCount entries; entry i describes
     * item i.
     */
    public TextureRegion[] iconImages;
    public String[] itemTexts;
    /**
     * When set, render draws the Coming Soon text or the locked sprite instead of the content, and
     * snapToUnlocked moves the selection off the item.
     */
    public boolean[] unlocked;
    /**
     * Only while GameState.hasBalls is set, this halves the item's content alpha and makes
     * snapToUnlocked move off it.
     */
    public boolean[] dimmed;
    public boolean[] comingSoon;
    public Drawable[] itemRenderers;
    /**
     * Scaled by layout: xFraction and the start and end fractions by ScreenLayout.width, yFraction
     * by ScreenLayout.viewHeight.
     */
    public float xFraction;
    public float yFraction;
    public float startFraction; // left bound
    public float endFraction;   // right bound
    /**
     * titleOffset becomes titleScale times half itemHeight, shifting all text vertically.
     */
    public float titleScale;
    public float titleFraction;
    public String title;
    public float rowStart;
    public boolean large;
    public float titleOffset;
    public float position;  // selected index, could be fractional
    public float velocity;  // scroll speed, if applicable
    /**
     * Math.round(position), recomputed on every animate call.
     */
    public int selectedIndex;
    public float displayIndex; // scroll position clamped to the item range
    public float iconSpacing;

    public boolean pressed;     // is the display being touched?
    public float pressTime;      // time current finger has been on screen

    public boolean snapping;    // is the picker moving to a specific index?
    public float snapTarget;    // target selection presently moving to

    /**
     * Cell height in pixels, 32% of the view height when large, 15% otherwise.
     */
    public int itemHeight;

    public float spareOffset;

    /**
     * Index used when nothing is stored under tag yet.
     */
    public int prefIndex;
    public boolean wide;
    /**
     * Switches render to the stars, tick and crown layout that reads ratings, badged and locked.
     */
    public boolean ratingMode;
    public int[] ratings;
    public boolean[] badged;
    public boolean[] locked;

    /**
     * The constructor that sets iconSpacing; wide stays false, so layout makes cells twice
     * itemHeight wide, and title stays null, so no title box is drawn.
     */
    public ScrollPicker(String tag, int itemCount,
                        float xFraction, float yFraction,
                        float startFraction, float endFraction,
                        float titleScale, boolean large,
                        float iconSpacing, int storagePrefIndex)
    {
        this.tag = tag;
        this.itemCount = itemCount;
        itemRenderers = new Drawable[itemCount];
        iconImages = new TextureRegion[itemCount];
        itemTexts = new String[itemCount];
        unlocked = new boolean[itemCount];
        dimmed = new boolean[itemCount];
        comingSoon = new boolean[itemCount];
        this.xFraction = xFraction;
        this.yFraction = yFraction;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.titleScale = titleScale;
        this.large = large;
        position = 0;
        velocity = 0;
        selectedIndex = 0;
        this.iconSpacing = iconSpacing;
        prefIndex = storagePrefIndex;
    }

    /**
     * Takes wide instead of iconSpacing, so iconSpacing stays 0 and icons sit on the row's
     * vertical centre.
     */
    public ScrollPicker(String tag, int itemCount,
                        float xFraction, float yFraction,
                        float startFraction, float endFraction,
                        float titleScale, boolean large,
                        boolean wide, int storagePrefIndex)
    {
        this.tag = tag;
        this.itemCount = itemCount;
        itemRenderers = new Drawable[itemCount];
        iconImages = new TextureRegion[itemCount];
        itemTexts = new String[itemCount];
        unlocked = new boolean[itemCount];
        dimmed = new boolean[itemCount];
        comingSoon = new boolean[itemCount];
        this.xFraction = xFraction;
        this.yFraction = yFraction;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.titleScale = titleScale;
        this.large = large;
        this.wide = wide;
        position = 0;
        velocity = 0;
        selectedIndex = 0;
        prefIndex = storagePrefIndex;
    }

    /**
     * Stores title and titleFraction, which layout turns into titleInset, the left edge of the
     * title box; startFraction also seeds rowStart.
     */
    public ScrollPicker(String tag,
                        int itemCount,
                        float xFraction,
                        float yFraction,
                        float unusedFraction,
                        float endFraction,
                        float titleScale,
                        boolean large,
                        boolean wide,
                        String title,
                        float titleFraction,
                        float startFraction,
                        int storagePrefIndex)
    {
        this.tag = tag;
        this.itemCount = itemCount;
        itemRenderers = new Drawable[itemCount];
        iconImages = new TextureRegion[itemCount];
        itemTexts = new String[itemCount];
        unlocked = new boolean[itemCount];
        dimmed = new boolean[itemCount];
        comingSoon = new boolean[itemCount];
        this.xFraction = xFraction;
        this.yFraction = yFraction;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.titleScale = titleScale;
        this.large = large;
        this.wide = wide;
        position = 0;
        velocity = 0;
        selectedIndex = 0;
        this.title = title;
        this.titleFraction = titleFraction;
        rowStart = startFraction;
        prefIndex = storagePrefIndex;
    }

    /**
     * Always large and wide; the constructor that turns on ratingMode and allocates ratings,
     * badged and locked, which the rating branch of render reads. titleScale stays 0, so text sits
     * at the row centre.
     */
    public ScrollPicker(String tag, int itemCount,
                        float xFraction, float yFraction,
                        float startFraction, float endFraction,
                        int storagePrefIndex)
    {
        this.tag = tag;
        this.itemCount = itemCount;
        itemRenderers = new Drawable[itemCount];
        iconImages = new TextureRegion[itemCount];
        itemTexts = new String[itemCount];
        unlocked = new boolean[itemCount];
        dimmed = new boolean[itemCount];
        comingSoon = new boolean[itemCount];
        this.xFraction = xFraction;
        this.yFraction = yFraction;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        large = true;
        wide = true;
        ratingMode = true;
        position = 0;
        velocity = 0;
        selectedIndex = 0;
        ratings = new int[itemCount];
        badged = new boolean[itemCount];
        locked = new boolean[itemCount];
        prefIndex = storagePrefIndex;
    }

    public void updateFling()
    {
        if (pressed)
        {
            // Divides the difference between the first two Simulation.velocities entries by
            // frameDelta and the cell width z to get items per second; a difference of 20 with
            // frameDelta 0.02 and z 100 gives -20 / 2 = -10. While pressed this replaces whatever
            // velocity animate computed.
            velocity = (-(float) (Simulation.velocities[0].vx - Simulation.velocities[1].vx) / (GameState.frameDelta * z));
            // finishRelease treats presses shorter than 0.2 s as taps.
            pressTime += Gdx.graphics.getDeltaTime();
        }
    }

    public void snapToUnlocked()
    {
        // Falls back to prefIndex when nothing is stored, then clamps only the upper end to the
        // last item.
        selectedIndex = TotalStatHolder.totalStat.getInteger(tag, prefIndex);
        selectedIndex = Math.min(selectedIndex, unlocked.length - 1);

        // If no other item passes the scan, the stored index is kept even though it failed this
        // test.
        if (unlocked[selectedIndex] || (GameState.hasBalls && dimmed[selectedIndex]))
        {
            // pick the first selectable item instead
            for (int x = 0; x < itemCount; x++)
            {
                // The loop variable x shadows the x field here.
                if (!unlocked[x] && (!GameState.hasBalls || !dimmed[x]))
                {
                    selectedIndex = x;
                    break;
                }
            }
        }
    }

    public void syncScroll()
    {
        // Zero velocity and position on a whole index leave animate nothing to do; call after
        // snapToUnlocked.
        position = selectedIndex;
        displayIndex = position;
        velocity = 0;
    }

    public void render(SpriteBatch context, BitmapFont bounds, BitmapFont iconBounds, float alpha, boolean renderIcons)
    {
        float alphaFactor;
        // Clipping is set up only when the row does not span the full width; high quality uses the
        // stencil test, otherwise the depth test with the depth matrices below.
        if ((startFraction > 0) || (endFraction < 1))
        {
            if (GameRenderer.highQuality)
                Gdx.gl.glEnable(2960); // stencil test
            else
                Gdx.gl.glEnable(2929); // depth test

            // stencil first
            if (GameRenderer.highQuality)
            {
                Gdx.gl.glStencilFunc(514, 1, 1);
                Gdx.gl.glStencilOp(7680, 7680, 7680);
            }
            else
            {
                // The title pass uses depthMatrixNear; the item pass switches to depthMatrixMid.
                context.setProjectionMatrix(GameRenderer.depthMatrixNear);
                Gdx.gl.glDepthFunc(514);
            }

            // title
            if (title != null)
            {
                context.setColor(0, 0, 0, alpha * 0.5f);
                // The backing box runs from titleInset to leftBound, so the title sits left of the
                // scrolling row at the same height.
                context.draw(SnookerAssets.whiteTexture,
                        titleInset,
                        y - itemHeight / 2,
                        leftBound - titleInset,
                        itemHeight);

                bounds.setColor(0.9f, 0.9f, 0.9f, alpha);
                // Wraps to the box width less one space advance on each side; the draw below reads
                // SnookerAssets.skin.height after this call to place the text vertically.
                SnookerAssets.skin.setText(bounds, title, Color.BLACK, leftBound - titleInset - bounds.getSpaceXadvance() * 2, 1, true);
                bounds.draw(context,
                        title,
                        titleInset + bounds.getSpaceXadvance(),
                        y + titleOffset + SnookerAssets.skin.height / 2f,
                        leftBound - titleInset - bounds.getSpaceXadvance() * 2,
                        1,
                        true);
                // Flushing sends the title sprites while the title pass settings are still in
                // force, before the state changes below.
                context.flush();
            }

            // In high quality the second glStencilFunc and glStencilOp pair below is the state in
            // force while the items are drawn.
            if (GameRenderer.highQuality)
            {
                Gdx.gl.glStencilFunc(514, 1, 1);
                Gdx.gl.glStencilOp(7680, 7682, 7682);
            }
            else
            {
                context.setProjectionMatrix(GameRenderer.depthMatrixMid);
                Gdx.gl.glDepthFunc(514);
            }

            if (GameRenderer.highQuality)
            {
                Gdx.gl.glStencilFunc(514, 2, 2);
                Gdx.gl.glStencilOp(7680, 7680, 7680);
            }
        }

        // Cell i's left edge is x - z/2 + (i - position) * z, with z/2 in integer division; for x
        // 500, z 100 and position 2.3, cell 4 starts at 620. Cells lying wholly outside leftBound
        // to rightBound, with a one-pixel margin, are skipped.
        for (int index = 0; index < itemCount; index++)
        {
            // skip items outside the visible area
            if (!((x - z / 2 + (index - position) * z < rightBound + 1) && (x + z / 2 + (index - position) * z > leftBound - 1)))
            {
                continue;
            }

            // Full alpha at the selected cell, falling linearly to 0.4 one item away; at position
            // 2.3 cell 2 gets 0.82 and cell 3 gets 0.58.
            alphaFactor = 1 - Math.min(1, Math.abs(position - index)) * 0.6f;

            // selection field
            context.setColor(0, 0, 0, alpha * alphaFactor);
            context.draw(SnookerAssets.whiteTexture,
                    x - z / 2 + (index - position) * z,
                    y - itemHeight / 2,
                    z,
                    itemHeight);

            // Applied after the cell background is drawn, so only the contents fade further.
            if ((dimmed[index]) && (GameState.hasBalls))
            {
                alphaFactor *= 0.5f;
            }

            // Cells with this flag set show no renderer, icon or item text.
            if (unlocked[index]) // locked
            {
                if (comingSoon[index]) // show 'Coming Soon' if appropriate
                {
                    iconBounds.setColor(0.9f, 0.9f, 0.9f, alpha * alphaFactor);
                    iconBounds.draw(context,
                            Strings.translate("Coming\nSoon"),
                            (int)(x + (index - position) * this.z),
                            (int)(y + titleOffset + iconBounds.getCapHeight() / 2f + iconBounds.getLineHeight() / 2f),
                            0,
                            1,
                            false);
                }
                else
                {
                    context.setColor(0.9f, 0.9f, 0.9f, alpha * alphaFactor);
                    context.draw(SnookerAssets.menuLockedSprite,
                            (int)(x - iconWidth / 2 + (index - position) * this.z),
                            y - iconHeight / 2);
                }
            }
            else if (ratingMode)
            {
                // badged raises and locked lowers the stars, tick and text by a third of the icon
                // height; both together cancel out.
                float yOffset = 0;
                if (badged[index])
                    yOffset += iconHeight / 3;
                if (locked[index])
                    yOffset -= iconHeight / 3;
                if (ratings[index] > 0) // star rating
                {
                    context.setColor(1f, 218f / 255f, 0f, alpha * alphaFactor);
                    // Star k of n sits (2k + 1 - n) * iconWidth / 3 from the cell centre,
                    // spreading them evenly around it; with n 3 and iconWidth 30 the offsets are
                    // -20, 0 and 20, each then shifted left by iconWidth / 4. The loop x shadows
                    // the field, hence this.x.
                    for (int x = 0; x < ratings[index]; x++)
                        context.draw(SnookerAssets.menuStarSprite,
                                (int)((x * 2 + 1 - ratings[index]) * iconWidth / 3 + this.x - iconWidth / 4 + (index - position) * this.z),
                                (int)(y + yOffset + iconOffset - iconHeight * 5 / 4));
                }
                else if (badged[index])
                {
                    // The tick shows only when the item has no stars.
                    context.setColor(100 / 255f, 192 / 255f, 25 / 255f, alpha * alphaFactor);
                    context.draw(SnookerAssets.menuTickSprite,
                            (int)(this.x - iconWidth / 4 + (index - position) * this.z),
                            (int)(y + yOffset + iconOffset - iconHeight * 5 / 4));
                }
                if (locked[index])
                {
                    context.setColor(192.0f / 255.0f, 192.0f / 255.0f, 192.0f / 255.0f, alpha * alphaFactor);
                    // The crown is drawn above the row centre, whatever the rating.
                    context.draw(SnookerAssets.menuCrownSprite,
                            (int)(this.x - iconWidth / 4 + (index - position) * this.z),
                            (int)(y + yOffset + iconHeight * 3 / 4));
                }
                if (itemTexts[index] != null)
                {
                    iconBounds.setColor(0.9f, 0.9f, 0.9f, alpha * alphaFactor);
                    iconBounds.draw(context,
                            itemTexts[index],
                            (int)(this.x + (index - position) * this.z),
                            (int)(yOffset + y + titleOffset + iconBounds.getCapHeight() / 2f),
                            0,
                            1,
                            false);
                }
            }
            else
            {
                // Draws, in order, the item's renderer, its indicator icon and its text, skipping
                // each that is null.
                if (itemRenderers[index] != null)
                {
                    itemRenderers[index].draw(context,
                            (int)(x + (index - position) * this.z),
                            y + iconOffset,
                            true,
                            alpha * alphaFactor);
                }
                if (iconImages[index] != null) // indicator sprite
                {
                    context.setColor(0.9f, 0.9f, 0.9f, alpha * alphaFactor);
                    context.draw(iconImages[index],
                            (int)(x - iconWidth / 2 + (index - position) * this.z),
                            y + iconOffset - iconHeight / 2);
                }
                // Large pickers draw item text with iconBounds, others with bounds.
                if (large)
                {
                    if (itemTexts[index] != null)
                    {
                        iconBounds.setColor(0.9f, 0.9f, 0.9f, alpha * alphaFactor);
                        iconBounds.draw(context,
                                itemTexts[index],
                                (int)(x + (index - position) * this.z),
                                (int)(y + titleOffset + iconBounds.getCapHeight() / 2f),
                                0,
                                1,
                                false);
                    }
                }
                else if (itemTexts[index] != null) // text selection
                {
                    bounds.setColor(0.9f,
                            0.9f,
                            0.9f,
                            alpha * alphaFactor);
                    bounds.draw(context,
                            itemTexts[index],
                            (int)(x + (index - position) * this.z),
                            (int)(y + titleOffset + bounds.getCapHeight() / 2f),
                            0,
                            1,
                            false);
                }
            }
        }

        // shade the empty space after the last item
        context.setColor(0, 0, 0, alpha * 0.4f);
        // Right edge of the last cell; with x 500, z 100, itemCount 3 and position 2 it is 450 +
        // 100 = 550, and anything up to rightBound is shaded.
        if (x - z / 2 + (itemCount - position) * z < rightBound)
        {
            float width = rightBound - (x - z / 2 + (itemCount - position) * z);
            context.draw(SnookerAssets.whiteTexture,
                    x - z / 2 + (itemCount - position) * z,
                    y - itemHeight / 2,
                    width,
                    itemHeight);
        }

        // shade the empty space before the first item
        if (x - z / 2 + (0 - position) * z > leftBound)
        {
            // Width of the gap from leftBound to cell 0's left edge; the shade is drawn ending at
            // that edge.
            float width = x - z / 2 + (0 - position) * z - leftBound;
            context.draw(SnookerAssets.whiteTexture,
                    x - z / 2 + (0 - position) * z - width,
                    y - itemHeight / 2,
                    width,
                    itemHeight);
        }

        // Flushing before the tests are disabled keeps every queued sprite clipped.
        context.flush();

        // High quality disables the stencil test even when no clip was set up.
        if (GameRenderer.highQuality)
            Gdx.gl.glDisable(2960);
        else if ((startFraction > 0) || (endFraction < 1))
            Gdx.gl.glDisable(2929);
    }

    public void layout()
    {
        // y starts one ScreenLayout.unit up from the bottom of the view before adding the fraction
        // of viewHeight.
        x = (int)((xFraction) * ScreenLayout.width);
        y = (int)(ScreenLayout.unit + yFraction * ScreenLayout.viewHeight);
        itemHeight = (int)(ScreenLayout.viewHeight * (large ? 0.32f : 0.15f));
        // Wide cells are 5/4 of itemHeight, others twice it; itemHeight 160 gives 200 or 320
        // pixels.
        z = (wide ? itemHeight * 5 / 4 : itemHeight * 2);
        leftBound = (int)(startFraction * ScreenLayout.width);
        rightBound = (int)(endFraction * ScreenLayout.width);
        titleInset = (int)(titleFraction * ScreenLayout.width);
        titleOffset = titleScale * itemHeight / 2f;
        iconOffset = (int)(iconSpacing * itemHeight / 2f);
        iconWidth = SnookerAssets.menuBallSolidSprite.getRegionWidth();
        iconHeight = SnookerAssets.menuBallSolidSprite.getRegionHeight();
    }

    public void saveSelection()
    {
        // Flushes at once, then stops motion and parks position on the saved index so the row
        // shows exactly what was stored.
        TotalStatHolder.totalStat.putInteger(tag, selectedIndex);
        TotalStatHolder.totalStat.flush();
        pressed = false;
        velocity = 0;
        position = selectedIndex;
    }

    public void onTouch()
    {
        // A press starts only inside the row's rectangle: between the bounds horizontally, within
        // half itemHeight of y vertically; other touches change nothing.
        if ((Simulation.positions[0].vx < rightBound) && (Simulation.positions[0].vx > leftBound))
        {
            if ((Simulation.positions[0].vy < (y + itemHeight / 2)) && (Simulation.positions[0].vy > (y - itemHeight / 2)))
            {
                // Cancels any pending snap so the drag takes over.
                snapping = false;
                pressed = true;
                pressTime = 0;
            }
        }
    }

    public boolean finishRelease()
    {
        if (pressed)
        {
            pressed = false;
            // A release counts as a tap only if short and slow; 100f / z items per second equals
            // 100 pixels per second.
            if (pressTime < 0.2)
            {
                if (Math.abs(velocity) < 100f / z)
                {
                    snapping = true;

                    velocity = 0;
                    // Adds the touch's offset from the centre, in cell widths, to position and
                    // rounds; with x 500, z 100, position 2 and 730 from positions[1], 2.3 + 2 =
                    // 4.3 gives 4. The clamp keeps the target inside animate's scroll limits.
                    snapTarget = Math.max(-0.49f,
                            Math.min(itemCount - 0.51f,
                                    (int) Math.round((Simulation.positions[1].vx - x) / z + position)));
                    // A tap on the item already selected returns true; a tap elsewhere starts the
                    // snap, plays the foul sound and returns false.
                    if (snapTarget == selectedIndex)
                        return true;
                    ShotEffects.playFoulSound();
                }
            }
        }
        return false;
    }

    public void animate()
    {
        if (velocity != 0)
        {
            // Redraws are requested only while the row is moving.
            GameState.needsRedraw = true;
            position += (velocity * GameState.frameDelta);
        }

        // hard stops at scroll limits
        if (position >= itemCount - 0.5f)
        {
            // Stopping just below itemCount - 0.5 keeps Math.round on the last index; with
            // itemCount 5, 4.499 rounds to 4.
            position = itemCount - 0.5f - 0.001f;
            velocity = 0;
        }

        if (position <= -0.5f)
        {
            // -0.499 still rounds to 0.
            position = -0.499f;
            velocity = 0;
        }

        selectedIndex = Math.round(position);
        displayIndex = Math.max(0, Math.min(itemCount - 1, position));

        if (snapping) // snap to required item
        {
            // Returning skips the settling code; the next call pulls position onto the nearest
            // whole index.
            if (Math.abs(position - snapTarget) < 0.05f)
            {
                snapping = false;
                return;
            }
            // Speed proportional to the remaining gap gives an exponential approach: 2 items away
            // means 20 items per second, shrinking as the gap closes.
            velocity = (position - snapTarget) * -10;
        }
        else
        {
            // snap to nearest item

            if (Math.abs(velocity) < 2)
            {
                // Below 2 items per second a spring of stiffness 180 pulls toward selectedIndex,
                // damped by 0.7 per 1/60 s scaled by frameDelta so the feel does not depend on
                // frame rate. Faster scrolls instead lose 3 times frameDelta of their speed per
                // frame: 10 at frameDelta 0.0167 drops to 9.5.
                velocity -= ((position - selectedIndex) * 180) * GameState.frameDelta;
                velocity *= Math.pow(0.7f, GameState.frameDelta / 0.01666);
                // Ending exactly on the index with zero velocity stops animate from requesting
                // redraws.
                if (Math.abs(position - selectedIndex) < 0.005f)
                {
                    velocity = 0;
                    position = selectedIndex;
                }
            }
            else
                velocity -= velocity * 3 * GameState.frameDelta;
        }
    }
}
