/*
 * Stand-in for the XCLCharts custom (reference) line (a chart renderer, not rebuilt); the app
 * only holds lists of it.
 */
package org.xclcharts.chart;

public class CustomLineData {
}
