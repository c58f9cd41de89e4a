/*
 * Stand-in for the XCLCharts line chart (a chart renderer, not rebuilt): it keeps the categories,
 * series, axis settings and options it is handed, and draws nothing.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class LineChart {

    /** One axis: the data axis uses the range members, the category axis the line feed. */
    public static class Axis {
        private final Paint axisPaint = new Paint(), tickMarksPaint = new Paint(), tickLabelPaint = new Paint();
        public boolean visible = true, labelsVisible = true, tickMarksVisible = true;
        public double axisMax, axisMin, axisSteps, detailModeSteps;
        public IFormatterTextCallBack labelFormatter;
        public XEnum.LabelLineFeed labelLineFeed;

        public Paint getAxisPaint() { return axisPaint; }
        public Paint getTickMarksPaint() { return tickMarksPaint; }
        public Paint getTickLabelPaint() { return tickLabelPaint; }
        public void show() { visible = true; }
        public void hide() { visible = false; }
        public void showAxisLabels() { labelsVisible = true; }
        public void hideTickMarks() { tickMarksVisible = false; }
        public void setAxisMax(double max) { axisMax = max; }
        public void setAxisMin(double min) { axisMin = min; }
        public void setAxisSteps(double steps) { axisSteps = steps; }
        public void setDetailModeSteps(double steps) { detailModeSteps = steps; }
        public void setLabelFormatter(IFormatterTextCallBack formatter) { labelFormatter = formatter; }
        public void setLabelLineFeed(XEnum.LabelLineFeed feed) { labelLineFeed = feed; }
    }

    public static class PlotGrid {
        public boolean horizontalLines;
        public void showHorizontalLines() { horizontalLines = true; }
        public void hideHorizontalLines() { horizontalLines = false; }
    }

    public static class ClipExt {
        public float extRight;
        public void setExtRight(float ext) { extRight = ext; }
    }

    /** The dynamic line follows the last position set; a new position asks for a redraw. */
    public static class DyLine {
        private float x = -1, y = -1;
        private boolean changed;
        public void setCurrentXY(float x, float y) {
            changed = x != this.x || y != this.y;
            this.x = x;
            this.y = y;
        }
        public boolean isInvalidate() { return changed; }
    }

    public static class ToolTip {
        public final List<String> texts = new ArrayList<String>();
        public float x, y;
        public boolean background = true, border = true;
        public void setCurrentXY(float x, float y) { this.x = x; this.y = y; }
        public void addToolTip(String text, Paint paint) { texts.add(text); }
        public void hideBackground() { background = false; }
        public void hideBorder() { border = false; }
    }

    private final Axis dataAxis = new Axis(), categoryAxis = new Axis();
    private final PlotGrid plotGrid = new PlotGrid();
    private final ClipExt clipExt = new ClipExt();
    private final DyLine dyLine = new DyLine();
    private final ToolTip toolTip = new ToolTip();
    private final Paint focusPaint = new Paint();

    private List<String> categories = new ArrayList<String>();
    private List<LineData> dataSource = new ArrayList<LineData>();
    private List<CustomLineData> customLines = new ArrayList<CustomLineData>();
    private IFormatterDoubleCallBack itemLabelFormatter;
    public float width, height, paddingLeft, paddingTop, paddingRight, paddingBottom;
    public boolean dyLineVisible, listenItemClick, axesClosed = true, lineAxisIntersectVisible = true;
    public boolean panEnabled = true, scaleEnabled = true, highPrecision = true, clickedFocus;
    public XEnum.PanMode panMode;
    public int pointClickRange;
    public PointF focusPoint;
    public float focusRadius;

    public void setChartRange(float width, float height) { this.width = width; this.height = height; }
    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left; paddingTop = top; paddingRight = right; paddingBottom = bottom;
    }
    public void setCategories(List<String> categories) { this.categories = categories; }
    public List<String> getCategories() { return categories; }
    public void setDataSource(List<LineData> dataSource) { this.dataSource = dataSource; }
    public List<LineData> getDataSource() { return dataSource; }
    public void setCustomLines(List<CustomLineData> customLines) { this.customLines = customLines; }
    public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) { itemLabelFormatter = formatter; }
    public IFormatterDoubleCallBack getItemLabelFormatter() { return itemLabelFormatter; }

    public Axis getDataAxis() { return dataAxis; }
    public Axis getCategoryAxis() { return categoryAxis; }
    public PlotGrid getPlotGrid() { return plotGrid; }
    public ClipExt getClipExt() { return clipExt; }
    public DyLine getDyLine() { return dyLine; }
    public ToolTip getToolTip() { return toolTip; }
    public Paint getFocusPaint() { return focusPaint; }

    public void showDyLine() { dyLineVisible = true; }
    public boolean getDyLineVisible() { return dyLineVisible; }
    public void setAxesClosed(boolean closed) { axesClosed = closed; }
    public void setLineAxisIntersectVisible(boolean visible) { lineAxisIntersectVisible = visible; }
    public void setPlotPanMode(XEnum.PanMode mode) { panMode = mode; }
    public void disablePanMode() { panEnabled = false; }
    public void disableScale() { scaleEnabled = false; }
    public void disableHighPrecision() { highPrecision = false; }
    public void ActiveListenItemClick() { listenItemClick = true; }
    public boolean getListenItemClickStatus() { return listenItemClick; }
    public void extPointClickRange(int range) { pointClickRange = range; }
    public void showClikedFocus() { clickedFocus = true; }
    public void showFocusPointF(PointF point, float radius) { focusPoint = point; focusRadius = radius; }

    /** Nothing is drawn, so no point lies under any position. */
    public PointPosition getPositionRecord(float x, float y) { return null; }

    public void render(Canvas canvas) {
    }
}
