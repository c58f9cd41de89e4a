/*
 * Shows the result of a measurement. Systolic and diastolic values arrive as intent extras, are
 * drawn on the arc bar, and are mapped to a title, message and animation. A pair with no zero is
 * saved to the record database on a background thread. The share button opens a dialog built with
 * this activity as its click listener, and a click on ll_cancle_dialog dismisses it.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.utils.DialogUtil;
import com.km.bloodpressure.view.ArcProgressBar;

/****************
 * 结果显示
 *
 */
public class BloodPressureResultActivity extends BaseActivity implements View.OnClickListener{

	private ArcProgressBar mArcBar;
	
	private TextView mTvResultString;//结果字符串
	private ImageView mIvCheer;//打气的动图
	private Button mBtnShare;
	private Dialog mDialog;
	
	private int mSystole;// 收缩压
	private int mDiastole;// 舒张压

	@Override
	public int getLayoutId() {
		return R.layout.activity_blood_pressure_result;
	}
	
	@Override
	public void afterBindView() {
		// readData must run first, because initView reads mSystole and mDiastole.
		readData();
		initView();
	}
	
	private void initView() {
		mIvCheer = (ImageView) findViewById(R.id.iv_cheer);
		mBtnShare = (Button) findViewById(R.id.share);
		mBtnShare.setOnClickListener(this);
		mTvResultString = (TextView) findViewById(R.id.result_long_string);
		mArcBar = (ArcProgressBar) findViewById(R.id.progress_wheel_result);
		// The failure animation is the default, and initResultString replaces it only for a normal
		// reading. The background is read after that call, so the animation that starts is the one
		// chosen.
		mIvCheer.setBackgroundResource(R.drawable.frame_failed);
		initResultString();
		AnimationDrawable anim = (AnimationDrawable) mIvCheer.getBackground();
		anim.start();
		// 当结果不为0时，将结果插入数据库
		if(mSystole!=0&&mDiastole!=0){
			// A 0 on either side means a failed run, so nothing is stored. The record is written
			// off the UI thread as "sys/dia", e.g. "131/71".
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if(mSystole!=0&&mDiastole!=0)
						insertDataBase(mSystole +"/" +mDiastole);
				}
			}).start();
		}
	}
	
	/**
	 * Each value is coded low 1, normal 2, high 3. Systolic goes in the tens digit (below 90,
	 * 90..140, above 140) and diastolic in the units (below 60, 60..90, above 90), while 0 adds
	 * nothing. The sum picks the message: 131/71 gives 20 + 2 = 22, which is normal. Any sum
	 * missing a digit, such as 20 or 3, is a failure.
	 */
	private void initResultString() {
		mArcBar.setCurrentValues(mSystole,mDiastole);
		int mSysFlag = 0;//收缩压
		int mDiaFlag = 0;//舒张压
		if (mSystole == 0) { //手指没放位置
			
		} else if (mSystole <90) {//偏低
			 mSysFlag = 10;
		}else if (mSystole <=140) {
			mSysFlag = 20;
		} else if (mSystole >140){//偏高   或者不正常
			mSysFlag = 30;
		}
		if (mDiastole == 0) {
			
		} else if (mDiastole <60) {//偏低
			 mDiaFlag = 1;
		}else if (mDiastole <=90) {
			mDiaFlag = 2;
		} else if (mDiastole >90){//偏高   或者不正常
			mDiaFlag = 3;
		}
		
		switch (mSysFlag+mDiaFlag) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 10:
		case 20:
		case 30:
			mArcBar.setTitle("失败");
			mTvResultString.setText("测量失败，请把手指放在摄像头上重新测量。");
			break;
		case 11:
			mArcBar.setTitle("血压偏低");
			mTvResultString.setText("测得您的收缩压和舒张压都偏低，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;
		case 12:
			mArcBar.setTitle("血压偏低");
			mTvResultString.setText("测得您的舒张压正常但是收缩压偏低，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;
		case 13:
			mArcBar.setTitle("血压不正常");
			mTvResultString.setText("测得您的舒张压偏高并且收缩压偏低，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;
		case 21:
			mArcBar.setTitle("血压偏低");
			mTvResultString.setText("测得您的收缩压正常但是舒张压偏低，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;
		case 22:
			mArcBar.setTitle("正常");
			mTvResultString.setText("您的血压正常,请继续保持并定期测量，祝您好心情！");
			mIvCheer.setBackgroundResource(R.drawable.frame_cheer_blood_pressure);
			break;
		case 23:
			mArcBar.setTitle("血压偏高");
			mTvResultString.setText("测得您的收缩压正常但是舒张压偏高，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;
		case 31:
			mArcBar.setTitle("血压不正常");
			mTvResultString.setText("测得您的收缩压偏高并且舒张压偏低，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;
		case 32:
			mArcBar.setTitle("血压偏高");
			mTvResultString.setText("测得您的舒张压正常但是收缩压偏高，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;
		case 33:
			mArcBar.setTitle("血压偏高");
			mTvResultString.setText("测得您的收缩压和舒张压都偏高，建议您多测量几次，如果还是不正常，请找专业医生进行测量。");
		
			break;

		default:
			break;
		}
	}
	
	private void readData() {
		// These keys match the extras put by BloodPressureActivity.
		mSystole = getIntent().getExtras().getInt("FINAL_SYS");
		mDiastole = getIntent().getExtras().getInt("FINAL_DIA");
	}
	private void insertDataBase(String bloodPressure) {
		TestBean bean = new TestBean();
		bean.setBloodPressure(bloodPressure);
		// The time is stored as epoch milliseconds in text form.
		bean.setTime(String.valueOf(System.currentTimeMillis()));
		RecordDao recordDao = new RecordDao(this);
		recordDao.saveRecord(bean);
	
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// The dialog is kept in mDialog so the ll_cancle_dialog case below can dismiss it.
			mDialog = DialogUtil.creatDialog(this, this);
			mDialog.show();
			break;
		case R.id.ll_cancle_dialog:
			mDialog.dismiss();
			break;

		default:
			break;
		}
	}

}
