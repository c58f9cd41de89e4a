/*
 * Shows one day's health record and lets the user edit it: calories taken in, cups of water,
 * steps, walking distance, calories burned, sleep and mood. On start it displays the record cached
 * in SPUtils, then loads the displayed day from the server with a GET and uploads today's step
 * count with a POST. Every server reply passes through showHealthData, which replaces the shared
 * healthData and calendar fields, refreshes the widgets and caches the record when it is today's.
 * Edits are posted as partial PostHealthDataBean objects through updateHealthData, which stamps
 * them with the calendar field's date. Food photos from the camera or the picker return in
 * onActivityResult and are handed to a food input screen. EventBus events for date choice, food
 * changes and sleep data either reload or upload a record.
 */
package com.km.bloodpressure.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.HealthDataBean;
import com.km.bloodpressure.bean.PostHealthDataBean;
import com.km.bloodpressure.event.CalendarChangeEvent;
import com.km.bloodpressure.event.DateRefreshEvent;
import com.km.bloodpressure.event.HealthDataEvent;
import com.km.bloodpressure.http.HttpCallback;
import com.km.bloodpressure.http.HttpRequest;
import com.km.bloodpressure.dialog.ChoosePictureDialog;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.util.DialogUtils;
import com.km.bloodpressure.util.JsonUtils;
import com.km.bloodpressure.util.PermissionUtil;
import com.km.bloodpressure.utils.SPUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Health3Activity extends BaseActivity {
    @InjectView(R.id.tv_titleBar_data)
    TextView tv_titleBar_data;
    @InjectView(R.id.calendar)
    TextView tvCalendar;
    @InjectView(R.id.before_day)
    ImageView imgBeforeDay;
    @InjectView(R.id.after_day)
    ImageView imgAfterDay;
    @InjectView(R.id.water_less)
    ImageView imgWaterLess;
    @InjectView(R.id.water_add)
    ImageView water_add;
    @InjectView(R.id.calories)
    TextView tvCalories;
    @InjectView(R.id.water)
    TextView tvWater;
    @InjectView(R.id.step)
    TextView tvStep;
    @InjectView(R.id.distance)
    TextView tvDistance;
    @InjectView(R.id.consume)
    TextView tvConsume;
    @InjectView(R.id.sleep)
    TextView tvSleep;
    @InjectView(R.id.gruopMood)
    RadioGroup groupMood;

    /**
     * The day currently displayed. Both the upload date and the extras passed to other screens are
     * read from it. showHealthData replaces it with a new instance built from each reply's date.
     */
    private Calendar calendar;
    /**
     * The last record shown. Click handlers derive new values from it, for example water plus or
     * minus one, and the report's item count.
     */
    private HealthDataBean.DataBean healthData;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_3;
    }
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        SPUtils.putBoolean("isFirstHealth3",false);
        restoreCachedData();
        setupDateNav();

        // 保存走路步数
        saveSteps(DateUtils.getStepCount());
    }
    // 日期导航控件及方法
    private void setupDateNav() {
        // Navigation starts at the current date, so the first load and the step upload in init
        // both target today.
        calendar = Calendar.getInstance();

        // The next-day arrow starts disabled because the view opens on today. showHealthData
        // enables it once an earlier day is shown.
        imgAfterDay.setEnabled(false);

        // Month and day are zero-padded for the label. For example, Calendar.MONTH 2 becomes month
        // 3 and is shown as "03", and day 5 is shown as "05".
        tvCalendar.setText(new StringBuilder()
                .append(calendar.get(Calendar.YEAR)).append("-")
                .append((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)));
        loadHealthData(calendar);
        imgBeforeDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shared calendar is moved here. The label and the arrows are updated
                // later by showHealthData, from the date in the server's reply.
                calendar.add(Calendar.DATE, -1);
                loadHealthData(calendar);
            }
        });

        imgAfterDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DATE, 1);
                loadHealthData(calendar);
            }
        });
    }

    //加载健康数据
    private void loadHealthData(Calendar calendar) {
        // The loading dialog is dismissed in both the success callback and the error callback.
        Dialog dialog = DialogUtils.createLoadingDialog(this);
        dialog.show();
        HttpRequest request = new HttpRequest(this, ApiConfig.BASE_URL + "api/EatCircle/GetHealthData", new HttpCallback() {
            @Override
            public void onResponse(String result, int requestCode) {
                DialogUtils.dismiss(dialog);
                // The reply's data object becomes the displayed record. showHealthData also resets
                // calendar from that record's date.
                HealthDataBean bean = JsonUtils.fromJson(result, HealthDataBean.class);
                showHealthData(bean.getData());
            }
            @Override
            public void onError(Throwable ex, int requestCode) {
                DialogUtils.dismiss(dialog);
                Toast.makeText(Health3Activity.this,"连接失败，请稍后再试！",Toast.LENGTH_SHORT).show();
            }
        }, 2, true);
        RequestParams params = new RequestParams();
        // The query date is not zero-padded. For example, MONTH 2 and day 5 give "-3-5" after the
        // year.
        params.addQueryStringParameter("date", calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        try {
            request.sendGet(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 恢复缓存数据
    private void restoreCachedData() {
        // An empty DataBean is passed as the fallback for when nothing is cached yet under
        // "health_data".
        HealthDataBean.DataBean bean = SPUtils.getObject("health_data", new HealthDataBean.DataBean(), HealthDataBean.DataBean.class);
        healthData = bean;
        tvCalories.setText(bean.getCaloriesIntake());
        tvWater.setText("" + bean.getDrinkingWater());
        // The water minus button is usable only when at least one cup has been recorded.
        imgWaterLess.setEnabled(bean.getDrinkingWater() > 0);
        tvStep.setText("" + bean.getWalkSteps());
        tvDistance.setText(bean.getWalkingDistance());
        tvConsume.setText(bean.getCaloriesConsume());
        tvSleep.setText(bean.getSleepHours());

        //恢复心情
        if (bean.getMood() == 0) {
            groupMood.clearCheck();
        } else {
            switch (bean.getMood()) {
                case 1:
                    groupMood.check(R.id.mood1);
                    break;
                case 2:
                    groupMood.check(R.id.mood2);
                    break;
                case 3:
                    groupMood.check(R.id.mood3);
                    break;
                case 4:
                    groupMood.check(R.id.mood4);
                    break;
                case 5:
                    groupMood.check(R.id.mood5);
                    break;
            }
        }
    }

    // 保存走路步数
    private void saveSteps(int steps) {
        // Burned calories are 0.04 per step, rounded to two decimals. For example, 1234 steps
        // gives 49.36, then 4936 after multiplying by 100 and rounding, then 49.36 again after
        // dividing by 100.
        float consume = (float) Math.round(steps * 0.04 * 100) / 100;
        PostHealthDataBean bean = new PostHealthDataBean();
        bean.setWalkSteps(steps + "");
        // Distance in kilometres assumes 0.6 m per step. For example, 1234 steps give 0.7404
        // before formatDecimal.
        bean.setWalkingDistance(DateUtils.formatDecimal(steps * 0.6 * 0.001) + "");
        bean.setCaloriesConsume(consume + "");
        // Only steps, distance and burned calories are set. The other fields stay empty, so
        // updateHealthData leaves them out of the request.
        updateHealthData(bean);
    }

    //更新方法，上传数据
    private void updateHealthData(PostHealthDataBean bean) {
        // Posts a partial update. The reply is the stored record for that day, and it is shown
        // and, when it is today's, cached.
        Dialog dialog = DialogUtils.createLoadingDialog(this);
        dialog.show();
        HttpRequest request = new HttpRequest(this, ApiConfig.BASE_URL + "api/EatCircle/UpdateHealthData", new HttpCallback() {
            @Override
            public void onResponse(String result, int requestCode) {
                DialogUtils.dismiss(dialog);
                HealthDataBean healthDataBean = JsonUtils.fromJson(result, HealthDataBean.class);
                // Like showHealthData, only today's record is cached, under the type restore reads.
                if (DateUtils.isSameDay(new Date(), DateUtils.parseDate(healthDataBean.getData().getDataDate()))) {
                    SPUtils.putObject("health_data", healthDataBean.getData());
                }
                showHealthData(healthDataBean.getData());
            }
            @Override
            public void onError(Throwable ex, int requestCode) {
                DialogUtils.dismiss(dialog);
                Toast.makeText(Health3Activity.this,"连接失败，请稍后再试！",Toast.LENGTH_SHORT).show();
            }
        }, 1, true);
        RequestParams params = new RequestParams();
        // The date comes from the shared calendar, not from the bean, so every edit is saved
        // against whichever day is currently displayed.
        params.addBodyParameter("DataDate", calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        // TextUtils.isEmpty treats both null and "" as empty. Fields a caller did not set are
        // therefore omitted, and only the changed values are sent.
        if (!TextUtils.isEmpty(bean.getDrinkingWater())) {
            params.addBodyParameter("DrinkingWater", bean.getDrinkingWater());
        }
        if (!TextUtils.isEmpty(bean.getWalkingDistance())) {
            params.addBodyParameter("WalkingDistance", bean.getWalkingDistance());
        }
        if (!TextUtils.isEmpty(bean.getCaloriesConsume())) {
            params.addBodyParameter("CaloriesConsume", bean.getCaloriesConsume());
        }
        if (!TextUtils.isEmpty(bean.getWalkSteps())) {
            params.addBodyParameter("WalkSteps", bean.getWalkSteps());
        }
        if (!TextUtils.isEmpty(bean.getSleepHours())) {
            params.addBodyParameter("SleepHours", bean.getSleepHours());
        }
        if (!TextUtils.isEmpty(bean.getBedTime())) {
            params.addBodyParameter("BedTime", bean.getBedTime());
        }
        if (!TextUtils.isEmpty(bean.getGetUpTime())) {
            params.addBodyParameter("GetUpTime", bean.getGetUpTime());
        }
        if (!TextUtils.isEmpty(bean.getMood())) {
            params.addBodyParameter("Mood", bean.getMood());
        }
        try {
            request.sendPost(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示健康数据
    private void showHealthData(HealthDataBean.DataBean healthData) {
        // Every server reply funnels through here, so healthData and calendar always describe the
        // same day after this runs.
        this.healthData = healthData;

        // A fresh Calendar is built instead of reusing the old one. A Calendar passed in from an
        // event or sent to another screen is therefore not changed afterwards.
        calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(healthData.getDataDate()));

        boolean isToday = DateUtils.isSameDay(new Date(), calendar.getTime());

        // Disabling the next-day arrow on today keeps navigation from moving past the current
        // date.
        imgAfterDay.setEnabled(!isToday);
        tvCalendar.setText(new StringBuilder()
                .append(calendar.get(Calendar.YEAR)).append("-")
                .append((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)));
        if (isToday) {
            // Today's record is cached for restoreCachedData. The step count is also saved under
            // that day's "yyyy-MM-dd" key.
            SPUtils.putObject("health_data", healthData);
            SPUtils.putString(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()), healthData.getWalkSteps() + "");
        }
        tvCalories.setText(healthData.getCaloriesIntake());
        tvWater.setText("" + healthData.getDrinkingWater());
        // The minus button is off at zero cups and the plus button is off at 25, the same cap that
        // onClick enforces.
        imgWaterLess.setEnabled(healthData.getDrinkingWater() != 0);
        water_add.setEnabled(healthData.getDrinkingWater() != 25);
        tvStep.setText("" + healthData.getWalkSteps());
        tvDistance.setText(healthData.getWalkingDistance());
        tvConsume.setText(healthData.getCaloriesConsume());
        tvSleep.setText(healthData.getSleepHours());
        switch (healthData.getMood()) {
            case 0:
                groupMood.clearCheck();
                break;
            case 1:
                groupMood.check(R.id.mood1);
                break;
            case 2:
                groupMood.check(R.id.mood2);
                break;
            case 3:
                groupMood.check(R.id.mood3);
                break;
            case 4:
                groupMood.check(R.id.mood4);
                break;
            case 5:
                groupMood.check(R.id.mood5);
                break;
        }
    }

    /**
     * Maps the clicked mood button to "1" through "5" and posts that mood alone for the displayed
     * day.
     */
    @OnClick({R.id.mood1, R.id.mood2, R.id.mood3, R.id.mood4, R.id.mood5})
    public void onRadioButtonClick(View v) {
        PostHealthDataBean bean = new PostHealthDataBean();
        switch (v.getId()) {
            case R.id.mood1:
                bean.setMood("1");
                break;
            case R.id.mood2:
                bean.setMood("2");
                break;
            case R.id.mood3:
                bean.setMood("3");
                break;
            case R.id.mood4:
                bean.setMood("4");
                break;
            case R.id.mood5:
                bean.setMood("5");
                break;
        }
        updateHealthData(bean);
    }

    //按钮点击监听
    @OnClick({R.id.layout_food_detail, R.id.enter_food, R.id.water_hint, R.id.water_less, R.id.water_add, R.id.layout_step, R.id.layout_sleep, R.id.tv_titleBar_data, R.id.health_report, R.id.calendar, R.id.updata_user})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_user:
                //修改用户体检信息
                AddHealthInfoActivity.open(this,false);
                break;
            case R.id.tv_titleBar_data:
                startActivity(new Intent(this, StatisticsActivity.class));
                break;
            case R.id.calendar:
                Intent intent = new Intent(this, CalendarSelectActivity.class);
                // Passes the displayed day as a Date, so the calendar screen opens on that day.
                intent.putExtra("tv_calendar", calendar.getTime());
                startActivity(intent);
                break;
            case R.id.health_report:
                // The report is available only when user info exists and the age is between 18 and
                // 64, both included.
                if (BaseApplication.getInstance().getUserInfo() != null && BaseApplication.getInstance().getUserInfo().getAge() >= 18 && BaseApplication.getInstance().getUserInfo().getAge() <= 64) {
                    // Counts how many of five items are positive: calories, water, sleep, steps
                    // and mood. At least three are needed. For example, 2 cups and 3000 steps with
                    // everything else at zero count 2, so the message dialog is shown instead.
                    int count = 0;
                    // The empty check runs before parseFloat, so an empty calories or sleep string
                    // counts as missing instead of being parsed.
                    if (!TextUtils.isEmpty(healthData.getCaloriesIntake()) && Float.parseFloat(healthData.getCaloriesIntake()) > 0) {
                        count++;
                    }
                    if (healthData.getDrinkingWater() > 0) {
                        count++;
                    }
                    if (!TextUtils.isEmpty(healthData.getSleepHours()) && Float.parseFloat(healthData.getSleepHours()) > 0) {
                        count++;
                    }
                    if (healthData.getWalkSteps() > 0) {
                        count++;
                    }
                    if (healthData.getMood() > 0) {
                        count++;
                    }
                    if (count < 3) {
                        DialogUtils.showMessageDialog(this, "暂时无法进行健康评估，请至少提供三项健康数据", null);
                    } else {
                        HealthReportActivity.start(this, DateUtils.formatDate(calendar.getTime()), healthData.getCaloriesIntake(), "" + healthData.getDrinkingWater(), healthData.getSleepHours(), "" + healthData.getWalkSteps(), "" + healthData.getMood());
                    }
                } else {
                    DialogUtils.showMessageDialog(this, "抱歉，暂无法评估，您的年龄不在评估范围18岁—64岁内", null);
                }
                break;
            // 轻点入口，进入食物数据
            case R.id.layout_food_detail:
                Intent intent1 = new Intent(this, Health3FoodInputDetailActivity.class);
                intent1.putExtra("foodDate", calendar.getTime());
                startActivity(intent1);
                break;
            case R.id.enter_food:
                // The three listeners are, in order, take a photo, pick an image and enter food by
                // hand. Each of them works on the displayed day.
                ChoosePictureDialog dialog = new ChoosePictureDialog(Health3Activity.this
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When permissions are not yet granted, the camera is started later from
                        // onRequestPermissionsResult.
                        if (PermissionUtil.checkPermissions(Health3Activity.this, Health3Activity.this)) {
                            launchCamera();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Health3Activity.this, PickOrTakeImageActivity.class);
                        intent.putExtra("otherEvent", "health3_pick_food");
                        intent.putExtra("pic_max", 1);
                        // Request code 1 marks the picker result in onActivityResult. The chosen
                        // path comes back in the "path" extra.
                        startActivityForResult(intent, 1);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Health3Activity.this, Health3FoodInputActivity.class);
                        intent.putExtra("foodDate", calendar.getTime());
                        startActivity(intent);
                    }
                });
                dialog.show();
                break;
            //点击喝水提示，显示每杯水量
            case R.id.water_hint:
                Toast.makeText(this.context, "每杯水200ml", Toast.LENGTH_SHORT).show();
                break;
            //点击按钮，减少喝水量
            case R.id.water_less:
                PostHealthDataBean bean = new PostHealthDataBean();
                // The new count is old minus one, posted as a string. This relies on the minus
                // button being disabled at zero by showHealthData.
                bean.setDrinkingWater(healthData.getDrinkingWater() - 1 + "");
                updateHealthData(bean);
                // Removing a cup brings the count below the cap, so the plus button can be used
                // again.
                if (!water_add.isEnabled()){
                    water_add.setEnabled(true);
                }
                break;
            //点击按钮，增加喝水量
            case R.id.water_add:
                // Twenty-five cups is the maximum. The return leaves onClick after the toast,
                // without sending anything.
                if (healthData.getDrinkingWater()>=25){
                    Toast.makeText(this.context,"最多录入25杯水",Toast.LENGTH_SHORT).show();
                    return;
                }
                PostHealthDataBean bean1 = new PostHealthDataBean();
                // healthData is not changed here. The displayed count moves only when the reply
                // passes through showHealthData.
                bean1.setDrinkingWater(healthData.getDrinkingWater() + 1 + "");
                updateHealthData(bean1);
                break;
            //点击记录走过的步数，弹出框，可以更改走过的步数
            case R.id.layout_step:
                View viewLayout = View.inflate(this, R.layout.view_dialog_step, null);
                final EditText stepEdit = ButterKnife.findById(viewLayout, R.id.edit_step);
                // The field is prefilled only when a positive step count exists, and the cursor is
                // placed at the end of the text.
                if (healthData.getWalkSteps() > 0) {
                    stepEdit.setText("" + healthData.getWalkSteps());
                    stepEdit.setSelection(stepEdit.getText().toString().length());
                }
                new AlertDialog.Builder(this)
                        .setTitle("修改步数记录")
                        .setMessage("步数记录不准确？来手动修改吧")
                        .setView(viewLayout)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty or unreadable input closes the dialog without uploading
                                // anything.
                                if (!TextUtils.isEmpty(stepEdit.getText().toString())) {
                                    int step = 0;
                                    try {
                                        step = Integer.parseInt(stepEdit.getText().toString());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    // Input that is not a number, or one too large for an int such
                                    // as 3000000000, shows the error toast and returns.
                                    try {
                                        step = Integer.parseInt(stepEdit.getText().toString());
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(Health3Activity.this, "输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                        return;
                                    }
                                    // Entered steps go through saveSteps, so distance and burned
                                    // calories are recomputed from them before upload.
                                    saveSteps(step);
                                }
                            }
                        }).show();
                break;
            //点击睡眠数据，进入睡眠详情界面
            case R.id.layout_sleep:
                Intent intentSleep = new Intent(this, SleepRecordingActivity.class);
                // The Calendar object itself is passed, as a Serializable extra, together with the
                // stored bed and get-up times.
                intentSleep.putExtra("calendarDay", calendar);
                intentSleep.putExtra("bedData", healthData.getBedTime());
                intentSleep.putExtra("getUpData", healthData.getGetUpTime());
                startActivity(intentSleep);
                break;
        }
    }

    /**
     * Set by launchCamera and read when request code 0 returns. It holds the file the camera
     * writes to.
     */
    private String tempImagePath = null;

    // 调用相机拍照，照片保存到临时文件
    private void launchCamera() {
        // The image folder is created on demand, before the file is placed in it.
        File targetFolder = new File(DateUtils.getImageDir());
        if (!targetFolder.exists()) {
            targetFolder.mkdirs();
        }
        // The current time in milliseconds makes each photo's file name distinct.
        tempImagePath = DateUtils.getImageDir() + "temp" + System.currentTimeMillis() + ".jpg";

        File img = new File(tempImagePath);
        try {
            // Any existing file is replaced with a new empty one that the camera then fills. An
            // IOException is only printed.
            if (img.exists()) {
                img.delete();
            }
            img.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT directs the full-size photo into the temporary file. Request code 0
        // identifies this result.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                .fromFile(img));
        startActivityForResult(openCameraIntent, 0);
    }

    //日历更改事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarSelecEvent(CalendarChangeEvent event) {
        loadHealthData(event.getCalendar());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    //食物卡路里
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoodCaloryEvent(DateRefreshEvent evnet) {
        // Reloads only when the changed food date is the day being shown, so events about other
        // days are ignored.
        if (DateUtils.isSameDay(calendar.getTime(), evnet.getDate())) {
            loadHealthData(calendar);
        }
    }

    //刷新睡眠数据和日期
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepTimeEvent(HealthDataEvent healthDataEvent) {
        // Sleep data sent from another screen is uploaded as given. The reply then refreshes the
        // display.
        updateHealthData(healthDataEvent.getData());
    }


    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera starts only when the first two results are both granted. Otherwise a message
        // is shown, and dismissing it opens the app's settings page.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            DialogUtils.showMessageDialog(this, "获取权限失败!无法使用该功能，请到“设置-权限”中开启健康小管家的相机权限和存储权限", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    openAppSettings();
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the camera photo and code 1 is the picker. Both hand the image path and the
        // displayed day to the food input screen, then finish this activity.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The media scanner broadcast makes the new photo visible to other apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(tempImagePath)));
                    sendBroadcast(intent);

                    Intent intent2 = new Intent(Health3Activity.this, Health3FoodXiangceInputActivity.class);
                    intent2.putExtra("imagePath", tempImagePath);
                    intent2.putExtra("foodDate", calendar.getTime());
                    startActivity(intent2);
                    finish();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("path");

                    Intent intent = new Intent(this, Health3FoodXiangceInputActivity.class);
                    intent.putExtra("imagePath", path);
                    intent.putExtra("foodDate", calendar.getTime());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    // 打开系统设置界面跳到本APP权限页面
    private void openAppSettings() {
        Intent intent = new Intent();
        // NEW_TASK is added so the settings screen opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From SDK 9 on, the app details action with a "package" URI is used. Older versions open
        // the settings app's installed-app screen by class name.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(
                    "android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(intent);
    }
}
