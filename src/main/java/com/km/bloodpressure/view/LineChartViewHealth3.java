/*
 * Line chart view that plots a single series of doubles over at least eight category labels, with
 * integer-formatted axis and item labels. Callers set the axis range and labels, then pass values
 * through setLineData, setLineDataWithColor or showLineData. The stored values decide the width in
 * onMeasure, so more than eight points make the view wider than the screen. Rendering, touch
 * binding and padding go through the BaseChartView base class.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;

public class LineChartViewHealth3 extends BaseChartView {
    
    /**
     * Last series passed to showLineData; read by onMeasure to size the view.
     */
    private LinkedList<Double> values;

	private String logTag = "LineChart02View";	
	private LineChart chart = new LineChart();	
	private LinkedList<LineData> lineDataList = new LinkedList<LineData>();

	public LineChartViewHealth3(Context context) {
		super(context);
		initChart();
	}
	
	public LineChartViewHealth3(Context context, AttributeSet attrs){
		super(context, attrs);	
		initChart();		
	}

	public LineChartViewHealth3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);			
		initChart();
	}
	
	private void initChart()
	{		
		configureChart();
		setLayerType(View.LAYER_TYPE_NONE, null);
		this.bindTouch(this, chart);
	}
	
	/**
	 * 设置轴范围
	 * @param max 数据轴最大值
	 * @param setps 数据轴总分步数
	 * @param detailModelSteps 数据轴显示步数（即只显示N步，其它隐藏）
	 */
	public void setAxisRange(double max, double setps, double detailModelSteps){
		chart.getDataAxis().setAxisMax(max);
		chart.getDataAxis().setAxisSteps(setps);
		chart.getDataAxis().setDetailModeSteps(detailModelSteps);
	}
	
	/**
	 * 设置轴数据，不足8项时以空字符串补齐
	 * @param data X轴数据源
	 */
	public void setAxisData(LinkedList<String> data){
		// Pads the caller's own list in place one empty label per call, e.g. 5 labels become 8
		// after three recursive calls; lists of 8 or more are passed on unchanged.
		if (data.size() < 8) {
			data.add("");
			setAxisData(data);
		} else {
			chart.setCategories(data);
		}
	}

	/**
	 * 设置Y轴数据
	 * @param data Y轴数据源
	 */
	public void setLineData(LinkedList<Double> data) {
		setLineDataWithColor(data, Color.parseColor("#2283F5"));
	}

	public void setLineDataWithColor(LinkedList<Double> data, int color) {
		showLineData("", data, color);
	}

	/**
	 * Replaces any earlier line, so only one series is ever plotted.
	 */
	public void showLineData(String tag, LinkedList<Double> yValus, final int color){
        this.values = yValus;
		LineData lineData = new LineData(tag, yValus, color, XEnum.DotStyle.DOT);
		lineDataList.clear();
		lineDataList.add(lineData);			
		chart.setDataSource(lineDataList);

        // The delayed layout request makes onMeasure run again with the new values, so the width
        // follows the point count. new Handler() binds to the calling thread's Looper, so this
        // must be called from a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 200);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the chart's drawing area equal to the view's current size.
		chart.setChartRange(w, h);
	}	
	
	private void configureChart(){	
		try {

			int titleDefaultSpaceArr[] = this.getNoTitleDefaultSpadding();

			chart.setPadding(titleDefaultSpaceArr[0],titleDefaultSpaceArr[1],
	        		titleDefaultSpaceArr[2], titleDefaultSpaceArr[3] );

	        chart.getPlotGrid().showHorizontalLines();	        

			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			chart.getDataAxis().showAxisLabels();

			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(2);
			chart.getCategoryAxis().hideTickMarks();

			// Rounds data-axis labels to whole numbers, e.g. "72.6" is shown as "73".
			chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {
					Double tmp = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#0");
					return df.format(tmp).toString();
				}

			});

			chart.setItemLabelFormatter(new IFormatterDoubleCallBack() {

				@Override
				public String doubleFormatter(Double value) {
					DecimalFormat df = new DecimalFormat("#0");
					return df.format(value).toString();
				}
			});

			chart.setAxesClosed(false);
			//右侧外沿扩展
			chart.getClipExt().setExtRight(150.f);			
			chart.getCategoryAxis().setLabelLineFeed(XEnum.LabelLineFeed.EVEN_ODD);//奇偶换行

			//不开启缩放
			chart.disableScale();
			//不开启平移
			chart.disablePanMode();

			chart.getDataAxis().getAxisPaint().setColor(Color.parseColor("#B4CDE6"));
			chart.getDataAxis().getTickMarksPaint().setColor(Color.parseColor("#B4CDE6"));
			chart.getDataAxis().getTickLabelPaint().setColor(Color.parseColor("#666666"));

			chart.getCategoryAxis().getAxisPaint().setColor(Color.parseColor("#B4CDE6"));
			chart.getCategoryAxis().getTickMarksPaint().setColor(Color.parseColor("#B4CDE6"));
			chart.getCategoryAxis().getTickLabelPaint().setColor(Color.parseColor("#666666"));

			chart.getDataAxis().getTickLabelPaint().setTextSize(24);
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(24);

			chart.disableHighPrecision();

		} catch (Exception e) {
			Log.e(logTag,e.toString());
		}
	}
	
	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(logTag,e.toString());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Only the finger-up event moves the dynamic line, and it redraws only when the chart
		// reports the position changed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (chart.getDyLineVisible()) {
				chart.getDyLine().setCurrentXY(event.getX(),event.getY());
				if (chart.getDyLine().isInvalidate())
					this.invalidate();
			}
		}
		// Returning true consumes every event, so the rest of the gesture keeps arriving here.
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Base width is the screen width minus 40 dp of margin.
		int with = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 40);

		if (values == null)
			values = new LinkedList<>();

		// More than 8 points widen the chart beyond the screen width
		if (values.size() <= 8) {
			setMeasuredDimension(with , heightMeasureSpec);
		} else {
			Log.d("LineChartView", "screenWidth / 15.0f * XValueList.size():"+with / 15.0f * values.size());
			// Each of the eight base slots keeps its width, e.g. a base width of 1000 px and 12
			// points gives 1000 / 8 * 12 = 1500 px.
			setMeasuredDimension((int) (with / 8.0f * values.size()), heightMeasureSpec);
		}

	}


}
