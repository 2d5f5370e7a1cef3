/*
 * Draws a circle in roundColor, then an arc in roundProgressColor from twelve o'clock that sweeps
 * 360 * progress / max degrees. STROKE draws a ring and can show a centred percentage; FILL draws
 * a pie wedge and no text. The centre and radius come from the view's width alone, so the height
 * plays no part in the geometry. max and progress are read and written through synchronized
 * methods, and the setters redraw with postInvalidate, which works from any thread.
 */
package com.selmetix.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selmetix.R;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max. Download threads set
 * max and progress, so both are synchronized and redraw with postInvalidate.
 */
public class RoundProgressBar extends View {

	/**
	 * Values of the style attribute, compared in onDraw.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private boolean textIsDisplayable;
	private int style;
	private int max;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xffd0d0d0);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xffff9600);
		// These defaults are raw pixels, not dp, because getDimension returns them unscaled.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 4);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xffff9600);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12);
		max = a.getInteger(R.styleable.RoundProgressBar_progressMax, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		// Inset by half the stroke so the ring stays inside the view's width.
		float radius = centre - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centre, centre, radius, paint);
		// Read through the synchronized getters rather than the fields.
		int max = getMax();
		int progress = getProgress();
		// A max of 0 gives no sweep instead of a division by zero; 30 of 120 gives 90 degrees.
		float sweep = max > 0 ? 360f * progress / max : 0;
		if (textIsDisplayable && max > 0 && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);
			// The long multiply keeps 100 * progress from overflowing; 37 of 120 shows "30%".
			String percent = (int) (100L * progress / max) + "%";
			// Centred horizontally by its measured width; the baseline sits half the text size
			// below the centre.
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2, paint);
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// -90 is twelve o'clock, and useCenter true closes the arc into a wedge.
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, sweep, false, paint);
		}
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// Negative values become 0; progress is not clamped to the new max here.
		this.max = Math.max(max, 0);
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	/** Kept within 0..max, so a finished download reads progress == max. */
	public synchronized void setProgress(int progress) {
		// With max 100, setProgress(150) stores 100 and -5 stores 0.
		this.progress = Math.min(Math.max(progress, 0), max);
		postInvalidate();
	}
}
