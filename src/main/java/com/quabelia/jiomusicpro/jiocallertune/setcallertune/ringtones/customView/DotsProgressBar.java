/*
 * Draws DOT_COUNT circles in one row, with the dot at activeDot in opaque white and the rest
 * translucent, and moves activeDot forward with a runnable that reposts itself. The attach,
 * detach, visibility and window-visibility callbacks each refresh their inputs and call
 * updateRunning. updateRunning posts the runnable when all conditions hold and removes it when any
 * stops holding. running remembers the last decision, so the runnable is never queued twice.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots whose highlighted dot moves on while the view is shown. The stepping stops when
 * the view is hidden or detached.
 */
public class DotsProgressBar extends View {

    private static final int DOT_COUNT = 5;
    private static final long STEP_DELAY = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeDot;
    private boolean attached;
    private boolean windowVisible = true;
    private boolean running;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last dot: with 5 dots, index 4 becomes 0.
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            // Reposting keeps the cycle going every 300 ms until updateRunning removes it.
            postDelayed(this, STEP_DELAY);
        }
    };

    public DotsProgressBar(Context context) {
        super(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For wrap_content: dots of 10dp with 8dp between them.
        float density = getResources().getDisplayMetrics().density;
        // 18 is one 10dp dot plus its 8dp gap; at density 2 this gives 5 * 18 * 2 = 180 px, plus
        // padding.
        int width = (int) (DOT_COUNT * 18 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (10 * density) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = contentWidth / (float) DOT_COUNT;
        // A third of a cell, capped at half the content height so the dots fit vertically: a 180
        // px by 20 px area gives a cell of 36 and a radius of min(12, 10) = 10.
        float radius = Math.min(cell / 3f, contentHeight / 2f);
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setColor(i == activeDot ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(getPaddingLeft() + cell * i + cell / 2f, cy, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared and the callbacks are removed before super.onDetachedFromWindow
        // runs.
        attached = false;
        updateRunning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown in updateRunning checks this view and its ancestors, so no separate visibility
        // flag is kept.
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Taken from the callback only: a host that never reports the window keeps it visible.
        windowVisible = visibility == VISIBLE;
        updateRunning();
    }

    private void updateRunning() {
        boolean shouldRun = attached && windowVisible && isShown();
        // Acts only on a change, so repeated callbacks with the same outcome neither post twice
        // nor remove again.
        if (shouldRun != running) {
            running = shouldRun;
            if (running) {
                // The first step comes one delay later, and activeDot resumes from where it
                // stopped.
                postDelayed(stepRunnable, STEP_DELAY);
            } else {
                removeCallbacks(stepRunnable);
            }
        }
    }
}
