/*
 * Draws a step ring sized to the smaller side of the view and centred in it. setSportGoal and
 * setSportSteps store values and invalidate; onDraw reads goal and shownSteps, which an 800 ms
 * ValueAnimator moves toward steps when animation is asked for. The arc starts at the top and
 * grows clockwise with the share of the goal reached.
 */
package com.valvavia.android.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvavia.android.R;

/**
 * The step ring of the home tab's summary header: a grey ring with an arc for today's steps
 * against the step goal (full at the goal or beyond), the steps in the middle and the goal below
 * them.
 */
public class SportPieView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint goalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int goal;
    private int steps;
    /** The steps the ring shows now; runs up to steps when animated. */
    private int shownSteps;
    private ValueAnimator animator;

    public SportPieView(Context context) {
        this(context, null);
    }

    public SportPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10 * density);
        ringPaint.setColor(Color.rgb(0xE6, 0xEC, 0xF0));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.color_52D0CF));
        stepPaint.setTextAlign(Paint.Align.CENTER);
        stepPaint.setTextSize(30 * density);
        stepPaint.setFakeBoldText(true);
        stepPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        goalPaint.setTextAlign(Paint.Align.CENTER);
        goalPaint.setTextSize(13 * density);
        goalPaint.setColor(Color.rgb(0x88, 0x88, 0x88));
    }

    public void setSportGoal(int goal) {
        this.goal = goal;
        invalidate();
    }

    /** Today's steps; with animate the ring runs up to them from what it shows. */
    public void setSportSteps(int steps, boolean animate) {
        this.steps = steps;
        // Cancelling the running animation first keeps two animators from writing shownSteps at
        // once; the new one starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofInt(shownSteps, steps);
            animator.setDuration(800);
            animator.addUpdateListener(a -> {
                shownSteps = (int) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shownSteps = steps;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the view, since a
        // stroke is drawn centred on its path.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // A goal of 0 or less draws no arc instead of dividing by zero; e.g. 6000 steps of 8000
        // gives 0.75, a 270 degree arc, and 12000 of 8000 is capped at 1.
        float fraction = goal <= 0 ? 0 : Math.min(1f, shownSteps / (float) goal);
        if (fraction > 0) {
            // -90 degrees is twelve o'clock, and a positive sweep runs clockwise on Android's
            // canvas.
            canvas.drawArc(oval, -90, 360 * fraction, false, arcPaint);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The step text's baseline sits on the centre, so the number stands above it, and the goal
        // line sits 1.6 goal text sizes below.
        canvas.drawText(String.valueOf(shownSteps), cx, cy, stepPaint);
        canvas.drawText(getResources().getString(R.string.main_step_goal, goal), cx, cy + goalPaint.getTextSize() * 1.6f, goalPaint);
    }
}
