/*
 * Draws an outdoor-sport bar chart of step, calorie or distance values, with grid lines, y-axis
 * labels, x-axis labels, gradient bars and a popup for the bar under the finger. setData or
 * initDatas stores the items, finds the largest value, derives the grid values and yScale, then
 * invalidates. onSizeChanged runs calculate, which fixes the vertical layout in lineHeight, and
 * then recomputes yScale, so bar heights are only right once both a size and data exist. onDraw
 * paints the background, grid, y labels, axis, labels and bars, and popup in that order. All of
 * these steps share one barPaint and reconfigure it before use, while onTouchEvent only records
 * the touch x and redraws.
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
import java.util.List;

/**
 * Custom View; every drawing step reads the fields below, and those fields are filled by
 * calculate, initDatas and drawX.
 */
public class DetailOutDoorSportChart extends View {

    private Context mContext;
    boolean isAddAvgText;
    private Paint barPaint;
    /**
     * Starts at 96 so calculate can work out barWidth before any data arrives; initDatas then
     * replaces it with the item count.
     */
    private int barNum = 96;
    private boolean animing1 = true;
    private boolean animing2;
    private boolean animing3;
    private int mWidth;
    private int mHeight;
    float paddingTop;
    private float textSize;
    private float barWidth;
    private float xOffSet;
    private Drawable topDrawable;
    private int textColor;
    private int barColor;
    private ObjectAnimator anim1;
    private ObjectAnimator anim2;
    private ObjectAnimator anim3;
    private int anim1Progress;
    private int anim2Progress;
    private final int ANIM2PROGRESS_MAX = 30;
    private int tempSteps = 0;
    private float topH;
    private float bottomH;
    private float centerH;
    private Paint textPaint;
    private Bitmap sportBitmap;
    private Bitmap touchBg;
    private int bitmapW;
    private RectF selectRect = new RectF();
    private int bitmapH;
    private Paint dataPaint;
    private Paint unitPaint;
    private float xWidth;
    private float barWid;
    private float MAX_VALUE;
    private float MIN_VALUE;

    private NinePatchDrawable popup;
    private boolean isDrawTAB;
    Paint touchBgPaint;
    private float MIDDLE_VALUE;
    private float yScale;
    private float MID_VALUE_2;
    private boolean initDraw;
    private Paint touchPaint;
    private Paint touchPaint2;
    /**
     * Vertical reference positions in pixels, measured from the top of the view and filled by
     * calculate.
     */
    private float[] yHeight = new float[4];
    /**
     * Index 2 is the bar baseline that every drawing method uses; index 0 is where a value equal
     * to MAX_VALUE reaches.
     */
    private float[] lineHeight = new float[3];
    private float yAxisLength;
    private float sportToOneLineH;
    private int middleIndex;
    private boolean isDouble;
    private int[] yVelocitys;
    private NinePatchDrawable popupLeft;
    private NinePatchDrawable popupRight;
    private NinePatchDrawable popupCenter;
    DetailType detailType;
    private boolean isToday;
    private float yZero;
    /**
     * Never null after initDatas, because a null list is replaced with an empty one.
     */
    private List<HealthSportItem> healthSportItems = new ArrayList<>();
    private double touchY;
    private double touchX;
    private double touchX2;
    /**
     * Horizontal distance between neighbouring bars, which drawTouchText also uses as the width of
     * each bar's touch zone.
     */
    float chartWidthSpan;
    private List<String> xLables = new ArrayList<>();
    private Bitmap finishBeforeBitmap;
    private Bitmap finishAfterBitmap;

    /**
     * Holds the larger of the finish bitmap's width and height.
     */
    private float radTopPadding;

    /**
     * Reads the styled attributes first, because initPaint copies textColor and barColor into the
     * paints.
     */
    public DetailOutDoorSportChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Attributes are read by index 0 to 3 of the SportBarChart styleable, with defaults of 28
        // for text size, -1 (opaque white) for text colour and an opaque red-orange for the bars.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);
        textSize = typedArray.getDimension(0, 28);
        textColor = typedArray.getColor(1, -1);
        barColor = typedArray.getColor(2, 0xffef5440);
        topDrawable = typedArray.getDrawable(3);
        typedArray.recycle();

        initPaint();
        sportBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sport_bar_chart_top);
        // The casts require these resources to be nine-patch images; any other drawable type would
        // throw ClassCastException here.
        popupLeft = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup_left);
        popupRight = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup_right);
        popupCenter = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup);
        touchBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_touch_bg);
        finishBeforeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.finish_before);
        finishAfterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.finish_after);
        // For example, a 30x48 bitmap gives 48.
        radTopPadding = finishBeforeBitmap.getHeight() > finishBeforeBitmap.getWidth() ? finishBeforeBitmap.getHeight() : finishBeforeBitmap.getWidth();
    }

    /**
     * Builds every paint again from scratch, so setData can call this to undo any size or colour
     * changes left by an earlier draw.
     */
    private void initPaint() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setColor(getResources().getColor(R.color.white));
        touchPaint2.setColor(getResources().getColor(R.color.white));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dataPaint.setColor(textColor);
        dataPaint.setTextAlign(Paint.Align.RIGHT);
        // Data text is drawn at 1.8 times the base size; calculate uses its height as bottomH.
        dataPaint.setTextSize(textSize * 1.8f);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(textColor);
        unitPaint.setTextSize(textSize);
        unitPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The layout depends on the view size, so it is rebuilt here. yScale is recomputed afterwards
     * because it reads lineHeight, which calculate has just set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        calculate();

        initYscale();
    }

    /**
     * Consumes every event and stops the parent from intercepting, so a drag across the chart is
     * not taken over by a scrolling container. Only the move position drives the popup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            // The popup is chosen from touchX alone; a plain tap with no move keeps the previous
            // x.
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchX2 = (int) event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX2 = (int) event.getX();
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the move and up events that follow the down
        // event.
        return true;
    }

    /**
     * Needs mWidth and mHeight, so it must run after onSizeChanged has set them.
     */
    private void calculate() {
        //计算图标的高度
        bitmapH = sportBitmap.getHeight();
        bitmapW = sportBitmap.getWidth();
        topH = bitmapH;
        bottomH = ViewUtil.getTextHeight(dataPaint);
        paddingTop = 0;
        centerH = mHeight - topH - bottomH - paddingTop;
        // mHeight / 30 is integer division, so a 600px-tall view gives 20 and a 610px one also
        // gives 20.
        float sportToOneLineH = mHeight / 30;
        this.sportToOneLineH = sportToOneLineH;
        yHeight[0] = sportToOneLineH;
        yHeight[1] = sportToOneLineH + topH;
        yHeight[2] = topH + centerH;
        // The last slot sits 3dp above the bottom edge. The cast assumes the view's context is an
        // Activity.
        yHeight[3] = mHeight - ScreenUtil.dp2px(3, (Activity)getContext());
        //虚线
        lineHeight[0] = topH + sportToOneLineH + sportToOneLineH;
        lineHeight[1] = lineHeight[0] + centerH / 2 - sportToOneLineH;
        lineHeight[2] = topH + (centerH  - sportToOneLineH) - sportToOneLineH;

        barPaint.setTextSize(textSize);
        xOffSet = ViewUtil.getTextRectWidth(barPaint, "100");
        // Three label widths are reserved; for example, a 1000px view with a 40px label width and
        // 96 bars gives (1000 - 120) / 96 ≈ 9.2px per bar.
        barWidth = (mWidth - (xOffSet * 3)) / barNum;
        DebugLog.d("mWidth= " + mWidth + ",xOffSet= " + xOffSet + ",(mWidth - 2 * xOffSet)= " + (mWidth - 2 * xOffSet) + ",barWidth= " + barWidth + ",barWid= " + barWid);
    }

    /**
     * The grid is drawn first so the bars cover it, and the popup comes last so it sits on top.
     * drawY runs before drawX because it sets the centred text alignment and text size that the x
     * labels use.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgPaint.setColor(bgColor);
        // drawX leaves the last bar's gradient on barPaint, so it is cleared before the next frame
        // starts.
        barPaint.setShader(null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);

        drawXLine(canvas);
        drawY(canvas);
        drawX(canvas);
        drawTouchText(canvas);
    }

    /**
     * 绘制触摸位置对应数据的提示框
     */
    private void drawTouchText(Canvas canvas) {
        // Walks every item again with the same x and height math as drawX, and draws the popup
        // only for the bar whose zone contains touchX.
        float startX = 0;
        float startY = lineHeight[2] + paddingTop;

        for (int i = 0; i < healthSportItems.size(); i++) {
            String str = "";
            // Matches the bar x in drawX, so the popup is centred on the bar's line.
            startX = chartWidthSpan * i + barWid + xOffSet * 1.5f;
            int value1 = 0;
            switch (detailType) {
                case STEP:
                    value1 = healthSportItems.get(i).getStepCount();
                    str = value1 + " " + AppApplication.getContext().getResources().getString(R.string.longsit_unit_min);
                    break;
                case CAL:
                    value1 = (int) healthSportItems.get(i).getCalory();
                    str = value1 + " " + AppApplication.getContext().getResources().getString(R.string.unit_calorie);
                    break;
                case DISTANCE:
                    value1 = (int) healthSportItems.get(i).getDistance();
                    if (AppApplication.getInstance().isDistUnitKm()) {
                        str = NumUtil.float2String((float) (value1 / 1000f), 2) + " " + AppApplication.getContext().getResources().getString(R.string.unit_kilometer);
                    } else {
                        str = NumUtil.float2String((float) (UnitUtil.km2mile(value1 / 1000f)), 2) + " " + AppApplication.getContext().getResources().getString(R.string.unit_mi);
                    }
                    break;
            }
            // Bar top in pixels: the baseline minus the value scaled by yScale.
            startY = lineHeight[2] + paddingTop - value1 * yScale;

            // The zone runs from the bar's centre to the next bar's centre, so a touch just left
            // of a bar selects the previous one. Bars with a value of zero never show a popup.
            if (touchX > startX && touchX < startX + chartWidthSpan && value1 > 0) {
                barPaint.setColor(getResources().getColor(R.color.touch_bg_color));
                touchPaint.setTextSize(getResources().getDimension(R.dimen.s16));
                touchPaint2.setTextSize(getResources().getDimension(R.dimen.s18));
                touchPaint.setColor(getResources().getColor(R.color.normal_font_color));
                touchPaint2.setColor(getResources().getColor(R.color.normal_font_color));
                String first = healthSportItems.get(i).getRemark();
                int firstStringWidth = (int) ViewUtil.getTextRectWidth(touchPaint, first);
                int firstStringHeight = (int) ViewUtil.getTextRectHeight(touchPaint, first);
                int secondStringWidth = (int) ViewUtil.getTextRectWidth(touchPaint2, str);
                int secondStringHeight = (int) ViewUtil.getTextRectHeight(touchPaint2, str);
                // The box is as wide as the wider of its two lines and as tall as both stacked;
                // padding is added below.
                int boxWidth = Math.max(firstStringWidth, secondStringWidth);
                int boxHeight = firstStringHeight + secondStringHeight;
                touchPaint.setStrokeWidth(ScreenUtil.dp2px(1, mContext));
                touchPaint.setColor(getResources().getColor(R.color.color_898989));
                int select_padding = ScreenUtil.dp2px(10, mContext);
                // Centres the box on the bar and lifts it above the bar top by half its width.
                selectRect.left = (int) (startX - boxWidth / 2) - select_padding;
                selectRect.top = (int) startY - boxWidth / 2;

                // Keeps the box from going off the top when a bar is near the chart's top.
                selectRect.top = Math.max(0, selectRect.top);
                selectRect.right = selectRect.left + boxWidth + select_padding + select_padding;
                selectRect.bottom = selectRect.top + boxHeight + ScreenUtil.dp2px(15, mContext) + select_padding;

                float firstStringX = startX - firstStringWidth / 2;
                float secondStringX = startX - secondStringWidth / 2;
                // If the box spills past the right edge, it is moved to end one padding short of
                // that edge. If it spills past the left edge, it starts one padding in. In both
                // cases the text is centred again inside the moved box.
                if (selectRect.right > getWidth()) {
                    selectRect.right = getWidth() - select_padding;
                    selectRect.left = selectRect.right - boxWidth - select_padding - select_padding;
                    firstStringX = selectRect.left + (selectRect.width() - firstStringWidth) / 2;
                    secondStringX = selectRect.left + (selectRect.width() - secondStringWidth) / 2;
                } else if (selectRect.left <= 0) {
                    selectRect.left = select_padding;
                    selectRect.right = selectRect.left + boxWidth + select_padding + select_padding;
                    firstStringX = selectRect.left + (selectRect.width() - firstStringWidth) / 2;
                    secondStringX = selectRect.left + (selectRect.width() - secondStringWidth) / 2;
                }
                // Fills the rounded box first, then draws its outline in the chart type's colour,
                // which is the same end colour the bars use.
                barPaint.setColor(getResources().getColor(R.color.color_fffffftofa114f));
                barPaint.setShader(null);
                barPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(selectRect, ScreenUtil.dp2px(5, mContext), ScreenUtil.dp2px(5, mContext), barPaint);
                String color = "";
                switch (detailType) {
                    case STEP:
                        color = "#FDEC36";
                        break;
                    case CAL:
                        color = "#FC6620";
                        break;
                    case DISTANCE:
                        color = "#21C2FC";
                        break;
                }
                barPaint.setColor(Color.parseColor(color));
                barPaint.setShader(null);
                barPaint.setStrokeWidth(ScreenUtil.dp2px(2, mContext));
                barPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(selectRect, ScreenUtil.dp2px(5, mContext), ScreenUtil.dp2px(5, mContext), barPaint);
                touchPaint.setColor(getResources().getColor(R.color.normal_font_color));
                // The remark line sits at the top and the value line below it, 5dp apart; the
                // first line uses touchPaint and the second uses the larger touchPaint2.
                canvas.drawText(first, firstStringX, selectRect.top + select_padding + firstStringHeight, touchPaint);
                canvas.drawText(str, secondStringX, selectRect.top + select_padding + firstStringHeight + secondStringHeight + ScreenUtil.dp2px(5, mContext), touchPaint2);
            }
        }
    }

    /**
     * 画x轴、x轴文字和数据柱
     */
    private void drawX(Canvas canvas) {
        //绘制x轴
        float startX = xOffSet * 1.5f;
        // The axis runs from 1.5 label widths in to 1.5 label widths from the right edge, so it
        // spans exactly xWidth.
        float startY = lineHeight[2] + paddingTop;
        canvas.drawLine(startX, startY, mWidth - xOffSet * 1.5f, lineHeight[2] + paddingTop, barPaint);
        //x轴文字
        xWidth = mWidth - 3 * xOffSet;
        final int xNum = xLables.size();
        final float xAxisLength = xWidth;
        // Labels are spread so the first and last sit at the axis ends; with 880px and 5 labels
        // they are 220px apart. A single label divides by 1 rather than 0.
        float xWid = (float) xAxisLength / Math.max(1, xNum - 1);

        float textHeight = ViewUtil.getTextHeight(barPaint);
        barPaint.setShader(null);
        barPaint.setColor(getResources().getColor(R.color.color_898989));
        // Labels are centred on their x because drawY already set the alignment to CENTER.
        for (int i = 0; i < xNum; i++) {
            //文字
            float textSartX = i * xWid + xOffSet * 1.5f;

            String text = xLables.get(i);
            float textY = lineHeight[2] + textHeight + paddingTop;
            canvas.drawText(text, textSartX, textY, barPaint);
        }

        barPaint.setColor(AppApplication.getContext().getResources().getColor(R.color.sport_detail_color_deep));
        // With no items, only the axis and labels are drawn.
        if (healthSportItems == null || healthSportItems.isEmpty()) {
            return;
        }
        float barInset = ScreenUtil.dp2px(10, mContext);
        // Bars use 10dp less than the axis width, so the last bar stops short of the right end;
        // with 880px, 30px and 11 items the spacing is 85px.
        float barSpacing = (xWidth - barInset) / Math.max(1, healthSportItems.size() - 1);
        // The popups' hit areas follow the bars as drawn now.
        chartWidthSpan = barSpacing;
        String str = "";
        int value = 0;
        // Each bar is a thick line whose width is the spacing minus 5dp, which leaves a 5dp gap
        // between neighbours.
        barPaint.setStrokeWidth(barSpacing - ScreenUtil.dp2px(5, mContext));
        for (int i = 0; i < healthSportItems.size(); i++) {
            int startColor = 0;
            int endColor = 0;
            // Same x formula as the touch zones in drawTouchText, so the popup lines up with the
            // bar.
            startX = i * barSpacing + barWid + xOffSet * 1.5f;
            startY = lineHeight[2] + paddingTop;
            switch (detailType) {
                case STEP:
                    startColor = Color.parseColor("#EDFC4F");
                    endColor = Color.parseColor("#FDEC36");
                    value = healthSportItems.get(i).getStepCount();
                    str = value + " " + AppApplication.getContext().getResources().getString(R.string.longsit_unit_min);
                    break;
                case CAL:
                    startColor = Color.parseColor("#F9E434");
                    endColor = Color.parseColor("#FC6620");
                    value = (int) healthSportItems.get(i).getCalory();
                    str = value + " " + AppApplication.getContext().getResources().getString(R.string.unit_calorie);
                    break;
                case DISTANCE:
                    startColor = Color.parseColor("#28E7FD");
                    endColor = Color.parseColor("#21C2FC");
                    value = (int) healthSportItems.get(i).getDistance();
                    if (AppApplication.getInstance().isDistUnitKm()) {
                        str = NumUtil.float2String((float) (value / 1000f), 2) + " " + AppApplication.getContext().getResources().getString(R.string.unit_kilometer);
                    } else {
                        str = NumUtil.float2String((float) (UnitUtil.km2mile(value / 1000f)), 2) + " " + AppApplication.getContext().getResources().getString(R.string.unit_mi);
                    }
                    break;
                default:
                    value = 0;
                    break;
            }
            // With a baseline at 500, yScale 0.05 and 4000 steps, the bar top is at 300.
            startY = lineHeight[2] + paddingTop - value * yScale;
            // The gradient runs from the baseline in the start colour to the bar top in the end
            // colour, so it covers the bar's own length.
            LinearGradient shader = new LinearGradient(startX, lineHeight[2] + paddingTop, startX, startY, startColor, endColor, Shader.TileMode.REPEAT);
            barPaint.setShader(shader);
            canvas.drawLine(startX, lineHeight[2] + paddingTop, startX, startY, barPaint);
        }
    }

    /**
     * x轴方向的刻度横线
     */
    private void drawXLine(Canvas canvas) {
        // Sets up a thin, plain stroke in the chart colour, because the previous frame may have
        // left the wide bar stroke or a gradient on barPaint.
        barPaint.setStrokeWidth(1);
        barPaint.setShader(null);
        barPaint.setColor(AppApplication.getContext().getResources().getColor(R.color.sport_detail_color_deep));

        // Grid lines are drawn at MAX_VALUE, three quarters, one half, one quarter and the
        // baseline. They use the same scale as the bars, so a bar equal to the maximum ends on the
        // top line.
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] - MAX_VALUE * yScale + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] - MAX_VALUE * yScale + paddingTop, barPaint);
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] - MIDDLE_VALUE * yScale + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] - MIDDLE_VALUE * yScale + paddingTop, barPaint);
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] - MID_VALUE_2 * yScale + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] - MID_VALUE_2 * yScale + paddingTop, barPaint);
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] - MIN_VALUE * yScale + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] - MIN_VALUE * yScale + paddingTop, barPaint);
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] + paddingTop, barPaint);
    }

    /**
     * Labels are centred at 0.75 label widths, inside the 1.5-width margin left of the axis.
     */
    private void drawY(Canvas canvas) {
        barPaint.setStrokeWidth(1);
        barPaint.setTextSize(textSize * 1.0f);
        barPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setShader(null);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(getResources().getColor(R.color.normal_font_color));
        Paint.FontMetrics fontMetrics = barPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres each label vertically on its grid
        // line.
        float textOffset = (fontMetrics.ascent + fontMetrics.descent) / 2;
        if (detailType != DetailType.DISTANCE) {
            // Non-distance values are cut to whole numbers; for example, a maximum of 8000 gives
            // labels 8000, 6000, 4000, 2000 and 0.
            canvas.drawText("" + (int) MAX_VALUE, xOffSet * 0.75f, lineHeight[2] - MAX_VALUE * yScale - textOffset, barPaint);
            canvas.drawText("" + (int) MIDDLE_VALUE, xOffSet * 0.75f, lineHeight[2] - MIDDLE_VALUE * yScale - textOffset, barPaint);
            canvas.drawText("" + (int) MID_VALUE_2, xOffSet * 0.75f, lineHeight[2] - MID_VALUE_2 * yScale - textOffset, barPaint);
            canvas.drawText("" + (int) MIN_VALUE, xOffSet * 0.75f, lineHeight[2] - MIN_VALUE * yScale - textOffset, barPaint);
            canvas.drawText("0", xOffSet * 0.75f, lineHeight[2] - textOffset, barPaint);
        } else {
            // Distance labels are divided by 1000 before formatting, so 2500 becomes 2.5 (km), or
            // shown in miles.
            float unit = AppApplication.getInstance().isDistUnitKm() ? 1000f : 1000f / UnitUtil.km2mile(1);
            canvas.drawText("" + NumUtil.float2String((float) (MAX_VALUE / unit), 2), xOffSet * 0.75f, lineHeight[2] - MAX_VALUE * yScale - textOffset, barPaint);
            canvas.drawText("" + NumUtil.float2String((float) (MIDDLE_VALUE / unit), 2), xOffSet * 0.75f, lineHeight[2] - MIDDLE_VALUE * yScale - textOffset, barPaint);
            canvas.drawText("" + NumUtil.float2String((float) (MID_VALUE_2 / unit), 2), xOffSet * 0.75f, lineHeight[2] - MID_VALUE_2 * yScale - textOffset, barPaint);
            canvas.drawText("" + NumUtil.float2String((float) (MIN_VALUE / unit), 2), xOffSet * 0.75f, lineHeight[2] - MIN_VALUE * yScale - textOffset, barPaint);
            canvas.drawText("0", xOffSet * 0.75f, lineHeight[2] - textOffset, barPaint);
        }
    }

    public void isAddAvgText(boolean addAvgText) {
        isAddAvgText = addAvgText;
    }

    /**
     * A barColor of -1 in properties keeps the current colour. Paints are rebuilt so the new
     * colour applies and any text size changes made while drawing are undone.
     */
    public void setData(List<HealthSportItem> healthItems, List<String> xLabelList, DetailType type, BarChartProperties properties) {
        barColor = -1 == properties.barColor ? barColor : properties.barColor;
        initPaint();
        initDatas(healthItems, xLabelList, type);
    }

    private int bgColor = 0x3bffffff;
    Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Can be called before the view is measured; yScale is then taken from the zeroed lineHeight
     * and only becomes correct when onSizeChanged runs.
     */
    public void initDatas(List<HealthSportItem> healthItems, List<String> xLabelList, DetailType type) {
        detailType = type;
        this.isToday = isToday;
        healthSportItems = healthItems == null ? new ArrayList<HealthSportItem>() : healthItems;
        // The maximum starts at zero, so negative or all-zero data falls through to the fixed
        // scale below.
        MAX_VALUE = 0;
        float barInset = ScreenUtil.dp2px(10, mContext);
        // xWidth is only assigned in drawX, so this span uses the width from the most recent draw;
        // drawX sets it again from the width it draws at.
        // Items are spread so that the first and last land at the ends. For example, with xWidth
        // 900, 10dp = 30px and 11 items, the span is 870 / 10 = 87px.
        chartWidthSpan = (xWidth - barInset) / Math.max(1, healthSportItems.size() - 1);

        // Finds the largest value of the field chosen by type; other types leave MAX_VALUE at 0.
        if (healthItems != null && healthItems.size() > 0) {
            for (int i = 0; i < healthItems.size(); i++) {
                HealthSportItem item = healthItems.get(i);
                switch (type) {
                    case STEP:
                        if (item.getStepCount() > MAX_VALUE) {
                            MAX_VALUE = item.getStepCount();
                        }
                        break;
                    case CAL:
                        if (item.getCalory() > MAX_VALUE) {
                            MAX_VALUE = item.getCalory();
                        }
                        break;
                    case DISTANCE:
                        if (item.getDistance() > MAX_VALUE) {
                            // Kept in metres, as the bars are; drawY shows it in the user's unit.
                            MAX_VALUE = (float) NumUtil.formatPoint(item.getDistance(), 2);
                        }
                        break;
                }
            }
        }
        // Grid values are quarters of the maximum: 8000 gives 6000 for MIDDLE_VALUE, 4000 for
        // MIN_VALUE and 2000 for MID_VALUE_2.
        if (MAX_VALUE != 0) {
            isDrawTAB = true;
            MIDDLE_VALUE = 3 * MAX_VALUE / 4;
            MIN_VALUE = MAX_VALUE / 2;
            MID_VALUE_2 = MAX_VALUE / 4;
        }else{
            isDrawTAB = true;
            MAX_VALUE = 400f;
            MIDDLE_VALUE = 300f;
            MID_VALUE_2 = 200f;
            MIN_VALUE = 100f;
        }
        // From here on, barNum is the item count, which calculate uses for barWidth on the next
        // size change.
        barNum = healthSportItems.size();
        xLables = xLabelList;
        // True when the count is even.
        isDouble = !(barNum % 2 != 0);
        // An even count picks the left one of the two middle items, so 96 gives 47 and an odd
        // count of 5 gives 2.
        middleIndex = (barNum / 2) - (isDouble ? 1 : 0);
        // Must follow the MAX_VALUE update so bar heights use the new maximum.
        initYscale();
        initDraw = false;
        invalidate();
    }

    /**
     * Skipped when MAX_VALUE is 0, keeping the previous scale instead of dividing by zero.
     */
    private void initYscale() {
        if (MAX_VALUE != 0) {
            // Maps MAX_VALUE onto the gap between lineHeight[0] and the baseline; a 420px gap and
            // a maximum of 8400 give 0.05px per unit.
            yScale = (lineHeight[2] - lineHeight[0]) / MAX_VALUE;
        }
    }

}
