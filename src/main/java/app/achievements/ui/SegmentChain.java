package app.achievements.ui;

import app.assets.GameState;
import app.assets.ScreenLayout;
import app.assets.SnookerAssets;
import app.trail.Simulation;
import game.render.GameRenderer;
import math.vector.Vector3;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Vertical stack of {@link ScrollPicker} segments with a shared scroll offset.
 *
 * Handles chain scrolling with a scrollbar and forwards touch, update and
 * render calls to the segments.
 */
public class SegmentChain {
	// Segments and scroll state
	/** Ordered list of scroll segments. */
	public ScrollPicker[] segments;
	/** Second segment list (only used when dual is true). Both lists scroll together. */
	public ScrollPicker[] secondSegments;
	/** True if there are two parallel segment rows. */
	public boolean dual;
	/** Cumulative height up to and including each segment, gaps included. Avoids recomputing each frame. */
	public float[] segmentOffsets;
	/** Current scroll offset in pixels. Drives vertical position of all segments. */
	public float scrollOffset;
	/** Current scroll velocity in pixels per second. Decays over time. */
	public float scrollVelocity;
	/** True if a touch started inside the chain and is not yet resolved into chain or segment scrolling. */
	public boolean dragging;
	/** True if the user is actively scrolling the chain. Set when touch is inside chain; cleared on release. */
	public boolean scrolling;
	/** Maximum scroll offset in pixels (total content height minus visible area). 0 if no scrolling needed. */
	public float maxScroll;
	/** Scrollbar thumb length in pixels. Proportional to visible/total ratio. */
	public float thumbLength;
	/** Lower Y boundary (pixels) - touch Y must be greater than this to start scrolling. */
	public float topY;
	/** Upper Y boundary (pixels) - touch Y must be less than this; also the anchor for segment positioning. */
	public float anchorY;
	/** Left X boundary (pixels) - touch X must be right of this to start scrolling. */
	public float minX;
	/** Right X boundary (pixels) - touch X must be left of this to start scrolling. */
	public float maxX;
	/** Gap between segments in pixels; also the scrollbar width. */
	public float segmentGap;
	// Layout geometry (normalized, converted to pixels in layout())
	/** Normalized left edge of the chain area used to compute minX in layout(). */
	public float originX;
	/** Normalized right edge of the chain area used to compute maxX in layout(). */
	public float originY;
	/** Normalized Y position of the anchor, converted to pixels and offset by ScreenLayout.offsetY. */
	public float spanX;
	/** Normalized Y position of topY, converted to pixels and offset by ScreenLayout.offsetY. */
	public float spanY;
	/** Normalized gap between adjacent segment rows, converted to pixels in layout(). */
	public float gapScale;

	// constructor
	/**
	 * Constructs a {@link SegmentChain} with the given layout geometry.
	 *
	 * @param segmentCount Number of segments to create.
	 * @param dual        If true, allocates a second parallel segment row.
	 */
	public SegmentChain(int segmentCount, float originX, float originY, float spanX, float spanY, float gapScale, boolean dual) {
		// segmentCount must be at least 1, because layout() and render() read index 0 and index
		// length - 1. Both lists share one length, and segmentOffsets is measured from segments
		// only.
		this.segments = new ScrollPicker[segmentCount];
		if (dual) {
			this.dual = true;
			this.secondSegments = new ScrollPicker[segmentCount];
		}
		this.segmentOffsets = new float[segmentCount];
		this.originX = originX;
		this.originY = originY;
		this.spanX = spanX;
		this.spanY = spanY;
		this.gapScale = gapScale;
	}

	/**
	 * Per-frame update: resolves a drag into chain or segment scrolling,
	 * tracks the chain's scroll velocity while scrolling, and updates all segments.
	 */
	public void update() {
		// Once the touch has moved more than 3 units: a horizontal move stops chain
		// scrolling, otherwise the segments are released and their velocities cleared.
		if (dragging && Simulation.anchor.distance(Simulation.velocities[0]) > 3) {
			dragging = false;
			// A tie between the horizontal and vertical distance falls to the vertical branch,
			// which keeps the chain scrolling and stops the segments.
			if (Math.abs(Simulation.anchor.vx - Simulation.velocities[0].vx) > Math.abs(Simulation.anchor.vy - Simulation.velocities[0].vy)) {
				scrolling = false;
				// Zeroing the velocity here stops the chain dead, so a sideways drag never leaves
				// the chain flinging.
				scrollVelocity = 0;
			} else {
				if (dual) {
					for (int i = 0; i < segments.length; i++) {
						segments[i].finishRelease();
						segments[i].velocity = 0;
					}
					for (int i = 0; i < secondSegments.length; i++) {
						secondSegments[i].finishRelease();
						secondSegments[i].velocity = 0;
					}
				} else {
					for (int i = 0; i < segments.length; i++) {
						segments[i].finishRelease();
						segments[i].velocity = 0;
					}
				}
			}

		}

		if (scrolling) {
			// This is the change in Y between the last two touch samples divided by frameDelta.
			// For example, 200 minus 190 over 0.016 s gives 625 px/s. A frameDelta of zero would
			// make this non-finite.
			scrollVelocity = (float) (Simulation.velocities[0].vy - Simulation.velocities[1].vy) / GameState.frameDelta;
		}

		// Update all segments
		for (int i = 0; i < segments.length; i++) {
			segments[i].updateFling();
		}
		if (dual) {
			for (int i = 0; i < secondSegments.length; i++) {
				secondSegments[i].updateFling();
			}
		}
	}

	/**
	 * Calls snapToUnlocked() on all segments.
	 */
	public void lateUpdate() {
		for (int i = 0; i < segments.length; i++) {
			segments[i].snapToUnlocked();
		}
		if (dual) {
			for (int i = 0; i < secondSegments.length; i++) {
				secondSegments[i].snapToUnlocked();
			}
		}
	}

	/**
	 * Resets scroll velocity and calls syncScroll() on all segments.
	 */
	public void reset() {
		scrollVelocity = 0;
		for (int i = 0; i < segments.length; i++) {
			segments[i].syncScroll();
		}
		if (dual) {
			for (int i = 0; i < secondSegments.length; i++) {
				secondSegments[i].syncScroll();
			}
		}
	}

	/**
	 * Draws the backdrop overlay, all segments, and the scrollbar.
	 * Uses the stencil buffer when {@link GameRenderer#highQuality} is set, the depth buffer otherwise.
	 */
	public void render(SpriteBatch canvas, BitmapFont bounds, BitmapFont bounds1, float red) {
		// What is already queued in the batch is drawn now, before the depth or stencil state changes.
		canvas.flush();

		if (GameRenderer.highQuality) {
			Gdx.gl.glEnable(2960);
			Gdx.gl.glStencilFunc(519, 1, 1);
			Gdx.gl.glStencilOp(7681, 7681, 7681);
		} else {
			Gdx.gl.glDepthMask(true);
			Gdx.gl.glClearDepthf(0);
			Gdx.gl.glClear(256);
			Gdx.gl.glEnable(2929);
			Gdx.gl.glDepthFunc(519);
			canvas.setProjectionMatrix(GameRenderer.depthMatrixNear);
		}
		canvas.setColor(0.0f, 0.0f, 0.0f, 0.4f * red);

		float bgY, bgHeight, bgX, bgX2;

		if (dual) {
			if (maxScroll > 0) {
				ScrollPicker first = secondSegments[0];
				bgX = first.rightBound;
				bgY = topY;
				bgX2 = (first.leftBound - bgX);
				bgHeight = anchorY - bgY;
			} else {
				ScrollPicker first = secondSegments[0];
				bgX = first.rightBound;
				// With no scrolling, the backdrop covers exactly the content height and ends at
				// anchorY. Otherwise it covers the visible band from topY to anchorY.
				bgY = anchorY - segmentOffsets[(secondSegments.length - 1)];
				bgX2 = (first.leftBound - bgX);
				bgHeight = segmentOffsets[(secondSegments.length - 1)];
			}
		} else {
			if (maxScroll > 0) {
				ScrollPicker first = segments[0];
				bgX = first.rightBound;
				bgY = topY;
				bgX2 = (first.leftBound - bgX);
				bgHeight = anchorY - bgY;
			} else {
				ScrollPicker first = segments[0];
				bgX = first.rightBound;
				bgY = anchorY - segmentOffsets[(segments.length - 1)];
				bgX2 = (first.leftBound - bgX);
				bgHeight = segmentOffsets[(segments.length - 1)];
			}
		}
		canvas.draw(SnookerAssets.whiteTexture, bgX, bgY, bgX2, bgHeight);
		if (!GameRenderer.highQuality) {
			canvas.setProjectionMatrix(GameRenderer.depthMatrixMid);
			canvas.setColor(0.0f, 0.0f, 0.0f, 0.0f);

			if (maxScroll > 0) {
				ScrollPicker first = segments[0];
				bgX = first.leftBound;
				bgY = topY;
				bgX2 = (first.rightBound - bgX);
				bgHeight = anchorY - bgY;
			} else {
				ScrollPicker first = segments[0];
				bgX = first.leftBound;
				bgY = anchorY - segmentOffsets[(segments.length - 1)];
				bgX2 = (first.rightBound - bgX);
				bgHeight = segmentOffsets[(segments.length - 1)];
			}
			canvas.draw(SnookerAssets.whiteTexture, bgX, bgY, bgX2, bgHeight);

			if (dual) {
				if (maxScroll > 0) {
					ScrollPicker first = secondSegments[0];
					bgX = first.leftBound;
					bgY = topY;
					bgX2 = (first.rightBound - bgX);
					bgHeight = anchorY - bgY;
				} else {
					ScrollPicker first = secondSegments[0];
					bgX = first.leftBound;
					bgY = anchorY - segmentOffsets[(secondSegments.length - 1)];
					bgX2 = (first.rightBound - bgX);
					bgHeight = segmentOffsets[(secondSegments.length - 1)];
				}
				canvas.draw(SnookerAssets.whiteTexture, bgX, bgY, bgX2, bgHeight);
			}
		}
		canvas.flush();

		Gdx.gl.glDepthMask(false);

		for (int i = 0; i < segments.length; i++) {
			segments[i].render(canvas, bounds, bounds1, red, true);
		}

		if (dual) {
			for (int i = 0; i < secondSegments.length; i++) {
				secondSegments[i].render(canvas, bounds, bounds1, red, true);
			}
		}

		// This turns off the test enabled at the start of render, so the scrollbar thumb is drawn
		// without it.
		if (GameRenderer.highQuality) {
			Gdx.gl.glDisable(2960);
		} else {
			Gdx.gl.glDisable(2929);
		}

		// Scrollbar Thumb (right edge)
		if (maxScroll > 0) {
			float scrollbarX = maxX - segmentGap;
			// At scrollOffset 0 the thumb's top sits at anchorY - thumbLength; at maxScroll its
			// bottom reaches topY. For example, anchorY 800, topY 200, thumbLength 300, maxScroll
			// 600 and offset 300 give 800 - 300 - 150 = 350.
			float scrollbarY = anchorY - thumbLength - (anchorY - topY - thumbLength) * scrollOffset / maxScroll;
			canvas.setColor(0.9f, 0.9f, 0.9f, 0.25f * red);
			canvas.draw(SnookerAssets.whiteTexture,
					scrollbarX, scrollbarY,
					segmentGap, thumbLength);
		}
		canvas.flush();
	}

	/**
	 * Converts the layout geometry to pixels, lays out all segments and assigns spareOffset,
	 * then measures cumulative segment offsets, the maximum scroll and the scrollbar thumb length.
	 */
	public void layout() {
		this.minX = originX * ScreenLayout.width;
		// maxX is scaled from originY, and below anchorY comes from spanX and topY from spanY.
		this.maxX = originY * ScreenLayout.width;
		// Y bounds and the gap are truncated to whole pixels; the X bounds are not.
		this.topY = (int) (ScreenLayout.unit + spanY * ScreenLayout.viewHeight);
		this.anchorY = (int) (ScreenLayout.unit + spanX * ScreenLayout.viewHeight);
		this.segmentGap = (int) (gapScale * ScreenLayout.viewHeight);

		// Layout each segment and assign the gap
		for (int i = 0; i < segments.length; i++) {
			segments[i].layout();
			segments[i].spareOffset = segmentGap;
		}
		if (dual) {
			for (int i = 0; i < secondSegments.length; i++) {
				secondSegments[i].layout();
				secondSegments[i].spareOffset = segmentGap;
			}
		}

		// Measure cumulative segment offsets (item height plus gap between segments)
		segmentOffsets[0] = segments[0].itemHeight;
		for (int i = 1; i < segments.length; i++) {
			// Each entry is the item heights so far plus one gap between each pair. For example,
			// heights of 100 with gap 10 give 100, 210, 320.
			segmentOffsets[i] = segments[i].itemHeight + segmentGap + segmentOffsets[i - 1];
		}

		// Maximum scroll = content height beyond the visible area
		float contentHeight = segmentOffsets[segments.length - 1];
		// For example, content 320 in a visible band of 200 gives 120. When the content fits, this
		// is 0, which hides the scrollbar and stops any scrolling.
		maxScroll = Math.max(0, contentHeight - anchorY + topY);
		// Scrollbar thumb length
		thumbLength = (anchorY - topY) * (anchorY - topY) / (maxScroll + anchorY - topY);
	}

	/**
	 * Calls refresh() on all segments.
	 */
	public void refresh() {
		for (int i = 0; i < segments.length; i++) {
			segments[i].saveSelection();
		}
		if (dual) {
			for (int i = 0; i < secondSegments.length; i++) {
				secondSegments[i].saveSelection();
			}
		}
	}

	/**
	 * Starts a drag if the current touch is within chain bounds and forwards the touch to the segments.
	 */
	public void handleTouch() {
		Vector3 cursor = Simulation.positions[0];
		// The inequalities are strict, so a touch exactly on a boundary does not start a drag.
		if (cursor.vx < maxX && cursor.vx > minX && cursor.vy < anchorY && cursor.vy > topY) {
			dragging = true;
			scrolling = true;
			if (dual) {
				for (int i = 0; i < segments.length; i++) {
					segments[i].onTouch();
				}
				for (int i = 0; i < secondSegments.length; i++) {
					secondSegments[i].onTouch();
				}
			} else {
				for (int i = 0; i < segments.length; i++) {
					segments[i].onTouch();
				}
			}
		}
	}

	/**
	 * Stops chain scrolling and calls finishRelease() on all segments.
	 */
	public void release() {
		// scrollVelocity is kept, so applyPhysics carries the fling on after release.
		scrolling = false;
		for (int i = 0; i < segments.length; i++) {
			segments[i].finishRelease();
		}
		if (dual) {
			for (int i = 0; i < secondSegments.length; i++) {
				secondSegments[i].finishRelease();
			}
		}
	}

	// ---- Scroll physics ----

	/**
	 * Applies scroll velocity and its decay, clamps to [0, maxScroll],
	 * then positions all segments by their index.
	 */
	public void applyPhysics() {
		// Apply velocity, then decay it
		if (scrollVelocity != 0) {
			// A redraw is requested only while the chain is still moving.
			GameState.needsRedraw = true;
			scrollOffset += scrollVelocity * GameState.frameDelta;
		}
		// Below 2 px/s the velocity keeps 0.7 of itself per 1/60 s, whatever the frame rate. Above
		// that it loses 3 × velocity per second, which keeps its sign only while frameDelta is
		// under 1/3 s.
		if (Math.abs(scrollVelocity) < 2.0f) {
			scrollVelocity *= Math.pow(0.7f, GameState.frameDelta / 0.01666);
		} else {
			scrollVelocity -= 3f * scrollVelocity * GameState.frameDelta;
		}

		// Clamp scroll
		if (scrollOffset < 0) {
			// Hitting either end zeroes the velocity, so the chain stops without bouncing.
			scrollOffset = 0;
			scrollVelocity = 0;
		}
		if (scrollOffset > maxScroll) {
			scrollOffset = maxScroll;
			scrollVelocity = 0;
		}

		// Position segments from the anchor by index, shifted by the scroll offset
		if (dual) {
			for (int i = 0; i < segments.length; i++) {
				ScrollPicker segment = segments[i];
				// Row i is centred at anchorY - h/2 - (h + gap)·i + scrollOffset, using each
				// segment's own height. For example, 800 - 50 - 220 + 0 = 530 for h 100, gap 10, i
				// 2. This matches segmentOffsets only when all heights are equal.
				segment.y = (int) (anchorY - segment.itemHeight / 2 - (segment.itemHeight + segmentGap) * i + scrollOffset);
				segment.animate();
			}
			for (int i = 0; i < secondSegments.length; i++) {
				ScrollPicker segment = secondSegments[i];
				segment.y = (int) (anchorY - segment.itemHeight / 2 - (segment.itemHeight + segmentGap) * i + scrollOffset);
				segment.animate();
			}
		} else {
			for (int i = 0; i < segments.length; i++) {
				ScrollPicker segment = segments[i];
				segment.y = (int) (anchorY - segment.itemHeight / 2 - (segment.itemHeight + segmentGap) * i + scrollOffset);
				segment.animate();
			}
		}
	}

}
