/*
 * Shows the integer passed in the "VC" intent extra, picks a description for it by range, slides a
 * heart image to the matching point on a three-part scale and, for a non-zero value, saves it with
 * a timestamp through RecordDao on a background thread. afterBindView fixes the call order: the
 * views are looked up first, because the text, heart and listener steps all use those fields. The
 * share view opens a dialog from DialogUtil. A click on the cancel view dismisses it, with this
 * activity acting as the click listener for both.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.DialogUtil;

public class VcTestResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvVcTestResult;
    private int vc;
    private TextView mTvVcTestDesc;
    private TextView mTvShare;
    private TranslateAnimation mTs;
    private ImageView mIvHeart;
    private float density;
    private Dialog mShareDialog;
    private int left;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vc_result;
    }

    @Override
    public void afterBindView() {
        // getInt returns 0 when the key is absent, and 0 both selects the zero description and
        // skips the database save.
        vc = getIntent().getExtras().getInt("VC");
        setViews();
        setResultText();
        setHeartPosition();
        setListener();
        // The database write runs on its own thread so it stays off the UI thread; a value of 0 is
        // displayed but never stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (vc != 0) {
                    insertDataBase();
                }
            }
        }).start();

    }

    /**
     * Both the value and the current epoch milliseconds are stored as strings, so "1500" and a
     * time like "1700000000000" go into the TestBean as text.
     */
    private void insertDataBase() {
        TestBean bean = new TestBean();
        bean.setvC("" + vc);
        bean.setTime("" + System.currentTimeMillis());
        RecordDao dh = new RecordDao(VcTestResultActivity.this);
        dh.saveRecord(bean);
    }


    private void setViews() {
        mTvVcTestResult = (TextView) findViewById(R.id.tv_vc_test_result);
        mTvVcTestDesc = (TextView) findViewById(R.id.tv_vc_test_result_desc);
        mTvShare = (TextView) findViewById(R.id.share);

    }

    private void setListener() {
        mTvShare.setOnClickListener(this);
    }

    /**
     * 让心跳出现在刻度尺的合适位置
     */
    private void setHeartPosition() {
        mIvHeart = (ImageView) findViewById(R.id.iv_heart);
        //获取像素密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        int screenWidth = dm.widthPixels;
        // Screen width is converted to dp, so 1080 px at density 3 gives 360.
        float width = screenWidth / density;
        //像素系数,刻度尺部分的宽度除以3
        float length = (width - 20) / 3;
        // Subtracting half the heart's width centres the image on the scale point instead of
        // aligning its left edge there.
        float offset = (getViewWidth(mIvHeart) / density) / 2;
        int numberLeft = 2000;
        int numberMiddle = 2 * numberLeft;
        int numberRight = 3 * numberLeft;
        long animationTime;
        float position;
        // Values below 2000 map into the first segment. With a 60 px heart at density 3 (offset
        // 10), vc = 1000 gives (0.5 * 113.33 + 10 - 10) / 360 ≈ 0.157 of the parent width.
        if (vc < numberLeft) {
            position = ((1.0f * vc / numberLeft) * length + 10 - offset) / width;
            animationTime = 800;
        } else if (vc >= numberLeft && vc <= numberMiddle) {
            // Values from 2000 to 4000 fill the second segment, each 2000 units spanning one
            // segment length.
            position = ((1.0f * (vc - numberLeft) / 2000) * length + length + 10 - offset) / width;
            animationTime = 1200;
        } else if (vc > numberMiddle && vc <= numberRight) {
            position = ((1.0f * (vc - numberMiddle) / 2000) * length + (2 * length + 10 - offset)) / width;
            animationTime = 1500;
        } else {
            // Anything above 6000 is pinned near the right end of the scale at (width - 20) /
            // width, with the longest animation.
            position = (width - 10 - 10) / width;
            animationTime = 1800;
        }
        // The X target is a fraction of the parent's width, which is why every position above is
        // divided by width.
        mTs = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, position,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        mTs.setDuration(animationTime);
        // Fill-after keeps the heart at its end point instead of snapping back to the start.
        mTs.setFillAfter(true);
        mIvHeart.startAnimation(mTs);
    }

    private void setResultText() {
        mTvVcTestResult.setText(vc + "");
        // 0 gets its own text, 1 to 2499 the second and every other value the third.
        if (vc == 0) {
            mTvVcTestDesc.setText(getResources().getString(R.string.tips_vc_test_result_desc_0));
        } else if (vc > 0 && vc < 2500) {
            mTvVcTestDesc.setText(getResources().getString(R.string.tips_vc_test_result_desc_1));
        } else {
            mTvVcTestDesc.setText(getResources().getString(R.string.tips_vc_test_result_desc_2));
        }
    }

    /***
     * 获取组件的宽度
     *
     * @param view 组件
     * @return 返回宽度值
     */
    private int getViewWidth(View view) {
        // Measuring with UNSPECIFIED specs yields the image's natural width even before layout has
        // happened.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        return width;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                mShareDialog = DialogUtil.creatDialog(this, this);
                mShareDialog.show();
                break;
            // mShareDialog is only assigned once share has been clicked, so this branch relies on
            // that dialog existing.
            case R.id.ll_cancle_dialog:
                mShareDialog.dismiss();
                break;
        }
    }

}
