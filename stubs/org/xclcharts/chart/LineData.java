/*
 * Stand-in for the XCLCharts line series (a chart renderer, not rebuilt): keeps its key, points,
 * colour and dot style.
 */
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;

import java.util.List;

public class LineData {
    private final String lineKey;
    private final List<Double> linePoint;
    private final int lineColor;
    private XEnum.DotStyle dotStyle;

    public LineData(String key, List<Double> points, int color) {
        lineKey = key;
        linePoint = points;
        lineColor = color;
    }

    public LineData(String key, List<Double> points, int color, XEnum.DotStyle dotStyle) {
        this(key, points, color);
        this.dotStyle = dotStyle;
    }

    public void setDotStyle(XEnum.DotStyle style) { dotStyle = style; }
    public List<Double> getLinePoint() { return linePoint; }
}
