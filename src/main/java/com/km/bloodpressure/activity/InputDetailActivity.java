/*
 * Collects a user's sex, birth date, weight, height and activity level and submits them to the
 * server. Taps on the three value fields open pickers, whose callbacks store the chosen value in a
 * field and show it with a unit. The commit tap checks those fields, maps the radio groups to
 * numeric codes and sends one submitUserInfo request, closing the screen once the server accepts
 * it. Nothing is sent until each picker has been used at least once.
 */
package com.km.bloodpressure.activity;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.NumberPicker;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.SubmitResultBean;
import com.km.bloodpressure.net.ApiEndpoint;
import com.km.bloodpressure.net.ApiException;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.util.DateUtils;

public class InputDetailActivity extends BaseActivity {

    @InjectView(R.id.rg_sex_input_detail_dialog)
    RadioGroup rg_sex_input_detail_dialog;
    @InjectView(R.id.rg_life_style_input_detail)
    RadioGroup rg_life_style_input_detail;
    @InjectView(R.id.et_age_input_detail_dialog)
    TextView et_age_input_detail_dialog;
    @InjectView(R.id.et_weight_input_detail_dialog)
    TextView et_weight_input_detail_dialog;
    @InjectView(R.id.et_height_input_detail_dialog)
    TextView et_height_input_detail_dialog;
    /**
     * Zero means no weight has been picked yet. Picked values are whole kilograms from 35 to 150,
     * held as a double.
     */
    private double weight;
    /**
     * Zero until picked, then whole centimetres from 145 to 200.
     */
    private int height;
    /**
     * Null until a date is picked, then the picker's year, month and day strings joined with
     * hyphens.
     */
    private String birthDate;

    @Override
    protected void initData() {
    }

    /**
     * 选择生日、体重、身高，保存时提交所有参数
     */
    @OnClick({R.id.et_age_input_detail_dialog, R.id.et_weight_input_detail_dialog, R.id.et_height_input_detail_dialog, R.id.bt_commit_input_detail_dialog})
    void commitDetail(View view) {
        switch (view.getId()) {
            case R.id.et_age_input_detail_dialog:
                // Today's formatted date is split on hyphens, and its first three parts are parsed
                // as year, month and day for the picker's upper bound, so a birth date after today
                // cannot be chosen.
                String[] today = DateUtils.formatDate(System.currentTimeMillis()).split("-");
                for (String string : today) {
                }
                DatePicker picker = new DatePicker(this);
                // The earliest selectable birth date is 1 January 1930.
                picker.setRangeStart(1930, 1, 1);
                picker.setRangeEnd(Integer.parseInt(today[0]), Integer.parseInt(today[1]), Integer.parseInt(today[2]));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        et_age_input_detail_dialog.setText(year + "年" + month + "月" + day + "日");
                        birthDate = year + "-" + month + "-" + day;
                    }
                });
                picker.show();

                break;
            case R.id.et_weight_input_detail_dialog:
                final NumberPicker picker2 = new NumberPicker(this);
                picker2.setOffset(2);
                // Choices run from 35 to 150 in steps of 1, with 55 preselected. Only an actual
                // pick sets weight, so closing the picker without picking leaves it at 0.
                picker2.setRange(35, 150, 1);
                picker2.setSelectedItem(55);
                picker2.setLabel("千克");
                picker2.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        et_weight_input_detail_dialog.setText(item + "千克");
                        weight = item.intValue();
                    }
                });
                picker2.show();
                break;
            case R.id.et_height_input_detail_dialog:
                NumberPicker picker3 = new NumberPicker(this);
                picker3.setOffset(2);
                // Height runs from 145 to 200 with 172 preselected. Like weight, it stays 0 until
                // a value is actually picked.
                picker3.setRange(145, 200, 1);
                picker3.setSelectedItem(172);
                picker3.setLabel("厘米");
                picker3.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        et_height_input_detail_dialog.setText(item + "厘米");
                        height = item.intValue();
                    }
                });
                picker3.show();
                break;
            case R.id.bt_commit_input_detail_dialog://1男 0女  1无运动习惯，2轻度运动，3中度运动，4专业运动员
                // Checks run in the order birth date, weight, height. The first missing value is
                // reported and no request is sent.
                if (birthDate == null) {
                    Toast.makeText(this, "请重新选择出生日期", Toast.LENGTH_SHORT).show();
                } else if (weight == 0) {
                    Toast.makeText(this, "请重新选择体重", Toast.LENGTH_SHORT).show();
                } else if (height == 0) {
                    Toast.makeText(this, "请重新选择身高", Toast.LENGTH_SHORT).show();
                } else {
                    // 5 stays when no lifestyle button is checked, or when the checked one is not
                    // listed. The four listed buttons map to 1 through 4.
                    int lifeStyle = 5;
                    switch (rg_life_style_input_detail.getCheckedRadioButtonId()) {
                        case R.id.rb_always_sit:
                            lifeStyle = 1;
                            break;
                        case R.id.rb_slight_exercise:
                            lifeStyle = 2;
                            break;
                        case R.id.rb_medium_exercise:
                            lifeStyle = 3;
                            break;
                        case R.id.rb_profession_exercise_athlete:
                            lifeStyle = 4;
                            break;
                    }
                    // Only the female button gives 0; the male button or no selection gives 1.
                    int sex = rg_sex_input_detail_dialog.getCheckedRadioButtonId() == R.id.rb_female ? 0 : 1;
                    Log.d("__________", "commitDetail: sex =  " + sex+"date"+birthDate+"height"+height+"weight"+weight+"lifeStyle"+lifeStyle);
                    // onNext only receives results that passed the result-code check below, so the
                    // success toast and finish happen only when the server returns result code 0.
                    Subscriber<SubmitResultBean> subscriber = new Subscriber<SubmitResultBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(BaseApplication.getAppContext(), "网络消化不良,请检查您的网络哦", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(SubmitResultBean submitResultBean) {

                            Toast.makeText(InputDetailActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    };
                    // The request runs on the IO scheduler. doOnError shows a toast for each
                    // failed attempt, and retry(2) resubscribes up to twice, so a failing network
                    // makes three attempts. Because the filter sits after retry, a non-zero result
                    // code throws ApiException straight to onError without another attempt.
                    // observeOn moves the subscriber's callbacks to the main thread.
                    NetClientGenerator.createService(ApiEndpoint.class).submitUserInfo(sex, birthDate, height, weight, lifeStyle)
                            .subscribeOn(Schedulers.io())
                            .doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toast.makeText(InputDetailActivity.this,"网络消化不良,请检查您的网络哦",Toast.LENGTH_SHORT).show();

                                }
                            })
                            .retry(2L)
                            .filter(new Func1<SubmitResultBean, Boolean>() {
                                @Override
                                public Boolean call(SubmitResultBean submitResultBean) {
                                    if (submitResultBean.getResultCode() == 0) {
                                        return true;
                                    } else {
                                        throw new ApiException(submitResultBean.getResultMessage());
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriber)
                    ;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_detail;
    }
}
