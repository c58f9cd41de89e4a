/*
 * Shows the oxygen value passed in as FINAL_BLOOD_OXYGEN: the number, a grade label, and a heart
 * marker slid along a three-segment scale. A nonzero result is saved through RecordDao on a
 * background thread with the current time. A result of 0 counts as a failed measurement and shows
 * a toast. The share label opens a dialog, and its cancel view dismisses it.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.DialogUtil;

public class BloodOxygenResultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTvShare;
	private TextView mTvHrResult;
	private TranslateAnimation mTs;
	private ImageView mIvHeart;
	private float density;
	private static final float REST = 0.0f;
	private static final float VIEW_MARGIN = 10.0f;
	private int mBloodOxygenResult;
	/**
	 * Not private, so the injector in the same package can assign it directly.
	 */
	@InjectView(R.id.tv_diagnosis_blood_oxygen)
	TextView mTvBloodOxygen;
	private Dialog mShareDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_blood_oxygen_result;
	}

	@Override
	public void afterBindView() {

		// getInt returns 0 when the extra is missing, and the rest of the screen treats 0 as a
		// failed measurement.
		mBloodOxygenResult = getIntent().getExtras().getInt("FINAL_BLOOD_OXYGEN");

		setViews();
		// 设置结果值
		setResultText();
		// 设置移动位置
		setHeartPosition(REST);
		// 设置监听器
		setListener();
		
		//存储血氧数据
		new Thread(new Runnable() {
			// Runs off the UI thread so the database write doesn't block the screen.
			public void run() {
				//如果平均值有效，向数据库中插入
				if (mBloodOxygenResult != 0) {
					insertDataBase();
				}
			}
		}).start();
	}

	private void insertDataBase() {
		TestBean bean = new TestBean();
		bean.setOxygen("" + mBloodOxygenResult);
		bean.setTime("" + System.currentTimeMillis());
		RecordDao dh = new RecordDao(this);
		dh.saveRecord(bean);
	}

	private void setViews() {
		mTvShare = (TextView) findViewById(R.id.share);
	}

	private void setListener() {
		mTvShare.setOnClickListener(this);
	}

	protected void initToolBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 设置移动位置
	 * */
	private void setHeartPosition(float x) {
		mIvHeart = (ImageView) findViewById(R.id.iv_heart);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 表识密度
		density = dm.density;
		// 获取宽度
		int screenWidth = dm.widthPixels;
		// Works in dp: the width minus both VIEW_MARGINs is split into three equal segments for
		// low, normal and high. A 360 dp screen gives segments of about 113.3 dp.
		float width = screenWidth / density;
		float length = (width - 2 * VIEW_MARGIN) / 3;
		// Half the heart's width in dp, subtracted so the marker is centred on its point.
		float offset = getViewWidth(mIvHeart) / density / 2;
		float position;
		int numberLeft = 94;
		int numberMiddle = 97;
		long animationTime;

		// 低血氧94%以下
		if (mBloodOxygenResult < numberLeft) {
			// Positions are fractions of the parent width. A result of 95 with a 20 dp heart on a
			// 360 dp screen gives (113.3 + 113.3/3 + 10 − 10) / 360 ≈ 0.42. A failed 0 lands at
			// (10 − offset) / width, near the left edge.
			position = ((mBloodOxygenResult * 1) / (float) numberLeft * length
					+ VIEW_MARGIN - offset)
					/ width;
			animationTime = 800L;
		} else if (mBloodOxygenResult >= numberLeft
				&& mBloodOxygenResult <= numberMiddle) {
			// 正常值94%-97%
			position = (length
					+ ((mBloodOxygenResult - numberLeft) * 1.0f) / 3 * length
					+ VIEW_MARGIN - offset)
					/ width;
			animationTime = 1200L;

		} else if (mBloodOxygenResult > numberMiddle) {
			// 完美的98%以上
			position = (((mBloodOxygenResult - numberMiddle) * 1.0f) / 3 * length
					+ (2 * length + VIEW_MARGIN - offset))
					/ width;
			animationTime = 1500L;
		} else {
			position = (width - VIEW_MARGIN - VIEW_MARGIN) / width;
			animationTime = 1800l;
		}
		// Moves the heart only horizontally, from x to position; fillAfter keeps it where it ends.
		mTs = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x,
				Animation.RELATIVE_TO_PARENT, position,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		mTs.setDuration(animationTime); // 设置动画时间
		mTs.setFillAfter(true);
		mIvHeart.startAnimation(mTs); // 开始动画
	}
	

	/**
	 * 设置结果值
	 * */
	private void setResultText() {
		mTvHrResult = (TextView) findViewById(R.id.tv_hr_result);
		mTvHrResult.setText(mBloodOxygenResult + "");
		// The thresholds match the scale: above 97, 94 to 97, and 1 to 93. A result of 0 leaves
		// the grade label unchanged and only shows the toast.
		if (mBloodOxygenResult > 97) {
			mTvBloodOxygen.setText("完美");
		} else if (mBloodOxygenResult > 93){
			mTvBloodOxygen.setText("正常");
		} else if (mBloodOxygenResult > 0){
			mTvBloodOxygen.setText("偏低");
		}else{
			Toast.makeText(this, "测量失败,请返回重新测量", Toast.LENGTH_SHORT).show();
		}
		
		
		

	}

	/**
	 * 获取View的宽度
	 * */
	private int getViewWidth(View view) {
		// Measures the view with no size limit and returns its desired width in pixels.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			mShareDialog = DialogUtil.creatDialog(this, this);
			mShareDialog.show();
			break;
		// mShareDialog is set only in the share case, so this case relies on the share dialog
		// having been created first.
		case R.id.ll_cancle_dialog:
			mShareDialog.dismiss();
			break;
		}
	}
}
