/*
 * Runs a camera-based measurement. A click opens the camera with the torch on, and a timer posts a
 * message every 300 ms to the handler, which asks for one preview frame and may advance two
 * progress wheels. Each frame's red average is smoothed over three samples, shifted and
 * range-checked. Accepted values are shown as estimated pressures and summed, while a rejected
 * frame sets interrupted so the next tick does not advance progress. When progress reaches
 * mProgressMax, the camera and timer are released, the accepted values are averaged, and the
 * systolic and diastolic estimates are passed to BloodPressureResultActivity; onPause stops a run
 * the same way without a result.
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
import android.view.WindowManager;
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

public class BloodPressureActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback , View.OnClickListener {


	/**
	 * Static, so the open camera is shared by every instance of the activity. Null means no
	 * measurement is running, and startWork opens a new camera only in that case.
	 */
	private static Camera camera = null;

	private  ProgressWheel mProgressWhellLeft, mProgressWhellRight;
	private  TextView mTvLableLeft, mTvLableRight;
	private LinearLayout mLl;

	private static DrawChart chartView;


	private  Button mBtn;
	
	private TextView mTvDesc;//测量帮助说明
	private TextView mTvTitle;
	private TextView mTvMeasuring;

	private Timer timer;
	private TimerTask task;
	private int mProgressMax;

	private static int heartbeat;
	private static int diastolicPressure;
	private static int systolicPressure;

	/**
	 * Created on the UI thread, so messages posted from the timer thread are handled there and may
	 * touch views. Each tick re-arms a one-shot preview callback, so at most one frame reaches
	 * onPreviewFrame per tick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (camera != null) {
				camera.setOneShotPreviewCallback(BloodPressureActivity.this);
			}
			if(chartView != null){
				// 更新
				if ((mProgressWhellLeft.getProgress() < mProgressMax)&&(!interrupted)) {
					
					// Progress moves only while the last frame was accepted; a rejected frame
					// leaves interrupted true and the tick is skipped, so a reading needs
					// mProgressMax accepted ticks. The right wheel is set from the already
					// incremented left value.
					mProgressWhellLeft.setProgress(mProgressWhellLeft.getProgress() + 1);
					mProgressWhellRight.setProgress(mProgressWhellLeft.getProgress() + 1);
					if (mProgressWhellLeft.getProgress() > 6) {
						mTvTitle.setText("正在测量");
					}
				}else if (mProgressWhellLeft.getProgress() == mProgressMax) {// 更新到30啦

					// The run ends on the tick after the last advance. Timer and task are
					// cancelled and nulled because a cancelled Timer or an already scheduled
					// TimerTask cannot be scheduled again, so startWork must build new ones. The
					// preview callback is cleared before the camera is released.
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
					// 针对测量的最终结果处理下
					if(finalHeartRateCount > 7){
						// Fewer than eight accepted frames gives 0, which the estimators turn into
						// 0/0 and the result screen treats as a failure. Otherwise this is the
						// integer mean, e.g. a sum of 780 over 10 frames gives 78.
						finalHeartRate = finalHeartRateSum/finalHeartRateCount ;
					}else{
						finalHeartRate = 0;
					}
					
					Intent intent = new Intent(BloodPressureActivity.this,BloodPressureResultActivity.class);
					// Both estimates use the same averaged rate, e.g. 78 gives 131 and 71.
					intent.putExtra("FINAL_SYS", getSystolicPressure(finalHeartRate));
					intent.putExtra("FINAL_DIA", getDiatolicPressure(finalHeartRate));
					startActivity(intent);
					setViewStop();
				}
				chartView.invalidate();
			}
		}
	};
	/**
	 * True while the latest frame fell outside the accepted range, which holds back progress on
	 * the next tick.
	 */
	private boolean interrupted;
	/**
	 * The last three red averages, newest at index 0, used for the moving average.
	 */
	private int[] mShowHeartBeat;
	private int arrayCount = 3;
	/**
	 * Ring buffer of accepted values; finalIndex wraps to 0 after TEST_COUNT entries. The final
	 * rate comes from the running sum and count, not from this array.
	 */
	private int[] finalHeartBeatArray;
	private int finalHeartRate;
	private int finalIndex;
	private int finalHeartRateSum;
	private int finalHeartRateCount;   //总和的计数
	private static final int TEST_COUNT = 30;
	/**
	 * Timer period in ms. With TEST_COUNT at 30 and the 500 ms start delay, an uninterrupted run
	 * ends after about 9.5 s.
	 */
	private static final long TEST_SPEED = 300;
	

	@Override
	protected void afterBindView() {
		// Keeps the screen on so the activity is not paused, which would end the measurement
		// through onPause.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initListener();
		// 判断是否需要显示帮助页面
		isNeedHelp();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_blood_pressure;
	}
	
	private void initListener() {
		mBtn.setOnClickListener(this);
	}

	private void initView() {
		mTvLableLeft = (TextView) findViewById(R.id.tv_data_measure_left);
		mProgressWhellLeft = (ProgressWheel) findViewById(R.id.pw_heartrate_left);
		mTvLableRight = (TextView) findViewById(R.id.tv_data_measure_right);
		mProgressWhellRight = (ProgressWheel) findViewById(R.id.pw_heartrate_right);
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
		startWork();
	}


	
	/**
	 * Sizes the sample arrays and sets mProgressMax to TEST_COUNT; the handler, clearData and
	 * onPreviewFrame all rely on these arrays and that bound.
	 */
	protected void initData() {
		mShowHeartBeat = new int[arrayCount];
		finalHeartBeatArray = new int[TEST_COUNT];
		mProgressMax = TEST_COUNT;
		
		mProgressWhellLeft.setMax(mProgressMax);
		mProgressWhellLeft.setProgress(0);
		mProgressWhellRight.setMax(mProgressMax);
		mProgressWhellRight.setProgress(0);
	}

	/**
	 * Stores the raw red average of the latest frame, or 0 when it lies outside 41..139, for other
	 * code to read through getHeartbeat.
	 */
	public static void setHeratbeat(int heart) {
		

		heartbeat = heart;

	}

	public static int getHeartbeat() {
		return heartbeat;
	}

	/**
	 * Resets views and counters first. The torch is switched on after the preview starts so it
	 * lights the finger over the lens. Timer and task are rebuilt only when a stop has nulled
	 * them.
	 */
	public void startWork() {
		setViewWorking();
		clearData();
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
			
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);// 开启闪光灯
			camera.setParameters(parameter);

		}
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

		if (timer != null && task != null) {
			// The first tick comes after 500 ms, then one every TEST_SPEED ms, each posting
			// message 1 to the handler from the timer thread.
			timer.schedule(task, 500, TEST_SPEED);
		}
	}
	/**
	 * Zeroes the moving-average window and the accepted samples, so a new run does not average in
	 * the previous one.
	 */
	private void clearData(){//清空数据
		CommonUtil.clearIntArray(mShowHeartBeat);
		CommonUtil.clearIntArray(finalHeartBeatArray);
		finalIndex = 0;
		finalHeartRate = 0;
		finalHeartRateSum = 0;
		finalHeartRateCount = 0;
	}

	private void setViewWorking() {//用户点击开始按钮会设置
		mTvMeasuring.setVisibility(View.VISIBLE);
		mProgressWhellLeft.setProgress(0);
		mProgressWhellRight.setProgress(0);
		mTvLableLeft.setText("000");
		mTvLableRight.setText("000");
		
		mBtn.setVisibility(View.GONE);
		mLl.setVisibility(View.VISIBLE);
		mTvLableLeft.setTextColor(0xffff0000);
		mTvLableRight.setTextColor(0xffff0000);
		
	}

	private void setViewStop() {//停止工作视图改变
		mTvMeasuring.setVisibility(View.GONE);
		if (mTvDesc!=null) {
			mTvDesc.setVisibility(View.INVISIBLE);
		}
		mProgressWhellLeft.setProgress(0);
		mProgressWhellRight.setProgress(0);
		
		mBtn.setVisibility(View.VISIBLE);
		mBtn.setText("再测一次");
		mLl.setVisibility(View.GONE);
		
		mTvTitle.setText("测量血压");
		
		mTvLableLeft.setTextColor(Color.parseColor("#687193"));
		mTvLableRight.setTextColor(Color.parseColor("#687193"));
	}
	

	/**
	 * Releases the timer, task and camera in the same order as the handler's end branch, then
	 * resets the views. When no camera is held, only the views change.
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

		// Leaving the screen aborts any run without opening the result screen.
		stopWork();

	}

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
	/**
	 * Frames arrive on the thread that called Camera.open, which is the UI thread via onClick, so
	 * labels are updated directly. The frame is decoded as YUV420SP at the current preview size.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null)
			throw new NullPointerException();
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (size == null)
			throw new NullPointerException();

		int width = size.width;
		int height = size.height;
		int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(data.clone(), height,
				width);
		
		// Assume rejection until the value passes the range check below.
		interrupted =true;
		int heartBeat = getShowHeartbeat(imgAvg);
		// Smoothed values above 95 are lowered by 42. For example, 120 becomes 78 and is accepted,
		// while 100 becomes 58 and is rejected.
		if(heartBeat>95){
			//修正边缘突起的数据
			heartBeat = heartBeat -42;
		}
		// Only 61..150 is accepted: the value is recorded in the ring buffer, added to the running
		// sum and count, and shown as estimated pressures. Anything else shows 000.
		if(heartBeat > 60 && heartBeat < 151){
			interrupted = false;
			finalHeartBeatArray[finalIndex] = heartBeat;//将成功的结果记录
			finalHeartRateSum += heartBeat;
			finalHeartRateCount++;
			finalIndex++;
			if(finalIndex == TEST_COUNT) finalIndex = 0;
			//只有有效的数字才显示出来
			mTvLableLeft.setText(getSystolicPressure(heartBeat) + "");
			mTvLableRight.setText(getDiatolicPressure(heartBeat) + "");
		}else{
			
			
			mTvLableLeft.setText("000");
			mTvLableRight.setText("000");
		}
		
		// The raw average, not the smoothed one, decides the help text; a value in 41..139 hides
		// it.
		if (imgAvg > 40 && imgAvg < 140) {
			setHeratbeat(imgAvg);
			mTvDesc.setVisibility(View.INVISIBLE);
		} else {
			setHeratbeat(0);
			mTvDesc.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shifts the window one place toward the end, puts the new value at index 0 and returns the
	 * integer mean of all three. For example, window [100,110,120] with new value 90 becomes
	 * [90,100,110] and returns 100. Until three frames have arrived, the zeros left by clearData
	 * pull the mean down.
	 */
	private int getShowHeartbeat(int imgAvg) {
		int showHeartBeat = 0;
		int sum = 0;
	
		
		// 数组后移一位，并写入新的数后累加
		for (int i = 0; i < arrayCount; i++) {
			if ((arrayCount - 1 - i) > 0) {
				mShowHeartBeat[arrayCount - 1 - i] = mShowHeartBeat[arrayCount - 2
						- i];
			} else {
				mShowHeartBeat[arrayCount - 1 - i] = imgAvg;// 新的数加入数组
			}
			sum += mShowHeartBeat[arrayCount - 1 - i];
		}
		showHeartBeat = sum / arrayCount;
	
		
		return showHeartBeat;
	}

	/**
	 * 根据心率估算收缩压
	 * 
	 * @return
	 */
	public static int getSystolicPressure(int heartBeat) {
		// A rate of 0 marks a failed run and is passed through. Otherwise the rate goes through a
		// fixed chain with a body of 160 cm and 75 kg, giving a BSA of about 1.42. For 78 this
		// gives te 268.56, SV about 49.1 and PP about 16.9, so (int)131.35 is 131. The static
		// field is overwritten on every call.
		if(heartBeat == 0){
			systolicPressure = 0;
		}else{
			double T = 18.5;
			double te = 364.5 - 1.23 * heartBeat;
			double BSA = 0.007184 * Math.pow(160, 0.425) * Math.pow(75, 0.725);// 身高体型按(160CM,75kg)计算
			double SV = -6.6 + 0.25 * (te - 35) - 0.62 * heartBeat + 40.4 * BSA
					- 11.73;
			double PP = SV / (1.919 - 0.004 * heartBeat + 1.307);
			systolicPressure = (int) (1 * PP + 5 * T + 22);
		}
		return systolicPressure;

	}
	/**
	 * 根据心率估算舒张压
	 * 
	 * @return
	 */
	public static int getDiatolicPressure(int heartBeat) {
		// Uses the same chain as getSystolicPressure but subtracts a third of PP. For 78 this
		// gives 92.5 − 5.6 − 15 = 71.9, truncated to 71.
		if(heartBeat == 0){
			diastolicPressure = 0;
		}else{
			double T = 18.5;
			double te = 364.5 - 1.23 * heartBeat;
			double BSA = 0.007184 * Math.pow(160, 0.425) * Math.pow(75, 0.725);// 身高体型按(160CM,75kg)计算
			double SV = -6.6 + 0.25 * (te - 35) - 0.62 * heartBeat + 40.4 * BSA
					- 11.73;
			double PP = SV / (1.919 - 0.004 * heartBeat + 1.307);		
			diastolicPressure =(int) (5 * T - (1 / 3d) * PP - 15);
		}
		
		return diastolicPressure;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
    //判断是否需要帮助
	public void  isNeedHelp() {
		// FIRST_USE defaults to true, so the help screen opens only on first use. The flag is
		// cleared right after the help screen is started.
		if (SPUtils.getBoolean("FIRST_USE", true)) {
			Intent intent = new Intent(this,HelpActivity.class);
			startActivity(intent);
			SPUtils.putBoolean("FIRST_USE", false);
		}
	}

}
