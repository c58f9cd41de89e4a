/*
 * Shows a quick-check result (blood pressure as systolic/diastolic, blood oxygen and heart rate)
 * taken from the launching intent's extras, and saves it as one timestamped record. initView binds
 * the three text views. initData fills them, then saves a TestBean through RecordDao on a new
 * thread, which keeps the database write off the UI thread.
 */
package com.km.bloodpressure.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;

/**
 * 快速体检的结果界面
 */

public class QuickTestResultActivity extends BaseActivity {


    private TextView mTvBloodPressure;
    private TextView mTvBloodOxygen;
    private TextView mTvHeartRate;
    private String bloodPressure;
    private int heartRate;
    private int bloodOxygen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_test_result;
    }

    @Override
    protected void afterBindView() {
        initView();
    }

    /**
     * Missing int extras read as 0, so absent pressure values show as "0/0". The views must
     * already be bound by initView, because they are written here.
     */
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        bloodPressure = extras.getInt("FINAL_SYS") + "/" + extras.getInt("FINAL_DIA");
        heartRate = extras.getInt("FINAL_HEART_RATE");
        bloodOxygen = extras.getInt("FINAL_BLOOD_OXYGEN");
        mTvBloodPressure.setText(bloodPressure);
        mTvBloodOxygen.setText(bloodOxygen + "");
        mTvHeartRate.setText(heartRate + "");

        // The fields are assigned before start(), so the worker reads their final values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertDataBase();
            }
        }).start();
    }

    private void insertDataBase() {
        TestBean testBean = new TestBean();
        // A zero heart rate, oxygen value or pressure ("0/0") is treated as no reading, so that
        // field is left unset on the saved record.
        if (heartRate != 0) {
            testBean.setHeartRate(heartRate + "");//心率
        }
        if (bloodOxygen != 0) {
            testBean.setOxygen(bloodOxygen + "");//血氧
        }
        if (!TextUtils.isEmpty(bloodPressure) && !"0/0".equals(bloodPressure)) {
            testBean.setBloodPressure(bloodPressure);//血压
        }
        // The save time is stored as epoch milliseconds in text form, which RecordActivity parses
        // back with Long.parseLong to filter and label records.
        testBean.setTime(System.currentTimeMillis() + "");

        RecordDao recordDao = new RecordDao(QuickTestResultActivity.this);
        recordDao.saveRecord(testBean);
    }

    private void initView() {
        mTvBloodPressure = (TextView) findViewById(R.id.tv_blood_pressure_quick_test);
        mTvBloodOxygen = (TextView) findViewById(R.id.tv_blood_oxygen_quick_test);
        mTvHeartRate = (TextView) findViewById(R.id.tv_heart_rate_quick_test);
    }
}
