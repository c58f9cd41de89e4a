/*
 * Draws one green line chart of up to 18 values with XCLCharts and lets the user tap or long-press
 * its points. A constructor trims the data, then setup() copies the labels into categories, wraps
 * the values in one LineData and configures the axes with the data axis hidden. A background
 * thread then sets the data source, shows the data axis and posts a redraw. On touch, a press
 * schedules LongPressTask on a Timer; moving more than 20 px or releasing cancels it, and a
 * release before it fires counts as a tap. Both paths end in handleTouchPoint: a tap draws a focus
 * ring, a long press posts a PointClickEvent on EventBus, and each shows a value tooltip.
 */
package com.km.bloodpressure.view.bodyfat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.km.bloodpressure.event.PointClickEvent;
import com.km.bloodpressure.view.BaseChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;

public class BodyDataLineChartView extends BaseChartView implements Runnable {
    /**
     * Hold the trimmed data; the constructors that take no lists leave both empty.
     */
    private List<Double> values = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private LineChart chart=new LineChart();

    /**
     * categories is filled from labels by fillCategories and given to the chart as its category
     * axis; lineDataList holds the single series that addLineData builds.
     */
    private LinkedList<String> categories=new  LinkedList<String>();
    private LinkedList<LineData> lineDataList = new LinkedList<LineData>();
    private List<CustomLineData> customLines = new LinkedList<CustomLineData>();

    List<AnchorDataPoint> anchorPoints=new ArrayList<AnchorDataPoint>();

    Paint tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where the last ACTION_DOWN landed; the long-press task reports this point, not where the
     * finger is when the timer fires.
     */
    private float downX = 0;
    private float downY = 0;
    // Made at the first press and cancelled when the view leaves its window, so its thread ends.
    Timer timer;
    LongPressTask longPressTask;
    private Context context;
    private int dataIndex;

    /**
     * Axis bounds given to the list constructor, which configureChart rounds to whole hundreds;
     * the other constructors leave them at 0.
     */
    private double maxValue;
    private double minValue;

    public BodyDataLineChartView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public BodyDataLineChartView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        setup();
    }

    public BodyDataLineChartView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        this.context = context;
        setup();
    }

    /**
     * The two ints become the data axis max and min. They are set before setup() so configureChart
     * rounds them into the axis range; setup() runs once, here, with the given values.
     */
    public BodyDataLineChartView(Context context, List<Double> values, List<String> labels, int maxValue, int minValue) {
        super(context, null);
        // trimValues removes entries from the list passed in, so the caller's list is shortened as
        // well.
        this.values = trimValues(values);
        this.labels = trimLabels(labels);
        this.context = context;

        this.maxValue = maxValue;
        this.minValue = minValue;

        setup();
    }

    /**
     * Keeps only the newest 18 entries by removing from the front of the given list in place, so
     * 20 values lose their first 2; a list of 18 or fewer comes back unchanged, and null returns
     * null.
     */
    public List<Double> trimValues(List<Double> values) {
       if(values != null) {
           int size = values.size();
           int areaNum = 18;
           if (size > areaNum) {
               for (int i = 0; i < size - areaNum; i++) {
                   // remove(Object) deletes the first equal element, which is the one at index 0
                   // just read, so each pass drops the oldest entry.
                   values.remove(values.get(0));
               }
           }

           return values;
       }
        return null;
    }

    /**
     * Same trimming as trimValues, so labels and values stay aligned when both start at the same
     * length.
     */
    public List<String> trimLabels(List<String> labels) {
        if(labels != null) {
            int size = labels.size();
            int areaNum = 18;
            if (size > areaNum) {
                for (int i = 0; i < size - areaNum; i++) {
                    labels.remove(labels.get(0));
                }
            }

            return labels;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = 0;
        int measuredHeight = 200;
        int screenWidth = DensityUtil.getScreenWidth(context);
        if(labels.size() <= 10) {
            setMeasuredDimension(screenWidth,DensityUtil.dip2px(context,measuredHeight));
        } else {
            measuredWidth = (int) (((float) screenWidth/10f)*labels.size());
            setMeasuredDimension(measuredWidth,DensityUtil.dip2px(context,measuredHeight));
        }
    }

    private void setup() {
        initialize();
    }

    /**
     * The order matters: categories and the series must exist before configureChart hands them to
     * the chart, and the animation thread starts only after the chart is configured.
     */
    public void initialize() {

        fillCategories();

        addLineData();

        resetState();

        configureChart();

        // The thread runs run() once, off the UI thread, and asks for drawing only through
        // postInvalidate.
        Thread thread = new Thread(this);
        thread.start();

        bindTouch(this, chart);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The chart's drawing range follows the view's size, so it is set each time layout gives
        // the view new dimensions.
        chart.setChartRange(w, h);
    }

    private void configureChart() {
        try {
            chart.setCategories(categories);
            chart.setDataSource(lineDataList);
            chart.setCustomLines(customLines);

            // Axis ends are rounded outward to hundreds, so max 145 and min 62 give 200 and 0, and
            // the step then works out to (200 - 0) / 10 * 10 / 25 = 8.
            double maxStep = Math.ceil(this.maxValue/100.0) *100;
            double minStep = Math.floor(this.minValue/100.0)*100;
            maxStep = (int)maxStep;
            minStep = (int)minStep;
            chart.getDataAxis().setAxisMax(maxStep);
            chart.getDataAxis().setAxisMin(minStep);

            chart.getDataAxis().setAxisSteps((maxStep-minStep)/10*10.0/25.0);

            chart.getDataAxis().getAxisPaint().setColor(Color.GRAY);
            chart.getDataAxis().getTickMarksPaint().setColor(Color.GRAY);
            chart.getCategoryAxis().getAxisPaint().setColor(Color.GRAY);
            chart.getCategoryAxis().getTickMarksPaint().setColor(Color.GRAY);
            chart.getDataAxis().getTickLabelPaint().setColor(Color.GRAY);
            chart.getCategoryAxis().getTickLabelPaint().setColor(Color.GRAY);
            chart.getDataAxis().getTickLabelPaint().setTextSize(24);
            chart.getCategoryAxis().getTickLabelPaint().setTextSize(24);

            chart.getDataAxis().setDetailModeSteps(5);
            chart.getPlotGrid().hideHorizontalLines();

            chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
            chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);

            chart.getDataAxis().showAxisLabels();

            chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
            chart.getCategoryAxis().hideTickMarks();
            // Data axis labels show one decimal place and point labels none; "#0" turns 72.6 into
            // 73.
            chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack(){
                @Override
                public String textFormatter(String val) {
                    Double d = Double.parseDouble(val);
                    DecimalFormat df = new DecimalFormat("#0.0");
                    return df.format(d).toString();
                }
            });
            chart.setItemLabelFormatter(new IFormatterDoubleCallBack() {
                @Override
                public String doubleFormatter(Double value) {
                    DecimalFormat df = new DecimalFormat("#0");
                    return df.format(value).toString();
                }
            });
            chart.setLineAxisIntersectVisible(false);
            chart.setAxesClosed(false);
            chart.getClipExt().setExtRight(150);
            chart.getCategoryAxis().setLabelLineFeed(XEnum.LabelLineFeed.ODD_EVEN);
            chart.setPadding(100, 50, 100, 50);
            chart.disablePanMode();
            chart.disableScale();
            // The data axis starts hidden; animateData shows it after setting the data source.
            chart.getDataAxis().hide();
            // Click tracking lets getPositionRecord map a touch to a point; the click range around
            // each point is extended by 20.
            chart.ActiveListenItemClick();
            chart.extPointClickRange(20);
            chart.showClikedFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addLineData() {
        // One series in green with dot markers; handleTouchPoint uses the same colour for the
        // focus ring and the tooltip.
        LineData lineData = new LineData("",values, Color.parseColor("#00FF00"));
        lineData.setDotStyle(XEnum.DotStyle.DOT);
        lineDataList.add(lineData);
    }

    private void fillCategories() {
        if(categories != null && labels != null) {
            categories.clear();
            categories.addAll(labels);
        }
    }

    private void resetState() {
    }

    @Override
    public void render(Canvas canvas) {
        try{
            chart.render(canvas);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try{
            animateData();
        }catch(Exception e){
            Thread.currentThread().interrupt();
        }
    }

    private void animateData(){
        try{
            // Each pass adds one more series to the data source; with the single series built in
            // setup, this waits 150 ms once, sets the data, shows the axis and custom lines, and
            // requests a redraw.
            int count = lineDataList.size();
            for(int i=0;i<count;i++){
                Thread.sleep(150);

                LinkedList<LineData> data = new LinkedList<LineData>();

                for(int j=0;j<=i;j++){
                    data.add(lineDataList.get(j));
                }
                chart.setDataSource(data);
                if(i == count-1){
                    chart.getDataAxis().show();
                    chart.getDataAxis().showAxisLabels();
                    chart.setCustomLines(customLines);
                }
                // postInvalidate rather than invalidate, because this runs on the worker thread.
                this.postInvalidate();
            }
        } catch(Exception e){
            // An interrupt during the sleep lands here, and the thread's interrupt flag is set
            // again.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The method returns true below, consuming every event so that MOVE and UP keep arriving
        // after DOWN.
        super.onTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressFired = false;
            downX = event.getX();
            downY = event.getY();
            longPressTask = new LongPressTask();
            // The Timer is created lazily and reused; onDetachedFromWindow cancels it and clears
            // the field, so the next press makes a new one.
            if (timer == null) {
                timer = new Timer();
            }
            // Each press gets a fresh task, because a cancelled TimerTask cannot be scheduled
            // again.
            timer.schedule(longPressTask, 1000);
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            if(longPressFired) {
            } else {
                // Movement of up to 20 px on each axis still counts as holding still; anything
                // more cancels the pending long press.
                if (Math.abs(event.getX() - downX) <= 20 && Math.abs(event.getY() - downY) <= 20) {

                } else {
                    longPressTask.cancel();
                }
            }
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // 取消长按任务
            longPressTask.cancel();
            // If the task already fired, the release must not also count as a tap; otherwise the
            // tap uses the release point.
            if(!longPressFired) {
                // 处理点击事件
                handleTouchPoint(event.getX(), event.getY(), false);
            }
        }
        return true;
    }

    /**
     * Maps a touch to a point through the chart's position record, then walks that series' points
     * to the one whose index matches the record's child ID. It runs on the UI thread for taps and
     * on the Timer thread for long presses, so it redraws through postInvalidate.
     */
    private void handleTouchPoint(float x, float y, boolean isLongPress) {
        boolean bCallInvalidate = false;
            if (chart.getDyLineVisible()) {
                chart.getDyLine().setCurrentXY(x, y);
            }

            if (chart.getListenItemClickStatus()) {
                PointPosition record = chart.getPositionRecord(x, y);
                if (null != record) {
                    int iSelect = record.getDataID();
                    // A data ID outside lineDataList is not a known series, so the method returns
                    // without redrawing.
                    if (iSelect >= lineDataList.size()) {
                        return;
                    }
                    LineData line = lineDataList.get(record.getDataID());
                    List<Double> lPos = line.getLinePoint();
                    int iLineIndex = 0;
                    for (Double entryHigh : lPos) {
                        if (record.getDataChildID() == iLineIndex) {
                            float radius = record.getRadius();
                            // A long press only posts PointClickEvent with the point index and
                            // dataIndex; a tap instead draws a green stroked ring 8 px wider than
                            // the point's radius.
                            if(isLongPress) {
                                // 这里是长按事件
                                EventBus.getDefault().post(new PointClickEvent(iLineIndex, this.dataIndex));
                            } else {
                                chart.showFocusPointF(record.getPosition(), radius + 8f);
                                chart.getFocusPaint().setStyle(Paint.Style.STROKE);
                                chart.getFocusPaint().setStrokeWidth(3);
                                chart.getFocusPaint().setColor(Color.parseColor("#00FF00"));
                            }

                            tooltipPaint.setColor(Color.parseColor("#00FF00"));
                            tooltipPaint.setTextSize(40);
                            // In both cases the raw value is drawn in green, 25 px left of and 20
                            // px above the touch, with no background or border.
                            chart.getToolTip().setCurrentXY(x - 25f, y - 20f);
                            chart.getToolTip().addToolTip(Double.toString(entryHigh), tooltipPaint);
                            chart.getToolTip().hideBackground();
                            chart.getToolTip().hideBorder();
                            bCallInvalidate = true;
                            break;
                        }
                        iLineIndex++;
                    }
                }
            } else {
                // With click tracking off, a redraw is needed only when the dynamic line reports
                // itself invalid.
                if (chart.getDyLineVisible()
                        && chart.getDyLine().isInvalidate()) {
                    bCallInvalidate = true;
                }
            }
            if (bCallInvalidate) this.postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling ends the Timer thread and drops any pending long press.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cleared on each ACTION_DOWN and set by LongPressTask after its handling has run.
     */
    private boolean longPressFired;
    /**
     * Runs on the Timer thread one second after a press unless it is cancelled first.
     */
    public class LongPressTask extends TimerTask {
        @Override
        public void run() {
            handleTouchPoint(downX, downY, true);
            longPressFired = true;
        }
    }

}
