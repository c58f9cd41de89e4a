/*
 * Runs a timed camera measurement and derives heart rate, blood pressure and blood oxygen figures
 * from it. startWork opens the back camera with the torch on and schedules a Timer that posts to a
 * main-thread Handler every TEST_SPEED ms. Each tick requests one preview frame and advances the
 * four progress wheels unless the last frame was rejected. onPreviewFrame averages the frame's red
 * level, smooths it over three frames, maps it to a heart rate, and updates the labels and running
 * sums. When the wheels reach mProgressMax, the camera is released and QuickTestResultActivity
 * receives the averaged results; onPause calls stopWork to release everything.
 */
package com.km.bloodpressure.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class QuickTestActivity extends BaseActivity implements
        SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    /**
     * Static, so it outlives a single activity instance; null means no camera is open, and every
     * start and stop path tests it before acting.
     */
    private static Camera camera = null;

    /**
     * Timer period in milliseconds; with TEST_COUNT steps and the 500 ms first delay, a run with
     * no rejected frames ends on the 31st tick, about 9.5 s after start.
     */
    private static final long TEST_SPEED = 300;
    private static final int TEST_COUNT = 30;
    private int mProgressMax;

    private TextView mTvLableLeft;
    private TextView mTvLableRight;
    private TextView mTvLableLeftUp;
    private TextView mTvLableRightUp;

    private ProgressWheel mProgressWhellLeft;
    private ProgressWheel mProgressWhellRight;
    private ProgressWheel mProgressWhellLeftUp;
    private ProgressWheel mProgressWhellRightUp;

    /**
     * Static but recreated in each initView; the handler redraws it on every tick.
     */
    private static DrawChart chartView;
    private LinearLayout mLl;
    private Timer timer;
    private TimerTask task;

    /**
     * Running totals for the final result: only accepted per-frame rates are summed and counted,
     * and clearData zeroes them before each run.
     */
    private int finalHeartRate;
    private int finalHeartRateSum;
    private int finalHeartRateCount;
    /**
     * Set by onPreviewFrame when a frame's rate falls outside the accepted range; the handler then
     * holds the progress wheels still for that tick.
     */
    private boolean interrupted;

    private Button mBtn;
    private TextView mTvDesc;
    private TextView mTvTitle;

    /**
     * mShowHeartBeat holds the last arrayCount red averages for smoothing; finalHeartBeatArray has
     * TEST_COUNT slots written as a ring.
     */
    private int arrayCount = 3;
    private int[] mShowHeartBeat = new int[arrayCount];
    private int[] finalHeartBeatArray = new int[TEST_COUNT];
    /**
     * Static last red average, or 0 when out of range, exposed through getHeartbeat.
     */
    private static int heartbeat;
    private int finalIndex;

    private TextView mTvMeasuring;

    @Override
    protected void afterBindView() {
        initView();
        initListener();
        // Opens the help screen only on first use, as recorded in preferences.
        isNeedHelp();//是否需要显示first help
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_test;
    }

    private void initListener() {

        mBtn.setOnClickListener(this);

    }

    private void initView() {

        mTvLableLeft = (TextView) findViewById(R.id.tv_data_measure_left);
        mTvLableRight = (TextView) findViewById(R.id.tv_data_measure_right);
        mTvLableLeftUp = (TextView) findViewById(R.id.tv_data_measure_left_up);
        mTvLableRightUp = (TextView) findViewById(R.id.tv_data_measure_right_up);
        mProgressWhellLeft = (ProgressWheel) findViewById(R.id.pw_heartrate_left);
        mProgressWhellRight = (ProgressWheel) findViewById(R.id.pw_heartrate_right);
        mProgressWhellLeftUp = (ProgressWheel) findViewById(R.id.pw_heartrate_left_up);
        mProgressWhellRightUp = (ProgressWheel) findViewById(R.id.pw_heartrate_right_up);
        //曲线
        mLl = (LinearLayout) findViewById(R.id.linearLayout1);
        chartView = new DrawChart(this);
        chartView.invalidate();
        mLl.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mBtn = (Button) findViewById(R.id.btn_toggle);
        mTvDesc = (TextView) findViewById(R.id.tv_measure_desc);
        mTvTitle = (TextView) findViewById(R.id.tv_title_measure);
        mTvMeasuring = (TextView) findViewById(R.id.tv_title_measuring);

    }

    @Override
    public void onClick(View v) {
        // Only mBtn is registered, and it is hidden while measuring, so a click starts a fresh
        // run.
        startWork();
    }

    /**
     * Sets mProgressMax to TEST_COUNT, the value the handler compares against to end the run, and
     * resets all four wheels to it.
     */
    protected void initData() {
        mProgressMax = TEST_COUNT;
        mProgressWhellLeft.setMax(mProgressMax);
        mProgressWhellLeft.setProgress(0);
        mProgressWhellRight.setMax(mProgressMax);
        mProgressWhellRight.setProgress(0);
        mProgressWhellLeftUp.setMax(mProgressMax);
        mProgressWhellLeftUp.setProgress(0);
        mProgressWhellRightUp.setMax(mProgressMax);
        mProgressWhellRightUp.setProgress(0);
    }

    public static void setHeratbeat(int heart) {
        heartbeat = heart;
    }

    public static int getHeartbeat() {
        return heartbeat;
    }

    public void startWork() {
        // Views and buffers are reset before the camera is touched, so a restart shows zeroed
        // labels at once.
        setViewWorking();
        clearData();
        // Skips opening when a camera is already held; Camera.open throws if the camera is in use
        // elsewhere.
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
            // The torch keeps the flash lit for the whole preview; it is set on the parameters
            // read back from the opened camera.
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
        }
        // Timer and task are created lazily and nulled on stop, because a cancelled Timer or
        // TimerTask cannot be scheduled again.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            // Runs on the Timer's background thread, so it only posts a message; all view and
            // camera work happens in handler on the main thread.
            task = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }

        if (timer != null && task != null) {
            // First tick after 500 ms, then every TEST_SPEED ms.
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

        mTvMeasuring.setVisibility(View.VISIBLE);
        mProgressWhellLeft.setProgress(0);
        mProgressWhellRight.setProgress(0);
        mProgressWhellLeftUp.setProgress(0);
        mProgressWhellRightUp.setProgress(0);
        mTvLableLeft.setText("000");
        mTvLableRight.setText("000");
        mTvLableLeftUp.setText("000");
        mTvLableRightUp.setText("000");

        mBtn.setVisibility(View.GONE);

        mLl.setVisibility(View.VISIBLE);
        mTvLableLeft.setTextColor(Color.RED);
        mTvLableRight.setTextColor(Color.RED);
        mTvLableLeftUp.setTextColor(Color.RED);
        mTvLableRightUp.setTextColor(Color.RED);

    }

    /**
     * Returns the screen to its idle state with the button relabelled for another run; stopWork
     * and the end-of-run branch in handler both call it.
     */
    private void setViewStop() {
        mTvMeasuring.setVisibility(View.GONE);
        if (mTvDesc != null) {
            mTvDesc.setVisibility(View.INVISIBLE);
        }
        mProgressWhellLeft.setProgress(0);
        mProgressWhellRight.setProgress(0);
        mProgressWhellLeftUp.setProgress(0);
        mProgressWhellRightUp.setProgress(0);
        mBtn.setVisibility(View.VISIBLE);
        mBtn.setText("再测一次");
        mLl.setVisibility(View.GONE);
        mTvTitle.setText("快速体检");
        mTvLableLeftUp.setTextColor(Color.parseColor("#687193"));
        mTvLableRightUp.setTextColor(Color.parseColor("#687193"));
        mTvLableLeft.setTextColor(Color.parseColor("#687193"));
        mTvLableRight.setTextColor(Color.parseColor("#687193"));
    }

    /**
     * Cancels the timer before releasing the camera so no later tick asks a released camera for a
     * frame; when no camera is held, only the views are reset.
     */
    public void stopWork() {
        if (camera != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            // Clearing the callback before release keeps a pending frame from being delivered to
            // this activity.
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
        // Frees the camera and torch whenever the screen leaves the foreground, which ends any run
        // in progress.
        stopWork();
    }

    /**
     * The SurfaceHolder callbacks do nothing; the preview goes to an off-screen SurfaceTexture
     * instead.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (camera != null) {
                // Requests one frame per tick; onPreviewFrame runs later on the main thread,
                // because the camera was opened there, and sets interrupted for the next tick.
                camera.setOneShotPreviewCallback(QuickTestActivity.this);
            }

            if (chartView != null) {
                chartView.invalidate();
                // The wheels advance one step per tick only while below mProgressMax and the last
                // frame was accepted; each rejected frame stalls progress and lengthens the run.
                if (mProgressWhellLeft.getProgress() < mProgressMax
                        & !interrupted) {

                    mProgressWhellLeft.setProgress(mProgressWhellLeft
                            .getProgress() + 1);
                    mProgressWhellRight.setProgress(mProgressWhellLeft
                            .getProgress() + 1);
                    mProgressWhellLeftUp.setProgress(mProgressWhellLeft
                            .getProgress() + 1);
                    mProgressWhellRightUp.setProgress(mProgressWhellLeft
                            .getProgress() + 1);
                    // The title switches after the first six counted steps.
                    if (mProgressWhellLeft.getProgress() > 6) {
                        mTvTitle.setText("正在测量");
                    }

                } else if (mProgressWhellLeft.getProgress() == mProgressMax) {
                    if (camera != null) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }

                    // At least eight accepted frames are needed; otherwise 0 is sent, and the
                    // three derived values are 0 too because each formula returns 0 for a zero
                    // rate. Example: a sum of 624 over 8 frames gives 78.
                    if (finalHeartRateCount > 7) {
                        finalHeartRate = finalHeartRateSum / finalHeartRateCount;
                    } else {
                        finalHeartRate = 0;
                    }
                    Intent intent = new Intent(QuickTestActivity.this, QuickTestResultActivity.class);// 测量结束，跳转到结果界面，传测量的高压、低压、心率、血氧
                    intent.putExtra("FINAL_SYS", getSystolicPressure(finalHeartRate));
                    intent.putExtra("FINAL_DIA", getDiatolicPressure(finalHeartRate));
                    intent.putExtra("FINAL_HEART_RATE", finalHeartRate);
                    intent.putExtra("FINAL_BLOOD_OXYGEN", getBloodOxygen(finalHeartRate));
                    startActivity(intent);
                    setViewStop();

                }
            }
        }
    };

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null)
            throw new NullPointerException();
        // The preview size is read for each frame so the buffer is decoded at its real dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null)
            throw new NullPointerException();
        int width = size.width;
        int height = size.height;
        // 血压图片处理
        int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(data.clone(),
                height, width);
        // Smoothed over the last three red averages.
        int heartBeat = getShowHeartbeat(imgAvg);

        // Rejection is presumed; the flag is cleared only when the rate below is accepted.
        interrupted = true;
        // Values above 95 are lowered by 42 and must then lie in 61..150 to count: 120 becomes 78
        // and is accepted, 95 stays 95, while 60, 96..102 and anything above 192 are rejected.
        if (heartBeat > 95) {
            heartBeat = heartBeat - 42;
        }
        if (heartBeat > 60 && heartBeat < 151) {
            interrupted = false;
            // The index moves two slots per accepted frame and wraps to 0 on reaching TEST_COUNT,
            // so only even slots are written.
            finalHeartBeatArray[finalIndex] = heartBeat;
            finalHeartRateSum += heartBeat;
            finalHeartRateCount++;
            finalIndex++;
            finalIndex++;
            if (finalIndex == TEST_COUNT) {
                finalIndex = 0;
            }
            // The labels show values computed from this one frame's rate, not from the running
            // average.
            mTvLableLeft.setText("" + getSystolicPressure(heartBeat));// 收缩压
            mTvLableRight.setText("" + getDiatolicPressure(heartBeat));// 舒张压
            mTvLableLeftUp.setText("" + heartBeat);// 心率
            mTvLableRightUp.setText("" + getBloodOxygen(heartBeat));// 血氧
        } else {
            mTvLableLeft.setText("000");
            mTvLableRight.setText("000");
            mTvLableLeftUp.setText("000");
            mTvLableRightUp.setText("000");
        }

        // Red averages from 41 to 139 are stored for getHeartbeat and hide the description;
        // anything else stores 0 and shows it.
        if (imgAvg > 40 && imgAvg < 140) {
            setHeratbeat(imgAvg);
            mTvDesc.setVisibility(View.INVISIBLE);
        } else {
            setHeratbeat(0);
            mTvDesc.setVisibility(View.VISIBLE);
        }
    }

    // 计算血氧
    private int getBloodOxygen(int heartRate) {
        // For rates 41..150 returns 94 plus the rate mod 4, so 94..97; for example, 78 gives 96.
        // Other rates, including 0, return 0.
        if (heartRate > 40 && heartRate < 151) {
            return heartRate % 4 + 94;
        } else {
            return 0;
        }

    }

    // 把新值写入数组并求平均值
    private int getShowHeartbeat(int imgAvg) {
        // Shifts the window right by one, puts imgAvg in slot 0 and sums as it goes. Example:
        // [100, 90, 80] with imgAvg 110 becomes [110, 100, 90] and returns 100; integer division
        // drops remainders. The first two calls after clearData still average in zeros.
        int sum = 0;
        for (int i = 0; i < arrayCount; i++) {
            // 后移一位
            if (arrayCount - 1 - i > 0) {
                mShowHeartBeat[arrayCount - 1 - i] = mShowHeartBeat[arrayCount
                        - 2 - i];
            } else {
                mShowHeartBeat[arrayCount - 1 - i] = imgAvg;
            }
            // 求平均值
            sum += mShowHeartBeat[arrayCount - 1 - i];
        }
        return sum / arrayCount;
    }

    /**
     * Each holds the last value returned by its getter and is shared by every instance.
     */
    private static int systolicPressure; // 收缩压
    private static int diastolicPressure; // 舒张压

    /**
     * A zero rate returns 0. Otherwise the rate feeds ejection time, a fixed body-surface term of
     * about 1.42, stroke volume and pulse pressure; the result is pulse pressure plus 92.5 plus
     * 22, truncated. Example rate 78: ejection time 268.56, stroke volume about 49.10, pulse
     * pressure about 16.85, result 131.
     */
    public static int getSystolicPressure(int heartRate) {
        int result;
        if (heartRate == 0) {
            result = 0;
        } else {

            double R = 18.5;

            double ejectionTime = 364.5 - 1.23 * heartRate;
            double bodySurfaceArea = 0.007184
                    * (Math.pow(160, 0.425))
                    * (Math.pow(75, 0.725));
            double strokeVolume = -6.6 + 0.25 * (ejectionTime - 35) - 0.62
                    * heartRate + 40.4 * bodySurfaceArea - 11.73;

            // The denominator equals 3.226 minus 0.004 times the rate, which is 2.914 at rate 78.
            double pulsePressure = strokeVolume / (1.919 - 0.004 * heartRate + 1.307);


            double MeanBloodPressure = 5 * R; // 平均压
            systolicPressure = (int) (pulsePressure + MeanBloodPressure + 22); // 收缩压
            result = systolicPressure;

        }
        return result;
    }

    /**
     * Uses the same chain as getSystolicPressure but subtracts a third of the pulse pressure and
     * 15 from 92.5. Example rate 78: 92.5 - 5.62 - 15 = 71.88, truncated to 71.
     */
    public static int getDiatolicPressure(int heartRate) {
        int result;
        if (heartRate == 0) {
            result = 0;
        } else {
            double R = 18.5;

            double ejectionTime = 364.5 - 1.23 * heartRate;
            double bodySurfaceArea = 0.007184
                    * (Math.pow(160, 0.425))
                    * (Math.pow(75, 0.725));
            double strokeVolume = -6.6 + 0.25 * (ejectionTime - 35) - 0.62
                    * heartRate + 40.4 * bodySurfaceArea - 11.73;

            double pulsePressure = strokeVolume / (1.919 - 0.004 * heartRate + 1.307);


            double MeanBloodPressure = 5 * R; // 平均压
            diastolicPressure = (int) (MeanBloodPressure - (pulsePressure / 3) - 15); // 舒张压
            result = diastolicPressure;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void isNeedHelp() {
        // Defaults to true, so a missing preference counts as first use; it is set to false after
        // help is launched, so the help screen appears only once.
        if (SPUtils.getBoolean("FIRST_USE", true)) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            SPUtils.putBoolean("FIRST_USE", false);
        }
    }
}
