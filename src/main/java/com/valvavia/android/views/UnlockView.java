/*
 * A square press-and-hold control that draws a bitmap scaled to fit the view and a ring arc that
 * fills clockwise from the top while the finger stays down. On ACTION_DOWN a java.util.Timer adds
 * one degree to progress every 2 ms and requests a redraw from its own thread. When the sweep
 * reaches 360 the listener is posted to the UI thread and the timer stops. On release the timer
 * stops and an ObjectAnimator drives progress back to 0 through setProgress, so progress is shared
 * between the timer thread and the UI thread.
 */
package com.valvavia.android.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valvavia.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class UnlockView extends View {
    /**
     * Sweep angle of the arc in degrees, 0 to 360, written by the timer task while pressed and by
     * the animators after release.
     */
    private int progress;
    private UnLockListener listener;
    private int mYCenter, mXCenter;
    private Drawable unLockDrawable;
    private int mRingColor;
    private Paint mPaint;
    private Bitmap unLockBitmap;
    private float mStrokeWidth;
    private ObjectAnimator progressAnimator, cancelAnimator;
    private long duration;
    /**
     * Non-null only while a press is counting; createTimer and closeTimer keep it that way.
     */
    private Timer timer;

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnlockView);
        // Attributes are read by position in R.styleable.UnlockView: index 2 as the drawable, 0 as
        // the ring colour (default 0) and 1 as the stroke width in pixels (default 10).
        unLockDrawable = typedArray.getDrawable(2);
        mRingColor = typedArray.getColor(0, 0);
        mStrokeWidth = typedArray.getDimension(1, 10);
        typedArray.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The drawable attribute must be set to a bitmap drawable, because measuring and drawing
        // rely on this bitmap.
        unLockBitmap = ((BitmapDrawable) unLockDrawable).getBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        // The smaller side wins so the view is square; for example 300x200 measures as 200x200.
        int length = widthSize > heightSize ? heightSize : widthSize;
        // 设置view的height 和 width
        setMeasuredDimension(length, length); //设置剩余控件长宽
    }

    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only EXACTLY uses the parent's size; AT_MOST and UNSPECIFIED fall back to the bitmap's
        // own width.
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            // 没有声明大小, 设置图片大小
            return unLockBitmap.getWidth();
        }
    }

    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            return unLockBitmap.getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mXCenter = getWidth() / 2; //获取圆心的x坐标
        mYCenter = getHeight() / 2; //获取圆心的y坐标
        if (null != unLockBitmap) {
            Matrix matrix = new Matrix();
            float w1 = unLockBitmap.getWidth();    //获取图片长宽
            float h1 = unLockBitmap.getHeight();
            float w2 = getWidth();
            float h2 = getHeight();
            // Taking the smaller ratio keeps the aspect ratio: a 400x300 bitmap in a 200x200 view
            // gets min(0.5, 0.667) = 0.5, giving 200x150.
            float scale = w2 / w1 > h2 / h1 ? h2 / h1 : w2 / w1;
            matrix.postScale(scale, scale); //进行缩放
            // The field is replaced by the scaled copy, so each later draw scales the already
            // scaled image.
            unLockBitmap = Bitmap.createBitmap(unLockBitmap, 0, 0, unLockBitmap
                    .getWidth(), unLockBitmap.getHeight(), matrix, true);
            // Both offsets work out to 0, so the bitmap is drawn from the top-left corner.
            canvas.drawBitmap(unLockBitmap, mXCenter - getWidth() / 2, mYCenter - getHeight() / 2, mPaint);
        }
        mPaint.setColor(mRingColor); //设置圆环颜色
        mPaint.setStyle(Paint.Style.STROKE); //设置空心
        mPaint.setStrokeWidth(mStrokeWidth); //设置圆环的宽度
        RectF oval = new RectF();
        mPaint.setColor(this.getResources().getColor(R.color.white));
        oval.left = mStrokeWidth; //左上角x
        oval.top = mStrokeWidth; //左上角y
        oval.right = getWidth() - mStrokeWidth; //右下角x
        oval.bottom = getHeight() - mStrokeWidth; //右下角y
        mPaint.setColor(mRingColor); // 设置进度的颜色
        if (progress >= 0) {
            RectF oval2 = new RectF();
            // Insetting by the stroke width keeps the stroke, which is centred on the oval's edge,
            // inside the view bounds.
            oval2.left = mStrokeWidth; //左上角x
            oval2.top = mStrokeWidth; //左上角y
            oval2.right = getWidth() - mStrokeWidth; //右下角x
            oval2.bottom = getHeight() - mStrokeWidth; //右下角y
            // Start angle -90 is twelve o'clock; a progress of 90 draws a quarter arc to three
            // o'clock, and useCenter false draws no wedge lines.
            canvas.drawArc(oval2, -90, progress, false, mPaint); //绘制进度圆弧
        }
    }

    /**
     * 重写onTouch 事件
     * return true 告诉系统，事件由View 消化
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every event, so the view keeps receiving the UP or CANCEL that
        // follows a DOWN.
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                createTimer();
                if (progress <= 360) {
                    // 0-360度
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            progress += 1;
                            // The task runs on the timer thread, so it uses postInvalidate; at one
                            // degree per 2 ms a full turn takes at least about 720 ms.
                            postInvalidate();
                            if (null != listener && progress == 360) {
                                progress = 360;
                                post(listener::lockSuccess);
                                // A cancelled Timer cannot be rescheduled, and closeTimer also
                                // clears the field so the next press builds a new one.
                                closeTimer();
                            }
                        }
                    }, 0, 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 抬起
                closeTimer();
                // The timer is stopped first so it does not race the animator; a completed 360 is
                // left full. Below 120 the arc rises to 120 and then falls to 0 linearly, e.g.
                // progress 40 gives (120-40)*5+600 = 1000 ms. Otherwise it falls straight to 0
                // over progress*5 ms, e.g. 200 gives 1000 ms.
                if (progress != 360) {
                    if (progress < 120) {
                        duration = (120 - progress) * 5 + 600;
                        // The property name "progress" is resolved by reflection to setProgress,
                        // so renaming that setter stops these animations.
                        progressAnimator = ObjectAnimator.ofInt(UnlockView.this, "progress", new int[]{
                                progress, 120, 0}).setDuration(duration);
                        progressAnimator.setInterpolator(new LinearInterpolator());
                        progressAnimator.start();
                    } else {
                        duration = progress * 5;
                        cancelAnimator = ObjectAnimator.ofInt(UnlockView.this, "progress", new int[]{
                                progress, 0}).setDuration(duration);
                        cancelAnimator.start();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Called by the animators on the UI thread, which is why plain invalidate is enough here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 解锁成功回调
     */
    public interface UnLockListener {
        void lockSuccess();
    }

    public void setUnLockListener(UnLockListener lockListener) {
        this.listener = lockListener;
    }

    private void createTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
