/*
 * Draws a line chart of test readings with the XCL-Charts LineChart. One constructor takes value
 * lists and axis bounds as given. The other builds them from TestBean records for one field,
 * turning timestamps into category labels and tracking the largest and smallest values. Both end
 * in drawView, which loads labels and series into the chart and sets value-axis bounds rounded to
 * hundreds. It then starts a background thread that reveals the series one at a time and redraws;
 * touch-up events move the chart's dynamic line.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;

public class LineChartView extends DemoView implements Runnable {

    private Context context;
    private String tag = "";
    /**
     * Values of the first plotted series; the TestBean constructor fills the second list only for
     * the "bloodPressure" field and leaves it empty otherwise.
     */
    private List<Double> YValueList = new ArrayList<Double>();
    private List<Double> YValueList2 = new ArrayList<Double>();
    private List<String> XValueList = new ArrayList<String>();
    private LineChart chart = new LineChart();
    /**
     * Category labels handed to the chart, refilled from XValueList by chartLabels.
     */
    private LinkedList<String> labels = new LinkedList<String>();;
    /**
     * Full set of series; the animation thread passes growing prefixes of it to the chart, so it
     * must hold every series before that thread starts.
     */
    private LinkedList<LineData> chartData = new LinkedList<LineData>();
    private List<CustomLineData> mCustomLineDataset =
            new LinkedList<CustomLineData>();
    /**
     * Data bounds that chartRender rounds out to hundreds to set the value axis; the axis range
     * comes only from these, not from the lists.
     */
    private int max;
    private int min;

    List<AnchorDataPoint> mAnchorSet = new ArrayList<AnchorDataPoint>();


    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineChartView(Context context, List<Double> YValueList, List<Double> YValueList2, List<String> XValueList, int max, int min) {
        this(context, null);
        this.YValueList = YValueList;
        this.YValueList2 = YValueList2;
        this.XValueList = XValueList;
        this.context = context;
        this.max = max;
        this.min = min;
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //数据处理
    public LineChartView(Context context, List<TestBean> testBeanList, String field) {
        // testBeanList must hold at least one entry, since each case seeds its minimum from
        // get(0); field picks which TestBean getter is parsed, and any unknown name falls back to
        // heart rate.
        this(context, null);
        this.context = context;
        YValueList.clear();
        XValueList.clear();
        switch (field) {
            case "bloodPressure":
                YValueList2.clear();
                double maxBloodPressureValue = 0;
                long maxBloodPressureTime = 0;
                // max starts at 0, so it never drops below 0. min starts from the first entry so
                // it can fall to the true lowest value of either part.
                double minBloodPressureValue = Double.parseDouble(testBeanList.get(0).getBloodPressure().split("/")[0]);
                for (TestBean testBean : testBeanList) {
                    String time = testBean.getTime();
                    // The value is split on "/", so it must have the form "a/b". The first part
                    // feeds max, and both parts feed min so the second series stays on the axis.
                    double bloodPressure = Double.valueOf(testBean.getBloodPressure().split("/")[0]);
                    double bloodPressure2 = Double.valueOf(testBean.getBloodPressure().split("/")[1]);
                    YValueList.add(bloodPressure);
                    YValueList2.add(bloodPressure2);
                    // The time string must parse as a long in the same unit as
                    // System.currentTimeMillis, since the two are compared through mm2date; when
                    // they give the same string the label is mm2time's text, otherwise mm2date's.
                    if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(time)))) {
                        XValueList.add(CommonUtil.mm2time(Long.parseLong(time)));
                    } else {
                        XValueList.add(CommonUtil.mm2date(Long.parseLong(time)));
                    }
                    maxBloodPressureTime = Math.max(Long.parseLong(time), maxBloodPressureTime);
                    maxBloodPressureValue = Math.max(maxBloodPressureValue, bloodPressure);
                    minBloodPressureValue = Math.min(minBloodPressureValue, Math.min(bloodPressure, bloodPressure2));
                }
                // The cast truncates, e.g. 139.8 becomes 139, which chartRender still lifts to an
                // axis top of 200.
                max = (int) maxBloodPressureValue;
                min = (int) minBloodPressureValue;
                break;
            // Each remaining case repeats the same steps for one getter: parse each entry into one
            // value, add a label, and track the bounds.
            case "heartRate":
                long maxHeartTime = 0;
                double maxHeartValue = 0;
                double minHeartValue = Double.parseDouble(testBeanList.get(0).getHeartRate());
                for (TestBean testBean : testBeanList) {
                    String time = testBean.getTime();
                    double heartRate = Double.valueOf(testBean.getHeartRate());
                    YValueList.add(heartRate);
                    if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(time)))) {
                        XValueList.add(CommonUtil.mm2time(Long.parseLong(time)));
                    } else {
                        XValueList.add(CommonUtil.mm2date(Long.parseLong(time)));
                    }
                    maxHeartTime = Math.max(Long.parseLong(time), maxHeartTime);
                    maxHeartValue = Math.max(maxHeartValue, heartRate);
                    minHeartValue = Math.min(minHeartValue, heartRate);
                }
                max = (int) maxHeartValue;
                min = (int) minHeartValue;
                break;
            case "psychological":
                long maxPsychologicalTime = 0;
                double maxPsychologicalValue = 0;
                double minPsychologicalValue = Double.parseDouble(testBeanList.get(0).getPsychological());
                for (TestBean testBean : testBeanList) {
                    String time = testBean.getTime();
                    double psychological = Double.valueOf(testBean.getPsychological());
                    YValueList.add(psychological);
                    if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(time)))) {
                        XValueList.add(CommonUtil.mm2time(Long.parseLong(time)));
                    } else {
                        XValueList.add(CommonUtil.mm2date(Long.parseLong(time)));
                    }
                    maxPsychologicalTime = Math.max(Long.parseLong(time), maxPsychologicalTime);
                    maxPsychologicalValue = Math.max(maxPsychologicalValue, psychological);
                    minPsychologicalValue = Math.min(minPsychologicalValue, psychological);
                }
                max = (int) maxPsychologicalValue;
                min = (int) minPsychologicalValue;
                break;
            case "vC":
                long maxVCTime = 0;
                double maxVCValue = 0;
                double minVCValue = Double.parseDouble(testBeanList.get(0).getvC());
                for (TestBean testBean : testBeanList) {
                    String time = testBean.getTime();
                    double vc = Double.valueOf(testBean.getvC());
                    YValueList.add(vc);
                    if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(time)))) {
                        XValueList.add(CommonUtil.mm2time(Long.parseLong(time)));
                    } else {
                        XValueList.add(CommonUtil.mm2date(Long.parseLong(time)));
                    }
                    maxVCTime = Math.max(Long.parseLong(time), maxVCTime);
                    maxVCValue = Math.max(maxVCValue, vc);
                    minVCValue = Math.min(minVCValue, vc);
                }
                max = (int) maxVCValue;
                min = (int) minVCValue;
                break;
            case "sightTest":
                long maxSightTestTime = 0;
                double maxSightTestValue = 0;
                double minSightTestValue = Double.parseDouble(testBeanList.get(0).getSightTest());
                for (TestBean testBean : testBeanList) {
                    String time = testBean.getTime();
                    double sightTest = Double.valueOf(testBean.getSightTest());
                    YValueList.add(sightTest);
                    if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(time)))) {
                        XValueList.add(CommonUtil.mm2time(Long.parseLong(time)));
                    } else {
                        XValueList.add(CommonUtil.mm2date(Long.parseLong(time)));
                    }
                    maxSightTestTime = Math.max(Long.parseLong(time), maxSightTestTime);
                    maxSightTestValue = Math.max(maxSightTestValue, sightTest);
                    minSightTestValue = Math.min(minSightTestValue, sightTest);
                }
                max = (int) maxSightTestValue;
                min = (int) minSightTestValue;
                break;
            case "oxygen":
                long maxoxygenTime = 0;
                double maxoxygenValue = 0;
                double minoxygenValue = Double.parseDouble(testBeanList.get(0).getOxygen());
                for (TestBean testBean : testBeanList) {
                    String time = testBean.getTime();
                    double oxygen = Double.valueOf(testBean.getOxygen());
                    YValueList.add(oxygen);
                    if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(time)))) {
                        XValueList.add(CommonUtil.mm2time(Long.parseLong(time)));
                    } else {
                        XValueList.add(CommonUtil.mm2date(Long.parseLong(time)));
                    }
                    maxoxygenTime = Math.max(Long.parseLong(time), maxoxygenTime);
                    maxoxygenValue = Math.max(maxoxygenValue, oxygen);
                    minoxygenValue = Math.min(minoxygenValue, oxygen);
                }
                max = (int) maxoxygenValue;
                min = (int) minoxygenValue;
                break;
            default:
                long maxDefaultTime = 0;
                double maxDefaultValue = 0;
                double minDefaultValue = Double.parseDouble(testBeanList.get(0).getHeartRate());
                for (TestBean testBean : testBeanList) {
                    String time = testBean.getTime();
                    double heartRate = Double.valueOf(testBean.getHeartRate());
                    YValueList.add(heartRate);
                    if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(time)))) {
                        XValueList.add(CommonUtil.mm2time(Long.parseLong(time)));
                    } else {
                        XValueList.add(CommonUtil.mm2date(Long.parseLong(time)));
                    }
                    maxDefaultTime = Math.max(Long.parseLong(time), maxDefaultTime);
                    maxDefaultValue = Math.max(maxDefaultValue, heartRate);
                    minDefaultValue = Math.min(minDefaultValue, heartRate);
                }
                max = (int) maxDefaultValue;
                min = (int) minDefaultValue;
                break;
        }
        // init runs only after the lists and bounds are filled, because drawView reads them at
        // once.
        init();
    }

    private void init() {
        drawView();
    }

    /**
     * Order matters: labels and series are set before chartRender hands them to the chart, and the
     * animation thread reads chartData, so it starts only after chartDataSet. chartData is never
     * cleared, so each call appends two more series.
     */
    public void drawView() {
        chartLabels();
        chartDataSet();
        chartDesireLines();
        chartRender();
        new Thread(this).start();
        this.bindTouch(this, chart);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The chart draws into the view's current size, so its range is reset every time the view
        // is laid out anew.
        super.onSizeChanged(w, h, oldw, oldh);
        //图所占范围大小
        chart.setChartRange(w, h);
    }

    private void chartRender() {
        try {
            //设定数据源
            chart.setCategories(labels);
            chart.setDataSource(chartData);
            chart.setCustomLines(mCustomLineDataset);
            // Bounds are rounded outward to hundreds, e.g. max 142 gives ceil(1.42)*100 = 200 and
            // min 68 gives floor(0.68)*100 = 0.
            int Ymax = (int) (Math.ceil(max / 100f) * 100);
            int Ymin = (int) (Math.floor(min / 100f) * 100);
            chart.getDataAxis().setAxisMax(Ymax);
            chart.getDataAxis().setAxisMin(Ymin);
            // The range is already a multiple of 100, so /10*10 leaves it unchanged and the step
            // count is range/25, e.g. 200 - 0 gives 8 steps.
            chart.getDataAxis().setAxisSteps((Ymax - Ymin) / 10 * 10 / 25);
            chart.getDataAxis().setDetailModeSteps(5);
            chart.getPlotGrid().hideHorizontalLines();
            chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
            chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
            chart.getDataAxis().showAxisLabels();
            chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
            chart.getCategoryAxis().hideTickMarks();
            // Axis labels arrive as text; parsing and formatting with "#0" drops the decimals,
            // e.g. "72.6" becomes "73".
            chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
                @Override
                public String textFormatter(String value) {
                    Double tmp = Double.parseDouble(value);
                    DecimalFormat df = new DecimalFormat("#0");
                    return df.format(tmp).toString();
                }
            });
            // Point labels use the same whole-number form.
            chart.setItemLabelFormatter(new IFormatterDoubleCallBack() {
                @Override
                public String doubleFormatter(Double value) {
                    DecimalFormat df = new DecimalFormat("#0");
                    return df.format(value).toString();
                }
            });
            chart.setLineAxisIntersectVisible(false);
            chart.showDyLine();
            chart.setAxesClosed(false);
            chart.getClipExt().setExtRight(150.f);
            chart.getCategoryAxis().setLabelLineFeed(XEnum.LabelLineFeed.ODD_EVEN);
            chart.setPadding(100f, 50f, 100f, 50f);
            chart.setPlotPanMode(XEnum.PanMode.HORIZONTAL);
            chart.disablePanMode();
            chart.disableScale();
        } catch (Exception e) {
            // Setup errors are printed and swallowed, so the view still appears with whatever
            // settings were already applied.
            e.printStackTrace();
        }
    }

    //计算均值
    private double calcAvg() {
        return 130;
    }


    private void chartDataSet() {
        // The first series gets legend text only when the second series has values, so a
        // single-valued field draws one unlabeled line plus an empty second series.
        if (YValueList2 != null && YValueList2.size() != 0) {
            tag = "收缩压";
        } else {
            tag = "";
        }
        LineData lineData1 = new LineData(tag, YValueList,
                Color.rgb(234, 83, 71));
        lineData1.setDotStyle(XEnum.DotStyle.DOT);
        // The second series is added on every call, even when YValueList2 is empty.
        LineData lineData2 = new LineData("舒张压", YValueList2, Color.rgb(75, 166, 51));
        lineData2.setDotStyle(XEnum.DotStyle.DOT);
        chartData.add(lineData1);
        chartData.add(lineData2);
    }

    private void chartLabels() {
        // labels receives a copy of XValueList's entries; a null XValueList leaves labels
        // unchanged.
        if (labels != null && XValueList != null) {
            labels.clear();
            labels.addAll(XValueList);
        }
    }

    private void chartDesireLines() {
    }

    @Override
    public void render(Canvas canvas) {
        try {
            // Draw errors are printed and swallowed, so a failed frame leaves the chart undrawn
            // instead of propagating.
            chart.render(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            // Runs on the thread started by drawView; any failure sets the interrupt flag and ends
            // the thread.
            chartAnimation();
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }

    //数据渐显
    private void chartAnimation() {
        try {
            // With two series this shows the first after 150 ms and both after 300 ms; axis labels
            // and custom lines are set only on the final step.
            final int count = chartData.size();
            for (int i = 0; i < count; i++) {
                Thread.sleep(150);
                LinkedList<LineData> animationData = new LinkedList<LineData>();
                for (int j = 0; j <= i; j++) {
                    animationData.add(chartData.get(j));
                }
                chart.setDataSource(animationData);

                if (i == count - 1) {
                    chart.getDataAxis().show();
                    chart.getDataAxis().showAxisLabels();
                    chart.setCustomLines(mCustomLineDataset);
                }
                // postInvalidate is used because this runs off the UI thread, where invalidate may
                // not be called.
                this.postInvalidate();
            }

        } catch (Exception e) {
            // An interrupted sleep stops the reveal early and restores the interrupt flag that the
            // exception cleared.
            Thread.currentThread().interrupt();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Always returning true consumes the event, so the view keeps receiving the rest of each
        // gesture. Only ACTION_UP moves the dynamic line, and the view redraws only when the line
        // reports it needs to.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (chart.getDyLineVisible()) {
                chart.getDyLine().setCurrentXY(event.getX(), event.getY());
                if (chart.getDyLine().isInvalidate()) this.invalidate();
            }
        }
        return true;
    }
}
