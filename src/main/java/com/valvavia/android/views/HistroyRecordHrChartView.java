/*
 * Draws a heart-rate history chart: a background, horizontal guide lines at 30 and at three zone
 * thresholds, an optional y axis, start and end time labels, and the heart-rate polyline. Callers
 * hand in a DataMode through initDatas, which also copies the zone thresholds from its interval
 * into scaleY, and onDraw does nothing until a DataMode is set. onSizeChanged makes the plot fill
 * the whole view, and the y range is fixed at 0 to MAX_VALUE. drawHrLine scales x so the last
 * item's offsetMinute reaches the right edge, bridges items whose value is 0, and cuts each
 * segment where it crosses a zone boundary.
 */
package com.valvavia.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valvavia.android.R;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.ViewUtil;

import java.util.List;

public class HistroyRecordHrChartView extends View implements  View.OnTouchListener{
    /**
     * Last view size from onSizeChanged; onDraw uses it to reset the right and bottom edge fields.
     */
    private int w;
    private int h;
    //控制是否绘制垂线
    private boolean isDrawY  = true;
    //默认值
    private int MAX_VALUE = 225,MIN_VALUE = 0;
    /**
     * Zone boundaries in bpm: index 0 is the baseline, indexes 1 to 3 are overwritten by initDatas
     * and keep those values for later calls whose interval is null, and index 4 equals MAX_VALUE.
     */
    private float[] scaleY ={0,60,120,180,225};

    //心率分层颜色
    private int[] colors = {0xFF3AA820,0xFF57AEE5,0xFFFEF4AA,0xFFFFCD65,0xFFF4643C,0xFFF4643C};
    //图表绘制范围到各边的边缘长度
    private float left = 30;

    /**
     * The 30 defaults of left, top, right and bottom only hold until the first draw, since onDraw
     * sets them to 0, 0, w and h.
     */
    private float top = 30;

    private float right = 30;

    private float bottom = 30;

    //用于绘制图表
    private Paint mPaint;

    private Paint hrPaint;
    //图表宽度
    private float chartWidth;
      //图表高度
    private float chartHeight;

    /**
     * Pixels per minute along x, set by drawHrLine from the last item's offset.
     */
    private float chartWidthSpan;
    /**
     * Pixels per bpm, set by drawHrLine; onDraw computes the same value into a local of the same
     * name.
     */
    private float chartHeightSpan;


    //背景色
    private int bgColor;
    //文字色
    private int textColor;
    //位置色
    private int timeColor,hrColor;

    //尺寸
    private float textSize,timeSize,hrSize;
    private Paint fillPaint = new Paint();

    private Path path = null;
    private Path path2 = null;
    /**
     * Pending start point carried across items whose heart rate is 0; a y of 0 means none is
     * pending.
     */
    private float tempY1 = 0 ,tempX1 = 0;

    /**
     * Attributes are read by index from the SportTypeHrChartView styleable: 0 background, 1
     * heart-rate color, 2 its size, 3 text color, 4 text size, 5 time color, 6 time size; colors
     * default to 0 and sizes to 16 px.
     */
    public HistroyRecordHrChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportTypeHrChartView);
        bgColor = typedArray.getColor(0, 0);
        textColor = typedArray.getColor(3, 0);
        timeColor = typedArray.getColor(5, 0);
        hrColor = typedArray.getColor(1, 0);
        textSize = typedArray.getDimension(4, 16);
        timeSize = typedArray.getDimension(6, 16);
        hrSize = typedArray.getDimension(2, 16);
        typedArray.recycle();



        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        hrPaint = new Paint();
        hrPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND); //描边处理
        fillPaint.setStrokeCap(Paint.Cap.ROUND); //尖角处理
        fillPaint.setDither(true); //图像抖动处理
        fillPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,getResources().getDisplayMetrics()));
        fillPaint.setColor(getResources().getColor(R.color.heartRateChart_fillColor));

    }

    private boolean isHaveDraw;


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
        // The plot spans the full view, so a 450 px tall view gives 450 / 225 = 2 px per bpm.
        chartWidth = w ;
        chartHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Not even the background is drawn before initDatas supplies data.
        if(dataMode ==null)
            return;
        mPaint.setTextSize(textSize);
        this.left = 0;
        this.top = 0;
        this.right = w;
        this.bottom = h;
        float chartHeightSpan = chartHeight/MAX_VALUE;

        //画背景
        mPaint.setColor(bgColor);
        canvas.drawRect(this.left,this.top,this.left + chartWidth,this.top + chartHeight,mPaint);



        //垂线刻度

        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(textColor);

        //分层Y
      //第一层线 30
        float tempY = top+chartHeight - 30*chartHeightSpan;
        //刻度文字高度
        float labelHeight = ViewUtil.getTextRectHeight(mPaint, String.valueOf((int)scaleY[1]));
        // The 30 line and its label appear only while the first threshold is at least 30, but the
        // spacing check below still measures from its position.
        if(scaleY[1] >= 30) {
            canvas.drawText("30", 0, tempY - ScreenUtil.dp2px(2), mPaint);
            ViewUtil.drawLine(canvas, left, tempY, ScreenUtil.dp2px(5),chartWidth+3*left/2, mPaint);
        }

        //第一层线 60
        float tempY1 = top+chartHeight - scaleY[1]*chartHeightSpan;
        //如果此层离前一层的距离过近，尝试往上移动一小部分
        if(tempY-tempY1 < (labelHeight*4/3f))
        {
            // Raises this line until its gap to the line below is 4/3 of a label height: at 2 px
            // per bpm with a 30 px label and a threshold of 40, the lines sit at 390 and 370, the
            // 20 px gap falls short of 40, so this line moves up 20 to 350.
            tempY1 =(tempY1 -(labelHeight*4/3f-(tempY-tempY1)));
        }
        canvas.drawText(String.valueOf((int)scaleY[1]), 0, tempY1 - ScreenUtil.dp2px(2), mPaint);
        ViewUtil.drawLine(canvas, left, tempY1, ScreenUtil.dp2px(5),chartWidth+3*left/2, mPaint);

        //第二层线 120
        float tempY2 = top+chartHeight - scaleY[2]*chartHeightSpan;
        //如果此层离前一层的距离过近，尝试往上移动一小部分
        if(tempY1 - tempY2 < (labelHeight*4/3f))
        {
            // The check is made against the line below after any raise, so one raise can push each
            // higher line up in turn.
            tempY2 =(tempY2 -(labelHeight*4/3f-(tempY1 - tempY2)));
        }

        canvas.drawText(String.valueOf((int)scaleY[2]), 0, tempY2, mPaint);
        ViewUtil.drawLine(canvas, left, tempY2, ScreenUtil.dp2px(5),chartWidth+3*left/2, mPaint);

        //第三层线 180
        float tempY3 = top+chartHeight -scaleY[3]*chartHeightSpan;
        //如果此层离前一层的距离过近，尝试往上移动一小部分
        if((tempY2 - tempY3) < (labelHeight*4/3f))
        {

            tempY3 =(tempY3 -(labelHeight*4/3f-(tempY2 - tempY3)));
        }

        canvas.drawText(String.valueOf((int)scaleY[3]), 0, tempY3 - ScreenUtil.dp2px(2), mPaint);
        ViewUtil.drawLine(canvas, left, tempY3, ScreenUtil.dp2px(5),chartWidth+3*left/2, mPaint);


        // 绘制y轴
        if (isDrawY){
            mPaint.setColor(textColor);
            // Since left is 0 here, the axis runs down the view's left edge for its full height.
            canvas.drawLine(left,0,left,top+chartHeight,mPaint);
        }


        mPaint.setTextSize(timeSize);
        mPaint.setColor(timeColor);
        mPaint.setTextAlign(Paint.Align.LEFT);
        String startTime = dataMode.getStartTime();
        float x = left;
        // The baseline sits one text height above the bottom edge, then 5 dp lower.
        float y =  top+chartHeight -  ViewUtil.getTextRectHeight(mPaint,startTime) + ScreenUtil.dp2px(5);
        canvas.drawText(startTime,x,y,mPaint);
        x = left+chartWidth;
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(dataMode.getEndTime(),x,y,mPaint);
        // Drawn last so the line sits over the guides and labels.
        drawHrLine(canvas , dataMode.getItems());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Redraws on each touch and consumes the event; nothing drawn depends on touch state.
        invalidate();
        return true;
    }

    /**
     * Joins consecutive non-zero readings with straight segments, each cut into pieces at the zone
     * boundaries in scaleY; a null or empty list draws nothing.
     */
    private void drawHrLine(Canvas canvas,List<HealthHeartRateItem> items) {
        hrPaint.setStrokeWidth(7);
        hrPaint.setTextAlign(Paint.Align.LEFT);
        if(items != null && items.size() > 0) {
            // The last item's offsetMinute maps to the full width, so with a last offset of 60 and
            // a 600 px wide view one minute is 10 px; a last offset of 0 gives no finite scale.
            chartWidthSpan = chartWidth/items.get(items.size()-1).getOffsetMinute();
            chartHeightSpan = chartHeight/MAX_VALUE;
            float bottom = top+chartHeight;
            // Each drawing starts with no pending point.
            this.tempY1 = 0;
            this.tempX1 = 0;

            for (int i = 0; i < items.size(); i++) {
                // Item 0 serves only as the start of the first segment.
                if(i == 0) continue;
                //起点优先取之前保存的有效点（跨过心率为0的点），否则取前一项
                float tempX1 = this.tempX1, tempY1 = this.tempY1;
                if (tempY1 == 0) {
                    tempX1 = items.get(i-1).getOffsetMinute();
                    tempY1 = items.get(i-1).getHeartRaveValue();
                }
                float x2 = items.get(i).getOffsetMinute();
                float y2 = items.get(i).getHeartRaveValue();
                // Zero readings are treated as gaps rather than plotted.
                if(tempY1 == 0 || y2 == 0) {
                    // A valid start meeting a zero end is kept pending, so the next non-zero item
                    // connects to it across the gap.
                    if(tempY1!= 0){
                        this.tempY1 = tempY1;
                        this.tempX1 = tempX1;
                        continue;
                    } else if(y2 != 0) {
                        // A zero start with a valid end makes that end the pending start.
                        this.tempY1 = y2;
                        this.tempX1 = x2;
                        continue;
                    } else{
                        continue;
                    }
                }
                this.tempY1 = 0;
                this.tempX1 = 0;
                hrPaint.setColor(0xFFFE421D);
                // Walks the bands from bottom to top, and every piece uses the single color set
                // above.
                for (int j = 1; j < scaleY.length; j++) {
                    // Rising through boundary j: the piece up to the crossing is drawn and the
                    // start moves to the crossing, leaving the rest for higher bands.
                    if (tempY1 <= scaleY[j] && y2 >= scaleY[j]) {
                        float vy = scaleY[j];
                        // Linear interpolation: from (10, 50) to (20, 130), boundary 60 gives vx =
                        // 10 * 10 / 80 + 10 = 11.25, boundary 120 then gives 18.75, and the rest,
                        // 120 to 130, is drawn whole in the band 120 to 180.
                        float vx = ((vy - tempY1) * (x2- tempX1)) / (y2 - tempY1) + tempX1;
                        canvas.drawLine(left+tempX1*chartWidthSpan, bottom-(tempY1-scaleY[0])*chartHeightSpan, left+vx*chartWidthSpan, bottom-(vy-scaleY[0])*chartHeightSpan,hrPaint);
                        tempY1 = vy;
                        tempX1 = vx;
                    } else if (tempY1 > scaleY[j] && y2 < scaleY[j]) {
                        // Falling through boundary j: the piece from the end up to the crossing is
                        // drawn and the end moves to the crossing, so the higher part is drawn in
                        // a later band.
                        float vy = scaleY[j];
                        float vx = ((tempY1 - vy) * (x2 - tempX1)) / (tempY1 - y2) + tempX1;

                        canvas.drawLine(left+x2*chartWidthSpan,bottom-(y2-scaleY[0])*chartHeightSpan, left+vx*chartWidthSpan,bottom-(vy-scaleY[0])*chartHeightSpan, hrPaint);
                        x2 = (vx);
                        y2 = (vy);
                    } else if (tempY1<=scaleY[j] && y2<=scaleY[j] && tempY1>=scaleY[j-1] && y2>= scaleY[j-1]) {
                        // Both ends lie inside band j after any cuts, so what remains is drawn
                        // whole.
                        canvas.drawLine(left+tempX1*chartWidthSpan,bottom-(tempY1-scaleY[0])*chartHeightSpan ,left+x2*chartWidthSpan,bottom-(y2-scaleY[0])*chartHeightSpan, hrPaint);
                    }
                }
            }
        }
    }


    /**
     * Current chart data, null until initDatas is called.
     */
    private DataMode dataMode;

    /**
     * Stores the data, copies the three thresholds when an interval is present, and requests a
     * redraw; postInvalidate allows calls from outside the UI thread.
     */
    public void initDatas(DataMode dataMode) {
        this.dataMode = dataMode;
        if(dataMode.getInterval() != null) {
            this.scaleY[3] = dataMode.getInterval().getLimit_threshold();
            this.scaleY[2] = dataMode.getInterval().getAerobic_threshold();
            this.scaleY[1] = dataMode.getInterval().getBurn_fat_threshold();
        }
        postInvalidate();
    }

    /**
     * Like the one-argument form but also sets the y-axis switch, and requests no redraw, so the
     * change shows on the next draw pass.
     */
    public void initDatas(DataMode dataMode,boolean drawY) {
        this.dataMode = dataMode;
        this.isDrawY = drawY;

        if(dataMode.getInterval() != null) {
            this.scaleY[1] = dataMode.getInterval().getBurn_fat_threshold();
            this.scaleY[2] = dataMode.getInterval().getAerobic_threshold();
            this.scaleY[3] = dataMode.getInterval().getLimit_threshold();
        }
    }


    /**
     * Holder passed to initDatas: time labels drawn as given, the heart-rate items, and the
     * interval whose thresholds place the zone lines.
     */
    public static class DataMode {
        private String startTime;
        private String endTime;
        private List<HealthHeartRateItem> items;
        private HealthHeartRate interval;

        public DataMode() {
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public List<HealthHeartRateItem> getItems() {
            return items;
        }

        public void setItems(List<HealthHeartRateItem> items) {
            this.items = items;
        }

        public HealthHeartRate getInterval() {
            return interval;
        }

        public void setInterval(HealthHeartRate interval) {
            this.interval = interval;
        }

        @Override
        public String toString() {
            return "DataMode{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", items=" + items +
                    ", interval=" + interval +
                    '}';
        }
    }

}
