/*
 * Shows a bitmap scaled to fit the view and lets touch input hide or restore its pixels by editing
 * a separate mask whose alpha is applied to the source with DST_IN. onTouch sends each event to a
 * handler chosen by the current Mode: brush strokes build paths in image coordinates, magic mode
 * picks a seed colour, and move mode pans and pinch-zooms. Each onDraw calls composeResult, which
 * draws the pending paths into the mask and rebuilds resultBitmap. After a stroke ends, onDraw
 * posts saveHistory, which PNG-encodes the mask into an undo list that undo and redo decode back.
 */
package eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraserView extends View implements View.OnTouchListener {

	public enum Mode {
		MAGIC,
		ERASE,
		REPAIR,
		MOVE
	}

	/**
	 * Seed of the magic selection in image pixels; it stays null until onSizeChanged runs, so
	 * setMode(MAGIC) and magic touches depend on layout having happened.
	 */
	public PointF magicPoint;

	private Bitmap sourceBitmap;
	private Bitmap resultBitmap;
	private Canvas resultCanvas;
	private Bitmap maskBitmap;
	private Canvas maskCanvas;

	private Path erasePath;
	private Path repairPath;

	private Paint erasePaint;
	private Paint strokePaint;
	private Paint overlayPaint;
	private Paint maskPaint;
	private Paint pointPaint;
	private Paint ringPaint;

	private Mode mode = Mode.ERASE;
	private int magicThreshold;
	/**
	 * Source pixels read once in initialize; the magic selection compares against these and not
	 * the masked result.
	 */
	private int[] originalPixels;
	/**
	 * Copy of the mask taken when magic mode is entered, so applyMagicSelection can tell which
	 * pixels were visible at that point.
	 */
	private int[] maskPixels;

	private float strokeWidth;
	private float smoothWidth;

	private int activePointerId = -1;

	private float lastX;
	private float lastY;

	private ScaleGestureDetector scaleDetector;
	private float pinchScale = 1f;
	private float[] touchPoint = new float[2];
	private float[] offset = new float[2];
	private float baseScale = 1f;
	/**
	 * Points at the history entry the mask currently matches; -1 only while history is empty.
	 */
	private int historyIndex = -1;
	private Rect dstRect;
	private int centerX;
	private int centerY;
	private Handler handler;
	/**
	 * Set by endStroke so that the next onDraw saves the mask after the finished stroke has been
	 * drawn into it.
	 */
	private boolean pendingSave;
	private float displacement = 0f;
	private ArrayList<byte[]> history;
	/**
	 * One-shot flag: the next onDraw draws resultBitmap as it is instead of recomputing it, then
	 * clears the flag.
	 */
	boolean useCachedResult = false;

	public EraserView(Context context, Bitmap bitmap) {
		super(context);
		initialize(bitmap);
	}

	private void beginStroke(float x, float y) {
		// A touch outside the image maps to -1; the stroke is deferred until continueStroke sees
		// the finger come back inside.
		if (x < 0 || y < 0) {
			pendingDown = true;
			return;
		}
		erasePath.reset();
		repairPath.reset();

		erasePath.moveTo(x, y);
		repairPath.moveTo(x, y);

		lastX = x;
		lastY = y;
	}

	private float getScale() {
		return baseScale * pinchScale;
	}

	/**
	 * Any redo entries past historyIndex are dropped first. Example: size 5 and index 2 removes
	 * entries 4 and 3, then the new entry becomes index 3.
	 */
	private void saveHistory() {
		if (historyIndex < history.size() - 1) {
			for (int i = history.size() - 1; i > historyIndex; i--)
				history.remove(i);
		}

		ByteArrayOutputStream stream
				= new ByteArrayOutputStream();

		maskBitmap.compress(
				Bitmap.CompressFormat.PNG,
				100,
				stream
		);

		byte[] byteArray = stream.toByteArray();
		history.add(byteArray);

		historyIndex++;

		if (historyIndex > history.size())
			historyIndex = history.size() - 1;

		// Keep at most 30 undo steps
		if (history.size() > 30) {
			history.remove(0);
			--historyIndex;
		}

		// The paths are already baked into the mask by composeResult, so they are cleared to avoid
		// drawing them again on top of a restored state.
		erasePath.reset();
		repairPath.reset();
	}

	private void initialize(Bitmap bitmap) {
		setOnTouchListener(this);

		scaleDetector = new ScaleGestureDetector(
				getContext(),
				new EraserView.ScaleListener()
		);

		erasePath = new Path();
		repairPath = new Path();
		history = new ArrayList<>();
		handler = new Handler();
		sourceBitmap = bitmap;
		// resultBitmap must be mutable because resultCanvas redraws it on every compose.
		resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		resultCanvas = new Canvas(resultBitmap);
		originalPixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
		sourceBitmap.getPixels(
				originalPixels,
				0,
				sourceBitmap.getWidth(),
				0,
				0,
				sourceBitmap.getWidth(),
				sourceBitmap.getHeight()
		);
		maskBitmap = Bitmap.createBitmap(
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888
		);
		maskCanvas = new Canvas(maskBitmap);
		// An opaque mask keeps every source pixel; only the mask's alpha matters under DST_IN.
		maskCanvas.drawARGB(
				255,  255, 255, 255
		);
		// Stores the all-white mask as entry 0, which undo never goes below.
		saveHistory();
		maskPixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
		snapshotMaskPixels();
		erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setAntiAlias(true);
		erasePaint.setFilterBitmap(true);
		erasePaint.setDither(true);
		erasePaint.setColor(Color.TRANSPARENT);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		// strokeWidth and smoothWidth are still 0 here; setStrokeWidth and setSmoothWidth update
		// both paints later.
		erasePaint.setStrokeWidth(strokeWidth);
		// The shadow softens the edge of cleared strokes by smoothWidth.
		erasePaint.setShadowLayer(smoothWidth, 0, 0, Color.BLACK);
		strokePaint = new Paint();
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(strokeWidth + smoothWidth);
		overlayPaint = new Paint();
		overlayPaint.setAntiAlias(true);
		maskPaint = new Paint();
		// DST_IN keeps the destination only where the mask is opaque, scaling its alpha by the
		// mask's alpha.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		maskPaint.setAntiAlias(true);
		pointPaint = new Paint();
		pointPaint.setAntiAlias(true);

		pointPaint.setColor(Color.RED);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setStrokeJoin(Paint.Join.ROUND);
		pointPaint.setStrokeWidth(8f);
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.RED);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeJoin(Paint.Join.ROUND);
		ringPaint.setStrokeWidth(2f);
	}

	/**
	 * Centres the scaled bitmap on the view centre plus the pan offset. Example: a 1000x500 bitmap
	 * at scale 1 with centerX 540 and no offset gives left = 540 - 500 = 40.
	 */
	private void updateDstRect() {
		int scaledWidth = Math.round(sourceBitmap.getWidth() * getScale());
		int scaledHeight = Math.round(sourceBitmap.getHeight() * getScale());
		// Adding 0.5 before the int cast rounds positive offsets to the nearest pixel.
		int left = (centerX + (int) (offset[0] + 0.5f)) - scaledWidth / 2;
		int top = (centerY + (int) (offset[1] + 0.5f)) - scaledHeight / 2;

		dstRect = new Rect(
				left,
				top,
				scaledWidth + left,
				scaledHeight + top
		);
	}

	/**
	 * True while the finger is off the image, so the next move back inside starts a new path
	 * instead of joining the old one.
	 */
	boolean pendingDown = false;

	private void handleDrawTouch(MotionEvent event) {
		float x = toImageX(event.getX());
		// The y coordinate is shifted by displacement so the stroke lands under the ring drawn
		// above the finger.
		float y = toImageYScrolled(event.getY());

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				beginStroke(x, y);
				break;

			case MotionEvent.ACTION_MOVE:
				continueStroke(x, y);
				break;

			case MotionEvent.ACTION_UP:
				endStroke(x, y);
				break;
		}
		invalidate();
	}

	private void continueStroke(float x, float y) {
		// The finger came back onto the image, so the path restarts at this point rather than
		// drawing a line across the gap.
		if (x >= 0 && y >= 0 && pendingDown) {
			pendingDown = false;
			beginStroke(x, y);
			return;
		}
		if (x < 0 || y < 0) {
			pendingDown = true;
			return;
		}
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);

		// Moves under 4 image pixels on both axes are ignored so the path does not gather jitter;
		// lastX and lastY stay unchanged until a larger move.
		if (dx >= 4 || dy >= 4) {

			if (mode == Mode.ERASE) {
				// Curving to the midpoint with the previous point as control gives a smooth line
				// through successive touches.
				erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			}
			else if (mode == Mode.REPAIR) {
				repairPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			}
			lastX = x;
			lastY = y;
		}
	}

	private void endStroke(float x, float y) {
		// Lifting the finger outside the image neither finishes the path nor queues a save.
		if (x < 0 || y < 0) return;

		if (mode == Mode.ERASE) {
			erasePath.lineTo(x, y);
		}
		else {
			repairPath.lineTo(x, y);
		}
		pendingSave = true;
	}

	private void handleMagicTouch(MotionEvent event) {
		// Only lifting the finger moves the seed; down and move events just redraw the cached
		// result, so the per-pixel pass does not run on every move.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			magicPoint.x = toImageX(event.getX());
			magicPoint.y = toImageYScrolled(event.getY());
		}
		else {
			useCachedResult = true;
		}
		invalidate();
	}

	private void handleMoveTouch(MotionEvent event) {
		// Handle pinch-zoom gestures
		scaleDetector.onTouchEvent(event);
		// Tracks one pointer by id so panning stays steady while a second finger pinches.
		int pointerIndex;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (activePointerId == -1) {
					pointerIndex = event.getActionIndex();
					lastX = event.getX(pointerIndex);
					lastY = event.getY(pointerIndex);
					activePointerId = event.getPointerId(pointerIndex);
					break;
				}
				// A pointer is already tracked: treat as a move

			case MotionEvent.ACTION_MOVE:
				pointerIndex = event.findPointerIndex(activePointerId);
				float dx = event.getX(pointerIndex) - lastX;
				float dy = event.getY(pointerIndex) - lastY;

				lastX = event.getX(pointerIndex);
				lastY = event.getY(pointerIndex);

				offset[0] += dx;
				offset[1] += dy;
				// Keeps the offset within half the scaled size on each side. Example: a scaled
				// width of 1000 limits offset[0] to between -500 and 500, so the image's centre
				// can reach the view's edge but not go past it.
				offset[0] = Math.max(-sourceBitmap.getWidth() * getScale() / 2, Math.min(offset[0], sourceBitmap.getWidth() * getScale() / 2));
				offset[1] = Math.max(-sourceBitmap.getHeight() * getScale() / 2, Math.min(offset[1], sourceBitmap.getHeight() * getScale() / 2));
				break;

			case MotionEvent.ACTION_UP:
				activePointerId = -1;
				break;

			// Falls through after resetting the id, and since -1 matches no pointer id, the
			// hand-over below does not run on cancel.
			case MotionEvent.ACTION_CANCEL:
				activePointerId = -1;
			case MotionEvent.ACTION_POINTER_UP:
				pointerIndex = event.getActionIndex();
				int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// The tracked pointer went up: continue with the other one
					int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
				}
				break;
		}
		invalidate();
	}

	private float toImageX(float x) {
		float left = centerX + offset[0] - sourceBitmap.getWidth() * getScale() / 2f;
		// Returns -1 outside the displayed image; callers treat any negative value as off the
		// image.
		if (x < left) return -1;
		if (x > left + sourceBitmap.getWidth() * getScale()) return -1;

		return (x - left) / getScale();
	}

	private float toImageY(float y) {
		float top = centerY + offset[1] - sourceBitmap.getHeight() * getScale() / 2f;
		if (y < top) return -1;
		if (y > top + sourceBitmap.getHeight() * getScale()) return -1;

		return (y - top) / getScale();
	}

	private float toImageYScrolled(float y) {
		return toImageY(y - displacement);
	}

	private void restoreState() {
		erasePath.reset();
		repairPath.reset();
		// Decodes into a new mutable copy, so maskCanvas must be recreated to draw on the new
		// bitmap.
		if (historyIndex > -1) {
			maskBitmap = BitmapFactory.decodeByteArray(
					            history.get(historyIndex),
					            0,
					            history.get(historyIndex).length)
					            .copy(Bitmap.Config.ARGB_8888, true
					            );
			maskCanvas = new Canvas(maskBitmap);
		}
		else {
			maskCanvas.drawColor(Color.WHITE);
		}
	}

	public Bitmap composeResult() {
		if (mode != Mode.MAGIC) {
			if (mode == Mode.ERASE) {
				// In ERASE mode repairPath is empty, so this mode matters only in REPAIR, where
				// SRC writes the paint's default opaque black into the mask and restores pixels.
				strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			}
			else {
				strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			}

			maskCanvas.drawPath(erasePath, erasePaint);
			maskCanvas.drawPath(repairPath, strokePaint);
		}
		else {
			applyMagicSelection();
		}
		resultBitmap.setHasAlpha(true);
		// Clearing first stops earlier alpha from building up across composes.
		resultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		resultCanvas.drawBitmap(sourceBitmap, 0, 0, overlayPaint);
		resultCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

		return resultBitmap;
	}

	public void applyMagicSelection() {
		int width = maskBitmap.getWidth();
		int height = maskBitmap.getHeight();
		
		if (magicPoint == null) return;
		
		// Works from the saved history entry rather than the live mask, so each new seed replaces
		// the last selection instead of adding to it.
		int[] pixels = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];
		
		if (historyIndex >= history.size())
			historyIndex = history.size() - 1;
		
		BitmapFactory.decodeByteArray(
				history.get(historyIndex),
				0,
				history.get(historyIndex).length)
				.getPixels(
						pixels,
						0,
						maskBitmap.getWidth(),
						0,
						0,
						maskBitmap.getWidth(),
						maskBitmap.getHeight()
				);
		
		int x = (int) magicPoint.x;
		int y = (int) magicPoint.y;

		if (x >= width || x < 0 || y >= height || y < 0) return;
		
		int startPixel = originalPixels[y * width + x];

		// Each channel is compared on its own. Example: with threshold 30 and seed (200,100,50), a
		// pixel (215,90,70) differs by 15, 10 and 20, so it is cleared if it is visible in the
		// saved mask.
		int originalRed = (startPixel >> 16) & 0xFF;
		int originalGreen = (startPixel >> 8) & 0xFF;
		int originalBlue = startPixel & 0xFF;

		for (y = 0; y < height; y++) {
			for (int lx = 0; lx < width; lx++) {
				int index = y * width + lx;
				int aColor = (pixels[index] >> 24) & 0xFF;
				int rgb = originalPixels[index];
				int a = (rgb >> 24) & 0xFF;
				int r = (rgb >> 16) & 0xFF;
				int g = (rgb >> 8) & 0xFF;
				int b = rgb & 0xFF;
				int maskAlpha = (maskPixels[index] >> 24) & 0xFF;
				// Whether the pixel matches the chosen colour within the threshold
				if (aColor > 0 && Math.abs(r - originalRed) < magicThreshold &&
						    Math.abs(g - originalGreen) < magicThreshold &&
						    Math.abs(b - originalBlue) < magicThreshold
				        ) {
					pixels[index] = 0;
				}
				else if (maskAlpha > 0 && aColor == 0 && 
						(Math.abs(r - originalRed) >= magicThreshold ||
						Math.abs(g - originalGreen) >= magicThreshold ||
						Math.abs(b - originalBlue) >= magicThreshold)) {
					
					pixels[index] = (r << 16) | (g << 8) | b | (a << 24);
				}
			}
		}

		maskBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	public void redo() {
		// Clamps at the last entry, so redo with nothing ahead just reloads the current state.
		historyIndex = historyIndex < history.size() - 1 ? historyIndex + 1 : history.size() - 1;
		restoreState();
		invalidate();
	}

	public void clearAll() {
		erasePath.reset();
		repairPath.reset();
		// History is emptied and index set to -1 so that saveHistory stores this white mask as the
		// only entry, index 0.
		maskCanvas.drawColor(Color.WHITE);
		history.clear();
		historyIndex = -1;
		saveHistory();
		invalidate();
	}


	public void snapshotMaskPixels() {
		maskBitmap.getPixels(
				maskPixels,
				0,
				maskBitmap.getWidth(),
				0,
				0,
				maskBitmap.getWidth(),
				maskBitmap.getHeight()
		);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateDstRect();

		if (!useCachedResult) {
			// composeResult also bakes the current paths into the mask, so every redraw during a
			// stroke updates the mask.
			canvas.drawBitmap(composeResult(), null, dstRect, null);
		}
		else { 
			canvas.drawBitmap(resultBitmap, null, dstRect, null);
			useCachedResult = false;
		}
		if (mode != Mode.MOVE) {
			canvas.drawCircle(touchPoint[0], touchPoint[1], 10, pointPaint);
			if (mode == Mode.MAGIC) {
				canvas.drawCircle(touchPoint[0], touchPoint[1] - displacement, 20, ringPaint);
			}
			else {
				// The ring shows the brush size on screen: the image-space width times the scale,
				// halved for a radius; repair adds smoothWidth to match strokePaint.
				float radius = getScale() * 
						                  (mode == Mode.REPAIR ? strokeWidth + smoothWidth : strokeWidth)
						                  / 2f;
				canvas.drawCircle(touchPoint[0], touchPoint[1] - displacement, radius, ringPaint);
			}
		}
		if (pendingSave) {
			// Posting makes the save run after this frame has drawn the stroke's final segment
			// into the mask; saving in endStroke would miss it, since paths reach the mask only in
			// composeResult.
			handler.post(new Runnable() {
					@Override
					public void run() {
						saveHistory();
					}
				});
			pendingSave = false;
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		centerX = width / 2;
		centerY = height / 2;

		if (sourceBitmap == null) return;

		// Fits the whole bitmap. Example: a 2000x1000 bitmap (ratio 2) in a 1080x1920 view (ratio
		// 0.5625) is limited by width, giving baseScale 1080/2000 = 0.54.
		float widthRatio = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();

		if (widthRatio > width / (float) height) {
			baseScale = width / (float) sourceBitmap.getWidth();
		}
		else {
			baseScale = height / (float) sourceBitmap.getHeight();
		}
		magicPoint = new PointF(centerX, centerY);
		invalidate();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchPoint = new float[]{event.getX(), event.getY()};
		switch (mode) {
			default: 
				break;
			case MOVE:
				handleMoveTouch(event);
				break;
			case MAGIC:
				handleMagicTouch(event);
				break;
			case ERASE:
			case REPAIR:
				handleDrawTouch(event);
				break;
		}
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scale factors multiply, and the result is held between 0.5 and 5 times the fitted
			// size.
			pinchScale *= detector.getScaleFactor();
			pinchScale = Math.max(0.5f, Math.min(pinchScale, 5f));
			invalidate();
			return true;
		}
	}

	public void setDisplacement(float displacement) {
		this.displacement = displacement;
		invalidate();
	}

	public void setMagicThreshold(int threshold) {
		magicThreshold = threshold;
		invalidate();
	}

	public void setMode(Mode mode) {
		if (mode == Mode.MAGIC) {
			// Entering magic mode records the current mask for applyMagicSelection and moves the
			// seed back to the centre.
			snapshotMaskPixels();
			magicPoint.x = centerX;
			magicPoint.y = centerY;
		}
		// Leaving magic mode stores its result as an undo step; this happens before the mode
		// changes.
		if (this.mode == Mode.MAGIC) saveHistory();
		this.mode = mode;
		invalidate();
	}

	public void setSmoothWidth(int smoothWidth) {
		this.smoothWidth = smoothWidth;
		erasePaint.setShadowLayer(smoothWidth, 0, 0, Color.BLACK);
		strokePaint.setStrokeWidth(strokeWidth + this.smoothWidth);
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		erasePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStrokeWidth(strokeWidth + smoothWidth);
		invalidate();
	}

	public void undo() {
		// Never goes below entry 0, the mask stored by initialize or clearAll.
		historyIndex = historyIndex > 0 ? historyIndex - 1 : 0;
		if (historyIndex >= history.size()) historyIndex = history.size() - 1;
		restoreState();
		invalidate();
	}
}
