/*
 * Draws the adapter's items in rows centred on currentItem, over a tinted band. Drags build up
 * scrollOffset and step currentItem one row at a time; flings step several rows. Both go through
 * setCurrentItem, which wraps or clamps the index and notifies the listeners. Row height is always
 * twice TEXT_SIZE, so measuring, drawing and gesture steps all scale with it.
 */
package com.common.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. It shows the adapter's items around the current one (highlighted,
 * with the label beside it). A drag moves one item per item height; a fling moves several.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; set by the caller before the wheel is shown. */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private float lastY;
	/**
	 * Pixel offset of the current drag. onTouchEvent keeps it within half a row either way and
	 * resets it to 0 when the finger lifts.
	 */
	private float scrollOffset = 0;
	private GestureDetector gestureDetector;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0xFFDDE8F5);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
						// Upward finger motion gives a negative vy and moves to later items.
						// Example: TEXT_SIZE 24 gives 48-pixel rows and a divisor of 384, so vy
						// -2000 gives 5.2, rounded to 5 steps forward. Slow flings round to 0 and
						// change nothing.
						int steps = Math.round(-vy / (getItemHeight() * 8f));
						scrollOffset = 0;
						if (steps != 0)
							setCurrentItem(currentItem + steps);
						invalidate();
						return true;
					}
				});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter list (e.g. fewer days) keeps the current item within range.
		if (adapter != null && currentItem >= adapter.getItemsCount())
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item (wrapping when cyclic) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		// Cyclic example: with 12 items, index -1 becomes ((-1 % 12) + 12) % 12 = 11 and index 12
		// becomes 0. Otherwise -1 is clamped to 0. An unchanged index notifies nobody.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		if (cyclic)
			index = ((index % count) + count) % count;
		else
			index = Math.max(0, Math.min(count - 1, index));
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		// Listeners are called on a copy of the list, so a listener may add another one without
		// breaking the loop.
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners))
			l.onChanged(this, old, index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		// At least 1, so the integer division in onDraw never divides by zero.
		return Math.max(1, TEXT_SIZE * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int len = adapter == null ? 2 : Math.max(1, adapter.getMaximumLength());
		// Leaves room for the longest item plus one extra digit width, and for the label with a
		// gap of half the text size.
		float w = paint.measureText("0") * (len + 1);
		if (label != null)
			w += paint.measureText(label) + TEXT_SIZE / 2;
		int width = resolveSize((int) w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int h = getItemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(TEXT_SIZE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// With a label, the item column moves left by half the label width, so item and label
		// together stay centred.
		float centerX = label == null ? getWidth() / 2f
				: (getWidth() - paint.measureText(label)) / 2f;
		canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, bandPaint);
		// Gives the rows needed above and below the centre, plus one. A 240-pixel-high view with
		// 48-pixel rows gives 240 / 48 / 2 + 1 = 3, so rows -3 to 3 are drawn.
		int half = getHeight() / h / 2 + 1;
		for (int k = -half; k <= half && count > 0; k++) {
			int i = currentItem + k;
			if (cyclic)
				i = ((i % count) + count) % count;
			else if (i < 0 || i >= count)
				continue;
			String s = adapter.getItem(i);
			if (s == null)
				continue;
			boolean cur = k == 0;
			paint.setColor(cur ? Color.BLACK : Color.GRAY);
			paint.setTypeface(cur ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			// Subtracting half of descent plus ascent centres the text vertically on the row's
			// middle, and scrollOffset moves every row with the finger.
			float y = centerY + k * h + scrollOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(s, centerX, y, paint);
		}
		if (label != null && count > 0) {
			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextAlign(Paint.Align.LEFT);
			float itemW = paint.measureText("0") * Math.max(1, adapter.getMaximumLength());
			canvas.drawText(label, centerX + itemW / 2 + TEXT_SIZE / 4f,
					centerY - (paint.descent() + paint.ascent()) / 2, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return true;
		// A fling (found on ACTION_UP) moves several items at once.
		gestureDetector.onTouchEvent(event);
		int h = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Example with 48-pixel rows: a 100-pixel downward drag gives offset 100, which the
			// first loop cuts to 52 and then 4, moving two items back. At a non-cyclic end the
			// index stays clamped while the offset is still cut.
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by an item height shows the previous item, up the next one.
			while (scrollOffset > h / 2f) {
				scrollOffset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -h / 2f) {
				scrollOffset += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the wheel back to the current row.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
