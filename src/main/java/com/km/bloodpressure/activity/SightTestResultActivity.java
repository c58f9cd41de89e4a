/*
 * Shows the outcome of a sight test whose value arrives as the float extra "SIGHT_TEST": the value
 * itself, a myopia degree text looked up from it, a summary line and advice. The summary is also
 * put on the application instance, and a nonzero value is saved as a SightRecord on a background
 * thread. Of the two buttons, share shares and logs an analytics event, while not-correct reopens
 * InputActivity tagged "sightTest" and closes this screen.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.entity.SightRecord;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.util.ShareUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 视力测试结果
 */
public class SightTestResultActivity extends BaseActivity {
    private String testResult;
    private TextView valueText;
    private TextView resultText;
    private TextView shareView;
    private TextView descText;

    /**
     * findViews must come first because showResult writes into the views it looks up.
     */
    @Override
    protected void init() {
        findViews();
        showResult();
    }

    private void findViews() {
        valueText = (TextView) findViewById(R.id.tv_sight_test_value);
        resultText = (TextView) findViewById(R.id.tv_sight_test_result);
        shareView = (TextView) findViewById(R.id.share);
        descText = (TextView) findViewById(R.id.tv_sight_test_desc_result);
    }

    private void showResult() {
        // A missing "SIGHT_TEST" key reads as 0, which skips the save below; the intent must carry
        // extras at all.
        final float sight = getIntent().getExtras().getFloat("SIGHT_TEST");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sight != 0) {
                    uploadResult(sight);
                }
            }
        }).start();

        valueText.setText(String.valueOf(sight));
        // Truncates to tenths as an integer for the table: 4.5 gives 45, mapped to "300 - 350";
        // 5.0 gives 50, which skips the table and keeps "没有近视".
        int intSight = (int) (sight * 10);
        String degree = "没有近视";
        if (intSight <= 49) {
            switch (intSight) {
                case 49:
                    degree = "100";
                    break;
                case 48:
                    degree = "150";
                    break;
                case 47:
                    degree = "200";
                    break;
                case 46:
                    degree = "250";
                    break;
                case 45:
                    degree = "300 - 350";
                    break;
                case 44:
                    degree = "400";
                    break;
                case 43:
                    degree = "450";
                    break;
                case 42:
                    degree = "500";
                    break;
                case 41:
                    degree = "550 - 600";
                    break;
                case 40:
                    degree = "650";
                    break;
                // Reached only below 40; this text is never shown, since the summary for that band
                // leaves the degree out.
                default:
                    degree = "近视太严重了";
            }
        }

        // Three bands: 40 to 49 adds the degree to the summary, below 40 shows only the value, and
        // 50 or above shows the value with the praising advice.
        if (intSight <= 49 && intSight >= 40) {
            testResult = "您的视力是" + sight + "，近视度数为" + degree + "度";
            descText.setText("您的用眼习惯有点问题，请改进您的用眼习惯");
        } else if (intSight < 40) {
            testResult = "您的视力是" + sight;
            descText.setText("您的用眼习惯有点问题，请改进您的用眼习惯");
        } else {
            testResult = "您的视力是" + sight;
            descText.setText("您的用眼习惯很好，请继续保持");
        }

        resultText.setText(testResult);
        BaseApplication.getInstance().setTestResult(testResult);
    }

    /**
     * Runs on the thread started in showResult; the float is stored in its string form, e.g.
     * "4.5".
     */
    private void uploadResult(float sight) {
        SightRecord sightRecord = new SightRecord();
        sightRecord.setSight("" + sight);
        new DateUtils().saveSightRecord(this, sightRecord);
    }


    @OnClick({ R.id.share, R.id.not_correct })
    void onclick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.share:
                ShareUtil.share(this);
                TCAgent.onEvent(this, "21000050101", "视力测试结果>分享");
                break;
            // finish after startActivity so going back from the input screen does not return to
            // this result.
            case R.id.not_correct:
                intent = new Intent(this, InputActivity.class);
                intent.putExtra("tag", "sightTest");
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sight_test_result;
    }

}
