/*
 * Stand-in for the XCLCharts line series (a chart renderer, not rebuilt): keeps its points.
 */
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;

import java.util.List;

public class LineData {
    private final List<Double> linePoint;

    /**
     * Drops key and color, which XCLCharts keeps for drawing.
     */
    public LineData(String key, List<Double> points, int color) {
        linePoint = points;
    }

    public LineData(String key, List<Double> points, int color, XEnum.DotStyle dotStyle) {
        this(key, points, color);
    }

    public void setDotStyle(XEnum.DotStyle style) { }
    public List<Double> getLinePoint() { return linePoint; }
}
