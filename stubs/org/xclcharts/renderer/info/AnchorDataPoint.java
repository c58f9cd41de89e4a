/* Stand-in for the XCLCharts anchor point (a chart renderer, not rebuilt); the app only holds lists of it. */
package org.xclcharts.renderer.info;

/**
 * Empty here, unlike XCLCharts, which stores anchor settings.
 */
public class AnchorDataPoint {
}
