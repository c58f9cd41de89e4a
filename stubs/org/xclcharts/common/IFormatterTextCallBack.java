/* Stand-in for the XCLCharts axis label formatter callback. */
package org.xclcharts.common;

public interface IFormatterTextCallBack {
    String textFormatter(String value);
}
