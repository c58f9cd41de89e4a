/*
 * Fires each alarm: a non-zero intervalMillis sets the same intent again at now plus the interval,
 * so 60000 gives one minute later. ClockAlarmActivity then opens with the message and the
 * soundOrVibrator type.
 */
package com.km.bloodpressure.alram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoongggAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		long intervalMillis = intent.getLongExtra("intervalMillis", 0);
		if (intervalMillis != 0) {
			long nextTime = intervalMillis + System.currentTimeMillis();
			AlarmHelper.setAlarm(context, nextTime, intent);
		}
		int alarmType = intent.getIntExtra("soundOrVibrator", 0);

		Intent intent2 = new Intent(context, ClockAlarmActivity.class);
		intent2.putExtra("msg", msg);
		intent2.putExtra("flag", alarmType);
		// Needed to start an activity from a receiver's context.
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent2);
	}

}
