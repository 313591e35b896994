/*
 * Draws a scrollable, clipped panel holding one of three kinds of list: wrapped text labels,
 * achievement rows showing progress or a reward from SaveManager, or statistic rows read from
 * MatchStats. The constructor used decides which count field is set. layout and render then choose
 * their mode by testing labelCount first, then entryCount, and fall back to the statistics view.
 * layout must run before render, because it computes the rectangle, row geometry, maxScroll and
 * scrollbar size that render and update read. checkTouch sets pressed, applyDrag turns movement
 * into scrollVelocity while pressed, and release clears pressed. update integrates the velocity
 * into scrollY and keeps it within 0 to maxScroll.
 */
package app.achievements.ui;

import app.account.AchievementRecord;
import app.assets.GameState;
import app.assets.MatchStats;
import app.assets.SaveManager;
import app.assets.ScreenLayout;
import app.assets.SnookerAssets;
import app.assets.StatRecord;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import game.render.GameRenderer;
import app.trail.Simulation;

public class AchievementList {
    /**
     * Panel edges, computed by layout. render fills height bottom - top starting at top, and row 0
     * hangs from bottom when scrollY is 0, so bottom is the edge the content starts from.
     */
    public float left;
    public float right;
    public float top;
    public float bottom;
    public float padding;
    public int labelCount;

    public String[] labels;
    /**
     * Cumulative wrapped heights: labelY[i] is the total height of labels 0 to i. For example,
     * heights 40, 60 and 30 give 40, 100 and 130, and label i starts labelY[i-1] in from the start
     * edge.
     */
    public float[] labelY;

    /**
     * Kept between 0 and maxScroll by the clamps at the end of update.
     */
    public float scrollY;
    public float scrollVelocity;
    public float maxScroll;
    public float scrollbarSize;
    public boolean pressed;
    public float pulse;
    /**
     * layout multiplies cellWidth and cellHeight by ScreenLayout.width to get left and right, and
     * multiplies the two offsets and paddingScale by viewHeight.
     */
    public float cellWidth, cellHeight, bottomOffset, topOffset, paddingScale;
    /**
     * These row and column sizes are set by layout only in the entry and statistics modes; label
     * mode leaves them untouched.
     */
    public int rowHeight;
    public int rowGap;
    public int labelWidth;
    public int valueX;
    public int entryCount;

    public AchievementRecord[] entries;
    public int achievementCount;

    /**
     * Label mode. The caller must fill every element of labels before layout, because layout
     * measures each of them.
     */
    public AchievementList(int count, float cellWidth, float cellHeight, float bottomOffset, float topOffset, float padding) {
        this.labelCount = count;
        labels = new String[count];
        labelY = new float[count];
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.bottomOffset = bottomOffset;
        this.topOffset = topOffset;
        this.paddingScale = padding;
    }
    /**
     * Entry mode, chosen by the extra boolean. The array starts empty, and each element must be
     * set before render, which reads selected, description, reward and statusCode from it.
     */
    public AchievementList(int entryCount, float cellWidth, float cellHeight, float bottomOffset, float topOffset, float padding, boolean sk) {
        this.entryCount = entryCount;
        entries = new AchievementRecord[entryCount];
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.bottomOffset = bottomOffset;
        this.topOffset = topOffset;
        this.paddingScale = padding;
    }
    /**
     * Statistics mode. Row i is read from MatchStats.stats.get(i), so achievementCount must not
     * exceed the size of that list.
     */
    public AchievementList(int achievementCount, float cellWidth, float cellHeight, float bottomOffset, float topOffset, float padding, boolean sk, boolean ss) {
        this.achievementCount = achievementCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.bottomOffset = bottomOffset;
        this.topOffset = topOffset;
        this.paddingScale = padding;
    }

    /**
     * Only acts while pressed. It divides the vertical difference between the first two
     * Simulation.velocities entries by frameDelta, giving a rate that update multiplies back by
     * frameDelta. Because it overwrites scrollVelocity, the decay in update only shapes the glide
     * after release.
     */
    public void applyDrag() {
        if (pressed)
            scrollVelocity = (float) (Simulation.velocities[0].vy - Simulation.velocities[1].vy) / GameState.frameDelta;
    }

    public void stopScroll() {
        scrollVelocity = 0;
    }

    public void render(SpriteBatch canvas, BitmapFont font, BitmapFont smallFont, float alpha) {
        // mark the list area in the stencil (or depth) buffer so rows are clipped to it
        if (GameRenderer.highQuality) {
            Gdx.gl.glEnable(2960);
            Gdx.gl.glStencilFunc(519, 8, 8);
            Gdx.gl.glStencilOp(7681, 7681, 7681);
        } else {
            Gdx.gl.glDepthMask(true);
            Gdx.gl.glEnable(2929);
            Gdx.gl.glDepthFunc(519);
            canvas.setProjectionMatrix(GameRenderer.depthMatrixMid);
        }
        // The quad is fully transparent, so it adds no visible colour; only the mark described
        // above is left behind.
        canvas.setColor(0f, 0f, 0f, 0f);
        canvas.draw(SnookerAssets.whiteTexture, left, top, right - left, bottom - top);
        // SpriteBatch defers drawing, so the mask quad must be flushed now. Otherwise it would be
        // drawn under the test settings that follow.
        canvas.flush();

        // From here on, draws are tested against the mark just written, which clips rows scrolled
        // past the panel edges.
        if (GameRenderer.highQuality) {
            Gdx.gl.glStencilFunc(514, 8, 15);
            Gdx.gl.glStencilOp(7680, 7680, 7680);
        } else {
            Gdx.gl.glDepthFunc(514);
        }
        if (labelCount > 0) {
            canvas.setColor(0f, 0f, 0f, alpha * 0.7f);
            canvas.draw(SnookerAssets.whiteTexture, left, top, right - left, bottom - top);
            smallFont.setColor(1f, 1f, 1f, alpha);
            // Drawn in the small font that layout measured labelY with.
            // Label i is drawn at bottom + scrollY - labelY[i-1]. Labels already scrolled past, or
            // not yet reached, are skipped.
            if (scrollY < (labelY[0] - smallFont.getDescent())) {
                // Label 0 starts exactly at bottom + scrollY, so only the check for having
                // scrolled fully past it is needed.
                smallFont.draw(canvas, labels[0], left + padding, bottom + scrollY, right - left - padding * 2, 8, true);
            }
            for (int i = 1; i < labelCount; i++) {
                if (scrollY < (labelY[i] - smallFont.getDescent())) {
                    // This skips labels that have not yet scrolled into view. For example, with
                    // labelY[i-1] = 100, a line height of 20 and a panel 600 tall, the label is
                    // drawn only when scrollY is above -520.
                    if (scrollY > labelY[i - 1] - smallFont.getLineHeight() - bottom + top)
                        smallFont.draw(canvas, labels[i], left + padding, -labelY[i - 1] + bottom + scrollY, right - left - padding * 2, 8, true);
                }
            }
        } else if (entryCount > 0) {
            // Background of the description column, which runs from left to labelWidth.
            canvas.setColor(0f, 0f, 0f, 0.4f * alpha);
            canvas.draw(SnookerAssets.whiteTexture, left, top, labelWidth - left, bottom - top);

            canvas.setColor(0f, 0f, 0f, 0.5f * alpha);
            for (int i = 0; i < entryCount; i++) {
                // Row i is visible while its band overlaps the panel. With rowHeight 150, rowGap
                // 20 and a panel 600 tall, row 3 is drawn for -90 < scrollY < 660. The value pass
                // below repeats this test.
                if (scrollY < (rowHeight + rowGap) * i + rowHeight && scrollY > (rowHeight + rowGap) * i - bottom + top) {
                    // Selected entries fade in and out using the pulse computed in update.
                    if (entries[i].selected)
                        font.setColor(0.9f, 0.9f, 0.9f, pulse * alpha);
                    else
                        font.setColor(0.9f, 0.9f, 0.9f, alpha);
                    // Row i occupies rowHeight below bottom + scrollY - i * (rowHeight + rowGap).
                    // Casting to int snaps it to whole pixels.
                    canvas.draw(SnookerAssets.whiteTexture, left, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), labelWidth - left, (int) rowHeight);
                    // This measures the wrapped description so the next draw can centre it
                    // vertically: row centre plus half the measured height.
                    SnookerAssets.skin.setText(font, entries[i].description, Color.WHITE, labelWidth - left - padding * 2, 1, true);
                    font.draw(canvas, entries[i].description, left + padding, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + SnookerAssets.skin.height / 2f), labelWidth - left - padding * 2, 1, true);
                }
            }
            // A second pass over the same visible rows fills the value column, from valueX to
            // right.
            for (int i = 0; i < entryCount; i++) {
                if (scrollY < (rowHeight + rowGap) * i + rowHeight && scrollY > (rowHeight + rowGap) * i - bottom + top) {
                    if (entries[i].selected)
                        font.setColor(0.9f, 0.9f, 0.9f, pulse * alpha);
                    else
                        font.setColor(0.9f, 0.9f, 0.9f, alpha);

                    // The saved value at index i is compared with the entry's statusCode. Reaching
                    // it shows the reward; otherwise the row shows progress as value / statusCode.
                    if (SaveManager.saveData.achievements[i] >= entries[i].statusCode) {
                        canvas.setColor(0f, 0f, 0f, 0.55f * alpha);
                        canvas.draw(SnookerAssets.whiteTexture, valueX, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), right - valueX, rowHeight);

                        // The wrap width stops four space widths short of the right edge.
                        font.draw(canvas, entries[i].reward, valueX + padding, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f), right - valueX - font.getSpaceXadvance() * 4, 1, true);
                    } else {
                        canvas.setColor(0f, 0f, 0f, 0.4f * alpha);
                        canvas.draw(SnookerAssets.whiteTexture, valueX, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), right - valueX, rowHeight);
                        if (SaveManager.saveData.achievements[i] >= 1) {
                            // progress bar centred in the value column
                            canvas.setColor(0f, 0f, 0f, 0.25f * alpha);
                            // The progress bar is centred in the column. For a column from 400 to
                            // 600 with 3 of 4 done, the width is 150 and x = (400 + 600 - 150) / 2
                            // = 425, so the bar spans 425 to 575.
                            canvas.draw(SnookerAssets.whiteTexture, (valueX + right - (right - valueX) * (SaveManager.saveData.achievements[i] / (float) entries[i].statusCode)) / 2, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), (right - valueX) * (SaveManager.saveData.achievements[i] / (float) entries[i].statusCode), rowHeight);
                        }

                        // SnookerAssets.skin holds only the last measurement, so the slash width
                        // is copied out before the number is measured.
                        SnookerAssets.skin.setText(font, " / ");
                        float slashWidth = SnookerAssets.skin.width;

                        SnookerAssets.skin.setText(font, String.valueOf(SaveManager.saveData.achievements[i]));

                        // The slash is centred on the column middle. The current value ends at the
                        // slash's left edge, and statusCode starts at its right edge.
                        font.draw(canvas, String.valueOf(SaveManager.saveData.achievements[i]), valueX / 2 + right / 2 - SnookerAssets.skin.width - (float) slashWidth / 2,
                                (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f));

                        font.draw(canvas, " / ", valueX / 2 + right / 2 - (float) slashWidth / 2,
                                (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f));

                        font.draw(canvas, String.valueOf(entries[i].statusCode), valueX / 2 + right / 2 + (float) slashWidth / 2,
                                (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f));
                    }
                }
            }
        } else {
            // Statistics mode uses the same two-pass layout, with descriptions and values taken
            // from MatchStats.stats.
            canvas.setColor(0f, 0f, 0f, 0.4f * alpha);
            canvas.draw(SnookerAssets.whiteTexture, left, top, labelWidth - left, bottom - top);

            canvas.setColor(0f, 0f, 0f, 0.5f * alpha);
            for (int i = 0; i < achievementCount; i++) {
                if (scrollY < (rowHeight + rowGap) * i + rowHeight && scrollY > (rowHeight + rowGap) * i - bottom + top) {
                    font.setColor(0.9f, 0.9f, 0.9f, alpha);
                    canvas.draw(SnookerAssets.whiteTexture, left, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), labelWidth - left, (int) rowHeight);
                    SnookerAssets.skin.setText(font, MatchStats.stats.get(i).description, Color.WHITE, labelWidth - left - padding * 2, 1, true);
                    font.draw(canvas, MatchStats.stats.get(i).description, left + padding, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + SnookerAssets.skin.height / 2f), labelWidth - left - padding * 2, 1, true);
                }
            }
            for (int i = 0; i < achievementCount; i++) {
                if (scrollY < (rowHeight + rowGap) * i + rowHeight && scrollY > (rowHeight + rowGap) * i - bottom + top) {
                    // Both the left and right numbers come from the TOTAL kind of the statistic.
                    int numerator = MatchStats.stats.get(i).getTotalNumerator(StatRecord.StatKind.TOTAL);
                    int denominator = MatchStats.stats.get(i).getTotalDenominator(StatRecord.StatKind.TOTAL);
                    if (MatchStats.stats.get(i).lowerIsBetter) {

                        font.setColor(0.9f, 0.9f, 0.9f, alpha);
                        canvas.setColor(0f, 0f, 0f, 0.4f * alpha);
                        canvas.draw(SnookerAssets.whiteTexture, valueX, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), right - valueX, rowHeight);
                        canvas.setColor(0f, 0f, 0f, 0.25f * alpha);
                        // The x expression reduces to valueX, so this bar grows from the column's
                        // left edge. Its width is numerator / (numerator + denominator) of the
                        // column; 3 and 1 fill three quarters.
                        canvas.draw(SnookerAssets.whiteTexture, (valueX + right - (right - valueX)) / 2, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), (right - valueX) * (numerator / (float) (numerator + denominator)), rowHeight);

                        SnookerAssets.skin.setText(font, " / ");
                        float slashWidth = SnookerAssets.skin.width;

                        SnookerAssets.skin.setText(font, String.valueOf(numerator));

                        font.draw(canvas, String.valueOf(numerator), valueX / 2 + right / 2 - SnookerAssets.skin.width - (float) slashWidth / 2,
                                (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f));

                        font.draw(canvas, " / ", valueX / 2 + right / 2 - (float) slashWidth / 2,
                                (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f));

                        font.draw(canvas, String.valueOf(denominator), valueX / 2 + right / 2 + (float) slashWidth / 2,
                                (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f));

                    } else {
                        font.setColor(0.9f, 0.9f, 0.9f, alpha);
                        canvas.setColor(0f, 0f, 0f, 0.4f * alpha);
                        canvas.draw(SnookerAssets.whiteTexture, valueX, (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight), right - valueX, rowHeight);

                        SnookerAssets.skin.setText(font, String.valueOf(numerator));

                        // Without lowerIsBetter, only the numerator is shown, centred on its own
                        // measured width.
                        font.draw(canvas, String.valueOf(numerator), valueX / 2 + right / 2 - (float) SnookerAssets.skin.width / 2,
                                (int) (bottom + (-i * (rowHeight + rowGap)) + scrollY - rowHeight / 2 + font.getCapHeight() / 2f));
                    }
                }
            }
        }
        // scrollbar
        if (maxScroll > 0) {
            canvas.setColor(0.9f, 0.9f, 0.9f, alpha * 0.25f);
            // The bar's top sits at bottom when scrollY is 0 and moves toward top as scrollY
            // reaches maxScroll.
            canvas.draw(SnookerAssets.whiteTexture, right - padding / 2, bottom - scrollbarSize - (bottom - top - scrollbarSize) * scrollY / maxScroll, padding / 2, scrollbarSize);
        }
        canvas.flush();

        // Turns the clipping test off again. On the depth path, the batch is left with
        // depthMatrixFar rather than the matrix it had before render.
        if (GameRenderer.highQuality) {
            Gdx.gl.glDisable(2960);
        } else {
            Gdx.gl.glDisable(2929);
            canvas.setProjectionMatrix(GameRenderer.depthMatrixFar);
        }
    }

    /**
     * Recomputes all geometry from the current ScreenLayout; call it again whenever the screen
     * size or the labels change. It measures with SnookerAssets.smallFont, which render must also
     * use for labels.
     */
    public void layout() {
        left = cellWidth * ScreenLayout.width;
        right = cellHeight * ScreenLayout.width;
        top = (int) (ScreenLayout.unit + topOffset * ScreenLayout.viewHeight);
        bottom = (int) (ScreenLayout.unit + bottomOffset * ScreenLayout.viewHeight);
        padding = (int) (paddingScale * ScreenLayout.viewHeight);
        float m;
        if (labelCount > 0) {
            SnookerAssets.skin.setText(SnookerAssets.smallFont, labels[0], Color.WHITE, right - left - padding * 2, 8, true);
            labelY[0] = SnookerAssets.skin.height;
            for (int i = 1; i < labelCount; i++) {
                SnookerAssets.skin.setText(SnookerAssets.smallFont, labels[i], Color.WHITE, right - left - padding * 2, 8, true);
                labelY[i] = SnookerAssets.skin.height + labelY[i - 1];
            }
            // Scroll range for labels is total text height minus panel height. For labelY ending
            // at 130 in a 100-tall panel, that gives 30.
            m = labelY[labelCount - 1] - bottom + top;
        } else if (entryCount > 0) {

            rowHeight = (int) (ScreenLayout.viewHeight * 0.15f);
            rowGap = (int) (ScreenLayout.viewHeight * 0.02f);
            // Both columns share one boundary at 60% of the way from left to right. For left 100
            // and right 600, that is 400.
            labelWidth = (int) (right * 0.6f + left * 0.4f);
            valueX = (int) (right * 0.6f + left * 0.4f);
            // Ten rows with rowHeight 150 and rowGap 20 in a 600-tall panel give 1700 - 20 - 600 =
            // 1080.
            m = entryCount * (rowHeight + rowGap) - rowGap - bottom + top;
        } else {
            rowHeight = (int) (ScreenLayout.viewHeight * 0.15f);
            rowGap = (int) (ScreenLayout.viewHeight * 0.02f);
            labelWidth = (int) (right * 0.6f + left * 0.4f);
            valueX = (int) (right * 0.6f + left * 0.4f);
            m = achievementCount * (rowHeight + rowGap) - rowGap - bottom + top;
        }
        // Content shorter than the panel gives 0, so no scrolling and no scrollbar.
        maxScroll = Math.max(0, m);
        // The thumb's share of the panel equals the visible share of the content: 600 * 600 /
        // (1080 + 600) ≈ 214.
        scrollbarSize = (bottom - top) * (bottom - top) / (maxScroll + bottom - top);
    }

    public void checkTouch() {
        // The test is strict on all four edges, so a touch exactly on an edge does not press. This
        // method never clears pressed; release does.
        if (Simulation.positions[0].vx < right && Simulation.positions[0].vx > left) {
            if (Simulation.positions[0].vy < bottom && Simulation.positions[0].vy > top) {
                pressed = true;
            }
        }
    }

    public void release() {
        pressed = false;
    }

    /**
     * Call once per frame. It sets GameState.needsRedraw while the pulse animates or scrolling
     * moves.
     */
    public void update() {
        if (app.assets.AchievementList.anyUnlocked) {
            GameState.needsRedraw = true;
            // Takes the fractional part of the milliseconds divided by 800, then folds it. The
            // result swings between 0.5 and 1 every 800 ms: at 200 ms the fraction is 0.25, giving
            // 0.75, and at 400 ms it gives 0.5.
            pulse = (float) (System.currentTimeMillis() / 800d - System.currentTimeMillis() / 800);
            pulse = Math.max(pulse, 1 - pulse);
        } else
            pulse = 1;
        if (scrollVelocity != 0) {
            GameState.needsRedraw = true;
            scrollY += scrollVelocity * GameState.frameDelta;
        }
        // slow scrolling decays exponentially, fast scrolling linearly
        if (Math.abs(scrollVelocity) < 2)
            scrollVelocity *= Math.pow(0.7f, GameState.frameDelta / 0.01666);
        else
            scrollVelocity -= 3 * scrollVelocity * GameState.frameDelta;
        // Hitting either end stops the motion outright, so no velocity carries over past the
        // limit.
        if (scrollY < 0) {
            scrollY = 0;
            scrollVelocity = 0;
        }
        if (scrollY > maxScroll) {
            scrollY = maxScroll;
            scrollVelocity = 0;
        }
    }
}
