/*
 * Shows the result of a five-question colour-vision test. The launching intent supplies the count
 * of correct answers under "SM" and one flag per question under "SM_N". initView binds the views
 * from afterBindView, and initData must run after that because it writes the score, the verdict
 * and the unit label into those views. It also swaps in a "wrong" drawable for each missed
 * question.
 */
package com.km.bloodpressure.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.km.bloodpressure.R;

public class SMResultActivity extends BaseActivity {
    private TextView mTvSMResult;
    private TextView mTvSMResultDesc;
    private TextView mTvUnit;
    private ImageView mIv1, mIv2, mIv3, mIv4, mIv5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sm_result;
    }

    @Override
    protected void afterBindView() {
        initView();
    }

    private void initView() {
        mTvSMResult = ((TextView) findViewById(R.id.tv_sm_test_result));
        mTvSMResultDesc = ((TextView) findViewById(R.id.tv_sm_test_result_desc));
        mTvUnit = ((TextView) findViewById(R.id.unit_count));
        mIv1 = ((ImageView) findViewById(R.id.iv_1));
        mIv2 = ((ImageView) findViewById(R.id.iv_2));
        mIv3 = ((ImageView) findViewById(R.id.iv_3));
        mIv4 = ((ImageView) findViewById(R.id.iv_4));
        mIv5 = ((ImageView) findViewById(R.id.iv_5));
    }

    protected void initData() {
        int sm = getIntent().getExtras().getInt("SM");
        // The score is the correct count times 20, so five questions give a 0–100 range, e.g. 3
        // correct shows "60"; adding "" turns the int into text.
        mTvSMResult.setText(sm * 20 + "");
        // Fewer than 4 correct (score below 80) gives the colour-blind verdict; 4 correct, or 80,
        // already counts as normal.
        if (sm < 4) {
            mTvSMResultDesc.setText("你很有可能是色盲");
            mTvUnit.setText("色盲分");
        } else {
            mTvSMResultDesc.setText(" 恭喜你！你没有色盲的症状！");
            mTvUnit.setText("正常分");
        }
        // The array must hold at least five entries. Index 0–4 maps to mIv1–mIv5, and a question
        // answered correctly keeps the image the layout gives it.
        boolean[] answers = getIntent().getExtras().getBooleanArray("SM_N");
        if (!answers[0]) {
            mIv1.setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
        }
        if (!answers[1]) {
            mIv2.setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
        }
        if (!answers[2]) {
            mIv3.setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
        }
        if (!answers[3]) {
            mIv4.setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
        }
        if (!answers[4]) {
            mIv5.setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
        }
    }


}
