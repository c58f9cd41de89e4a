/*
 * Measures heart rate from the camera with the torch on. A Timer fires every 300 ms and posts to
 * handler on the main thread, which asks the camera for one preview frame. onPreviewFrame turns
 * that frame into an average from ImageProcessing.decodeYUV420SPtoRedAvg, smooths it over four
 * frames, and accumulates the values that fall in range. The progress wheel advances one step per
 * tick only while the latest frame was accepted. After 30 steps the camera and timer are released
 * and the average goes to HeartRateResultActivity. The camera, the raw value and the chart are
 * static and shared across instances, and stopWork on pause releases everything.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.ImageProcessing;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.DrawChart;
import com.km.bloodpressure.view.ProgressWheel;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The SurfaceHolder callbacks are empty; the preview target is the SurfaceTexture set in
 * startWork.
 */
public class HeartRateActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback , View.OnClickListener {

    /**
     * Static, so an open camera outlives one instance until stopWork or the completion path
     * releases it; null means closed.
     */
    private static Camera camera = null;
    private Timer timer = new Timer();
    private TimerTask task;
    /**
     * Last raw average accepted in 40-140, or 0 when the frame fell outside that range.
     */
    private static int heartbeat = 0;
    /**
     * Written by onPreviewFrame and read by handler: true holds the progress wheel still for that
     * tick.
     */
    private boolean interrupted;

    /**
     * Incremented once per handler message.
     */
    int n;
    private int mProgressMax;
    private ProgressWheel mProgressWhell;

    private TextView mTvDesc;
    private TextView mTvTitle;
    private Button mBtn;

    /**
     * Steps in one measurement and the capacity of finalHeartBeatArray.
     */
    private static final int TEST_COUNT = 30;

    /**
     * Tick period in milliseconds, so a run lasts at least 30 × 300 ms = 9 s after the 500 ms
     * start delay.
     */
    private static final long TEST_SPEED = 300;
    private ImageView mIvStandby;
    private static DrawChart chartView;
    private LinearLayout mLl;
    private AnimationDrawable animStandby;
    private AnimationDrawable animTesting;
    private ImageView mIvTesting;

    /**
     * the heart rate array which will show in the screen
     */
    private int arrayCount = 4;
    /**
     * Sliding window of the last four raw averages used by getShowHeartbeat.
     */
    private int[] mShowHeartBeat = new int[arrayCount];

    // the array used to calculate average
    private int[] finalHeartBeatArray = new int[TEST_COUNT];
    /**
     * Next write slot in finalHeartBeatArray; wraps back to 0 at TEST_COUNT.
     */
    private int finalIndex;
    private int finalHeartRateSum;
    private int finalHeartRate;

    private ImageView mIvInit;
    private LinearLayout mLlData;

    /**
     * Number of accepted readings. Unlike finalIndex it never wraps, and it divides
     * finalHeartRateSum for the result.
     */
    private int finalHeartRateCount;
    private TextView mTvLable;

    @Override
    protected void afterBindView() {

        // let the screen light on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
        initListener();
        // show the guide on first use
        isNeedHelp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heart_rate;
    }


    private void initListener() {
        mBtn.setOnClickListener(this);
    }

    private void initView() {
        mTvLable = (TextView) findViewById(R.id.tv_data_measure);

        mLl = (LinearLayout) findViewById(R.id.linearLayout1);
        chartView = new DrawChart(this);
        chartView.invalidate();// 刷新视图 即重绘
        mLl.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBtn = (Button) findViewById(R.id.btn_toggle);
        mProgressWhell = (ProgressWheel) findViewById(R.id.pw_heartrate);

        mTvDesc = (TextView) findViewById(R.id.tv_measure_desc);
        mTvTitle = (TextView) findViewById(R.id.tv_title_measure);

        mIvStandby = (ImageView) findViewById(R.id.iv_standby);
        mIvTesting = (ImageView) findViewById(R.id.iv_testing);

        mLlData = (LinearLayout) findViewById(R.id.ll_data_measure);
    }

    @Override
        public void onClick(View v) {
        startWork();
    }


    /**
     * Must run before setViewWorking or setViewStop, which use the two AnimationDrawables obtained
     * here; the wheel maximum equals TEST_COUNT.
     */
    protected void initData() {
        mProgressMax = Math.round(TEST_COUNT);
        mProgressWhell.setMax(mProgressMax);
        mProgressWhell.setProgress(0);

        // 检测前
        mIvStandby.setBackgroundResource(R.drawable.frame_standby_before_heart_rate_test);
        animStandby = (AnimationDrawable) mIvStandby.getBackground();

        //正在检测
        mIvTesting.setBackgroundResource(R.drawable.frame_testing_heart_rate);
        animTesting = (AnimationDrawable) mIvTesting.getBackground();
    }

    public static void setHeratbeat(int heart) {
        heartbeat = heart;
    }

    public static int getHeartbeat() {
        return heartbeat;
    }



    /**
     * Switches the UI to measuring, resets the accumulators, opens the camera if it is closed, and
     * schedules the tick task. The start button stays hidden until setViewStop.
     */
    public void startWork() {
        // 设置界面为工作状态
        setViewWorking();
        // 清空数据
        clearData();

        // A camera already held is reused as is, without reopening or reconfiguring it.
        if (camera == null) {
            camera = Camera.open();
            try {
                // Preview frames come only while the preview has a surface to draw on.
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            Camera.Parameters parameter = camera.getParameters();
            // Torch mode keeps the flash lit through the run.
            parameter.setFlashMode("torch");
            camera.setParameters(parameter);
        }

        // stopWork and the completion path null both the timer and the task, so each run builds
        // fresh ones; a cancelled Timer cannot schedule again.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        if (timer != null && task != null){
            timer.schedule(task, 500, TEST_SPEED);
        }
    }

    private void clearData() {
        CommonUtil.clearIntArray(mShowHeartBeat);
        CommonUtil.clearIntArray(finalHeartBeatArray);
        finalIndex = 0;
        finalHeartRate = 0;
        finalHeartRateSum = 0;
        finalHeartRateCount = 0;
    }

    private void setViewWorking() {
        mTvLable.setTextColor(Color.RED);
        mProgressWhell.setProgress(0);
        mTvLable.setText("000");
        mBtn.setVisibility(View.GONE);

        mLl.setVisibility(View.VISIBLE);

        animStandby.stop();
        mIvStandby.setVisibility(View.GONE);

        mIvTesting.setVisibility(View.VISIBLE);
        animTesting.start();

    }

    /**
     * Shows the retry button and the standby animation, and hides the chart and the hint.
     */
    private void setViewStop() {

        mTvLable.setTextColor(Color.parseColor("#60698e"));
        if (mTvDesc != null) {
            mTvDesc.setVisibility(View.GONE);
        }

        mBtn.setVisibility(View.VISIBLE);

        mBtn.setText("再测一次");
        mLl.setVisibility(View.GONE);

        mTvTitle.setText("心率测量");

        animTesting.stop();
        mIvTesting.setVisibility(View.GONE);

        mIvStandby.setVisibility(View.VISIBLE);
        animStandby.start();
    }

    /**
     * Each resource is nulled after release, so a repeat call only resets the views; for example,
     * onPause after the completion path finds the timer and camera already null.
     */
    public void stopWork() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (camera != null) {
            // The callback is cleared before stopPreview and release, so no frame is delivered to
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        setViewStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopWork();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (data == null)
            throw new NullPointerException();
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null)
            throw new NullPointerException();

        int width = size.width;
        int height = size.height;
        int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(data.clone(), height, width);
        // Every frame is assumed rejected until the range check below accepts it.
        interrupted = true;
        // Example: window [100,110,120,130] with imgAvg 90 becomes [90,100,110,120] and returns
        // 105. That is above 95, so it becomes 63, which lies inside 60-150 and is recorded.
        int heartBeat = getShowHeartbeat(imgAvg);

        if (heartBeat > 95) {
            heartBeat = heartBeat - 42;
        }

        // 显示
        if (heartBeat > 60 && heartBeat < 150) {
            interrupted = false;
            finalHeartBeatArray[finalIndex] = heartBeat;
            finalHeartRateSum += heartBeat;
            mTvLable.setText("" + heartBeat);

            finalHeartRateCount++;
            finalIndex++;
            // Later readings overwrite the earliest slots, while the sum and count keep growing.
            if (finalIndex == TEST_COUNT) {
                finalIndex = 0;
            }
        } else {
            mTvLable.setText("000");
        }

        // The raw average, not the smoothed one, decides the hint and the value passed to
        // setHeratbeat.
        if (imgAvg > 40 && imgAvg < 140) {
            setHeratbeat(imgAvg);
            mTvDesc.setVisibility(View.GONE);
        } else {
            setHeratbeat(0);
            mTvDesc.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shifts the window one slot toward the end, puts imgAvg in slot 0, and returns the integer
     * mean of all four slots. Zeros left by clearData pull the first three results of a run down.
     */
    private int getShowHeartbeat(int imgAvg) {

        int sum = 0;
        for (int i = 0; i < arrayCount; i++) {

            if (arrayCount - 1 - i > 0) {
                mShowHeartBeat[arrayCount - 1 - i] = mShowHeartBeat[arrayCount - 2 - i];
            } else {
                mShowHeartBeat[arrayCount - 1 - i] = imgAvg;
            }
            sum += mShowHeartBeat[arrayCount - 1 - i];
        }
        return sum / arrayCount;

    }

    /**
     * Handles every timer message on the main thread.
     */
    Handler handler = new Handler() {// 主线程解析数据
        public void handleMessage(android.os.Message msg) {

            n++;

            if (camera != null) {
                // A one-shot callback delivers at most one frame per tick, so frames are sampled
                // at the timer rate.
                camera.setOneShotPreviewCallback(HeartRateActivity.this);
            }

            if (chartView != null) {

                // The wheel stalls after a rejected frame, so a run ends only after 30 ticks that
                // each followed an accepted frame.
                if (mProgressWhell.getProgress() < mProgressMax && !interrupted) {
                    mProgressWhell.setProgress(mProgressWhell.getProgress() + 1);

                    if (mProgressWhell.getProgress() > 6) {
                        mTvTitle.setText("正在测量");
                    }

                } else if (mProgressWhell.getProgress() == mProgressMax) {

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }

                    if (camera != null) {

                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }

                    // Needs more than 7 accepted readings: 20 readings summing to 1500 give 75,
                    // while 7 or fewer give 0.
                    if (finalHeartRateCount > 7) {
                        finalHeartRate = finalHeartRateSum / finalHeartRateCount;
                    } else {
                        finalHeartRate = 0;
                    }


                    // Started after the timer and camera are released; this activity's onPause
                    // then runs stopWork, which finds them already null.
                    Intent intent = new Intent(HeartRateActivity.this, HeartRateResultActivity.class);
                    intent.putExtra("FINAL_HEART_RATE", finalHeartRate);
                    startActivity(intent);
                }
                chartView.invalidate();
            }
        };
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens HelpActivity once: FIRST_USE defaults to true and is set to false right after the
     * activity is started.
     */
    public void isNeedHelp() {
        // check is first use.
        if (SPUtils.getBoolean("FIRST_USE", true)) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            SPUtils.putBoolean("FIRST_USE", false);
        }

    }

}
