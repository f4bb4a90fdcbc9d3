/*
 * Draws a bar chart of one metric (steps, calories or distance) from a list of HealthSportItem
 * values, with horizontal guide lines, x-axis labels, gradient bars and a popup for the bar under
 * the finger. onSizeChanged fixes the vertical layout through calculate. initDatas supplies items,
 * labels and metric and finds the maximum. Both refresh the pixels-per-unit scale, so either may
 * come first. onDraw paints background, guide lines, labels and bars, then the popup, which relies
 * on xWidth set by drawX in the same pass. Each step resets the colour, stroke or shader it needs
 * on the shared barPaint.
 */
package com.valvavia.android.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.valvavia.android.model.bean.DetailType;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.util.ViewUtil;
import com.valvavia.android.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DetailSportChart extends View {

    private Context mContext;
    private int mWidth;
    private int mHeight;
    private float textSize;
    private int textColor;
    private int barColor;
    private Paint barPaint;
    private Paint textPaint;
    private Paint touchPaint;
    private Paint touchPaint2;
    private int[] yVelocitys;
    /**
     * Fills the whole view with bgColor at the start of every frame.
     */
    Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    DetailType detailType;
    /**
     * Values for the lower, middle and top guide lines. initDatas sets the top one to the data
     * maximum, or to 3000 when that maximum is zero, and the others to one and two thirds of it.
     */
    private int MIN_VALUE;
    private int MAX_VALUE;
    private int MIDDLE_VALUE;
    private Drawable topDrawable;
    private float topH;
    private float bottomH;
    private float xWidth;
    private float yAxisLength;
    /**
     * Width of the text "100" at textSize. The plot runs from 1.5 times this value to the view
     * width minus 1.5 times it, so 3 times it is horizontal margin.
     */
    private float xOffSet;
    private float yZero;
    private float sportToOneLineH;
    /**
     * Pixels per unit of the chosen metric, chosen so that a value equal to MAX_VALUE reaches
     * lineHeight[0] above the baseline.
     */
    private float yScale;
    private float barWidth;
    private float barWid;
    private float centerH;
    private int bitmapW;
    private int bitmapH;
    private Bitmap sportBitmap;
    /**
     * Fixed 100dp shift added to every vertical position derived from lineHeight.
     */
    float paddingTop;
    private Paint dataPaint;
    private Paint unitPaint;

    private boolean animing2;

    /**
     * Last finger position from ACTION_MOVE. It is kept after the finger lifts, so the popup keeps
     * showing until the next move.
     */
    private float touchX;
    private float touchY;
    Paint touchBgPaint;
    boolean isAddAvgText;
    private final int ANIM2PROGRESS_MAX = 30;
    private boolean initDraw;
    private int tempSteps = 0;
    private float[] yHeight = new float[4];
    /**
     * lineHeight[0] is the top of the plotting band, lineHeight[2] the baseline before paddingTop
     * is added, and lineHeight[1] lies about halfway between them.
     */
    private float[] lineHeight = new float[3];
    private List<HealthSportItem> healthSportItems = new ArrayList<HealthSportItem>();
    /**
     * Stays 96 until initDatas replaces it with the item count; calculate divides by it to get
     * barWidth.
     */
    private int barNum = 96;
    private boolean animing1 = true;
    private boolean animing3;
    private int middleIndex;
    private List<String> xLables = new ArrayList<>();
    private ObjectAnimator anim1;
    private int anim1Progress;
    private ObjectAnimator anim2;
    private int anim2Progress;
    private ObjectAnimator anim3;
    private boolean isDouble;
    private boolean isDrawTAB;
    private boolean isToday;
    private NinePatchDrawable popup;
    private RectF selectRect = new RectF();
    private NinePatchDrawable popupLeft;
    private NinePatchDrawable popupRight;
    private NinePatchDrawable popupCenter;
    private Bitmap touchBg;
    /**
     * Translucent white with alpha 0x3b, painted behind the chart.
     */
    private int bgColor = 0x3bffffff;
    private Bitmap finishBeforeBitmap;
    private Bitmap finishAfterBitmap;
    /**
     * The larger of the width and height of the finish_before bitmap.
     */
    private float radTopPadding;

    /**
     * Reads text size, text colour, bar colour and a top drawable from the SportBarChart
     * attributes by index. The defaults are 28 px, opaque white and 0xffef5440.
     */
    public DetailSportChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);
        textSize = typedArray.getDimension(0, 0x1c);
        textColor = typedArray.getColor(1, 0xffffffff);
        barColor = typedArray.getColor(2, 0xffef5440);
        topDrawable = typedArray.getDrawable(3);
        typedArray.recycle();
        // initPaint reads textColor, textSize and barColor, so it must run after the attribute
        // reads.
        initPaint();
        sportBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sport_bar_chart_top);
        popupLeft = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup_left);
        popupRight = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup_right);
        popupCenter = (NinePatchDrawable) getResources().getDrawable(R.mipmap.popup);
        touchBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_touch_bg);
        finishBeforeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.finish_before);
        finishAfterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.finish_after);
        radTopPadding = (finishBeforeBitmap.getHeight() > finishBeforeBitmap.getWidth() ? finishBeforeBitmap.getHeight() : finishBeforeBitmap.getWidth());
    }


    /**
     * Creates the paints once. dataPaint uses 1.8 times the text size, and its text height later
     * becomes bottomH in calculate.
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
        dataPaint.setTextSize(textSize * 1.8f);

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(textColor);
        unitPaint.setTextSize(textSize);
        unitPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The layout bands are computed before the scale because initYscale reads lineHeight, which
     * calculate fills.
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
     * Returns true for every event so the view keeps getting the moves of a gesture. Only
     * ACTION_MOVE updates the coordinates, so a tap without movement leaves them unchanged, but
     * every event triggers a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
        }
        invalidate();
        return true;
    }

    /**
     * Splits the height into a top band as tall as the sport_bar_chart_top bitmap, a bottom band
     * one dataPaint line tall, 100dp of padding and the remaining centerH. sportToOneLineH is an
     * integer division by 30, so 1000 px gives 33, not 33.3. The plot then spans from
     * lineHeight[0] = topH + 2 x 33 down to lineHeight[2] = topH + centerH - 2 x 33.
     */
    private void calculate() {

        bitmapH = sportBitmap.getHeight();
        bitmapW = sportBitmap.getWidth();
        topH = bitmapH;
        bottomH = ViewUtil.getTextHeight(dataPaint);
        paddingTop = ScreenUtil.dp2px(100, mContext);
        centerH = mHeight - topH - bottomH - paddingTop;
        sportToOneLineH = mHeight / 30;
        yHeight[0] = sportToOneLineH;
        yHeight[1] = topH + sportToOneLineH;
        yHeight[2] = topH + centerH;
        yHeight[3] = mHeight - ScreenUtil.dp2px(3, (Activity) getContext());
        lineHeight[0] = topH + sportToOneLineH + sportToOneLineH;
        lineHeight[1] = lineHeight[0] + centerH / 2 - sportToOneLineH;
        lineHeight[2] = topH + (centerH - sportToOneLineH) - sportToOneLineH;
        // The text size is set before "100" is measured, so xOffSet follows textSize.
        barPaint.setTextSize(textSize);
        xOffSet = ViewUtil.getTextRectWidth(barPaint, "100");

        // Example: 1080 px wide, xOffSet 40 and 96 bars give (1080 - 120) / 96 = 10 px.
        barWidth = (mWidth - xOffSet * 3) / barNum;
        DebugLog.d("mWidth= " + mWidth + ",xOffSet= " + xOffSet + ",(mWidth - 2 * xOffSet)= " + (mWidth - xOffSet * 2) + ",barWidth= " + barWidth
                + ",barWid= " + barWid);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgPaint.setColor(bgColor);
        // Clears the gradient that drawX left on barPaint in the previous frame.
        barPaint.setShader(null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        // Order matters: drawY sets the centred alignment and 1 px stroke that drawX uses for
        // labels and baseline, and drawX sets xWidth before drawText reads it.
        drawXLine(canvas);
        drawY(canvas);
        drawX(canvas);
        drawText(canvas);
    }

    /**
     * Finds the touched bar and draws a rounded popup above it showing the item's remark and its
     * value with unit.
     */
    private void drawText(Canvas canvas) {
        float baseX;
        float baseY;
        float baseH;

        baseY = lineHeight[2] + paddingTop;

        // 每个bar占的宽度
        float barSpacing = (xWidth - ScreenUtil.dp2px(10, mContext)) / (healthSportItems.size() - 1);

        // Uses the same spacing as drawX: 10dp comes off the axis width and the rest is shared by
        // count - 1 gaps, so the first bar sits at the left end of the axis.
        for (int i = 0; i < healthSportItems.size(); i++) {
            baseX = barSpacing * i + barWid + xOffSet * 1.5f;
            int data;
            String unitTxt = "";
            // Value and unit text are built per metric exactly as in drawX. Distance is divided by
            // 1000 before two-decimal formatting, so 2345 becomes 2.345 km, or that figure
            // converted to miles.
            switch (detailType) {
                case STEP:
                    data = healthSportItems.get(i).getStepCount();
                    unitTxt = (healthSportItems.get(i).getStepCount()+"") + " " + AppApplication.getContext().getResources().getString(R.string.unit_step);
                    break;
                case CAL:
                    data = (int) healthSportItems.get(i).getCalory();
                    unitTxt = ((int) healthSportItems.get(i).getCalory() + "") + " " + AppApplication.getContext().getResources().getString(R.string.unit_calorie);
                    break;
                case DISTANCE:
                    data = (int) healthSportItems.get(i).getDistance();
                    if (AppApplication.getInstance().isDistUnitKm()) {
                        unitTxt = NumUtil.float2String(data / 1000f, 2) + " " + AppApplication.getContext().getResources().getString(R.string.unit_kilometer);
                    } else {
                        unitTxt = NumUtil.float2String(UnitUtil.km2mile(data / 1000f), 2) + " " + AppApplication.getContext().getResources().getString(R.string.unit_mi);
                    }
                    break;
                default:
                    data = 0;
                    break;
            }
            // Top of the bar in view coordinates, matching the bars drawn by drawX.
            baseH = baseY - yScale * data;
            String remark = "";
            // A hit is the slot from this bar's centre to the next bar's centre; zero-value bars
            // never open a popup.
            if (touchX > baseX && touchX < (baseX + barSpacing) && data > 0) {
                barPaint.setColor(getResources().getColor(R.color.touch_bg_color));
                touchPaint.setTextSize(getResources().getDimension(R.dimen.s20));
                touchPaint2.setTextSize(getResources().getDimension(R.dimen.s25));
                touchPaint.setColor(getResources().getColor(R.color.normal_font_color));
                touchPaint2.setColor(getResources().getColor(R.color.normal_font_color));
                remark = healthSportItems.get(i).getRemark();

                int dataTextWidth = (int) ViewUtil.getTextRectWidth(touchPaint, remark);
                int dataTextHeight = (int) ViewUtil.getTextRectHeight(touchPaint, remark);
                int unitTxtWidth = (int) ViewUtil.getTextRectWidth(touchPaint2, unitTxt);
                int unitTxtHeight = (int) ViewUtil.getTextRectHeight(touchPaint2, unitTxt);

                // The box is as wide as the wider text line plus padding on each side, and as tall
                // as both lines plus 15dp and one padding.
                int maxShareWidth = Math.max(dataTextWidth, unitTxtWidth);
                int shareHeight = dataTextHeight + unitTxtHeight;

                touchPaint.setStrokeWidth(ScreenUtil.dp2px(1, mContext));
                touchPaint.setColor(getResources().getColor(R.color.color_898989));
                float boxPadding = ScreenUtil.dp2px(10, mContext);

                //弹出框
                selectRect.left = (int) (baseX - (maxShareWidth / 2)) - boxPadding;
                selectRect.top = (int) baseH - (maxShareWidth / 2) - unitTxtHeight - ScreenUtil.dp2px(15, mContext);
                selectRect.right = selectRect.left + maxShareWidth + 2 * boxPadding;
                selectRect.bottom = selectRect.top + shareHeight + ScreenUtil.dp2px(15, mContext) + boxPadding;
                float itemLeft = baseX - (dataTextWidth / 2);
                float unitLeft = baseX - (unitTxtWidth / 2);

                // 弹出框超出边界时移回视图内
                if (selectRect.right > getWidth()) {
                    // Only one side is corrected, with the right edge checked first. Example: in a
                    // 1080 px view with 30 px padding and 140 px of text, a right edge of 1100
                    // moves to 1050 and the left to 850, and both lines are recentred.
                    selectRect.right = getWidth() - boxPadding;
                    selectRect.left = selectRect.right - maxShareWidth - 2 * boxPadding;
                    itemLeft = selectRect.left + (selectRect.width() - dataTextWidth) / 2;
                    unitLeft = selectRect.left + (selectRect.width() - unitTxtWidth) / 2;
                } else if (selectRect.left <= 0) {
                    selectRect.left = boxPadding;
                    selectRect.right = selectRect.left + maxShareWidth + 2 * boxPadding;
                    itemLeft = selectRect.left + (selectRect.width() - dataTextWidth) / 2;
                    unitLeft = selectRect.left + (selectRect.width() - unitTxtWidth) / 2;
                }


                // A fresh paint fills the rounded box, then the same paint is switched to a 2dp
                // stroke to draw the border on top.
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(getResources().getColor(R.color.color_fffffftofa114f));
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(selectRect, ScreenUtil.dp2px(5, mContext), ScreenUtil.dp2px(5, mContext), fillPaint);
                fillPaint.setStrokeWidth(ScreenUtil.dp2px(2, mContext));
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setColor(getResources().getColor(R.color.sport_detail_color_light));
                canvas.drawRoundRect(selectRect, ScreenUtil.dp2px(5, mContext), ScreenUtil.dp2px(5, mContext), fillPaint);
                float textTop = selectRect.top + boxPadding;
                touchPaint.setColor(getResources().getColor(R.color.normal_font_color));

                // The remark is drawn only when present. The value line is always drawn 5dp below
                // it, both starting from the computed left edges.
                if (remark != null) {
                    canvas.drawText(remark, itemLeft, textTop + dataTextHeight, touchPaint);
                }
                canvas.drawText(unitTxt, unitLeft, textTop + dataTextHeight + unitTxtHeight + ScreenUtil.dp2px(5, mContext), touchPaint2);

            }
        }
    }


    /**
     * 画横向刻度线
     */
    private void drawXLine(Canvas canvas) {
        barPaint.setStrokeWidth(1);
        barPaint.setShader(null);
        barPaint.setColor(getResources().getColor(R.color.color_898989));
        // Each guide line sits at the baseline minus value x yScale, so the MAX_VALUE line lands
        // at lineHeight[0] + paddingTop. With MAX_VALUE 4500 the other two lines mark 3000 and
        // 1500.
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] - MAX_VALUE * yScale + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] - MAX_VALUE *
                yScale + paddingTop, barPaint);
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] - MIDDLE_VALUE * yScale + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] - MIDDLE_VALUE *
                yScale + paddingTop, barPaint);
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] - MIN_VALUE * yScale + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] - MIN_VALUE * yScale +
                paddingTop, barPaint);
        // Baseline, at value zero.
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] + paddingTop, barPaint);
    }

    /**
     * 画X轴、X轴标签和柱状图
     */
    private void drawX(Canvas canvas) {

        // Draws the baseline again with the 1 px stroke that drawY left.
        canvas.drawLine(xOffSet * 1.5f, lineHeight[2] + paddingTop, mWidth - xOffSet * 1.5f, lineHeight[2] + paddingTop, barPaint);
        barPaint.setShader(null);

        //X轴的宽度
        xWidth = mWidth - xOffSet * 3;
        //标签的个数
        int itemCount = xLables.size();
        // 每个标签占的宽度
        float labelSpacing = xWidth / (itemCount - 1);
        // The first label sits at the left end of the axis and the last at the right end. For
        // example, 960 px and 5 labels give 960 / 4 = 240 px spacing.
        float baseY = ViewUtil.getTextHeight(barPaint);

        barPaint.setColor(getResources().getColor(R.color.color_898989));
        for (int i = 0; i < itemCount; i++) {
            // Labels are centred on their positions, with alignment set by drawY, and sit one text
            // height below the baseline.
            canvas.drawText(xLables.get(i), labelSpacing * i + xOffSet * 1.5f, lineHeight[2] + baseY + paddingTop, barPaint);
        }

        barPaint.setColor(AppApplication.getContext().getResources().getColor(R.color.sport_detail_color_deep));
        float baseX;
        float baseY1;
        float baseH;

        if (healthSportItems != null && !healthSportItems.isEmpty()) {
            // Example: 24 items, a 960 px axis and 10dp = 30 px put bars 930 / 23, about 40.4 px,
            // apart.
            float perBarWidth = (xWidth - ScreenUtil.dp2px(10, mContext)) / (healthSportItems.size() - 1);

            barPaint.setStrokeWidth(perBarWidth - ScreenUtil.dp2px(5, mContext));
            baseY1 = lineHeight[2] + paddingTop;
            for (int i = 0; i < healthSportItems.size(); i++) {
                baseX = perBarWidth * i + barWid + xOffSet * 1.5f;
                int data;
                String unitTxt = "";
                switch (detailType) {
                    case STEP:
                        data = healthSportItems.get(i).getStepCount();
                        unitTxt = healthSportItems.get(i).getStepCount() + " " + AppApplication.getContext().getResources().getString(R.string
                                .unit_step);
                        break;
                    case CAL:
                        data = (int) healthSportItems.get(i).getCalory();
                        unitTxt = (int) healthSportItems.get(i).getCalory() + " " + AppApplication.getContext().getResources().getString(R.string
                                .unit_calorie);
                        break;
                    case DISTANCE:
                        data = (int) healthSportItems.get(i).getDistance();
                        if (AppApplication.getInstance().isDistUnitKm()) {
                            unitTxt = NumUtil.float2String(data / 1000f, 2) + " " + AppApplication.getContext().getResources().getString(R.string
                                    .unit_kilometer);
                        } else {
                            unitTxt = NumUtil.float2String(UnitUtil.km2mile(data / 1000f), 2) + " " + AppApplication.getContext().getResources()
                                    .getString(R.string.unit_mi);
                        }
                        break;
                    default:
                        data = 0;
                        break;
                }
                baseH = baseY1 - yScale * data;
                // A new gradient is made per bar, running from the deep colour at the baseline to
                // the light colour at the bar top, so every bar shows the full range whatever its
                // height.
                LinearGradient linearGradient = new LinearGradient(baseX, baseY1, baseX, baseH, AppApplication.getContext().getResources()
                        .getColor(R.color.sport_detail_color_deep), AppApplication.getContext().getResources().getColor(R.color
                        .sport_detail_color_light), Shader.TileMode.REPEAT);
                barPaint.setShader(linearGradient);

                canvas.drawLine(baseX, baseY1, baseX, baseH, barPaint);


            }
        }


    }


    /**
     * 设置Y轴画笔
     */
    private void drawY(Canvas canvas) {

        // Only prepares barPaint for drawX; nothing is drawn here.
        barPaint.setStrokeWidth(1);

        barPaint.setTextSize(textSize * 1.0f);
        barPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void isAddAvgText(boolean b) {
        isAddAvgText = b;

    }

    /**
     * Takes the items, the x-axis labels and the metric. Labels and bars are spaced separately, so
     * their counts may differ.
     */
    public void initDatas(List<HealthSportItem> data, List<String> parts, DetailType type) {
        detailType = type;
        isToday = isToday;
        healthSportItems = data;
        MAX_VALUE = 0;
        // Float calorie and distance values are compared before truncation, so a maximum of 12.7
        // is stored as 12.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                HealthSportItem healthSportItem = data.get(i);
                switch (detailType) {
                    case STEP:
                        if (healthSportItem.getStepCount() > MAX_VALUE) {

                            MAX_VALUE = healthSportItem.getStepCount();
                        }
                        break;
                    case CAL:
                        if (healthSportItem.getCalory() > MAX_VALUE) {

                            MAX_VALUE = (int) healthSportItem.getCalory();
                        }
                        break;
                    case DISTANCE:
                        if (healthSportItem.getDistance() > MAX_VALUE) {

                            MAX_VALUE = (int) healthSportItem.getDistance();
                        }
                        break;
                }
            }
        } else {
            MAX_VALUE = 0;
        }

        // Integer division: a maximum of 7 gives 4 and 2. An empty or all-zero list falls back to
        // 3000, 2000 and 1000, so MAX_VALUE is nonzero after this block.
        if (MAX_VALUE != 0) {
            isDrawTAB = true;
            MIDDLE_VALUE = MAX_VALUE * 2 / 3;
            MIN_VALUE = MAX_VALUE / 3;
        } else {
            isDrawTAB = true;
            MAX_VALUE = 3000;
            MIDDLE_VALUE = 2000;
            MIN_VALUE = 1000;
        }

        barNum = healthSportItems.size();
        xLables = parts;
        isDouble = (barNum % 2 == 0);

        // 96 items give 48 - 1 = 47; 95 items give 47 as well.
        middleIndex = (barNum / 2) - (isDouble ? 1 : 0);
        // The scale is refreshed before the redraw because every drawing step reads it.
        initYscale();
        initDraw = false;
        invalidate();
    }

    /**
     * Skips the update while MAX_VALUE is zero. If the view has no size yet, lineHeight is all
     * zero and yScale becomes 0 until onSizeChanged runs this again.
     */
    private void initYscale() {
        /** Y轴的缩放比例 */
        if (MAX_VALUE != 0) {
            yScale = (lineHeight[2] - lineHeight[0]) / MAX_VALUE;
        }
    }


}
