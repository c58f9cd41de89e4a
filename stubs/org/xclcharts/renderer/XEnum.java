/* Stand-in for the XCLCharts option enums the app names. */
package org.xclcharts.renderer;

public class XEnum {
    public enum DotStyle { DOT }
    public enum LabelLineFeed { ODD_EVEN, EVEN_ODD }
    public enum PanMode { HORIZONTAL }
}
