/*
 * Shows calorie, water, step and sleep line charts built from one HealthDataStatistics request
 * whose "type" query parameter is statType. init sets placeholder axis ranges and loads; each
 * radio button that becomes checked sets statType and loads again. The reply's Data object carries
 * one object per chart mapping axis labels to values; the request callback turns each into a label
 * list and a value list, and an update method rounds the largest value up to a chart-specific step
 * before setting axis range, labels and line. A loading dialog covers each request.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import com.km.bloodpressure.R;
import com.km.bloodpressure.http.HttpCallback;
import com.km.bloodpressure.http.HttpRequest;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.util.DialogUtils;
import com.km.bloodpressure.view.LineChartViewHealth3;
import com.lidroid.xutils.http.RequestParams;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计分析
 */
public class StatisticsActivity extends BaseActivity {

    @InjectView(R.id.line_chart_calories)
    LineChartViewHealth3 lineChartCalories;
    @InjectView(R.id.line_chart_water)
    LineChartViewHealth3 lineChartWater;
    @InjectView(R.id.line_chart_step)
    LineChartViewHealth3 lineChartStep;
    @InjectView(R.id.line_chart_sleep)
    LineChartViewHealth3 lineChartSleep;
    @InjectView(R.id.group)
    RadioGroup radioGroup;

    /** 统计类型 0: 日 1: 周 2: 月 */
    private int statType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health3_statistics;
    }

    @Override
    public void init() {
        // init always requests the day view first.
        statType = 0;
        initCharts();
        loadStatistics();
    }

    private void initCharts() {
        // Placeholder ranges in the same shape the update methods use: a top value, then one fifth
        // of it. They stay until a reply brings nonzero data for that chart.
        lineChartCalories.setAxisRange(500.0, 100.0, 1.0);
        lineChartWater.setAxisRange(5.0, 1.0, 1.0);
        lineChartStep.setAxisRange(5000.0, 1000.0, 1.0);
        lineChartSleep.setAxisRange(5.0, 1.0, 1.0);
    }

    private void loadStatistics() {
        // The dialog is dismissed on failure or an unreadable reply, or after all four charts have
        // been updated.
        final Dialog dialog = DialogUtils.createLoadingDialog(this);
        dialog.show();
        String url = ApiConfig.BASE_URL + "api/EatCircle/HealthDataStatistics";
        HttpRequest request = new HttpRequest(context, url, new HttpCallback() {
            @Override
            public void onSuccess(String str, int code) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Expects Data to hold DietData, DrinkData, StepsData and SleepData, each an
                    // object mapping an axis label to a number.
                    JSONObject dataObject = jsonObject.optJSONObject("Data");

                    JSONObject dietObj = dataObject.optJSONObject("DietData");
                    JSONObject drinkObj = dataObject.optJSONObject("DrinkData");
                    JSONObject stepsObj = dataObject.optJSONObject("StepsData");
                    JSONObject sleepObj = dataObject.optJSONObject("SleepData");

                    // Keys are gathered first and values then read in the same order, so labels
                    // and values match by index. Android's JSONObject keeps keys in the order of
                    // the reply, so the axis follows the server's order.
                    Iterator<?> dietIterator = dietObj.keys();
                    LinkedList<String> axisDataList = new LinkedList<String>();
                    LinkedList<Double> caloriesList = new LinkedList<Double>();
                    while (dietIterator.hasNext()) {
                        axisDataList.add((String) dietIterator.next());
                    }
                    for(String key : axisDataList){
                        // optDouble gives NaN for a value that is not a number.
                        caloriesList.add(dietObj.optDouble(key));
                    }

                    Iterator<?> drinkIterator = drinkObj.keys();
                    LinkedList<String> axisDataList1 = new LinkedList<String>();
                    LinkedList<Double> waterList = new LinkedList<Double>();
                    while (drinkIterator.hasNext()) {
                        axisDataList1.add((String) drinkIterator.next());
                    }
                    for(String key : axisDataList1){
                        waterList.add(drinkObj.optDouble(key));
                    }

                    Iterator<?> stepsIterator = stepsObj.keys();
                    LinkedList<String> axisDataList2 = new LinkedList<String>();
                    LinkedList<Double> stepsList = new LinkedList<Double>();
                    while (stepsIterator.hasNext()) {
                        axisDataList2.add((String) stepsIterator.next());
                    }
                    for(String key : axisDataList2){
                        stepsList.add(stepsObj.optDouble(key));
                    }

                    Iterator<?> sleepIterator = sleepObj.keys();
                    LinkedList<String> axisDataList3 = new LinkedList<String>();
                    LinkedList<Double> sleepList = new LinkedList<Double>();
                    while (sleepIterator.hasNext()) {
                        axisDataList3.add((String) sleepIterator.next());
                    }
                    for(String key : axisDataList3){
                        sleepList.add(sleepObj.optDouble(key));
                    }

                    // Charts change only after all four objects are read, so a reply that fails to
                    // parse leaves every chart as it was.
                    updateCalorieChart(axisDataList, caloriesList);
                    updateWaterChart(axisDataList1, waterList);
                    updateStepChart(axisDataList2, stepsList);
                    updateSleepChart(axisDataList3, sleepList);
                    DialogUtils.dismissDialog(dialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.dismissDialog(dialog);
                    Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

            // Network or server failure: same dialog dismissal and toast as an unreadable reply.
            @Override
            public void onFailure(Throwable throwable, int code) {
                DialogUtils.dismissDialog(dialog);
                Toast.makeText(context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }, 0, false);
        RequestParams params = new RequestParams();
        // Sent as a string, e.g. "1" for the week view.
        params.addQueryStringParameter("type", "" + statType);
        try {
            request.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds the largest calorie value up to a multiple of 500 and uses a fifth of it as the
     * second range value: max 1230 gives ceil(2.46) = 3, so 1500 and 300. An empty list or a zero
     * maximum leaves the chart untouched.
     */
    private void updateCalorieChart(LinkedList<String> axisDataList, LinkedList<Double> caloriesList) {
        double maxValue = caloriesList.isEmpty() ? 0 : Collections.max(caloriesList);
        if (!caloriesList.isEmpty() && maxValue != 0) {
            maxValue = Math.ceil(maxValue / 500) * 500;
            lineChartCalories.setAxisRange(maxValue, maxValue / 5, 1);
            lineChartCalories.setAxisData(axisDataList);
            lineChartCalories.setLineData(caloriesList);
        }
    }

    /**
     * Same scheme in steps of 5: max 3.2 gives 5 and 1; max 7 gives 10 and 2.
     */
    private void updateWaterChart(LinkedList<String> axisDataList, LinkedList<Double> waterList) {
        double maxValue = waterList.isEmpty() ? 0 : Collections.max(waterList);
        if (!waterList.isEmpty() && maxValue != 0) {
            maxValue = Math.ceil(maxValue / 5) * 5;
            lineChartWater.setAxisRange(maxValue, maxValue / 5, 1);
            lineChartWater.setAxisData(axisDataList);
            lineChartWater.setLineData(waterList);
        }
    }

    /**
     * Steps of 5000: max 12000 gives ceil(2.4) = 3, so 15000 and 3000.
     */
    private void updateStepChart(LinkedList<String> axisDataList, LinkedList<Double> stepsList) {
        double maxValue = stepsList.isEmpty() ? 0 : Collections.max(stepsList);
        if (!stepsList.isEmpty() && maxValue != 0) {
            maxValue = Math.ceil(maxValue / 5000) * 5000;
            lineChartStep.setAxisRange(maxValue, maxValue / 5, 1);
            lineChartStep.setAxisData(axisDataList);
            lineChartStep.setLineData(stepsList);
        }
    }

    /**
     * Steps of 5, as for water: 7.5 hours gives 10 and 2.
     */
    private void updateSleepChart(LinkedList<String> axisDataList, LinkedList<Double> sleepList) {
        double maxValue = sleepList.isEmpty() ? 0 : Collections.max(sleepList);
        if (!sleepList.isEmpty() && maxValue != 0) {
            maxValue = Math.ceil(maxValue / 5) * 5;
            lineChartSleep.setAxisRange(maxValue, maxValue / 5, 1);
            lineChartSleep.setAxisData(axisDataList);
            lineChartSleep.setLineData(sleepList);
        }
    }


    /**
     * Called both for the button losing the check and for the one gaining it; only the gaining one
     * changes statType and reloads, so each switch sends one request.
     */
    @OnCheckedChanged({ R.id.month, R.id.week, R.id.day})
    public void checkedChanged(CompoundButton button, boolean checked) {
        if(checked){
            switch (button.getId()){
                case R.id.day:
                    statType = 0;
                    break;
                case R.id.week:
                    statType = 1;
                    break;
                case R.id.month:
                    statType = 2;
                    break;
            }
            // Each switch starts a fresh request with its own loading dialog.
            loadStatistics();
        }
    }

}
