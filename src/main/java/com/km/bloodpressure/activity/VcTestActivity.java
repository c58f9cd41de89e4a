/*
 * Runs a vital capacity test from sound readings. A RecordThread sends readings to mHandler as
 * strings; each loud reading is scaled, added to vc, shown on screen and drives the skirt
 * animation. The button starts a fresh test with a new thread. The first quiet reading after a
 * loud one ends the test: it pauses the thread and opens the result screen with vc. onResume
 * resets vc and listens again if a test was left running; onPause pauses the thread.
 */
package com.km.bloodpressure.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.thread.RecordThread;
import com.km.bloodpressure.view.DrawChart;

/**
 * VC测试（肺活量）
 */
public class VcTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sum of every scaled reading above 100 in the current test. Both onResume and the start
     * button set it back to 0.
     */
    private int vc;//肺活量测量值
    private RecordThread mRecordThread;
    private LinearLayout llVcTest;
    private RecordView recordView;
    private TextView btnVcTest;
    /**
     * Static, so the static getHeartbeat can read the last raw reading without an instance.
     */
    private static int voiceValue;
    private int fixedVoiceValue;
    private AnimationDrawable mAnimQunzi;
    private TextView tvVcVcTest;
    private ImageView mIvQunzi;
    private TextView mTvTips;
    /**
     * Becomes true on the first loud reading. Quiet readings end a test only while it is set, so
     * silence before blowing is ignored.
     */
    private boolean testStart;
    private ImageView mHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vc_test;
    }

    @Override
    protected void afterBindView() {
        findViewById();
        initListener();
    }

    private void initListener() {
        btnVcTest.setOnClickListener(this);
        mHelp.setOnClickListener(this);
    }

    private void findViewById() {
        tvVcVcTest = (TextView) findViewById(R.id.tv_vc_vc_test);
        llVcTest = (LinearLayout) findViewById(R.id.ll_vc_test);
        btnVcTest = (TextView) findViewById(R.id.btn_vc_test);
        mIvQunzi = (ImageView) findViewById(R.id.iv_qunzi_vc);
        mTvTips = (TextView) findViewById(R.id.tv_tips_vc);
        mHelp = (ImageView) findViewById(R.id.help);
    }

    private void insertDataBase() {
        TestBean bean = new TestBean();
        bean.setvC(vc +"");
        bean.setTime(System.currentTimeMillis()+"");
        RecordDao recordDao = new RecordDao(this);
        recordDao.saveRecord(bean);
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                String voice = (String) msg.obj;
                voiceValue = Integer.parseInt(voice);
                // The scaling uses integer division. A raw reading of 3000 gives (3000-1800)/11 =
                // 109, which counts as loud. 2900 gives 100, which counts as quiet.
                fixedVoiceValue = (voiceValue-1800)/11;
                if (fixedVoiceValue > 100){
                    mIvQunzi.setBackgroundResource(R.drawable.frame_qunzi);
                    mAnimQunzi = (AnimationDrawable) mIvQunzi.getBackground();
                    llVcTest.setVisibility(View.VISIBLE);
                    vc = vc + fixedVoiceValue;
                    tvVcVcTest.setText(vc +"");
                    recordView.invalidate();
                    blowingQunzi();
                    testStart = true;
                } else {
                    if (testStart){
                        testStart = false;
                        // mAnimQunzi is set here, because testStart only becomes true in the loud
                        // branch, which assigns it first.
                        mAnimQunzi.stop();
                        mRecordThread.pause();
                        mIvQunzi.setBackgroundResource(R.drawable.frame_qunzi_end);
                        mAnimQunzi = (AnimationDrawable) mIvQunzi.getBackground();
                        mAnimQunzi.start();
                        llVcTest.setVisibility(View.INVISIBLE);
                        btnVcTest.setVisibility(View.VISIBLE);
                        // The result screen opens after a 1 second delay off the main thread, with
                        // vc as it is now, since a new test resets it. The result screen saves the
                        // record.
                        final int result = vc;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1000);
                                Intent intent = new Intent(VcTestActivity.this, VcTestResultActivity.class);
                                intent.putExtra("VC", result);
                                startActivity(intent);
                            }
                        }).start();
                    }
                }
            }


        }
    };

    /**
     * Starts the animation only when it is not already running, so loud readings in a row do not
     * restart it.
     */
    private void blowingQunzi() {
        if(!mAnimQunzi.isRunning()){
            mAnimQunzi.start();
        }
    }

    /**
     * Adds the chart view to llVcTest so that it fills the container.
     */
    protected void init() {
        recordView = new RecordView(this);
        llVcTest.addView(recordView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recordView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts from zero and the first skirt frame. A test left while
        // running (its button hidden) listens again, waiting for a new blow.
        vc =0;
        if (mIvQunzi != null){
            mIvQunzi.setBackground(getResources().getDrawable(R.drawable.qunzi1));
        }
        if (btnVcTest.getVisibility() == View.GONE) {
            testStart = false;
            mRecordThread = new RecordThread(mHandler);
            mRecordThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses the thread. The start button, or onResume for an unfinished test, later
        // creates a new thread.
        if (mRecordThread != null){
            mRecordThread.pause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            // Shows the total, hides the tips, resets vc and starts a new recording thread. Hiding
            // the button marks the test as running, which onResume checks.
            case R.id.btn_vc_test:
                tvVcVcTest.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.GONE);
                vc =0;
                mRecordThread = new RecordThread(mHandler);
                mRecordThread.start();
                btnVcTest.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Based on the last raw reading: 3200 gives 200. Because voiceValue is static, it reflects the
     * latest reading from any instance.
     */
    public static int getHeartbeat(){
        int heartbeat = voiceValue - 3000;
        return heartbeat;
    }

    /**
     * Chart placed inside llVcTest; onDraw draws the base chart first and then its points.
     */
    class RecordView extends DrawChart{

        public RecordView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawDrawDraw(canvas);
        }

        public void drawDrawDraw(Canvas canvas) {
            super.drawPoints(canvas);
        }

        @Override
        public boolean isEffective(int px) {
            return px > 0 && px < 2000;
        }
    }
}
