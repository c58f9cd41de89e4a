/*
 * Charts one kind of stored measurement, picked by the intent's "tag" extra, for today, this week,
 * about the last month or about the last year. afterBindView binds the views, starts queryData and
 * then attaches the period listeners; queryData reads every record for tag on a worker thread and
 * stores them in mList on the UI thread. A period tap filters mList into a fresh list, and setData
 * routes that list by tag to one of the set*Data methods. Each of these refills the shared value
 * lists, writes latest, highest, lowest and average texts, and swaps a new LineChartView or a
 * no-data message into the chart container.
 */
package com.km.bloodpressure.activity;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.view.LineChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 数据记录的界面
 */

public class RecordActivity extends BaseActivity implements View.OnClickListener {


    private RadioButton mBtDay;
    private RadioButton mBtWeek;
    private RadioButton mBtMouth;
    private RadioButton mBtYear;
    private LinearLayout mLL;
    /**
     * Measurement key from the "tag" extra. queryData loads records for it, and setData switches
     * on it to pick the chart builder; a key matching no case is drawn as heart rate.
     */
    private String tag;
    /**
     * X轴的数值的集合
     */
    private ArrayList<String> XValueList = new ArrayList<>();

    /**
     * Y轴的数值的集合
     */
    private ArrayList<Double> YValueList = new ArrayList<>();
    /**
     * Diastolic values, filled only by setBloodPressureData. Entry i lines up with YValueList and
     * XValueList entry i, which is how a chosen systolic value is paired with its diastolic value.
     */
    private ArrayList<Double> YValueList2 = new ArrayList<>();
    /**
     * Rebuilt on every draw; the previous instance is dropped when mLL.removeAllViews() runs.
     */
    private LineChartView mLineChartView;

    private TextView mTvLastData;
    private TextView mTvMaxData;
    private TextView mTvMinData;
    private TextView mTvAvgData;
    /**
     * Display texts for the four summary views, recomputed on each draw and formatted per
     * measurement, e.g. "120/80" for blood pressure or "4.9" for sight.
     */
    private String mLastData;
    private String mMaxData;
    private String mMinData;
    private String mAvgData;
    /**
     * Every record for tag as returned by the DAO. It is null until the load finishes, which
     * onClick uses to ignore early taps, and the period filters only read from it.
     */
    private List<TestBean> mList;
    /**
     * Created in queryData and reused as the no-data message by each set*Data method, so those
     * methods rely on queryData having run first.
     */
    private TextView mTvLoad;
    /**
     * Centred wrap-content layout shared by the loading text and the no-data text.
     */
    private LinearLayout.LayoutParams params;

    @Override
    protected int getLayoutId() {
        return R.layout.activitys_data_record;
    }

    @Override
    protected void afterBindView() {
        // The extras must carry "tag". Views are bound before queryData because it writes into
        // mLL, and listeners are attached afterwards, relying on onClick's null check for taps
        // made before the load ends.
        tag = getIntent().getExtras().getString("tag");
        initView();
        queryData();
        initListener();
    }

    private void initListener() {
        mBtDay.setOnClickListener(this);
        mBtWeek.setOnClickListener(this);
        mBtMouth.setOnClickListener(this);
        mBtYear.setOnClickListener(this);
    }

    private void initView() {

        mLL = (LinearLayout) findViewById(R.id.chart_view);
        mTvLastData = (TextView) findViewById(R.id.tv_last_data);
        mTvMaxData = (TextView) findViewById(R.id.tv_max_data);
        mTvMinData = (TextView) findViewById(R.id.tv_min_data);
        mTvAvgData = (TextView) findViewById(R.id.tv_avg_data);
        mBtDay = (RadioButton) findViewById(R.id.bt_day);
        mBtWeek = (RadioButton) findViewById(R.id.bt_week);
        mBtMouth = (RadioButton) findViewById(R.id.bt_mouth);
        mBtYear = (RadioButton) findViewById(R.id.bt_year);
        // Only sets the starting state. The chart is drawn when queryData's load ends, from
        // whichever button is checked at that moment.
        mBtMouth.setChecked(true);//默认显示本月数据
    }

    /**
     * Shows a loading text, then reads every record for tag on a worker thread. The chart is
     * filtered and drawn on the UI thread. mList is set only here, on the UI thread, and the period
     * buttons filter that copy once it is there.
     */
    private void queryData() {

        //显示加载提示
        mTvLoad = new TextView(this);
        mTvLoad.setText("正在处理,请稍后...");
        mTvLoad.setTextSize(22);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mTvLoad.setLayoutParams(params);
        // Removes any earlier chart or message so that only the loading text shows.
        mLL.removeAllViews();
        mLL.addView(mTvLoad, params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                //查询全部数据,默认显示最近一月的数据
                RecordDao recordDao = new RecordDao(RecordActivity.this);
                final List<TestBean> list = recordDao.getProjectRecordList(tag);
                // The worker waits 800 ms after the query before posting back, so the loading text
                // stays visible at least that long even when the query is fast.
                SystemClock.sleep(800);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View changes must run on the UI thread, so filtering and drawing are
                        // posted there. A period tapped while loading is drawn now, else the month.
                        mList = list;
                        // findViewById with the checked id returns that RadioButton, and its id
                        // then selects the period filter in onClick.
                        onClick(findViewById(((RadioGroup) mBtMouth.getParent()).getCheckedRadioButtonId()));
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the filtered list to the builder for tag. The default case reads getHeartRate from
     * each record, as the heart-rate chart does.
     */
    private void setData(List<TestBean> list) {
        switch (tag) {
            case "bloodPressure":
                setBloodPressureData(list);
                break;
            case "heartRate":
                setHeartRateData(list);
                break;
            case "psychological":
                setPsychologicalData(list);
                break;
            case "vC":
                setVCData(list);
                break;
            case "sightTest":
                setSightTestData(list);
                break;
            case "oxygen":
                setOxygenData(list);
                break;
            default:
                setHeartRateData(list);
                break;
        }
    }

    /**
     * 心理测试界面生成的折线图
     * Y轴是心理数据,X轴是时间
     *
     * @param list
     */
    private void setPsychologicalData(List<TestBean> list) {
        // Every set*Data method follows this pattern. Values are parsed from strings and appended
        // in list order to YValueList, with one label per record in XValueList. The same pass sums
        // the values and tracks the newest timestamp, the maximum (starting from 0) and the
        // minimum (starting from the first record's value).
        if (list != null && list.size() != 0) {
            YValueList.clear();
            XValueList.clear();
            String testTime;
            double Psychological;
            //保存测量后的最新时间,将其中后的数据作为结果显示
            long timeLast = 0;
            //保存最大的数据
            double dataMax = 0;
            //保存最小的数据
            double dataMin = Double.parseDouble(list.get(0).getPsychological());
            //保存总数据
            double dataSum1 = 0;
            for (TestBean bean : list) {
                testTime = bean.getTime();//测量时间

                Psychological = Double.valueOf(bean.getPsychological());//处理Psychological

                dataSum1 = dataSum1 + Psychological;

                YValueList.add(Psychological);

                // The labels compare whole date texts. A record from earlier today gets a time
                // label and older ones get a date label, so both kinds can appear on one axis.
                if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(testTime)))) {
                    XValueList.add(CommonUtil.mm2time(Long.parseLong(testTime)));
                } else {
                    XValueList.add(CommonUtil.mm2date(Long.parseLong(testTime)));
                }
                //获取最新数据的时间
                timeLast = Math.max(Long.parseLong(testTime), timeLast);
                //获取最大值与最小值
                dataMax = Math.max(dataMax, Psychological);
                dataMin = Math.min(dataMin, Psychological);
            }
            //最新数据
            int last;
            // The latest record is found by looking up its label. The list is oldest first, so
            // lastIndexOf finds the latest of several records that share that label.
            if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(timeLast))) {
                last = XValueList.lastIndexOf(CommonUtil.mm2time(timeLast));
            } else {
                last = XValueList.lastIndexOf(CommonUtil.mm2date(timeLast));
            }

            // intValue truncates, so a value of 72.8 is shown as "72".
            mLastData = YValueList.get(last).intValue() + "";
            //最大数据
            int max = YValueList.indexOf(dataMax);
            // indexOf returns the first position holding the maximum, so on ties the earliest
            // record in list order is used. The minimum below works the same way.
            mMaxData = YValueList.get(max).intValue() + "";
            //最小数据
            int min = YValueList.indexOf(dataMin);
            mMinData = YValueList.get(min).intValue() + "";

            // The cast binds to dataSum1 before the division, so this is integer division that
            // truncates: a sum of 215.0 over 3 records gives 71.
            mAvgData = (int) dataSum1 / list.size() + "";
            mTvLastData.setText(mLastData);
            mTvMaxData.setText(mMaxData);
            mTvMinData.setText(mMinData);
            mTvAvgData.setText(mAvgData);
            mLL.removeAllViews();

            // The vertical range is the truncated max and min texts parsed back to int.
            mLineChartView = new LineChartView(this, YValueList, null, XValueList, Integer.parseInt(mMaxData), Integer.parseInt(mMinData));

            mLL.addView(mLineChartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // A null or empty list puts the no-data text in place of any earlier chart, while the
            // four summary texts keep their previous values.
            mTvLoad.setText("没有数据");
            mLL.removeAllViews();
            mLL.addView(mTvLoad, params);
        }
    }

    /**
     * 视力测试界面生成的折线图
     * Y轴是视力数据,X轴是时间
     *
     * @param list
     */
    private void setSightTestData(List<TestBean> list) {
        // Reads each record's getSightTest value. The scan and the label rules match
        // setPsychologicalData.
        if (list != null && list.size() != 0) {
            YValueList.clear();
            XValueList.clear();
            String testTime;
            double SightTest;
            //保存测量后的最新时间,将其中后的数据作为结果显示
            long timeLast = 0;
            //保存最大的数据
            double dataMax = 0;
            //保存最小的数据
            double dataMin = Double.parseDouble(list.get(0).getSightTest());
            //保存总数据
            double dataSum1 = 0;
            for (TestBean bean : list) {
                testTime = bean.getTime();//测量时间

                SightTest = Double.valueOf(bean.getSightTest());//处理SightTest

                dataSum1 = dataSum1 + SightTest;

                YValueList.add(SightTest);

                if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(testTime)))) {
                    XValueList.add(CommonUtil.mm2time(Long.parseLong(testTime)));
                } else {
                    XValueList.add(CommonUtil.mm2date(Long.parseLong(testTime)));
                }
                //获取最新数据的时间
                timeLast = Math.max(Long.parseLong(testTime), timeLast);
                //获取最大值与最小值
                dataMax = Math.max(dataMax, SightTest);
                dataMin = Math.min(dataMin, SightTest);
            }
            //最新数据
            int last;
            if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(timeLast))) {
                last = XValueList.lastIndexOf(CommonUtil.mm2time(timeLast));
            } else {
                last = XValueList.lastIndexOf(CommonUtil.mm2date(timeLast));
            }

            // Sight values are shown with their decimal, e.g. 4.9, and the average to one decimal.
            mLastData = YValueList.get(last) + "";
            //最大数据
            int max = YValueList.indexOf(dataMax);
            mMaxData = YValueList.get(max) + "";
            //最小数据
            int min = YValueList.indexOf(dataMin);
            mMinData = YValueList.get(min) + "";

            // Rounds to one decimal by scaling. Values 4.9, 4.7 and 5.0 sum to 14.6, 146 / 3 ≈
            // 48.67 rounds to 49, and 49 / 10.0 gives "4.9".
            mAvgData = Math.round(dataSum1 * 10 / list.size()) / 10.0 + "";
            mTvLastData.setText(mLastData);
            mTvMaxData.setText(mMaxData);
            mTvMinData.setText(mMinData);
            mTvAvgData.setText(mAvgData);
            mLL.removeAllViews();
            // The bounds are whole numbers around the values, e.g. 5 and 4 for 4.9 and 4.7.
            mLineChartView = new LineChartView(this, YValueList, null, XValueList, (int) Math.ceil(dataMax), (int) Math.floor(dataMin));
            mLL.addView(mLineChartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mTvLoad.setText("没有数据");
            mLL.removeAllViews();
            mLL.addView(mTvLoad, params);
        }
    }

    /**
     * VC测试界面生成的折线图
     * Y轴是VC数据,X轴是时间
     *
     * @param list
     */
    private void setVCData(List<TestBean> list) {
        // Same scan as setPsychologicalData, over getvC values. Double.valueOf throws
        // NumberFormatException for text that is not a number, and that applies to every builder
        // here.
        if (list != null && list.size() != 0) {
            YValueList.clear();
            XValueList.clear();
            String testTime;
            double VC;
            //保存测量后的最新时间,将其中后的数据作为结果显示
            long timeLast = 0;
            //保存最大的数据
            double dataMax = 0;
            //保存最小的数据
            double dataMin = Double.parseDouble(list.get(0).getvC());
            //保存总数据
            double dataSum1 = 0;
            for (TestBean bean : list) {
                testTime = bean.getTime();//测量时间

                VC = Double.valueOf(bean.getvC());//处理VC

                dataSum1 = dataSum1 + VC;

                YValueList.add(VC);

                if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(testTime)))) {
                    XValueList.add(CommonUtil.mm2time(Long.parseLong(testTime)));
                } else {
                    XValueList.add(CommonUtil.mm2date(Long.parseLong(testTime)));
                }
                //获取最新数据的时间
                timeLast = Math.max(Long.parseLong(testTime), timeLast);
                //获取最大值与最小值
                dataMax = Math.max(dataMax, VC);
                dataMin = Math.min(dataMin, VC);
            }
            //最新VC数据
            int last;
            if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(timeLast))) {
                last = XValueList.lastIndexOf(CommonUtil.mm2time(timeLast));
            } else {
                last = XValueList.lastIndexOf(CommonUtil.mm2date(timeLast));
            }

            mLastData = YValueList.get(last).intValue() + "";
            //最高VC数据
            int max = YValueList.indexOf(dataMax);
            mMaxData = YValueList.get(max).intValue() + "";
            //最低VC数据
            int min = YValueList.indexOf(dataMin);
            mMinData = YValueList.get(min).intValue() + "";

            mAvgData = (int) dataSum1 / list.size() + "";
            mTvLastData.setText(mLastData);
            mTvMaxData.setText(mMaxData);
            mTvMinData.setText(mMinData);
            mTvAvgData.setText(mAvgData);
            mLL.removeAllViews();
            mLineChartView = new LineChartView(this, YValueList, null, XValueList, Integer.parseInt(mMaxData), Integer.parseInt(mMinData));
            mLL.addView(mLineChartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mTvLoad.setText("没有数据");
            mLL.removeAllViews();
            mLL.addView(mTvLoad, params);
        }
    }

    /**
     * 血氧测试界面生成的折线图
     * Y轴是血氧数据,X轴是时间
     *
     * @param list
     */
    private void setOxygenData(List<TestBean> list) {
        // Same scan over getOxygen values. QuickTestResultActivity writes this field only for a
        // nonzero reading.
        if (list != null && list.size() != 0) {
            YValueList.clear();
            XValueList.clear();
            String testTime;
            double oxygen;
            //保存测量后的最新时间,将其中后的数据作为结果显示
            long timeLast = 0;
            //保存最大的数据
            double dataMax = 0;
            //保存最小的数据
            double dataMin = Double.parseDouble(list.get(0).getOxygen());
            //保存总数据
            double dataSum1 = 0;
            for (TestBean bean : list) {
                testTime = bean.getTime();//测量时间

                oxygen = Double.valueOf(bean.getOxygen());//处理血氧

                dataSum1 = dataSum1 + oxygen;

                YValueList.add(oxygen);

                if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(testTime)))) {
                    XValueList.add(CommonUtil.mm2time(Long.parseLong(testTime)));
                } else {
                    XValueList.add(CommonUtil.mm2date(Long.parseLong(testTime)));
                }
                //获取最新数据的时间
                timeLast = Math.max(Long.parseLong(testTime), timeLast);
                //获取最大值与最小值
                dataMax = Math.max(dataMax, oxygen);
                dataMin = Math.min(dataMin, oxygen);
            }
            //最新血氧数据
            int last;
            if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(timeLast))) {
                last = XValueList.lastIndexOf(CommonUtil.mm2time(timeLast));
            } else {
                last = XValueList.lastIndexOf(CommonUtil.mm2date(timeLast));
            }

            mLastData = YValueList.get(last).intValue() + "";
            //最高血氧数据
            int max = YValueList.indexOf(dataMax);
            mMaxData = YValueList.get(max).intValue() + "";
            //最低血氧数据
            int min = YValueList.indexOf(dataMin);
            mMinData = YValueList.get(min).intValue() + "";

            mAvgData = (int) dataSum1 / list.size() + "";
            mTvLastData.setText(mLastData);
            mTvMaxData.setText(mMaxData);
            mTvMinData.setText(mMinData);
            mTvAvgData.setText(mAvgData);
            mLL.removeAllViews();

            mLineChartView = new LineChartView(this, YValueList, null, XValueList, Integer.parseInt(mMaxData), Integer.parseInt(mMinData));

            mLL.addView(mLineChartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mTvLoad.setText("没有数据");
            mLL.removeAllViews();
            mLL.addView(mTvLoad, params);
        }
    }

    /**
     * 心率界面生成的折线图
     * Y轴是心率数据,X轴是时间
     *
     * @param list
     */
    private void setHeartRateData(List<TestBean> list) {

        // Same scan over getHeartRate values; setData also uses this builder for an unknown tag.
        if (list != null && list.size() != 0) {
            YValueList.clear();
            XValueList.clear();
            String testTime;
            double heartRate;
            //保存测量后的最新时间,将其中后的数据作为结果显示
            long timeLast = 0;
            //保存最大的数据
            double dataMax = 0;
            //保存最小的数据
            double dataMin = Double.parseDouble(list.get(0).getHeartRate());
            //保存总数据
            double dataSum1 = 0;
            for (TestBean bean : list) {
                testTime = bean.getTime();//测量时间

                heartRate = Double.valueOf(bean.getHeartRate());//处理心率

                dataSum1 = dataSum1 + heartRate;

                YValueList.add(heartRate);

                if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(testTime)))) {
                    XValueList.add(CommonUtil.mm2time(Long.parseLong(testTime)));
                } else {
                    XValueList.add(CommonUtil.mm2date(Long.parseLong(testTime)));
                }
                //获取最新数据的时间
                timeLast = Math.max(Long.parseLong(testTime), timeLast);
                //获取最大值与最小值
                dataMax = Math.max(dataMax, heartRate);
                dataMin = Math.min(dataMin, heartRate);
            }
            //最新心率数据
            int last;
            if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(timeLast))) {
                last = XValueList.lastIndexOf(CommonUtil.mm2time(timeLast));
            } else {
                last = XValueList.lastIndexOf(CommonUtil.mm2date(timeLast));
            }

            mLastData = YValueList.get(last).intValue() + "";
            //最高心率数据
            int max = YValueList.indexOf(dataMax);
            mMaxData = YValueList.get(max).intValue() + "";
            //最低心率数据
            int min = YValueList.indexOf(dataMin);
            mMinData = YValueList.get(min).intValue() + "";

            mAvgData = (int) dataSum1 / list.size() + "";
            mTvLastData.setText(mLastData);
            mTvMaxData.setText(mMaxData);
            mTvMinData.setText(mMinData);
            mTvAvgData.setText(mAvgData);
            mLL.removeAllViews();

            mLineChartView = new LineChartView(this, YValueList, null, XValueList, Integer.parseInt(mMaxData), Integer.parseInt(mMinData));

            mLL.addView(mLineChartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mTvLoad.setText("没有数据");
            mLL.removeAllViews();
            mLL.addView(mTvLoad, params);
        }
    }

    /**
     * 血压界面生成的折线图
     * Y轴是血压数据,X轴是时间
     *
     * @param list
     */
    private void setBloodPressureData(List<TestBean> list) {
        // Each record's text is split on "/" into systolic (part 0) and diastolic (part 1), e.g.
        // "120/80". Both series share one list of X labels, and latest, highest and lowest are
        // chosen by the systolic value alone.
        if (list != null && list.size() != 0) {
            YValueList.clear();
            YValueList2.clear();
            XValueList.clear();
            String testTime;
            double systolic;
            double diastolic;
            //保存测量后的最新时间,将其中后的数据作为结果显示
            long timeLast = 0;
            //保存最大的数据
            double dataMax = 0;
            //保存最小的数据
            double dataMin = Double.parseDouble(list.get(0).getBloodPressure().split("/")[0]);
            //保存收缩压总数据
            double dataSum1 = 0;
            //保存舒张压总数据
            double dataSum2 = 0;
            for (TestBean bean : list) {
                testTime = bean.getTime();//测量时间

                systolic = Double.valueOf(bean.getBloodPressure().split("/")[0]);//处理收缩压

                // A text with no "/" has no part 1, so this index throws.
                diastolic = Double.valueOf(bean.getBloodPressure().split("/")[1]);//处理舒张压

                dataSum1 = dataSum1 + systolic;
                dataSum2 = dataSum2 + diastolic;

                YValueList.add(systolic);
                YValueList2.add(diastolic);

                if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(Long.parseLong(testTime)))) {
                    XValueList.add(CommonUtil.mm2time(Long.parseLong(testTime)));
                } else {
                    XValueList.add(CommonUtil.mm2date(Long.parseLong(testTime)));
                }
                //获取最新数据的时间
                timeLast = Math.max(Long.parseLong(testTime), timeLast);
                //获取最大值与最小值
                dataMax = Math.max(dataMax, systolic);
                dataMin = Math.min(dataMin, systolic);
            }
            //最新血压数据
            int last;
            if (CommonUtil.mm2date(System.currentTimeMillis()).equals(CommonUtil.mm2date(timeLast))) {
                last = XValueList.lastIndexOf(CommonUtil.mm2time(timeLast));
            } else {
                last = XValueList.lastIndexOf(CommonUtil.mm2date(timeLast));
            }

            // last comes from the label lookup and indexes both series, so the latest pair stays
            // together.
            mLastData = YValueList.get(last).intValue() + "/" + YValueList2.get(last).intValue() + "";
            //最高血压数据
            int max = YValueList.indexOf(dataMax);
            // The highest-systolic record is the first such record in list order, and its own
            // diastolic value is shown, not the highest diastolic overall.
            mMaxData = YValueList.get(max).intValue() + "/" + YValueList2.get(max).intValue() + "";
            //最低血压数据
            int min = YValueList.indexOf(dataMin);
            mMinData = YValueList.get(min).intValue() + "/" + YValueList2.get(min).intValue() + "";

            // Each average is truncated on its own. Systolic sum 365 and diastolic sum 242 over 3
            // records give "121/80".
            mAvgData = (int) dataSum1 / list.size() + "/" + (int) dataSum2 / list.size() + "";
            mTvLastData.setText(mLastData);
            mTvMaxData.setText(mMaxData);
            mTvMinData.setText(mMinData);
            mTvAvgData.setText(mAvgData);
            mLL.removeAllViews();
            // The chart range runs from the highest systolic value down to the lowest diastolic
            // value.
            mLineChartView = new LineChartView(this, YValueList, YValueList2, XValueList, YValueList.get(max).intValue(), Collections.min(YValueList2).intValue());
            mLL.addView(mLineChartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mTvLoad.setText("没有数据");
            mLL.removeAllViews();
            mLL.addView(mTvLoad, params);
        }
    }


    /**
     * Rebuilds the chart from mList for the tapped period; queryData also calls this with the
     * checked button. The day filter matches records by date label, while the other filters use a
     * cut-off instant.
     */
    @Override
    public void onClick(View v) {
        // Until the records are loaded there is nothing to filter; the load then draws the checked
        // period.
        if (mList == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_day:
                setData(getDayList(CommonUtil.mm2date(System.currentTimeMillis())));
                break;
            case R.id.bt_week:
                setData(getWeekList());
                break;
            case R.id.bt_mouth:
                setData(getMouthList());
                break;
            case R.id.bt_year:
                setData(getYearList());
                break;
        }
    }

    /**
     * 获取天的数据集合
     */
    private List<TestBean> getDayList(String day) {
        // Compares date labels as strings, so a record matches when mm2date gives it the same text
        // as day.
        List<TestBean> dayList = new ArrayList<>();
        for (TestBean bean : mList) {
            if (day.equals(CommonUtil.mm2date(Long.parseLong(bean.getTime())))) {
                dayList.add(bean);
            }
        }
        return dayList;
    }

    /**
     * 获取周的集合
     */
    private List<TestBean> getWeekList() {
        List<TestBean> weekList = new ArrayList<>();
        //1.获取本周第一天的00:00:00点的时间
        Calendar todayStart = Calendar.getInstance();
        // Moves to Sunday of the current week, as this Calendar's first-day-of-week setting
        // defines it, then to midnight. Records after that instant are kept.
        todayStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long time = todayStart.getTimeInMillis();
        //2.判断是否是本周的数据
        for (TestBean bean : mList) {
            long interval = (Long.parseLong(bean.getTime()) - time);
            // The test is strictly greater than zero, so a record stamped exactly at the cut-off
            // is left out; the month and year filters do the same.
            if (interval > 0) {
                weekList.add(bean);
            }
        }
        return weekList;
    }

    /**
     * 获取月的集合
     */
    private List<TestBean> getMouthList() {
        List<TestBean> mouthList = new ArrayList<>();
        //1.获取一个月前当天00:00:00点的时间
        Calendar todayStart = Calendar.getInstance();
        // The cut-off is worked out in the fixed GMT+08:00 zone rather than in the device default
        // used by the week and year filters.
        todayStart.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        // Calendar is lenient by default, so in January month 0 - 1 rolls to December of the
        // previous year. For example, on 15 March the cut-off is the start of 15 February.
        todayStart.set(Calendar.MONTH, todayStart.get(Calendar.MONTH) - 1);
        long time = todayStart.getTimeInMillis();

        //2.判断是否是最近一月的数据
        for (TestBean bean : mList) {
            long recordTime = Long.parseLong(bean.getTime());
            long interval = recordTime - time;
            if (interval > 0) {
                mouthList.add(bean);
            }
        }
        return mouthList;
    }

    /**
     * 获取年的集合
     */
    private List<TestBean> getYearList() {
        List<TestBean> yearList = new ArrayList<>();
        //1.获取约一年前当天00:00:00点的时间
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        // getMaximum(DAY_OF_YEAR) is the largest value any year can reach, 366 for the Gregorian
        // calendar, so the cut-off is 365 days before today's midnight.
        int maxDay = todayStart.getMaximum(Calendar.DAY_OF_YEAR);
        // The 24L keeps the product in long: 365 × 86,400,000 = 31,536,000,000 ms, which is past
        // the int maximum of 2,147,483,647.
        long time = todayStart.getTimeInMillis() - ((maxDay - 1) * 24L * 60 * 60 * 1000);
        //2.判断是否是最近一年的数据
        for (TestBean bean : mList) {
            long interval = (Long.parseLong(bean.getTime()) - time);
            if (interval > 0) {
                yearList.add(bean);
            }
        }
        return yearList;
    }

}
