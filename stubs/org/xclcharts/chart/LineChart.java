/*
 * Stand-in for the XCLCharts line chart (a chart renderer, not rebuilt): it keeps the categories,
 * series and data axis range it is handed, takes the other settings without keeping them, and
 * draws nothing.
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

    /** One axis: the data axis keeps its range. */
    public static class Axis {
        private final Paint axisPaint = new Paint(), tickMarksPaint = new Paint(), tickLabelPaint = new Paint();
        public double axisMax, axisMin;

        public Paint getAxisPaint() { return axisPaint; }
        public Paint getTickMarksPaint() { return tickMarksPaint; }
        public Paint getTickLabelPaint() { return tickLabelPaint; }
        public void show() { }
        public void hide() { }
        public void showAxisLabels() { }
        public void hideTickMarks() { }
        public void setAxisMax(double max) { axisMax = max; }
        public void setAxisMin(double min) { axisMin = min; }
        public void setAxisSteps(double steps) { }
        public void setDetailModeSteps(double steps) { }
        public void setLabelFormatter(IFormatterTextCallBack formatter) { }
        public void setLabelLineFeed(XEnum.LabelLineFeed feed) { }
    }

    public static class PlotGrid {
        public void showHorizontalLines() { }
        public void hideHorizontalLines() { }
    }

    public static class ClipExt {
        public void setExtRight(float ext) { }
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
        public void setCurrentXY(float x, float y) { }
        public void addToolTip(String text, Paint paint) { }
        public void hideBackground() { }
        public void hideBorder() { }
    }

    private final Axis dataAxis = new Axis(), categoryAxis = new Axis();
    private final PlotGrid plotGrid = new PlotGrid();
    private final ClipExt clipExt = new ClipExt();
    private final DyLine dyLine = new DyLine();
    private final ToolTip toolTip = new ToolTip();
    private final Paint focusPaint = new Paint();

    private List<String> categories = new ArrayList<String>();
    private List<LineData> dataSource = new ArrayList<LineData>();
    private boolean dyLineVisible, listenItemClick;

    /**
     * The width and height are dropped here, unlike XCLCharts, which lays out the chart area from
     * them.
     */
    public void setChartRange(float width, float height) { }
    public void setPadding(float left, float top, float right, float bottom) { }
    public void setCategories(List<String> categories) { this.categories = categories; }
    public List<String> getCategories() { return categories; }
    public void setDataSource(List<LineData> dataSource) { this.dataSource = dataSource; }
    public List<LineData> getDataSource() { return dataSource; }
    /**
     * The custom lines are dropped here, unlike XCLCharts, which draws them as reference lines
     * across the plot.
     */
    public void setCustomLines(List<CustomLineData> customLines) { }
    public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) { }

    public Axis getDataAxis() { return dataAxis; }
    public Axis getCategoryAxis() { return categoryAxis; }
    public PlotGrid getPlotGrid() { return plotGrid; }
    public ClipExt getClipExt() { return clipExt; }
    public DyLine getDyLine() { return dyLine; }
    public ToolTip getToolTip() { return toolTip; }
    public Paint getFocusPaint() { return focusPaint; }

    public void showDyLine() { dyLineVisible = true; }
    public boolean getDyLineVisible() { return dyLineVisible; }
    public void setAxesClosed(boolean closed) { }
    public void setLineAxisIntersectVisible(boolean visible) { }
    public void setPlotPanMode(XEnum.PanMode mode) { }
    public void disablePanMode() { }
    public void disableScale() { }
    public void disableHighPrecision() { }
    public void ActiveListenItemClick() { listenItemClick = true; }
    public boolean getListenItemClickStatus() { return listenItemClick; }
    public void extPointClickRange(int range) { }
    public void showClikedFocus() { }
    public void showFocusPointF(PointF point, float radius) { }

    /** Nothing is drawn, so no point lies under any position. */
    public PointPosition getPositionRecord(float x, float y) { return null; }

    /**
     * Draws nothing here, unlike XCLCharts, which renders the axes, grid and series onto the
     * canvas.
     */
    public void render(Canvas canvas) {
    }
}
