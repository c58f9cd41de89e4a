/*
 * Measures blood oxygen from the camera preview with the torch on. A click opens the camera and
 * starts a timer that ticks every TEST_SPEED ms. Each tick posts to handler, which asks for one
 * preview frame and advances the progress wheel. onPreviewFrame reduces each frame to a red
 * average, smooths it over four frames, folds valid values into 94 to 97 and adds them to running
 * totals. At the wheel's limit the camera is freed and the averaged result goes to
 * BloodOxygenResultActivity.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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

public class BloodOxygenActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

	/**
	 * Also the wheel limit: after the 500 ms delay a full run needs at least 31 ticks, about 9.5
	 * s, because one extra tick reaches the finishing branch.
	 */
	private static final int TEST_COUNT = 30;
	private static final long TEST_SPEED = 300; // 监测速度及频率
	private LinearLayout mLl;
	private LinearLayout mLlData;
	/**
	 * Static and shared by all instances; it is reset to null whenever it is released, which is
	 * how startWork decides to open a new camera.
	 */
	private static Camera camera = null;
	private static int bloodoxygen = 0;
	private static DrawChart chartView;
	private Timer timer = new Timer();
	private TimerTask task;
	private TextView mTvLable;
	private Button mBtn;
	private AnimationDrawable animStandby;
	private AnimationDrawable animTesting;
	private ProgressWheel mProgressWhell;
	private PowerManager.WakeLock wakeLock;
	private TextView mTvDesc; // 提示文字
	private int mProgressMax;
	private TextView mTvTitle;
	/**
	 * Written by onPreviewFrame for each frame and read on the next handler tick; true when the
	 * last value fell outside 61 to 150, which holds the wheel still.
	 */
	private boolean interrupted;
	/**
	 * Created with the activity on its main thread, so the frame request, wheel update and result
	 * hand-off all run there rather than on the Timer thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 设置单次预览回调，每次定时消息触发一次
			if (camera != null) {
				camera.setOneShotPreviewCallback(BloodOxygenActivity.this);
			}
			if (chartView != null) {
				// When interrupted and below the limit, neither branch runs, so that tick passes
				// without progress until a valid frame arrives.
				if (mProgressWhell.getProgress() < mProgressMax
						& !interrupted) {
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

					/**
					 * 得到血氧结果,如果数据不大于7，认为测量失败
					 */

					if (finalBloodOxygenCount > 7) {
						finalBloodOxygen = finalBloodOxygenSum
								/ finalBloodOxygenCount;
					} else {
						finalBloodOxygen = 0;
					}
					// Starting this screen pauses the current one, so onPause runs stopWork, which
					// finds timer, task and camera already null and only restores the idle views.
					Intent intent = new Intent(BloodOxygenActivity.this,
							BloodOxygenResultActivity.class);
					intent.putExtra("FINAL_BLOOD_OXYGEN", finalBloodOxygen);
					startActivity(intent);

				}
				chartView.invalidate();
			}
		}
	};
	private ImageView mIvInit;
	private int arrayCount = 4;
	private int[] finalBloodOxygenArray = new int[TEST_COUNT];// 定义血氧数组
	private int[] mShowBloodOxygen = new int[arrayCount];
	private int finalIndex;
	private int finalBloodOxygen;
	private int finalBloodOxygenSum;
	private int finalBloodOxygenCount;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_blood_oxygen;
	}

	@Override
	protected void afterBindView() {
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initListener();
		isNeedHelp();
	} 
	

	private void initListener() {
		mBtn.setOnClickListener(this);
	}

	private void initView() {

		mTvLable = (TextView) findViewById(R.id.tv_data_measure);
		mLl = (LinearLayout) findViewById(R.id.linearLayout1);
		chartView = new DrawChart(this);
		chartView.invalidate();
		mLl.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mBtn = (Button) findViewById(R.id.btn_toggle);
		mProgressWhell = (ProgressWheel) findViewById(R.id.pw_heartrate);
		mTvDesc = (TextView) findViewById(R.id.tv_measure_desc);
		mTvTitle = (TextView) findViewById(R.id.tv_title_measure);
		mLlData = (LinearLayout) findViewById(R.id.ll_data_measure_oxygen);
	}

	@Override
	public void onClick(View v) {
		startWork();
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		// Must run before startWork: while mProgressMax is still 0, the first tick would take the
		// finishing branch at once.
		mProgressMax = Math.round(TEST_COUNT);
		mProgressWhell.setMax(mProgressMax);
		mProgressWhell.setProgress(0);
	}

	public static void setHeratbeat(int heart) {
		bloodoxygen = heart;
	}

	public static int getHeartbeat() {
		return bloodoxygen;
	}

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
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameter);
		}

		// stopWork and the finishing branch both null timer and task, because a cancelled Timer
		// can't schedule again and a TimerTask can be scheduled only once.
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
		}
		if (timer != null && task != null) {
			// The task only posts a message, so all view work stays on handler's thread;
			// setViewWorking has hidden the button, so a second click can't reschedule the same
			// task.
			timer.schedule(task, 500, TEST_SPEED);
		}
	}

	private void clearData() {
		CommonUtil.clearIntArray(mShowBloodOxygen);
		CommonUtil.clearIntArray(finalBloodOxygenArray);
		finalIndex = 0;
		finalBloodOxygen = 0;
		finalBloodOxygenSum = 0;
		finalBloodOxygenCount = 0;
	}

	private void setViewWorking() {
		// 设置测量效果
		mTvLable.setTextColor(Color.RED); // 设置成红色
		mProgressWhell.setProgress(0); // 进度条数据
		mTvLable.setText("00");
		mBtn.setVisibility(View.GONE);
		mLl.setVisibility(View.VISIBLE);
	}

	private void setViewStop() {
		// 还原界面
		mTvLable.setTextColor(Color.parseColor("#60698e"));
		if (mTvDesc != null) {
			mTvDesc.setVisibility(View.GONE);
		}
		mBtn.setVisibility(View.VISIBLE);
		mBtn.setText("再测一次");
		mLl.setVisibility(View.GONE);
		mTvTitle.setText("血氧测量");
	}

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
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		setViewStop();
	}

	@Override
	public void onPause() {
		super.onPause();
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

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null)
			throw new NullPointerException();
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (size == null)
			throw new NullPointerException();
		int width = size.width;
		int height = size.height;

		// 显示血氧

		// 初始值为中断，数据落在有效范围内时才赋值为false
		interrupted = true;
		int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(data.clone(),
				height, width);

		int bloodOxygen = getShowBloodoxygen(imgAvg); // 滤波后血氧值
		//根据当前值与平均差值校正血氧
		if(bloodOxygen > 95){
			bloodOxygen = bloodOxygen - 42 ;
		}
		
		if(bloodOxygen > 60 && bloodOxygen < 151){
			//有效范围之内，认为未脱开
			interrupted = false;
			//确定血氧在94~97之间
			bloodOxygen = 94+ bloodOxygen%(100-96) ;
			// 数组操作
			finalBloodOxygenArray[finalIndex] = bloodOxygen;
			finalBloodOxygenSum += bloodOxygen;
			finalBloodOxygenCount++;
			finalIndex++;
			finalIndex++;
			if (finalIndex == TEST_COUNT)
				finalIndex = 0;
			mTvLable.setText(bloodOxygen + "");
		}else{
			mTvLable.setText("00");
		}

		// This window on the raw average drives the finger hint: outside it mTvDesc is shown and
		// the stored value becomes 0.
		if (imgAvg > 40 && imgAvg < 140) {
			setHeratbeat(imgAvg);
			mTvDesc.setVisibility(View.GONE);
		} else {
			setHeratbeat(0);
			mTvDesc.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shifts the history one slot toward the end, dropping the oldest value, puts imgAvg at index
	 * 0 and returns the integer mean. After clearData the first frame of 120 returns 30, the
	 * second returns 60, and so on.
	 */
	private int getShowBloodoxygen(int imgAvg) {
		int temp = 0;
		for (int i = 0; i < arrayCount; i++) {
			if (arrayCount - 1 - i > 0) {
				mShowBloodOxygen[arrayCount - 1 - i] = mShowBloodOxygen[arrayCount - 2 - i];
			} else {
				mShowBloodOxygen[arrayCount - 1 - i] = imgAvg;
			}
			temp += mShowBloodOxygen[arrayCount - 1 - i];
		}
		return temp / arrayCount;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 判断使用APP是否需要弹出帮助界面
	 * */
	public void isNeedHelp() {
		// FIRST_USE defaults to true, so the help screen opens only until the flag has been stored
		// as false.
		if (SPUtils.getBoolean("FIRST_USE", true)) {
			Intent intent = new Intent(BloodOxygenActivity.this,
					HelpActivity.class);
			startActivity(intent);
			SPUtils.putBoolean("FIRST_USE", false);
		}
	}

}
