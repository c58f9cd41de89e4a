/*
 * Shows a measured heart rate taken from the launching intent, saves any nonzero result on a
 * background thread, and slides a heart marker along a three-band scale of slow, normal and fast.
 * Each of the four mode buttons (rest, before sport, after sport, max) first calls resetSlect.
 * Non-rest modes then widen the left and middle bands by a mode offset and relabel the thresholds.
 * Every mode then highlights its button and replays the marker animation. setHeartPosition uses
 * the same offset to derive band lengths and thresholds, so marker, labels and band widths agree.
 * Base view sizes are captured once, when the window first gains focus, and resetSlect and
 * setLayout rebuild layout params from them.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.DialogUtil;

public class HeartRateResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvRest;
    private TextView mTvBefore;
    private TextView mTvAfter;
    private TextView mTvMax;

    private TextView mTvLeft;
    private TextView mTvMiddle;
    private TextView mTvRight;
    private View mVLeft;
    private View mVMiddle;
    private View mVRight;
    private ImageView mIvHeart;

    /**
     * Base pixel sizes of the three labels and three bars, read once after the first layout;
     * resetSlect restores them, and setLayout widens from mVLeftWidth.
     */
    private int mTvLeftHeight;
    private int mTvLeftWidth;
    private int mTvMiddleHeight;
    private int mTvMiddleWidth;
    private int mTvRightHeight;
    private int mTvRightWidth;
    private int mVLeftHeight;
    private int mVLeftWidth;
    private int mVMiddleHeight;
    private int mVMiddleWidth;
    private int mVRightHeight;
    private int mVRightWidth;

    /**
     * Set in setHeartPosition, which afterBindView calls, so it is ready before setLayout uses it
     * to turn dp offsets into pixels.
     */
    private float density;
    private Dialog mShareDialog;

    // data

    private int mHrResult;
    /**
     * Lower bound of the normal band in rest mode (60) and before-sport mode (75); before-sport
     * mode builds its labels from it.
     */
    private int left;

    // result and text
    private TextView mTvHrResult;

    // rest offset
    private static final float REST = 0;
    /**
     * Offsets in dp for the non-rest modes. setHeartPosition also raises both thresholds by 1.5
     * times the offset: 10 gives 75 and 105, 20 gives 90 and 120, and 30 gives 105 and 135,
     * matching the labels set in onClick.
     */
    private static final float BEFORE_OFFSET = 10;
    private static final float AFTER_OFFSET = 20;
    private static final float MAX_OFFSET = 30;

    private TextView mTvShare;

    private TranslateAnimation mTs;


    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_rate_result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the items of R.menu.main to the options menu.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void afterBindView() {

        // Bundle.getInt yields 0 when the key is absent, and the rest of the screen treats 0 as a
        // failed measurement.
        mHrResult = getIntent().getExtras().getInt("FINAL_HEART_RATE");
        setViews();
        setResultText();
        // The marker can be placed before layout because setHeartPosition measures the heart image
        // itself rather than reading its laid-out width.
        setHeartPosition(REST);

        setListener();
        // The database write runs off the UI thread, and a result of 0 is never stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mHrResult != 0) {
                    insertDataBase();
                }
            }
        }).start();
    }

    private void insertDataBase() {

        // The rate and the current epoch milliseconds are both stored as strings.
        TestBean bean = new TestBean();
        bean.setHeartRate("" + mHrResult);
        bean.setTime("" + System.currentTimeMillis());
        RecordDao recordDao = new RecordDao(this);
        recordDao.saveRecord(bean);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // View sizes stay zero until layout has run, and it has by the time the window gains
        // focus, so they are read here rather than in afterBindView. Only the first time: later
        // focus changes would take a mode's widened sizes for the base.
        if (mVLeftWidth == 0) {
            getViewLayoutParams();
        }
    }

    private void setViews() {
        mTvRest = (TextView) findViewById(R.id.result_heart_rate_rest);
        mTvBefore = (TextView) findViewById(R.id.result_heart_rate_before_sport);
        mTvAfter = (TextView) findViewById(R.id.result_heart_rate_after_sport);
        mTvMax = (TextView) findViewById(R.id.result_heart_rate_max_heart_rate);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvMiddle = (TextView) findViewById(R.id.tv_middle);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mVLeft = findViewById(R.id.view_left);
        mVMiddle = findViewById(R.id.view_middle);
        mVRight = findViewById(R.id.view_right);
        mTvShare = (TextView) findViewById(R.id.share);
    }

    /**
     * 获取view的长宽
     */
    private void getViewLayoutParams() {
        // These post-layout sizes become the base values that resetSlect restores on every mode
        // click.
        mTvLeftHeight = mTvLeft.getHeight();
        mTvLeftWidth = mTvLeft.getWidth();

        mTvMiddleHeight = mTvMiddle.getHeight();
        mTvMiddleWidth = mTvMiddle.getWidth();

        mTvRightHeight = mTvRight.getHeight();
        mTvRightWidth = mTvRight.getWidth();

        mVLeftHeight = mVLeft.getHeight();
        mVLeftWidth = mVLeft.getWidth();

        mVMiddleHeight = mVMiddle.getHeight();
        mVMiddleWidth = mVMiddle.getWidth();

        mVRightHeight = mVRight.getHeight();
        mVRightWidth = mVRight.getWidth();

    }

    private void setListener() {
        mTvRest.setOnClickListener(this);
        mTvBefore.setOnClickListener(this);
        mTvAfter.setOnClickListener(this);
        mTvMax.setOnClickListener(this);
        mTvShare.setOnClickListener(this);

    }

    protected void initToolBar() {
        // Uses the layout's toolbar as the action bar, with an up arrow and no title.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private int getViewWidth(View view) {

        // UNSPECIFIED specs let the view report its natural width in pixels even before layout has
        // run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    private void setHeartPosition(float viewOffset) {

        mIvHeart = (ImageView) findViewById(R.id.iv_heart);
        float lengthLeft;
        float lengthRight;

        float offset;

        float position;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        density = dm.density;// 屏幕密度

        int screenWidth = dm.widthPixels;

        // Screen width in dp; all lengths below are in dp, and the final position is a fraction of
        // this width.
        float width = screenWidth / density;

        // The bands share the width minus 10 dp at each end. Left and middle grow by viewOffset
        // while right shrinks by twice that, so the total stays width - 20. On a 360 dp screen at
        // rest, each band is 113.33 dp.
        lengthLeft = ((width - 20) / 3) + viewOffset;

        lengthRight = ((width - 20) / 3) - 2 * viewOffset;

        // Half the heart's width in dp, subtracted so that the marker's centre, not its left edge,
        // lands on the rate.
        offset = getViewWidth(mIvHeart) / density / 2;

        // Thresholds rise 1.5 bpm per dp of offset, while the top of the scale stays at 150.
        int numberLeft = (int) (60 + 1.5 * viewOffset);
        int numberMiddle = (int) (90 + 1.5 * viewOffset);
        int numberRight = 150;

        long animationTime = 0;
        Log.d("HeartRateResultActivity", "mHrResult___:" + mHrResult);
        // Each branch scales the rate within its band, then adds the earlier bands and the 10 dp
        // margin; the middle band uses lengthLeft because it is as wide as the left one. Example:
        // 360 dp screen, rest, rate 75, heart 20 dp wide gives (15/30 × 113.33 + 113.33 + 10 − 10)
        // / 360 ≈ 0.472, with a 1200 ms run.
        if (mHrResult < numberLeft) {
            position = (((mHrResult * 1.0f / numberLeft) * lengthLeft) + 10 - offset) / width;
            animationTime = 800;
        } else if (mHrResult >= numberLeft && mHrResult <= numberMiddle) {
            position = ((mHrResult - numberLeft) * 1.0f / (numberMiddle - numberLeft) * lengthLeft + lengthLeft + 10 - offset) / width;
            animationTime = 1200;
        } else if (mHrResult > numberMiddle && mHrResult <= numberRight) {
            position = (((mHrResult - numberMiddle) * 1.0f / (numberRight - numberMiddle) * lengthRight) + (2 * lengthLeft + 10 - offset)) / width;
            animationTime = 1500;
        } else {
            // Above 150 the marker stops 20 dp short of the right end, with no centring offset.
            position = (width - 10 - 10) / width;
            animationTime = 1800;
        }
        // Each call slides from x = 0 to the computed fraction of the parent's width; fillAfter
        // keeps the heart there once the animation ends.
        mTs = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, position, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        mTs.setDuration(animationTime);
        mTs.setFillAfter(true);
        mIvHeart.startAnimation(mTs);
    }

    private void setResultText() {

        mTvHrResult = (TextView) findViewById(R.id.tv_hr_result);
        mTvHrResult.setText("" + mHrResult);
        // A 0 result is still displayed, with a toast asking for a new measurement.
        if (mHrResult == 0) {
            Toast.makeText(this, "测量失败,请返回重新测量", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // The dialog is stored so the ll_cancle_dialog case below can dismiss it.
                mShareDialog = DialogUtil.creatDialog(this, HeartRateResultActivity.this);
                mShareDialog.show();
                break;
            case R.id.result_heart_rate_rest:
                left = 60;
                // Rest mode keeps the base sizes and labels that resetSlect restores, so it needs
                // no setLayout call.
                resetSlect();
                mTvRestSelected();
                setHeartPosition(REST);
                break;
            case R.id.result_heart_rate_before_sport:
                // resetSlect must run first, because it restores base sizes and rest labels that
                // setLayout and the setText calls below then override.
                resetSlect();
                setLayout(BEFORE_OFFSET);

                // Gives the labels 75, 75-105 and 105, agreeing with the thresholds
                // setHeartPosition derives from BEFORE_OFFSET.
                left = 75;
                mTvLeft.setText("< " + left + " 过缓");
                mTvMiddle.setText(left + "-" + (left + 30) + " 正常");
                mTvRight.setText("> " + (left + 30) + " 过快");

                mTvBeforeSelected();
                setHeartPosition(BEFORE_OFFSET);
                break;
            case R.id.result_heart_rate_after_sport:
                resetSlect();
                setLayout(AFTER_OFFSET);
                mTvLeft.setText("< 90 过缓");
                mTvMiddle.setText("90-120 正常");
                mTvRight.setText("> 120 过快");
                mTvAfterSelected();
                setHeartPosition(AFTER_OFFSET);
                break;
            case R.id.result_heart_rate_max_heart_rate:
                resetSlect();
                setLayout(MAX_OFFSET);
                mTvMaxSelected();
                mTvLeft.setText("< 105 过缓");
                mTvMiddle.setText("105-135 正常");
                mTvRight.setText("> 135 过快");

                setHeartPosition(MAX_OFFSET);
                break;
            case R.id.ll_cancle_dialog:
                // Closes the share dialog created in the share case.
                mShareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Widens the left and middle bars and labels by offset dp, in step with lengthLeft growing in
     * setHeartPosition. All four start from mVLeft's base width; the bars keep its height and the
     * labels their own.
     */
    private void setLayout(float offset) {

        mVLeft.setLayoutParams(new LinearLayout.LayoutParams((int) (mVLeftWidth + (density * offset)), mVLeftHeight));
        mVMiddle.setLayoutParams(new LinearLayout.LayoutParams((int) (mVLeftWidth + (density * offset)), mVLeftHeight));
        mTvLeft.setLayoutParams(new LinearLayout.LayoutParams((int) (mVLeftWidth + (density * offset)), mTvLeftHeight));
        mTvMiddle.setLayoutParams(new LinearLayout.LayoutParams((int) (mVLeftWidth + (density * offset)), mTvMiddleHeight));

    }

    /*****以下方法修改了各按钮的图片*******/

    private void mTvRestSelected() {
        Drawable mTvRestDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_1_selected);
        // setCompoundDrawables draws nothing sized unless bounds are set, so the drawable's
        // minimum size is applied first.
        mTvRestDrawable.setBounds(0, 0, mTvRestDrawable.getMinimumWidth(), mTvRestDrawable.getMinimumHeight());
        mTvRest.setCompoundDrawables(null, mTvRestDrawable, null, null);
    }

    private void mTvBeforeSelected() {

        Drawable mTvBeforeDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_2_selected);
        mTvBeforeDrawable.setBounds(0, 0, mTvBeforeDrawable.getMinimumWidth(), mTvBeforeDrawable.getMinimumHeight());
        mTvBefore.setCompoundDrawables(null, mTvBeforeDrawable, null, null);
    }

    private void mTvAfterSelected() {

        Drawable mTvAfterDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_3_selected);
        mTvAfterDrawable.setBounds(0, 0, mTvAfterDrawable.getMinimumWidth(), mTvAfterDrawable.getMinimumHeight());
        mTvAfter.setCompoundDrawables(null, mTvAfterDrawable, null, null);
    }

    private void mTvMaxSelected() {
        Drawable mTvMaxDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_4_selected);
        mTvMaxDrawable.setBounds(0, 0, mTvMaxDrawable.getMinimumWidth(), mTvMaxDrawable.getMinimumHeight());
        mTvMax.setCompoundDrawables(null, mTvMaxDrawable, null, null);
    }

    private void resetSlect() {

        //恢复各view初始layout params
        mVLeft.setLayoutParams(new LinearLayout.LayoutParams(mVLeftWidth, mVLeftHeight));
        // New params replace any widening from setLayout, so switching modes never adds up widths.
        mVMiddle.setLayoutParams(new LinearLayout.LayoutParams(mVMiddleWidth, mVMiddleHeight));
        mVRight.setLayoutParams(new LinearLayout.LayoutParams(mVRightWidth, mVRightHeight));
        mTvLeft.setLayoutParams(new LinearLayout.LayoutParams(mTvLeftWidth, mTvLeftHeight));
        mTvMiddle.setLayoutParams(new LinearLayout.LayoutParams(mTvMiddleWidth, mTvMiddleHeight));
        mTvRight.setLayoutParams(new LinearLayout.LayoutParams(mTvRightWidth, mTvRightHeight));

        // Rest-mode labels, which the other modes overwrite after this call.
        mTvLeft.setText("< 60" + "过缓");
        mTvMiddle.setText("60 - 90" + "正常");
        mTvRight.setText("> 90" + "过快");

        // Every button gets its unselected icon, and the clicked one is then swapped for its
        // selected icon.
        Drawable mTvRestDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_1);
        mTvRestDrawable.setBounds(0, 0, mTvRestDrawable.getMinimumWidth(), mTvRestDrawable.getMinimumHeight());
        mTvRest.setCompoundDrawables(null, mTvRestDrawable, null, null);

        Drawable mTvBeforeDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_2);
        mTvBeforeDrawable.setBounds(0, 0, mTvBeforeDrawable.getMinimumWidth(), mTvBeforeDrawable.getMinimumHeight());
        mTvBefore.setCompoundDrawables(null, mTvBeforeDrawable, null, null);

        Drawable mTvAfterDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_3);
        mTvAfterDrawable.setBounds(0, 0, mTvAfterDrawable.getMinimumWidth(), mTvAfterDrawable.getMinimumHeight());
        mTvAfter.setCompoundDrawables(null, mTvAfterDrawable, null, null);

        Drawable mTvMaxDrawable = getResources().getDrawable(R.drawable.heart_rate_result_sport_4);
        mTvMaxDrawable.setBounds(0, 0, mTvMaxDrawable.getMinimumWidth(), mTvMaxDrawable.getMinimumHeight());
        mTvMax.setCompoundDrawables(null, mTvMaxDrawable, null, null);

    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen.
        finish();
    }
}
