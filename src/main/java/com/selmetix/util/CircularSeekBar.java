/*
 * Draws an arc-shaped seek bar and turns touches on its ring into progress. The constructor reads
 * the styled attributes and brings both angles into 0..360. onMeasure fixes the radii and a bounds
 * rectangle centred on the origin, which onDraw uses after moving the canvas to the view's centre.
 * onTouchEvent measures each touch in degrees past startAngle, progressAt maps those degrees to
 * 0..max, and setProgress clamps the value and notifies only on a real change. userIsMovingPointer
 * carries the drag from down through move to up and also picks the halo colour.
 */
package com.selmetix.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selmetix.R;

/**
 * A seek bar drawn as an arc. The arc runs clockwise from start_angle to end_angle (degrees, 0 at
 * three o'clock); the part up to the progress is drawn in the progress colour and a pointer with
 * a halo marks the progress. Touching or dragging on the ring moves the pointer there.
 */
public class CircularSeekBar extends View {

	/**
	 * onStartTrackingTouch comes on an accepted down, onProgressChanged only when the value
	 * changes, and onStopTrackingTouch on up, cancel or a move off the ring.
	 */
	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

		void onStopTrackingTouch(CircularSeekBar seekBar);

		void onStartTrackingTouch(CircularSeekBar seekBar);
	}

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleRect = new RectF();
	private int max;
	private int progress;
	/**
	 * When true, a drag keeps moving the pointer after the finger leaves the ring band; when
	 * false, leaving the band ends the drag.
	 */
	private boolean moveOutsideCircle;
	/**
	 * Makes the measured view square, using the smaller of the two sizes.
	 */
	private boolean maintainEqualCircle;
	/**
	 * When true, the radii from the attributes are kept; otherwise onMeasure works them out from
	 * the view size.
	 */
	private boolean useCustomRadii;
	/** While dragging, the pointer stops at either end instead of jumping across the gap. */
	private boolean lockEnabled;
	private float xRadius;
	private float yRadius;
	private float strokeWidth;
	private float pointerRadius;
	private float haloWidth;
	private float haloBorderWidth;
	private int haloColor;
	private int haloColorOnTouch;
	private int pointerAlphaOnTouch;
	private float startAngle;
	private float endAngle;
	/**
	 * Set only by a down event on the ring; move, up and cancel events are refused while it is
	 * false.
	 */
	private boolean userIsMovingPointer;
	private OnCircularSeekBarChangeListener listener;

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The dimension defaults are given in dp: at density 2 the 30 dp default radius becomes 60
		// px.
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar, defStyle, 0);
		max = a.getInt(R.styleable.CircularSeekBar_max, 100);
		progress = a.getInt(R.styleable.CircularSeekBar_progress, 0);
		moveOutsideCircle = a.getBoolean(R.styleable.CircularSeekBar_move_outside_circle, false);
		maintainEqualCircle = a.getBoolean(R.styleable.CircularSeekBar_maintain_equal_circle, true);
		useCustomRadii = a.getBoolean(R.styleable.CircularSeekBar_use_custom_radii, false);
		lockEnabled = a.getBoolean(R.styleable.CircularSeekBar_lock_enabled, true);
		xRadius = a.getDimension(R.styleable.CircularSeekBar_circle_x_radius, 30 * dp);
		yRadius = a.getDimension(R.styleable.CircularSeekBar_circle_y_radius, 30 * dp);
		strokeWidth = a.getDimension(R.styleable.CircularSeekBar_circle_stroke_width, 5 * dp);
		pointerRadius = a.getDimension(R.styleable.CircularSeekBar_pointer_radius, 7 * dp);
		haloWidth = a.getDimension(R.styleable.CircularSeekBar_pointer_halo_width, 6 * dp);
		haloBorderWidth = a.getDimension(R.styleable.CircularSeekBar_pointer_halo_border_width, 2 * dp);
		circlePaint.setColor(a.getColor(R.styleable.CircularSeekBar_circle_color, Color.DKGRAY));
		progressPaint.setColor(a.getColor(R.styleable.CircularSeekBar_circle_progress_color, 0xFF429BF3));
		pointerPaint.setColor(a.getColor(R.styleable.CircularSeekBar_pointer_color, 0xFF429BF3));
		haloColor = a.getColor(R.styleable.CircularSeekBar_pointer_halo_color, 0x64429BF3);
		haloColorOnTouch = a.getColor(R.styleable.CircularSeekBar_pointer_halo_color_ontouch, 0x64429BF3);
		pointerAlphaOnTouch = a.getInt(R.styleable.CircularSeekBar_pointer_alpha_ontouch, 100);
		// Java's % keeps the sign, hence the add and second %: -90 gives (-90 + 360) % 360 = 270,
		// and 450 gives 90.
		startAngle = (a.getFloat(R.styleable.CircularSeekBar_start_angle, 270) % 360 + 360) % 360;
		endAngle = (a.getFloat(R.styleable.CircularSeekBar_end_angle, 270) % 360 + 360) % 360;
		fillPaint.setColor(a.getColor(R.styleable.CircularSeekBar_circle_fill, Color.TRANSPARENT));
		a.recycle();
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(strokeWidth);
		circlePaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
		listener = l;
	}

	/**
	 * A max of zero or less is ignored; otherwise progress is clamped down, so progress 80 with
	 * setMax(50) becomes 50 and the listener hears it with fromUser false.
	 */
	public void setMax(int newMax) {
		if (newMax > 0) {
			max = newMax;
			setProgress(Math.min(progress, max), false);
			invalidate();
		}
	}

	public void setProgress(int newProgress) {
		setProgress(newProgress, false);
	}

	private void setProgress(int newProgress, boolean fromUser) {
		// Clamped to 0..max; when the value is unchanged there is no callback and no redraw.
		newProgress = Math.max(0, Math.min(newProgress, max));
		if (newProgress != progress) {
			progress = newProgress;
			if (listener != null) {
				listener.onProgressChanged(this, progress, fromUser);
			}
			invalidate();
		}
	}

	/** Degrees the arc covers, 360 when start and end meet. */
	private float totalDegrees() {
		// With start 135 and end 45 this gives (45 - 135 + 360) % 360 = 270; equal angles, as with
		// both defaults of 270, give 0 and so a full circle.
		float total = (endAngle - startAngle + 360) % 360;
		return total == 0 ? 360 : total;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		if (maintainEqualCircle) {
			width = height = Math.min(width, height);
		}
		setMeasuredDimension(width, height);
		if (!useCustomRadii) {
			// The inset is the larger of half the stroke and the pointer's full reach, so the
			// pointer is never clipped; at density 1 the defaults give max(2.5, 7 + 6 + 2) = 15,
			// and a 200 px view gets radius 85.
			float inset = Math.max(strokeWidth / 2, pointerRadius + haloWidth + haloBorderWidth);
			xRadius = width / 2f - inset;
			yRadius = height / 2f - inset;
		}
		// Centred on the origin because onDraw translates the canvas to the view's centre before
		// drawing.
		circleRect.set(-xRadius, -yRadius, xRadius, yRadius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		float total = totalDegrees();
		// For example, a 270 degree arc at progress 25 of 100 sweeps 67.5 degrees.
		float sweep = total * progress / max;
		// useCenter is true here, so the fill is a wedge behind the ring, while the track and
		// progress arcs are open strokes.
		canvas.drawArc(circleRect, startAngle, total, true, fillPaint);
		canvas.drawArc(circleRect, startAngle, total, false, circlePaint);
		canvas.drawArc(circleRect, startAngle, sweep, false, progressPaint);
		// Screen y grows downward, so angles increase clockwise; the pointer sits on the ellipse
		// where the progress arc ends.
		double angle = Math.toRadians(startAngle + sweep);
		float x = (float) (xRadius * Math.cos(angle));
		float y = (float) (yRadius * Math.sin(angle));
		haloPaint.setColor(userIsMovingPointer ? haloColorOnTouch : haloColor);
		if (userIsMovingPointer) {
			haloPaint.setAlpha(pointerAlphaOnTouch);
		}
		// Each circle covers the one before it: an outer ring in pointer colour as the border,
		// then the halo, then the pointer itself.
		canvas.drawCircle(x, y, pointerRadius + haloWidth + haloBorderWidth, pointerPaint);
		canvas.drawCircle(x, y, pointerRadius + haloWidth, haloPaint);
		canvas.drawCircle(x, y, pointerRadius, pointerPaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are made relative to the centre to match the drawing.
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		double distance = Math.hypot(x, y);
		float reach = pointerRadius + haloWidth + strokeWidth;
		// The band runs from the smaller radius to the larger, widened on both sides by the
		// pointer reach, so an elliptical ring is covered too.
		boolean onRing = distance <= Math.max(xRadius, yRadius) + reach
				&& distance >= Math.min(xRadius, yRadius) - reach;
		// atan2 gives -180..180 degrees; adding 720 keeps the value positive before % 360. A touch
		// straight up gives -90, so with start 270 it is (-90 - 270 + 720) % 360 = 0, the very
		// start.
		float fromStart = (float) ((Math.toDegrees(Math.atan2(y, x)) - startAngle + 720) % 360);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!onRing) {
				return false;
			}
			userIsMovingPointer = true;
			// Stops a parent such as a scrolling list from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			// A down event never uses the lock, so tapping anywhere on the ring jumps straight
			// there.
			setProgress(progressAt(fromStart, false), true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!userIsMovingPointer) {
				return false;
			}
			if (onRing || moveOutsideCircle) {
				setProgress(progressAt(fromStart, lockEnabled), true);
				break;
			}
			// Left the ring: the drag ends here.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Also reached by falling through from a move that left the ring.
			if (!userIsMovingPointer) {
				return false;
			}
			userIsMovingPointer = false;
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			// Redraws so the halo returns to its resting colour.
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Progress for a touch at the given degrees past the start angle. A touch in the gap between
	 * end and start goes to the nearer end; with lock, a jump over half the range keeps to the end
	 * the pointer is at.
	 */
	private int progressAt(float fromStart, boolean lock) {
		// Touches in the gap between end and start go to the nearer end: with 270 degrees covered
		// the gap is 90, so 300 degrees past start is 30 past the end (under 45) and gives max,
		// while 350 gives 0.
		float total = totalDegrees();
		int p;
		if (fromStart > total) {
			p = fromStart - total < (360 - total) / 2 ? max : 0;
		} else {
			// For example, max 100 on a 270 degree arc with a touch 135 degrees past start gives
			// 50.
			p = Math.round(max * fromStart / total);
		}
		// With progress 95 of 100 and a touch that maps to 3, the jump of 92 is more than 50, so
		// the pointer stays at 100.
		if (lock && Math.abs(p - progress) > max / 2) {
			p = progress > max / 2 ? max : 0;
		}
		return p;
	}
}
