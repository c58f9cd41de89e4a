/*
 * Rings an alarm on screen: onCreate reads the message and the "flag" alarm type, showAlarm starts
 * sound, vibration or both and shows a dialog, and both the dialog buttons and onPause stop
 * whatever was started and close the screen.
 */
package com.km.bloodpressure.alram;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.km.bloodpressure.R;

public class ClockAlarmActivity extends Activity {

	private AlarmDialog dialog;
	/**
	 * 0为震动，1为声音，2为声音+震动
	 */
	private int alarmType = -1;
	private Vibrator vibrator;
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock_alarm);
		String msg = getIntent().getStringExtra("msg");
		// A missing flag gives 0, which means vibration only.
		alarmType = getIntent().getIntExtra("flag", 0);

		showAlarm(msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen while the dialog is up counts as dismissing the alarm.
		if (null != dialog && dialog.isShowing()) {
			if (alarmType == 1 || alarmType == 2) {
				player.stop();
				player.release();
			}
			if (alarmType == 0 || alarmType == 2) {
				vibrator.cancel();
			}
			dialog.dismiss();
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void showAlarm(String msg) {
		if (alarmType == 1 || alarmType == 2) {
			player = MediaPlayer.create(this, R.raw.in_call_alarm);
			player.setLooping(true);
			player.start();
		}

		if (alarmType == 0 || alarmType == 2) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern waits 100 ms, vibrates 10, pauses 100 and vibrates 600, and repeat index
			// 0 loops it until cancel is called.
			vibrator.vibrate(new long[] { 100, 10, 100, 600 }, 0);
		}

		dialog = new AlarmDialog(this, R.style.Theme_dialog);
		dialog.show();
		dialog.setTitleText("闹钟提醒");
		dialog.setMessage(msg);

		dialog.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks from any other view are ignored.
				if (dialog.confirmButton == v || dialog.closeButton == v) {
					if (alarmType == 1 || alarmType == 2) {
						player.stop();
						player.release();
					}

					if (alarmType == 0 || alarmType == 2) {
						vibrator.cancel();
					}
					dialog.dismiss();
					finish();
				}
			}
		});
	}
}
