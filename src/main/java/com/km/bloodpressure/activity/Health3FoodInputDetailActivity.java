/*
 * Shows one day's food entries and calorie intake, lets the user move between days, delete an
 * entry, or start adding food by camera, picture picker or manual entry. The day lives in calendar
 * and, as text, in dateText, which both server queries send. loadData fires two requests; their
 * responses come back through onResponse, told apart by request code 1 (entries), 2 (health data)
 * and 3 (delete done). Day changes go through EventBus: beforeDay and afterDay post a
 * CalendarChangeEvent that this activity also receives, and its handler reformats dateText and
 * reloads. Health advice needs the health data first, so it is computed only after the code-2
 * response.
 */
package com.km.bloodpressure.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.adapter.FoodDetailAdapter;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.FoodDetailListBean;
import com.km.bloodpressure.bean.HealthDataBean;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.event.CalendarChangeEvent;
import com.km.bloodpressure.event.DateRefreshEvent;
import com.km.bloodpressure.http.HttpRequest;
import com.km.bloodpressure.http.HttpCallback;
import com.km.bloodpressure.dialog.ChoosePictureDialog;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.utils.DateUtils;
import com.km.bloodpressure.util.PermissionUtil;
import com.km.bloodpressure.litepal.util.LogUtil;
import com.km.bloodpressure.view.HHEmptyView;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Health3FoodInputDetailActivity extends BaseActivity implements HttpCallback {
    @InjectView(R.id.tv_calory_num)
    TextView tv_calory_num;
    /**
     * The currently shown day; the prev/next buttons change it in place, and the event handler may
     * replace it with the event's instance.
     */
    private Calendar calendar = Calendar.getInstance();
    @InjectView(R.id.calendar)
    TextView tv_calendar;
    @InjectView(R.id.ll_layout1)
    RelativeLayout ll_layout1;
    @InjectView(R.id.rl_nodata_layout)
    RelativeLayout rl_nodata_layout;
    @InjectView(R.id.tv_fill_all)
    TextView tv_fill_all;
    @InjectView(R.id.after_day)
    ImageView imgAfterDay;
    @InjectView(R.id.tv_health_info)
    TextView tv_health_info;
    @InjectView(R.id.lv_food)
    ListView listView;
    @InjectView(R.id.rl_no_result)
    HHEmptyView hhemptyview;

    private HealthDataBean healthData;
    private UserInfo userInfo;
    /**
     * Path of the file handed to the camera, kept so the code-0 result can find the captured
     * image.
     */
    private String tempImagePath = null;//拍照的图片
    private List<FoodDetailListBean.DataEntity> foodList;
    private FoodDetailAdapter foodAdapter;
    /**
     * Holds only the most recently created request, since each load or delete call overwrites it.
     */
    private HttpRequest request;
    private Gson gson;
    private String dateText;
    /**
     * The day the screen was opened with; day navigation leaves it unchanged.
     */
    private Date foodDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_input_detail_health3;
    }

    @Override
    protected void init() {
        // Registration comes first so the subscriber is active before any day-change event can be
        // posted; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initFoodListView must run before loadData because it sets dateText, which both requests
        // send as the date query value.
        initFoodListView();
        loadData();
    }

    private void initFoodListView() {
        try {
            // Expects the launching Intent to carry a Date under foodDate; the formatting and
            // setTime below both depend on it.
            foodDate = (Date) this.getIntent().getExtras().get("foodDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateText = sDateFormat.format(foodDate);
        gson = new Gson();
        calendar.setTime(foodDate);
        tv_calendar.setText(dateText);
        foodList = new ArrayList<FoodDetailListBean.DataEntity>();
        // The adapter is built over foodList itself, so onResponse refills this same list object
        // in place.
        foodAdapter = new FoodDetailAdapter(this, foodList);
        listView.setAdapter(foodAdapter);
        hhemptyview.setEmptyInfo(this.getResources().getDrawable(R.drawable.bg_empty_data), "暂无内容");

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                // position is captured when the long click happens, and deleteFood is called only
                // after the user confirms.
                new AlertDialog.Builder(Health3FoodInputDetailActivity.this).setMessage("您要删除吗?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFood(foodList.get(position));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;

            }
        });

    }

    /**
     * Starts two independent requests whose answers may arrive in either order; each updates its
     * own part of the screen in onResponse.
     */
    private void loadData() {
        loadHealthData();
        loadFoodDetails();
    }

    //更新健康信息
    private void updateHealthInfo() {
        //理想体重
        float idealWeight = Math.abs(105 - userInfo.getHeight());
        //BMI指数
        float BMI = userInfo.getWeight() / (userInfo.getHeight() * userInfo.getHeight() / 10000);


        //计算摄入量
        float sum = Float.parseFloat(healthData.getData().getCaloriesIntake());
        //需补充热量
        float needCalory = 0;
        // The factor depends on the BMI band: under 18.5 it is 35, from 18.5 to under 24 it is 30,
        // and from 24 up it is 25. For example, idealWeight 60 with BMI 22 gives 60 * 30 = 1800.
        if (BMI < 18.5) {
            // Example: height 165 gives idealWeight |105 - 165| = 60. With weight 60, BMI is 60 /
            // (165 * 165 / 10000) = 60 / 2.7225 ≈ 22.0, so this band does not apply and needCalory
            // becomes 1800.
            needCalory = idealWeight * 35;
        } else if (BMI >= 18.5 && BMI < 24.0f) {
            needCalory = idealWeight * 30;
        } else if (BMI >= 24.0f && BMI < 28.0f) {
            needCalory = idealWeight * 25;
        } else {
            needCalory = idealWeight * 25;
        }

        // The advice band is needCalory ± 10%. For 1800 that is 1620 to 1980: an intake of 2000
        // shows "偏高", 1700 shows "适中" and 1500 shows "偏低".
        double needMax = needCalory * (1 + 0.1);
        double needMin = needCalory * (1 - 0.1);
        if (sum > needMax) {
            tv_health_info.setText("偏高");
        } else if (sum >= needMin && sum <= needMax) {
            tv_health_info.setText("适中");
        } else {
            tv_health_info.setText("偏低");
        }
    }

    /**
     * Called only after the health-data response, so healthData is set before updateHealthInfo
     * reads the intake from it.
     */
    private void loadUserInfo() {
        userInfo = BaseApplication.getInstance().getUserInfo();
        // Height or weight below 0.001 counts as not filled in, like a missing user or empty
        // birthday. In that case the fill-in prompt is shown in place of the advice.
        if (userInfo == null || userInfo.getHeight() < 0.001f || userInfo.getWeight() < 0.001f || TextUtils.isEmpty(userInfo.getBirthday())) {
            //显示点击提示
            tv_fill_all.setVisibility(View.VISIBLE);
            //不显示健康评估
            tv_health_info.setText("暂无法评估");
        }
        else {
            tv_fill_all.setVisibility(View.GONE);
            updateHealthInfo();
        }

    }

    /**
     * Rebuilds dateText as yyyy-MM-dd from calendar. Calendar months start at 0, so index 2
     * becomes "03"; day 7 is padded to "07". The reload must come after this, because both
     * requests read dateText.
     */
    private void updateDate() {
        dateText = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-").
                append((calendar.get(Calendar.MONTH) + 1 < 10) ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)).append("-").append((calendar.get(Calendar.DATE) < 10) ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE)).toString();
        tv_calendar.setText(dateText);
        loadData();
    }

    /**
     * Creates the image folder if needed. It makes a timestamped empty jpg there and passes its
     * file Uri as EXTRA_OUTPUT, so the camera writes the photo to tempImagePath. Request code 0
     * ties the result to the first case in onActivityResult.
     */
    private void launchCamera() {
        File imageDir = new File(DateUtils.getImageDir());
        if (!imageDir.exists()) {
            new File(DateUtils.getImageDir()).mkdirs();
        }
        tempImagePath = DateUtils.getImageDir() + "temp" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(tempImagePath);
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.tv_add_food)
    void showItems() {
        // The three listeners handle, in order: taking a photo, picking one stored picture
        // (request code 4), and manual entry for the current day. The manual-entry choice closes
        // this screen.
        ChoosePictureDialog choosePictureDialog = new ChoosePictureDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkPermission returns false the camera is not opened here; the launch
                // then happens in onRequestPermissionsResult if the user grants access.
                if (PermissionUtil.checkPermission(Health3FoodInputDetailActivity.this, Health3FoodInputDetailActivity.this)) {
                    launchCamera();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Health3FoodInputDetailActivity.this, PickOrTakeImageActivity.class);
                intent.putExtra("otherEvent", "health3_pick_food");
                intent.putExtra("pic_max", 1);
                startActivityForResult(intent, 4);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Health3FoodInputDetailActivity.this, Health3FoodInputActivity.class);
                intent.putExtra("foodDate", calendar.getTime());
                startActivity(intent);
                finish();
            }
        });
        choosePictureDialog.show();
    }

    @OnClick(R.id.calendar)
    void toCalendar() {
        // Only the current day is passed in, and no result is awaited; this screen learns a new
        // day through onCalendarSelecEvent.
        Intent intent = new Intent(this, CalendarSelectActivity.class);
        intent.putExtra("tv_calendar", calendar.getTime());
        startActivity(intent);
    }

    @OnClick(R.id.tv_fill_all)
    void toInfo() {
        AddHealthInfoActivity.open(this, false);
    }

    @OnClick(R.id.before_day)
    void beforeDay() {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // This activity is itself subscribed, so the post returns to onCalendarSelecEvent, which
        // refreshes the date text and reloads the data.
        EventBus.getDefault().post(new CalendarChangeEvent(calendar, 1));
    }

    @OnClick(R.id.after_day)
    void afterDay() {
        // Moving forward stops at today: when calendar already holds today's date, the click does
        // nothing.
        if (!DateUtils.isSameDay(new Date(), calendar.getTime())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            EventBus.getDefault().post(new CalendarChangeEvent(calendar, 1));
        }
    }

    //来自EventBus的日历选择回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarSelecEvent(CalendarChangeEvent event) {
        // The event may carry the same Calendar instance that was posted, so after this assignment
        // calendar can be shared with the event's sender.
        calendar = event.getCalendar();
        updateDate();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, and requestCode is not compared. A denial shows a
        // message and closes the screen instead of returning to the dialog.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            Toast.makeText(this,R.string.open_CAMERA,Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The media-scan broadcast makes the new photo visible to other apps before
                    // the path is handed on.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(tempImagePath)));
                    sendBroadcast(intent);
                    //进入食物输入页面
                    Intent intent3 = new Intent(this, Health3FoodXiangceInputActivity.class);
                    intent3.putExtra("imagePath", tempImagePath);
                    intent3.putExtra("foodDate", calendar.getTime());
                    startActivity(intent3);
                    finish();
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen image path in the path extra; like the camera
                    // case, it opens the photo-based food input for the current day and closes
                    // this screen.
                    String path = data.getStringExtra("path");
                    Intent intent = new Intent(this, Health3FoodXiangceInputActivity.class);
                    intent.putExtra("imagePath", path);
                    intent.putExtra("foodDate", calendar.getTime());
                    this.startActivity(intent);
                    finish();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep
        // delivering day events to it.
        EventBus.getDefault().unregister(this);
    }

    private void deleteFood(FoodDetailListBean.DataEntity data) {
        String url = ApiConfig.baseUrl + "api/EatCircle/RemoveDietDetails";
        // Request code 3 sends the answer to the delete case in onResponse, which reloads the day.
        request = new HttpRequest(context, url, this, 3, false);
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("id", data.getID());
        try {
            request.send(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadHealthData() {
        String url = ApiConfig.baseUrl + "api/EatCircle/GetHealthData";
        // Request code 2 routes the answer to the case that shows calorie intake and then
        // evaluates health advice.
        request = new HttpRequest(context, url, this, 2, false);
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("date", dateText);
        try {
            request.send(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadFoodDetails() {
        String url = ApiConfig.baseUrl + "api/EatCircle/GetDietDetails";
        // Request code 1 routes the answer to the case that refills the food list.
        request = new HttpRequest(context, url, this, 1, false);
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("date", dateText);
        try {
            request.send(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String json, int requestCode) {
        FoodDetailListBean foodDetailListBean = null;
        switch (requestCode) {
            case 1:
                foodDetailListBean = gson.fromJson(json, FoodDetailListBean.class);
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same object; notifyDataSetChanged then redraws it.
                if (foodList.size() > 0) {
                    foodList.clear();
                }
                foodList.addAll(foodDetailListBean.getData());
                foodAdapter.notifyDataSetChanged();
                // An empty day hides the list area and shows the no-data layout; otherwise the
                // reverse.
                if (foodList.size() > 0) {
                    ll_layout1.setVisibility(View.VISIBLE);
                    rl_nodata_layout.setVisibility(View.GONE);
                } else {
                    ll_layout1.setVisibility(View.GONE);
                    rl_nodata_layout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                healthData = gson.fromJson(json, HealthDataBean.class);
                tv_calory_num.setText("" + healthData.getData().getCaloriesIntake());
                loadUserInfo();//完善健康信息提示
                break;
            case 3:
                // The refresh event carries foodDate, the day the screen was opened with, even if
                // the user has since moved to another day.
                EventBus.getDefault().post(new DateRefreshEvent(foodDate));
                loadData();
                break;
        }
    }


    @Override
    public void onError(Throwable error, int requestCode) {

        // Failures are only logged, so the screen keeps whatever it showed before the failed
        // request.
        LogUtil.e("DietDetailsFragment", error.getMessage());

    }
}
