/*
 * Draws a bar chart of HealthSportItem records for one DetailType (steps, calories or distance),
 * with three grid lines, y labels, x labels and a tooltip for the tapped bar. setData or initDatas
 * store the items, find the largest value and derive the grid values and the vertical scale.
 * onSizeChanged derives the layout heights and margins from the view size and the top bitmap.
 * onDraw then paints the background, y labels, grid lines, x axis with bars, and finally the
 * tooltip, in that order. drawX rebuilds per-type lists of bar hit ranges, value strings and dates
 * on every frame. drawDataTag matches those lists against the last touch-down x recorded by
 * onTouch, so it depends on drawX having run earlier in the same frame.
 */
package com.valvavia.android.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.greendao.bean.HealthSportItem;
import com.valvavia.android.model.bean.BarChartProperties;
import com.valvavia.android.model.bean.DetailType;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.util.ViewUtil;
import com.valvavia.android.util.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * As an OnTouchListener, onTouch only gets events once it is registered as a view's listener; it
 * then claims every gesture it sees by returning true.
 */
public class SportRecordChart extends View implements View.OnTouchListener {
    private int tempSteps = 0;
    private final int ANIM2PROGRESS_MAX = 30;
    private boolean isDrawTAB;
    private int[] yVelocitys;
    private Drawable topDrawable;
    private float textSize;
    private int textColor;
    private int barColor;
    private int anim1Progress;
    private int anim2Progress;
    private boolean animing2;
    private Bitmap touchBg;
    private ObjectAnimator anim1;
    private ObjectAnimator anim2;
    private ObjectAnimator anim3;
    private boolean animing3;
    private Canvas mCanvas;
    private Bitmap finishBeforeBitmap;
    private Bitmap finishAfterBitmap;
    private Bitmap sportBitmap;
    private NinePatchDrawable popup;
    private NinePatchDrawable popupLeft;
    private NinePatchDrawable popupRight;
    private NinePatchDrawable popupCenter;
    private Paint tagPaint;
    private Paint tagTextPaint;
    private int mWidth;
    private int mHeight;
    private Paint barPaint;
    private Paint textPaint;
    private Paint dataPaint;
    private Paint touchPaint;
    private Paint touchPaint2;
    private Paint unitPaint;
    private float yAxisLength;
    private float barWidth;
    private boolean isToday;
    /**
     * Largest item value for the current detailType, in the item's own unit (metres for DISTANCE),
     * or 3 when every value is zero; MIDDLE_VALUE and MIN_VALUE are two thirds and one third of
     * it.
     */
    private float MAX_VALUE;
    private float MIDDLE_VALUE;
    private float MIN_VALUE;
    private float touchX;
    private float touchY;
    private int middleIndex;
    private float[] yHeight = new float[4];
    /**
     * lineHeight[0] is the y that MAX_VALUE maps to and lineHeight[2] is the zero baseline the
     * bars grow up from; both are set by calculate.
     */
    private float[] lineHeight = new float[3];
    private float xOffSet;
    private float barWid;
    private float bottomH;
    private float sportToOneLineH;
    private float centerH;
    private float topH;
    private boolean initDraw;
    private float xWidth;
    float paddingTop;
    private int bitmapW;
    private Context mContext;
    private List<HealthSportItem> healthSportItems = new ArrayList<HealthSportItem>();
    private float radTopPadding;
    private boolean isDouble;
    private int barNum = 96;
    private float yZero;
    DetailType detailType;
    private int bitmapH;
    /**
     * Pixels per data unit, (lineHeight[2] - lineHeight[0]) / MAX_VALUE; it stays 0 until both a
     * view size and data are known.
     */
    private float yScale;
    private boolean animing1 = true;
    private int yLineColor = 0xffe9e9e9;
    private List<String> xLables = new ArrayList<String>();
    Paint touchBgPaint;
    Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF selectRect = new RectF();
    private int bgColor = 0xffffffff;
    /**
     * Hit ranges (keys "x1" and "x2") of bars with a positive value, one list per type, rebuilt by
     * drawX on every frame; entry i lines up with index i of the matching date and value lists
     * below, not with the item index.
     */
    List<Map<String, Float>> Xvalue_step = new ArrayList<Map<String, Float>>();
    List<Map<String, Float>> Xvalue_distance = new ArrayList<Map<String, Float>>();
    List<Map<String, Float>> Xvalue_kll = new ArrayList<Map<String, Float>>();
    List<String> dateStepList = new ArrayList<String>();
    List<String> dateDistanceList = new ArrayList<String>();
    List<String> dateKllList = new ArrayList<String>();

    /**
     * Tooltip texts for the same bars, formatted per type in drawX.
     */
    List<String> stepValueList = new ArrayList<String>();
    List<String> distanceValueList = new ArrayList<String>();
    List<String> kllValueList = new ArrayList<String>();

    boolean is_down;
    /**
     * Last touch-down position; it starts at 0, left of every bar's hit range, so no tooltip shows
     * before the first tap.
     */
    float downX = 0.0f;
    float downY = 0.0f;
    private LinearGradient linearGradient = null;

    /**
     * Reads the first four SportBarChart attributes by index: text size (default 28 px), text
     * color, bar color and a drawable; the reads must come before initPaint, which builds the
     * paints from them.
     */
    public SportRecordChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SportBarChart);
        textSize = a.getDimension(0,
                28);
        textColor = a.getColor(1,
                Color.WHITE);
        barColor = a.getColor(2,
                0xffEF5440);
        topDrawable = a
                .getDrawable(3);
        a.recycle();
        initPaint();
        sportBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sport_bar_chart_top);
        popupLeft = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup_left);
        popupRight = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup_right);
        popupCenter = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup);
        touchBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_touch_bg);
        finishBeforeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.finish_before);
        finishAfterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.finish_after);
        radTopPadding = finishBeforeBitmap.getHeight() > finishBeforeBitmap.getWidth() ? finishBeforeBitmap.getHeight() : finishBeforeBitmap.getWidth();
    }


    /**
     * Builds every Paint from the current textSize, textColor and barColor; setData calls it again
     * after changing barColor, which also replaces barPaint and any size or alignment the draw
     * methods set on it.
     */
    private void initPaint() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize);
        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setColor(textColor);
        dataPaint.setTextAlign(Align.RIGHT);
        // Value text is 1.8 times the base size; its height becomes the bottom margin in
        // calculate.
        dataPaint.setTextSize(textSize * 1.8f);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(textColor);
        unitPaint.setTextSize(textSize);
        unitPaint.setTextAlign(Align.LEFT);
        tagPaint = new Paint();
        tagPaint.setColor(Color.GRAY);
        tagPaint.setAntiAlias(true);

        tagTextPaint = new Paint();
        tagTextPaint.setColor(Color.WHITE);
        tagTextPaint.setTextSize(ScreenUtil.dp2px(8f, mContext));
        tagTextPaint.setAntiAlias(true);
    }

    /**
     * calculate must run before initYscale, because initYscale reads the lineHeight values that
     * calculate derives from the new size; data set before the first layout gets its scale fixed
     * here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        calculate();
        initYscale();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops parent views from intercepting the rest of the gesture while it is on the chart.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getX();
                break;
            // Only the down position selects a bar: drawDataTag reads downX, so a tap chooses the
            // tooltip and moving the finger does not change it.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            default:
                break;
        }
        // Redraws on every event so the tooltip follows the latest tap.
        invalidate();
        return true;
    }

    /**
     * Derives vertical bands from the view height: the top band is the top bitmap's height, the
     * bottom band the value text height, and the plot area the rest.
     */
    private void calculate() {
        bitmapH = sportBitmap.getHeight();
        bitmapW = sportBitmap.getWidth();
        topH = bitmapH;
        bottomH = ViewUtil.getTextHeight(dataPaint);
        paddingTop = ScreenUtil.dp2px(0f, mContext);
        centerH = mHeight - topH - bottomH - paddingTop;
        // mHeight / 30 is integer division, so a 310 px view gives a 10 px gap, not 10.33.
        sportToOneLineH = mHeight / 30;
        yHeight[0] = sportToOneLineH;
        yHeight[1] = sportToOneLineH + topH;
        yHeight[2] = topH + centerH;
        // getContext() is cast to Activity here, so the view must be created with an Activity
        // context or this throws ClassCastException.
        yHeight[3] = mHeight - ScreenUtil.dp2px(3f, (Activity) getContext());

        // Example: mHeight 300, topH 30, bottomH 20, gap 10 gives centerH 250, lineHeight[0] = 50
        // and lineHeight[2] = 30 + 240 - 10 = 260.
        lineHeight[0] = topH + sportToOneLineH + sportToOneLineH;
        lineHeight[1] = lineHeight[0] + centerH / 2 - sportToOneLineH;
        lineHeight[2] = topH + (centerH - sportToOneLineH) - sportToOneLineH;
        barPaint.setTextSize(textSize);
        // Side margins scale with the width of "100" in the label size; the axis and grid run from
        // 1.5 xOffSet to mWidth - 1.5 xOffSet, and y labels sit at 0.75 xOffSet.
        xOffSet = ViewUtil.getTextRectWidth(barPaint, "100");
        // barWid is both the stroke width of each bar and the width of its tooltip hit range.
        barWid = ScreenUtil.dp2px(10f, mContext);
        DebugLog.d("mWidth= " + mWidth + ",xOffSet= " + xOffSet + ",(mWidth - 2 * xOffSet)= " + (mWidth - 2f * xOffSet) + ",barWidth= " + barWidth + ",barWid= " + barWid);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        bgPaint.setColor(bgColor);
        // Fills the whole view with bgColor first, so each frame replaces the previous chart and
        // tooltip.
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        // Order matters: drawXLine leaves barPaint at a 1 px stroke in yLineColor, which drawX
        // uses for the x axis, and drawX rebuilds the hit lists that drawDataTag reads.
        drawY(canvas);
        drawXLine(canvas);
        drawX(canvas);
        drawDataTag(canvas);
    }

    // Draws a value/date tooltip for the bar under the last touch-down position.
    private synchronized void drawDataTag(Canvas canvas) {

        // Each type branch scans only its own hit list and stops at the first bar with x1 < downX
        // < x2; zero-value bars are not in the lists and never get a tooltip.
        if (detailType == DetailType.STEP) {
            if (Xvalue_step != null && Xvalue_step.size() > 0) {
                for (int i = 0; i < Xvalue_step.size(); i++) {
                    if (downX > Xvalue_step.get(i).get("x1") && downX < Xvalue_step.get(i).get("x2")) {
                        RectF rectF;
                        float middle;
                        float west;
                        float y;
                        int halfTextWidth;
                        // The box is sized from whichever string has more characters, value or
                        // date; both lines start at the same x, so the other string is
                        // left-aligned under or above it.
                        if (stepValueList.get(i).length() > dateStepList.get(i).length()) {
                            Rect rect = new Rect();
                            tagTextPaint.getTextBounds(stepValueList.get(i), 0, stepValueList.get(i).length(), rect);
                            // middle is the center of the hit range, e.g. x1 100 and x2 120 give
                            // 110.
                            middle = (Xvalue_step.get(i).get("x2") - Xvalue_step.get(i).get("x1")) / 2 + Xvalue_step.get(i).get("x1");
                            int halfWordWidth = (rect.left + rect.right) / 2;
                            west = middle - ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2);
                            y = ScreenUtil.dp2px(5f, mContext);
                            // The box starts 5 dp from the top, is the text width plus 15 dp wide
                            // and the text height plus 15 dp tall, centered on middle; a 40 px
                            // text with 15 dp = 30 px gives a box from 75 to 145 around middle
                            // 110.
                            rectF = new RectF(west, y, middle + ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2), y + rect.height() + ScreenUtil.dp2px(15f, mContext));
                            // Subtracting the midpoint of the measured bounds centers the measured
                            // string over middle.
                            float left = middle - halfWordWidth;
                            int top = ScreenUtil.dp2px(15f, mContext);
                            canvas.drawRoundRect(rectF, ScreenUtil.dp2px(5f, mContext), ScreenUtil.dp2px(5f, mContext), tagPaint);
                            canvas.drawText(stepValueList.get(i), left, top, tagTextPaint);
                            // The date baseline is 17 dp plus the text height, one line below the
                            // value baseline at 15 dp.
                            canvas.drawText(dateStepList.get(i), left, ScreenUtil.dp2px(17f, mContext) + rect.height(), tagTextPaint);

                        } else {
                            Rect rect = new Rect();
                            tagTextPaint.getTextBounds(dateStepList.get(i), 0, dateStepList.get(i).length(), rect);
                            middle = (Xvalue_step.get(i).get("x2") - Xvalue_step.get(i).get("x1")) / 2 + Xvalue_step.get(i).get("x1");
                            halfTextWidth = (rect.left + rect.right) / 2;
                            west = middle - ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2);
                            y = ScreenUtil.dp2px(5f, mContext);
                            rectF = new RectF(west, y, middle + ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2), y + rect.height() + ScreenUtil.dp2px(15f, mContext));
                            float left = middle - halfTextWidth;
                            int top = ScreenUtil.dp2px(15f, mContext);
                            canvas.drawRoundRect(rectF, ScreenUtil.dp2px(5f, mContext), ScreenUtil.dp2px(5f, mContext), tagPaint);
                            canvas.drawText(stepValueList.get(i), left, top, tagTextPaint);
                            canvas.drawText(dateStepList.get(i), left, ScreenUtil.dp2px(17f, mContext) + rect.height(), tagTextPaint);
                        }

                        // Returning after the first hit keeps it to one tooltip per frame.
                        return;
                    }
                }
            }
        }

        // Same layout and hit rule as the STEP branch, using the calorie lists.
        if (detailType == DetailType.CAL) {
            if (Xvalue_kll != null && Xvalue_kll.size() > 0) {
                for (int i = 0; i < Xvalue_kll.size(); i++) {
                    if (downX > Xvalue_kll.get(i).get("x1") && downX < Xvalue_kll.get(i).get("x2")) {
                        RectF rectF;
                        float middle;
                        float west;
                        float y;
                        int halfTextWidth;
                        if (kllValueList.get(i).length() > dateKllList.get(i).length()) {
                            Rect rect = new Rect();
                            tagTextPaint.getTextBounds(kllValueList.get(i), 0, kllValueList.get(i).length(), rect);
                            middle = (Xvalue_kll.get(i).get("x2") - Xvalue_kll.get(i).get("x1")) / 2 + Xvalue_kll.get(i).get("x1");
                            int halfWordWidth = (rect.left + rect.right) / 2;
                            west = middle - ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2);
                            y = ScreenUtil.dp2px(5f, mContext);
                            rectF = new RectF(west, y, middle + ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2), y + rect.height() + ScreenUtil.dp2px(15f, mContext));
                            float left = middle - halfWordWidth;
                            int top = ScreenUtil.dp2px(15f, mContext);
                            canvas.drawRoundRect(rectF, ScreenUtil.dp2px(5f, mContext), ScreenUtil.dp2px(5f, mContext), tagPaint);
                            canvas.drawText(kllValueList.get(i), left, top, tagTextPaint);
                            canvas.drawText(dateKllList.get(i), left, ScreenUtil.dp2px(17f, mContext) + rect.height(), tagTextPaint);

                        } else {
                            Rect rect = new Rect();
                            tagTextPaint.getTextBounds(dateKllList.get(i), 0, dateKllList.get(i).length(), rect);
                            middle = (Xvalue_kll.get(i).get("x2") - Xvalue_kll.get(i).get("x1")) / 2 + Xvalue_kll.get(i).get("x1");
                            halfTextWidth = (rect.left + rect.right) / 2;
                            west = middle - ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2);
                            y = ScreenUtil.dp2px(5f, mContext);
                            rectF = new RectF(west, y, middle + ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2), y + rect.height() + ScreenUtil.dp2px(15f, mContext));
                            float left = middle - halfTextWidth;
                            int top = ScreenUtil.dp2px(15f, mContext);
                            canvas.drawRoundRect(rectF, ScreenUtil.dp2px(5f, mContext), ScreenUtil.dp2px(5f, mContext), tagPaint);
                            canvas.drawText(kllValueList.get(i), left, top, tagTextPaint);
                            canvas.drawText(dateKllList.get(i), left, ScreenUtil.dp2px(17f, mContext) + rect.height(), tagTextPaint);
                        }

                        return;
                    }
                }
            }


        }

        // Same layout and hit rule as the STEP branch, using the distance lists.
        if (detailType == DetailType.DISTANCE) {
            if (Xvalue_distance != null && Xvalue_distance.size() > 0) {
                for (int i = 0; i < Xvalue_distance.size(); i++) {
                    if (downX > Xvalue_distance.get(i).get("x1") && downX < Xvalue_distance.get(i).get("x2")) {
                        RectF rectF;
                        float middle;
                        float west;
                        float y;
                        int halfTextWidth;
                        if (distanceValueList.get(i).length() > dateDistanceList.get(i).length()) {
                            Rect rect = new Rect();
                            tagTextPaint.getTextBounds(distanceValueList.get(i), 0, distanceValueList.get(i).length(), rect);
                            middle = (Xvalue_distance.get(i).get("x2") - Xvalue_distance.get(i).get("x1")) / 2 + Xvalue_distance.get(i).get("x1");
                            int halfWordWidth = (rect.left + rect.right) / 2;
                            west = middle - ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2);
                            y = ScreenUtil.dp2px(5f, mContext);
                            rectF = new RectF(west, y, middle + ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2), y + rect.height() + ScreenUtil.dp2px(15f, mContext));
                            float left = middle - halfWordWidth;
                            int top = ScreenUtil.dp2px(15f, mContext);
                            canvas.drawRoundRect(rectF, ScreenUtil.dp2px(5f, mContext), ScreenUtil.dp2px(5f, mContext), tagPaint);
                            canvas.drawText(distanceValueList.get(i), left, top, tagTextPaint);
                            canvas.drawText(dateDistanceList.get(i), left, ScreenUtil.dp2px(17f, mContext) + rect.height(), tagTextPaint);

                        } else {
                            Rect rect = new Rect();
                            tagTextPaint.getTextBounds(dateDistanceList.get(i), 0, dateDistanceList.get(i).length(), rect);
                            middle = (Xvalue_distance.get(i).get("x2") - Xvalue_distance.get(i).get("x1")) / 2 + Xvalue_distance.get(i).get("x1");
                            halfTextWidth = (rect.left + rect.right) / 2;
                            west = middle - ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2);
                            y = ScreenUtil.dp2px(5f, mContext);
                            rectF = new RectF(west, y, middle + ((rect.width() + ScreenUtil.dp2px(15f, mContext)) / 2), y + rect.height() + ScreenUtil.dp2px(15f, mContext));
                            float left = middle - halfTextWidth;
                            int top = ScreenUtil.dp2px(15f, mContext);
                            canvas.drawRoundRect(rectF, ScreenUtil.dp2px(5f, mContext), ScreenUtil.dp2px(5f, mContext), tagPaint);
                            canvas.drawText(distanceValueList.get(i), left, top, tagTextPaint);
                            canvas.drawText(dateDistanceList.get(i), left, ScreenUtil.dp2px(17f, mContext) + rect.height(), tagTextPaint);
                        }

                        return;
                    }
                }
            }
        }


    }

    private void drawTouch(Canvas canvas) {
        if (touchX != -1 && touchY != -1) {
            drawDataTag(canvas);
        }
    }


    private void drawNoData(Canvas canvas) {
        barPaint.setTextSize((float) (textSize * 1.5));
        barPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getResources().getString(R.string.state_no_data),
                mWidth / 2, mHeight / 2, barPaint);
    }

    /**
     * Because yScale maps MAX_VALUE to lineHeight[2] - lineHeight[0], the top line lands on
     * lineHeight[0]; baseline 260, top 50 and MAX 9000 give lines at 50, 120 and 190.
     */
    private void drawXLine(Canvas canvas) {
        barPaint.setStrokeWidth(1);
        barPaint.setColor(yLineColor);
        canvas.drawLine((float) (xOffSet * 1.5), lineHeight[2] - yScale * MAX_VALUE + paddingTop, mWidth - (float) (xOffSet * 1.5), lineHeight[2] - yScale * MAX_VALUE + paddingTop, barPaint);
        canvas.drawLine((float) (xOffSet * 1.5), lineHeight[2] - yScale * MIDDLE_VALUE + paddingTop, mWidth - (float) (xOffSet * 1.5), lineHeight[2] - yScale * MIDDLE_VALUE + paddingTop, barPaint);
        canvas.drawLine((float) (xOffSet * 1.5), lineHeight[2] - yScale * MIN_VALUE + paddingTop, mWidth - (float) (xOffSet * 1.5), lineHeight[2] - yScale * MIN_VALUE + paddingTop, barPaint);
    }

    /**
     * Draws the x axis and its labels, then the bars, refilling the tooltip lists from
     * healthSportItems on the way; it must run before drawDataTag in each frame.
     */
    private void drawX(Canvas canvas) {
        // Uses barPaint as drawXLine left it, so the axis shares the grid color and 1 px stroke.
        canvas.drawLine((float) (xOffSet * 1.5), lineHeight[2] + paddingTop, mWidth - (float) (xOffSet * 1.5), lineHeight[2] + paddingTop, barPaint);
        xWidth = mWidth - xOffSet * 3;
        int length = xLables.size();
        // Labels are spread evenly over xWidth, and Math.max keeps a single label from dividing by
        // zero; 5 labels over 400 px land 100 px apart.
        float xDistance = xWidth / Math.max(1, length - 1);
        float textHeigth = ViewUtil.getTextHeight(barPaint);
        barPaint.setColor(getResources().getColor(R.color.item_text_color));
        for (int i = 0; i < length; i++) {
            float xBasePosition = (float) (xOffSet * 1.5 + xDistance * i);
            // The end labels are aligned inward so their text stays within the axis ends.
            if (i == 0) {
                barPaint.setTextAlign(Align.LEFT);
            } else if (i == length - 1) {
                barPaint.setTextAlign(Align.RIGHT);
            } else {
                barPaint.setTextAlign(Align.CENTER);
            }
            canvas.drawText(xLables.get(i), xBasePosition, lineHeight[2] + textHeigth + paddingTop, barPaint);
        }

        barPaint.setStrokeWidth(barWid);
        barPaint.setColor(getResources().getColor(R.color.main_bg_color));
        // Step between bar centers over the plot width less 10dp. The first bar center sits one
        // barWid in from the left axis end; a single bar stays there.
        float barSpacing = (xWidth - ScreenUtil.dp2px(10f, mContext)) / Math.max(1, healthSportItems.size() - 1);
        float linePointY = lineHeight[2] + paddingTop;
        // Clearing and refilling every frame keeps the lists matched to the bars drawn in this
        // frame.
        Xvalue_step.clear();
        Xvalue_distance.clear();
        Xvalue_kll.clear();
        dateStepList.clear();
        dateDistanceList.clear();
        dateKllList.clear();
        stepValueList.clear();
        distanceValueList.clear();
        kllValueList.clear();
        for (int i = 0; i < healthSportItems.size(); i++) {
            // barWid is also 10 dp, so the last bar center lands on the right axis end: with
            // xWidth 400, 10 dp = 20 px and 5 items, spacing is 95 and centers sit at 1.5 xOffSet
            // plus 20, 115, 210, 305 and 400.
            float linePointX = barWid + barSpacing * i + (float) (xOffSet * 1.5);
            int percent = 0;
            switch (detailType) {
                case STEP:
                    // The bar height uses the step count truncated to int.
                    percent = (int) healthSportItems.get(i).getStepCount();
                    // The tooltip text reads getItemCount() as seconds and shows it as hh:mm:ss,
                    // e.g. 3725 gives 01:02:05.
                    String stepTag = String.format(Locale.ENGLISH, "%02d", healthSportItems.get(i).getItemCount() / 3600) + ":"
                            + String.format(Locale.ENGLISH, "%02d", healthSportItems.get(i).getItemCount() % 3600 / 60) + ":"
                            + String.format(Locale.ENGLISH, "%02d", healthSportItems.get(i).getItemCount() % 60);

                    String stepDate = healthSportItems.get(i).getRemark();
                    Map<String, Float> step_temp = new HashMap<String, Float>();
                    // The hit range runs from the bar center to one barWid right of it.
                    step_temp.put("x1", linePointX);
                    step_temp.put("x2", barWid + linePointX);
                    // Only bars with a positive truncated value are listed, so list index i can
                    // differ from item index i.
                    if (percent > 0) {
                        Xvalue_step.add(step_temp);
                        stepValueList.add(stepTag);
                        dateStepList.add(stepDate);
                    }

                    break;
                case CAL:
                    // Calories are truncated to int for both the bar height and the tooltip text,
                    // which adds the calorie unit string.
                    percent = (int) healthSportItems.get(i).getCalory();
                    String kllTag = (int) healthSportItems.get(i).getCalory() + AppApplication.getContext().getResources().getString(R.string.unit_calorie);
                    String kllDate = healthSportItems.get(i).getRemark();
                    Map<String, Float> kll_temp = new HashMap<String, Float>();
                    kll_temp.put("x1", linePointX);
                    kll_temp.put("x2", barWid + linePointX);
                    if (percent > 0) {
                        Xvalue_kll.add(kll_temp);
                        kllValueList.add(kllTag);
                        dateKllList.add(kllDate);
                    }
                    break;
                case DISTANCE:
                    // Bars use whole metres; the tooltip shows metres / 1000 with two decimals and
                    // the kilometre unit string, e.g. 1500 gives 1.50.
                    percent = (int) healthSportItems.get(i).getDistance();
                    String disTag = String.format(Locale.ENGLISH, "%.2f", healthSportItems.get(i).getDistance() / 1000f) + AppApplication.getContext().getResources().getString(R.string.unit_kilometer);
                    String disDate = healthSportItems.get(i).getRemark();
                    Map<String, Float> dis_temp = new HashMap<String, Float>();
                    dis_temp.put("x1", linePointX);
                    dis_temp.put("x2", barWid + linePointX);
                    if (percent > 0) {
                        Xvalue_distance.add(dis_temp);
                        distanceValueList.add(disTag);
                        dateDistanceList.add(disDate);
                    }

                    break;
                default:
                    break;
            }

            // Bars grow up from the baseline; yScale 210/9000 and 4500 steps give a 105 px bar.
            float stopY = linePointY - yScale * percent;
            barPaint.setColor(barColor);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(barWid);
            // Each bar gets its own gradient from white at the baseline to barColor at its top, so
            // the shading spans that bar's height.
            linearGradient = new LinearGradient(linePointX, linePointY, linePointX, stopY, new int[]{Color.WHITE, barColor}, null, Shader.TileMode.REPEAT);
            paint.setShader(linearGradient);
            canvas.drawLine(linePointX, linePointY, linePointX, stopY,  paint);

        }



    }

    /**
     * Y labels are centered at 0.75 * xOffSet, the middle of the left margin. For DISTANCE the
     * metres are shown in km or miles with two decimals.
     */
    private void drawY(Canvas canvas) {
        barPaint.setStrokeWidth(1);
        barPaint.setTextSize((float) (textSize * 1.0));
        barPaint.setTextAlign(Align.CENTER);
        barPaint.setColor(getResources().getColor(R.color.normal_font_color));
        // Half of ascent plus descent is negative when the ascent is larger than the descent;
        // subtracting it moves the baseline down so each label is centered on its grid line.
        float textHeigth = (barPaint.ascent() + barPaint.descent()) / 2;
        if (detailType != DetailType.DISTANCE) {
            // Integer labels truncate: MAX 1000 gives MIDDLE 666.67, shown as 666.
            canvas.drawText("" + (int) MAX_VALUE, xOffSet * 0.75f, lineHeight[2] - yScale * MAX_VALUE - textHeigth, barPaint);
            canvas.drawText("" + (int) MIDDLE_VALUE, xOffSet * 0.75f, lineHeight[2] - yScale * MIDDLE_VALUE - textHeigth, barPaint);
            canvas.drawText("" + (int) MIN_VALUE, xOffSet * 0.75f, lineHeight[2] - yScale * MIN_VALUE - textHeigth, barPaint);
            canvas.drawText("0", xOffSet * 0.75f, lineHeight[2] - +textHeigth, barPaint);
        } else {
            // unit is metres per shown unit: 1000 for kilometres, otherwise 1000 divided by
            // UnitUtil.km2mile(1).
            float unit = AppApplication.getInstance().isDistUnitKm() ? 1000 : 1000 / UnitUtil.km2mile(1);
            canvas.drawText("" + NumUtil.float2String(MAX_VALUE / unit, 2), xOffSet * 0.75f, lineHeight[2] - yScale * MAX_VALUE - textHeigth, barPaint);
            canvas.drawText("" + NumUtil.float2String(MIDDLE_VALUE / unit, 2), xOffSet * 0.75f, lineHeight[2] - yScale * MIDDLE_VALUE - textHeigth, barPaint);
            canvas.drawText("" + NumUtil.float2String(MIN_VALUE / unit, 2), xOffSet * 0.75f, lineHeight[2] - yScale * MIN_VALUE - textHeigth, barPaint);
            canvas.drawText("0", xOffSet * 0.75f, lineHeight[2] - +textHeigth, barPaint);
        }
    }

    /**
     * A BarChartProperties color of -1 keeps the current color; initPaint then rebuilds the paints
     * so a new bar color takes effect before the data is stored and drawn.
     */
    public void setData(List<HealthSportItem> datas, List<String> xLables, DetailType detailType, BarChartProperties barChartProperties) {
        barColor = -1 == barChartProperties.barColor ? barColor : barChartProperties.barColor;
        yLineColor = -1 == barChartProperties.yLineColor ? yLineColor : barChartProperties.yLineColor;
        initPaint();
        initDatas(datas, xLables, detailType);
    }

    public void initDatas(List<HealthSportItem> healthSportItems, List<String> xLables, DetailType detailType) {
        this.detailType = detailType;
        this.isToday = isToday;
        // A null list is stored as empty, so nothing is drawn as a bar and MAX_VALUE stays 0.
        this.healthSportItems = healthSportItems == null ? new ArrayList<HealthSportItem>() : healthSportItems;
        MAX_VALUE = 0;
        if (healthSportItems != null && healthSportItems.size() > 0) {
            for (int i = 0; i < healthSportItems.size(); i++) {
                HealthSportItem data = healthSportItems.get(i);
                // Switching on a null detailType throws NullPointerException, so a type must be
                // given whenever items exist; drawX also switches on it for each item.
                switch (detailType) {
                    case STEP:
                        if (data.getStepCount() > MAX_VALUE) {
                            MAX_VALUE = data.getStepCount();
                        }
                        break;
                    case CAL:
                        if (data.getCalory() > MAX_VALUE) {
                            MAX_VALUE = data.getCalory();
                        }
                        break;
                    case DISTANCE:
                        if (data.getDistance() > MAX_VALUE) {
                            // DISTANCE max is rounded to two places and kept in metres, as the
                            // bars are; drawY shows it in the user's unit.
                            MAX_VALUE = (float) NumUtil.formatPoint(data.getDistance(), 2);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            MAX_VALUE = 0;
        }
        // A zero maximum falls back to 3, 2 and 1 so the grid has evenly spaced labels and yScale
        // a nonzero divisor; otherwise 9000 gives 6000 and 3000.
        if (MAX_VALUE != 0) {
            isDrawTAB = true;
            MIDDLE_VALUE = 2 * MAX_VALUE / 3;
            MIN_VALUE = MAX_VALUE / 3;
        } else {
            isDrawTAB = true;
            MAX_VALUE = 3;
            MIDDLE_VALUE = 2;
            MIN_VALUE = 1;
        }
        barNum = this.healthSportItems.size();
        this.xLables = xLables;
        isDouble = barNum % 2 == 0;
        // 7 bars give middleIndex 3, and 8 bars also give 3, the left of the two middle bars.
        middleIndex = (int) ((barNum / 2) - (isDouble ? 1 : 0));

        // Rescales for the new maximum; before the first layout lineHeight is still zero, and
        // onSizeChanged computes the scale again.
        initYscale();
        this.initDraw = false;
        invalidate();

    }

    /**
     * Skipped when MAX_VALUE is 0, keeping the previous yScale; after initDatas, MAX_VALUE is at
     * least 3 or a positive item value.
     */
    private void initYscale() {
        if (MAX_VALUE != 0) {
            yScale = ((lineHeight[2] - lineHeight[0]) / MAX_VALUE);
        }

    }

}
