/* Stand-in for the XCLCharts point label formatter callback. */
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
    String doubleFormatter(Double value);
}
