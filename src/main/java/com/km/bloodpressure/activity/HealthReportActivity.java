/*
 * Shows a health assessment report that the server computes for one day's data. Callers go through
 * start, which first checks that the stored profile has a weight, height and birthday. If it does
 * not, start offers a confirm dialog leading to AddHealthInfoActivity instead of opening the
 * report. Otherwise the day's date, calories, drink cups, sleep hours, steps and mood travel as
 * intent extras. init then shows the date, loadReport sends those values with the profile fields
 * in one GET, and showReport fills the text views from the reply.
 */
package com.km.bloodpressure.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.HealthRepor;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.http.HttpCallback;
import com.km.bloodpressure.http.HttpRequest;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.utils.DateUtils;
import com.km.bloodpressure.util.DialogUtils;
import com.km.bloodpressure.util.JsonUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * Description: 健康评估报告
 */
public class HealthReportActivity extends BaseActivity {

    /**
     * 健康三秒记
     *
     * @param context
     * @param dataDate    时间
     * @param calory      热量
     * @param drinkCupNum 饮水量/杯
     * @param sleepHour   睡眠时间
     * @param steps       运动/步
     * @param mood        心情
     */
    public static void start(Context context, String dataDate, String calory, String drinkCupNum,
                             String sleepHour, String steps, String mood){
        // The check runs before any intent is built. The positive button opens the profile form,
        // and the negative button has no listener.
        if (isProfileIncomplete(BaseApplication.getInstance().getUserInfo())) {
            DialogUtils.showConfirmDialog(context,"","暂时无法进行健康评估，请至少提供三项健康数据", "去完善", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(context, AddHealthInfoActivity.class));
                }
            }, null);
            return;
        }
        // All six values are passed as strings under these keys, and loadReport reads them back
        // unchanged as query parameters.
        Intent intent = new Intent(context, HealthReportActivity.class);
        intent.putExtra("date",dataDate);
        intent.putExtra("calory",calory);
        intent.putExtra("drinkCupNum",drinkCupNum);
        intent.putExtra("sleepHour",sleepHour);
        intent.putExtra("steps",steps);
        intent.putExtra("mood",mood);
        context.startActivity(intent);
    }

    @InjectView(R.id.tv_tittle)
    TextView tvTitleBarTitle;
    @InjectView(R.id.tv_score)
    TextView tvScore;
    @InjectView(R.id.tv_bmi)
    TextView tvBmi;
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.tv_bodily_form)
    TextView tvBodilyForm;
    @InjectView(R.id.tv_diet_assess)
    TextView tvDietAssess;
    @InjectView(R.id.tv_diet_suggest)
    TextView tvDietSuggest;
    @InjectView(R.id.tv_drinking_assess)
    TextView tvDrinkingAssess;
    @InjectView(R.id.tv_drinking_suggest)
    TextView tvDrinkingSuggest;
    @InjectView(R.id.tv_exercise_assess)
    TextView tvExerciseAssess;
    @InjectView(R.id.tv_exercise_suggest)
    TextView tvExerciseSuggest;
    @InjectView(R.id.tv_sleep_assess)
    TextView tvSleepAssess;
    @InjectView(R.id.tv_sleep_suggest)
    TextView tvSleepSuggest;
    @InjectView(R.id.tv_mood)
    TextView tvMood;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_report;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // The date is shown in parentheses before the report request is sent.
        tvDate.setText("("+DateUtils.formatDate(intent.getStringExtra("date"))+")");
        loadReport(intent);

    }

    private void loadReport(Intent intent){

        String url = ApiConfig.baseUrl + "api/HealthManager/GetHealthThreeSecondRecord";
        RequestParams params = new RequestParams();
        // When the screen was opened through start, the check there ensures curUserInfo is
        // non-null and has height, weight and birthday set.
        UserInfo curUserInfo = BaseApplication.getInstance().getUserInfo();

        params.addQueryStringParameter("Birthday",
                DateUtils.formatDate(curUserInfo.getBirthday()));

        params.addQueryStringParameter("Height", ""+curUserInfo.getHeight());
        params.addQueryStringParameter("Weight", ""+curUserInfo.getWeight());
        params.addQueryStringParameter("Calory", intent.getStringExtra("calory"));
        params.addQueryStringParameter("DrinkCupNum", intent.getStringExtra("drinkCupNum"));
        params.addQueryStringParameter("SleepHour", intent.getStringExtra("sleepHour"));
        params.addQueryStringParameter("Steps", intent.getStringExtra("steps"));
        params.addQueryStringParameter("Mood", intent.getStringExtra("mood"));
        // A failed request and an empty reply both end in the same network-error toast, and the
        // views keep their layout text.
        HttpRequest request = new HttpRequest(context, url, new HttpCallback() {
            @Override
            public void onResponse(String json, int tag) {
                HealthRepor healthRepor = JsonUtils.fromJson(json, HealthRepor.class);
                // A reply without a report is told as a failure.
                if (healthRepor == null || healthRepor.getReturnData() == null) {
                    onError(new Exception("no report"), tag);
                    return;
                }
                showReport(healthRepor.getReturnData());
            }

            @Override
            public void onError(Throwable e, int tag) {
                Toast.makeText(HealthReportActivity.this.context,"网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }, 0, false);
        try {
            request.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReport(HealthRepor.ReturnDataBean returnData){
        // Concatenating with an empty string turns each value, including null, into text.
        tvScore.setText(""+returnData.getTotalScore());
        tvBmi.setText(""+returnData.getBMI());
        tvBodilyForm.setText(returnData.getBMIStatus());
        List<HealthRepor.ReturnDataBean.EvaDetailListBean> evaDetailList = returnData.getEvaDetailList();
        // Entries are read by position: 0 diet, 1 drinking, 2 exercise, 3 sleep, 4 mood. A short
        // or null list stops at the first failing line, and earlier lines keep their text. For
        // example, with three entries the diet, drinking and exercise assessments are set, but the
        // read at index 3 throws, so no suggestions and no mood are shown.
        try {
            tvDietAssess.setText("评估："+evaDetailList.get(0).getDiagnosis());
            tvDrinkingAssess.setText("评估："+evaDetailList.get(1).getDiagnosis());
            tvExerciseAssess.setText("评估："+evaDetailList.get(2).getDiagnosis());
            tvSleepAssess.setText("评估："+evaDetailList.get(3).getDiagnosis());

            tvDietSuggest.setText("建议："+evaDetailList.get(0).getSuggest());
            tvDrinkingSuggest.setText("建议："+evaDetailList.get(1).getSuggest());
            tvExerciseSuggest.setText("建议："+evaDetailList.get(2).getSuggest());
            tvSleepSuggest.setText("建议："+evaDetailList.get(3).getSuggest());

            // For the fifth entry only the suggestion is shown, and it has no prefix.
            tvMood.setText(evaDetailList.get(4).getSuggest());
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @OnClick(R.id.bmi_hint)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bmi_hint:
                // Explains the formula; for example, 70 kg at 1.75 m gives 70 / 3.0625 ≈ 22.9.
                Toast.makeText(context,"体重指数=体重kg/身高m²", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * A profile counts as incomplete when it is missing, when weight or height is zero, or when
     * the birthday is null or empty. These are the three profile values that loadReport sends.
     */
    private static boolean isProfileIncomplete(UserInfo userInfo) {
        return userInfo == null || userInfo.getWeight() == 0 || userInfo.getHeight() == 0 || TextUtils.isEmpty(userInfo.getBirthday());
    }
}
