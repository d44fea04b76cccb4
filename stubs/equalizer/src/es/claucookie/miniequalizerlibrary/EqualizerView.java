/*
 * A stand-in for the EqualizerView of es.claucookie:miniequalizerlibrary, a library that is not
 * served here. It has only what the app uses: the two inflation constructors and animateBars(),
 * which keeps a few bars rising and falling, as the selected ringtone row shows it. It reads no
 * XML attributes of its own.
 */
package es.claucookie.miniequalizerlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EqualizerView extends View {

    private static final int BAR_COUNT = 3;
    private static final long CYCLE_MS = 1200;
    private static final int BAR_COLOR = 0xFF616161;

    /**
     * Each bar's speed and starting phase, so the bars do not move together.
     */
    private static final float[] BAR_SPEED = {2f, 3f, 1f};
    private static final float[] BAR_PHASE = {0f, 0.35f, 0.7f};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar heights as fractions of the drawable height, 0 to 1.
     */
    private final float[] barHeights = new float[BAR_COUNT];
    private ValueAnimator animator;
    /**
     * Set by animateBars() and cleared when the view is hidden, so a view detached and attached
     * again (as RecyclerView does) resumes without a new call.
     */
    private boolean barsRequested;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(BAR_COLOR);
        barPaint.setStyle(Paint.Style.FILL);
        setBarHeights(0f);
    }

    /**
     * Starts the bars moving until the view is hidden or detached. Calling it again while they
     * move (each bind of the selected row does) changes nothing.
     */
    public void animateBars() {
        barsRequested = true;
        startAnimator();
    }

    private void startAnimator() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBarHeights((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * t runs from 0 to 1 over one cycle; each bar follows |sin| at its own speed, between 20% and
     * 100% of the height.
     */
    private void setBarHeights(float t) {
        for (int i = 0; i < BAR_COUNT; i++) {
            double angle = Math.PI * (t * BAR_SPEED[i] + BAR_PHASE[i]);
            barHeights[i] = 0.2f + 0.8f * (float) Math.abs(Math.sin(angle));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and the gaps between them share the width equally: 3 bars, 2 gaps.
        float barWidth = width / (2 * BAR_COUNT - 1);
        float bottom = top + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float barLeft = left + i * 2 * barWidth;
            canvas.drawRect(barLeft, bottom - barHeights[i] * height, barLeft + barWidth, bottom, barPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (barsRequested && getVisibility() == VISIBLE) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility != VISIBLE) {
            barsRequested = false;
            stopAnimator();
        }
    }
}
