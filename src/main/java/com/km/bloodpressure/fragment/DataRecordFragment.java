/*
 * Shows one day's health readings and links to their history and to new measurements. initLayout
 * looks up the views, wires the listeners and then loads today's readings. Both that first load
 * and picking a calendar day call setDateRecord. It clears six summary texts and refills them from
 * RecordDao, using a date key made of the year, a zero-based month padded to two digits, and the
 * day. Row taps open RecordActivity with a TAG extra naming the metric. The add buttons open
 * measurement screens through click, bound via @OnClick. The pull button toggles the calendar
 * height between 900 and 400 pixels.
 */
package com.km.bloodpressure.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodOxygenActivity;
import com.km.bloodpressure.activity.BloodPressureActivity;
import com.km.bloodpressure.activity.HeartRateActivity;
import com.km.bloodpressure.activity.PsychologicalActivity;
import com.km.bloodpressure.activity.RecordActivity;
import com.km.bloodpressure.activity.SightActivity;
import com.km.bloodpressure.activity.TrendActivity;
import com.km.bloodpressure.activity.VcTestActivity;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.DialogUtil;

import java.util.List;

public class DataRecordFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Calendar whose selected day decides which readings are shown; code switches its height
     * between 400 and 900 pixels.
     */
    private CalendarView mCV;
    private View mViewPullBotton;

    private TextView mTvBloodPressure,mTvHeartRate,mTvPsychological,mTvVC,mTvOxygen,mTvSight;
    private LinearLayout mLlBloodPressure,mLlHeartRate,mLlPsychological,mLlVC,mLlOxygen,mLlSight;
    private ImageView share;

    private ScrollView mScrollView;

    private ImageView ivTaskRecord;
    private Dialog mShareDialog;

    private ViewGroup.LayoutParams params;

    private TextView mTvTrend;

    /**
     * Metric names sent to RecordActivity under the TAG extra key, one for each summary row.
     */
    public static final String BLOOD_PRESSURE = "bloodPressure";
    public static final String OXYGEN = "oxygen";
    public static final String VC = "vC";
    public static final String HEART_RATE = "heartRate";
    public static final String SIGHT_TEST = "sightTest";
    public static final String PSYCHOLOGICAL = "psychological";

    public static final String TAG = "tag";

    @Override
    protected int getLayout() {
        return R.layout.fragment_health_circle;
    }

    @Override
    public void initLayout(View view) {
        // findViews must run first, because initListener and setDateRecord dereference the fields
        // it assigns and would throw NullPointerException otherwise.
        findViews(view);
        initListener();
        // Loads today's summaries with the same key format the calendar listener builds, so both
        // paths query RecordDao in the same way.
        setDateRecord(getCurrentDate());
    }

    private void findViews(View view) {
        mViewPullBotton = view.findViewById(R.id.pull_botton);
        mCV = (CalendarView)view.findViewById(R.id.cv_record);
        mScrollView = (ScrollView)view.findViewById(R.id.scroll_list);

        mLlBloodPressure = (LinearLayout)view.findViewById(R.id.ly_blood_pressure);
        mLlHeartRate = (LinearLayout)view.findViewById(R.id.ly_heart_rate);
        mLlPsychological = (LinearLayout)view.findViewById(R.id.ly_emo);
        mLlVC = (LinearLayout)view.findViewById(R.id.ly_vc);
        mLlOxygen = (LinearLayout)view.findViewById(R.id.ly_oxygen);
        mLlSight = (LinearLayout)view.findViewById(R.id.ly_sight);


        mTvBloodPressure = (TextView)view.findViewById(R.id.tv_blood_pressure_record);
        mTvHeartRate = (TextView)view.findViewById(R.id.tv_heart_rate_record);
        mTvPsychological = (TextView)view.findViewById(R.id.tv_psychological_record);
        mTvVC = (TextView)view.findViewById(R.id.tv_vc_record);
        mTvOxygen = (TextView)view.findViewById(R.id.tv_oxygen_record);
        mTvSight = (TextView)view.findViewById(R.id.tv_sight_record);

        ivTaskRecord = (ImageView)view.findViewById(R.id.iv_task_record);
        share = (ImageView)view.findViewById(R.id.share);
        mTvTrend = (TextView)view.findViewById(R.id.tv_trend_record);

    }

    private void initListener() {
        // Kept in the field so onClick can check the current height. The handlers below change and
        // reapply the object returned by getLayoutParams, which is this same instance while the
        // view keeps it.
        params = mCV.getLayoutParams();
        mCV.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // This local shadows the params field. Selecting any day expands the calendar to
                // 900 pixels, the height the pull button treats as expanded.
                ViewGroup.LayoutParams params = mCV.getLayoutParams();
                params.height = 900;
                mCV.setLayoutParams(params);

                String mon, day;
                // CalendarView passes a zero-based month, which stays zero-based here and is
                // padded to two digits like the day. For month 2 and day 5 the key ends in 0205,
                // the same as getCurrentDate produces for that day.
                if (month < 10) {
                    mon = "0" + month;
                } else {
                    mon = month + "";
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = dayOfMonth + "";
                }
                // year is an int but mon is a String, so + joins text rather than adding numbers,
                // and String.valueOf returns that string as it is.
                String date = String.valueOf(year + mon + day);
                setDateRecord(date);
            }
        });

        mViewPullBotton.setOnClickListener(this);
        mLlBloodPressure.setOnClickListener(this);
        mLlHeartRate.setOnClickListener(this);
        mLlOxygen.setOnClickListener(this);
        mLlPsychological.setOnClickListener(this);
        mLlSight.setOnClickListener(this);
        mLlVC.setOnClickListener(this);
        ivTaskRecord.setOnClickListener(this);
        share.setOnClickListener(this);
        mTvTrend.setOnClickListener(this);
    }

    /**
     * Clears all six texts before the query, so a metric with no reading on the new date shows
     * blank instead of the value from the previously selected date.
     */
    private void setDateRecord(String date) {
        mTvBloodPressure.setText("");
        mTvHeartRate.setText("");
        mTvPsychological.setText("");
        mTvVC.setText("");
        mTvOxygen.setText("");
        mTvSight.setText("");

        RecordDao dao = new RecordDao(getActivity());
        // A new RecordDao is built from the hosting activity on every call. Only the six reading
        // fields of each returned bean are used below.
        List<TestBean>  list = dao.getDateRecordList(date);
        // A null or empty list leaves every summary blank from the clearing step above.
        if(list == null || list.size() == 0){
        } else
            for (TestBean bean : list) {
                if (bean.getBloodPressure() != null) {
                    mTvBloodPressure.setText(bean.getBloodPressure());
                }
                if (bean.getHeartRate() != null) {
                    mTvHeartRate.setText(bean.getHeartRate());
                }
                if (bean.getPsychological() != null) {
                    mTvPsychological.setText(bean.getPsychological());
                }
                if (bean.getvC() != null) {
                    mTvVC.setText(bean.getvC());
                }
                if (bean.getOxygen() != null) {
                    mTvOxygen.setText(bean.getOxygen());
                }
                if (bean.getSightTest() != null) {
                    mTvSight.setText(bean.getSightTest());
                }
            }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // A new dialog is created on every share tap, with this fragment passed in. It is
                // kept in mShareDialog so the cancel case can dismiss it.
                mShareDialog = DialogUtil.creatDialog(getActivity(), this);
                mShareDialog.show();
                break;
            // This id is not wired in initListener. The case dismisses the dialog stored by the
            // share case, so that field is null until share has been tapped.
            case R.id.ll_cancle_dialog:
                mShareDialog.dismiss();
                break;

            case R.id.tv_trend_record:
                Intent intentTrend = new Intent(getActivity(), TrendActivity.class);
                getActivity().startActivity(intentTrend);
                break;
            case R.id.iv_task_record:
                // Shows the same fixed message on every tap, without checking any record.
                Toast.makeText(getActivity(), "今天的任务已经完成", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pull_botton:
                // Reads the field, which is the calendar's live LayoutParams. A height of 900
                // collapses to 400, and any other height expands to 900, including the layout's
                // starting value before any day is picked.
                if (params.height == 900) {
                    ViewGroup.LayoutParams params = mCV.getLayoutParams();
                    params.height = 400;
                    mCV.setLayoutParams(params);
                }else {
                    ViewGroup.LayoutParams params = mCV.getLayoutParams();
                    params.height = 900;
                    mCV.setLayoutParams(params);
                }
                break;
            case R.id.ly_blood_pressure:
                // Every row launches the same RecordActivity class, and the rows are told apart
                // only by the metric constant put under TAG.
                Intent intentBP = new Intent(getActivity(), RecordActivity.class);
                intentBP.putExtra(TAG, BLOOD_PRESSURE);
                getActivity().startActivity(intentBP);
                break;
            case R.id.ly_heart_rate:
                Intent intentHR = new Intent(getActivity(), RecordActivity.class);
                intentHR.putExtra(TAG, HEART_RATE);
                getActivity().startActivity(intentHR);
                break;
            case R.id.ly_emo:
                Intent intentPSY = new Intent(getActivity(), RecordActivity.class);
                intentPSY.putExtra(TAG, PSYCHOLOGICAL);
                getActivity().startActivity(intentPSY);
                break;
            case R.id.ly_sight:
                Intent intentSIGHT = new Intent(getActivity(), RecordActivity.class);
                intentSIGHT.putExtra(TAG, SIGHT_TEST);
                getActivity().startActivity(intentSIGHT);
                break;
            case R.id.ly_vc:
                Intent intentVC = new Intent(getActivity(), RecordActivity.class);
                intentVC.putExtra(TAG, VC);
                getActivity().startActivity(intentVC);
                break;
            case R.id.ly_oxygen:
                Intent intentOX = new Intent(getActivity(), RecordActivity.class);
                intentOX.putExtra(TAG, OXYGEN);
                getActivity().startActivity(intentOX);
                break;
            default:
                break;
        }
    }


    /**
     * 获取当天的日期字符串
     */
    private String getCurrentDate() {
        // Expects mm2date to return the year in characters 0 to 3, a two-digit month in characters
        // 4 and 5, and the day from character 6 on. A shorter string makes substring throw.
        String todayDate = CommonUtil.mm2date(System.currentTimeMillis());
        String year = todayDate.substring(0, 4);
        String month, day;
        // Subtracts one to get the zero-based month that CalendarView reports, so today's key
        // matches the one the calendar listener builds. Month text 12 gives 11, and 01 gives 0,
        // which is padded to 00.
        int monthValue = Integer.parseInt(todayDate.substring(4, 6)) - 1;
        if (monthValue < 10) {
            month = "0" + String.valueOf(monthValue);
        } else {
            month = String.valueOf(monthValue);
        }
        // The day is copied exactly as mm2date wrote it, with no padding added here.
        day = todayDate.substring(6);
        return year + month + day;
    }
    @OnClick({
            R.id.add_blood_pressure,
            R.id.add_heart_rate,
            R.id.add_psy,
            R.id.add_vision,
            R.id.add_vc,
            R.id.add_oxygen})
    void click(View view) {
        switch (view.getId()) {
            case R.id.add_blood_pressure:
                Intent bpIntent = new Intent(getActivity(), BloodPressureActivity.class);
                getActivity().startActivity(bpIntent);
                break;
            case R.id.add_heart_rate:
                Intent hrIntent = new Intent(getActivity(), HeartRateActivity.class);
                getActivity().startActivity(hrIntent);
                break;
            case R.id.add_psy:
                Intent psyIntent = new Intent(getActivity(), PsychologicalActivity.class);
                getActivity().startActivity(psyIntent);
                break;
            case R.id.add_vision:
                Intent visionIntent = new Intent(getActivity(), SightActivity.class);
                getActivity().startActivity(visionIntent);
                break;
            case R.id.add_vc:
                Intent vcIntent = new Intent(getActivity(), VcTestActivity.class);
                getActivity().startActivity(vcIntent);
                break;
            case R.id.add_oxygen:
                Intent oxygenIntent = new Intent(getActivity(), BloodOxygenActivity.class);
                getActivity().startActivity(oxygenIntent);
                break;
        }
    }
}
