/*
 * Shows the stored reminder list and runs a two-hour countdown that has a matching system alarm.
 * initData sets up the list, registers on EventBus and loads the list saved under "remind_list".
 * Items arrive as RemindItem events, and onDestroy writes the list back. The countdown end time is
 * held in remindEndTime while the screen is open and in the "remind_time" preference between
 * visits: onDestroy stores it, onResume restarts the timer from it, and stopping the countdown
 * zeroes both. clickedPosition ties an item click to the next incoming event, so an edited entry
 * is dropped before its new version is appended.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.adapter.RemindAdapter;
import com.km.bloodpressure.alram.AlarmHelper;
import com.km.bloodpressure.model.RemindItem;
import com.km.bloodpressure.view.ListDividerDecoration;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.util.OnItemClickListener;
import com.km.bloodpressure.util.OnItemDeleteListener;
import com.km.bloodpressure.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RemindActivity extends BaseActivity implements OnItemClickListener,OnItemDeleteListener {

    @InjectView(R.id.rv_remind)
    RecyclerView rv_remind;
    @InjectView(R.id.tv_two_hour_remind)
    TextView tv_two_hour_remind;
    @InjectView(R.id.tv_remind_time)
    TextView tv_remind_time;
    private RemindAdapter adapter;
    /**
     * Static, so every instance of this screen shares the running timer. It is set to null when
     * the user stops the countdown or the screen is destroyed.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Epoch millis at which the two-hour countdown ends, or 0 after the user stops it. onDestroy
     * stores it only while it still lies in the future.
     */
    private long remindEndTime;
    /**
     * Millis left on the countdown. It is set when the countdown starts and recomputed in onResume
     * from the stored end time.
     */
    private long remainingMillis;

    /**
     * Null until initData reads it, and still null if nothing was ever stored; onEvent creates it
     * when the first item is added.
     */
    List<RemindItem> remindList;//用来保存闹钟设置记录
    /**
     * Position of the item opened for editing, or -1 when a new item is being added; onEvent uses
     * it to remove the old entry.
     */
    private int clickedPosition = -1;
    /**
     * Request id for the two-hour alarm, used both to set it and to cancel it, so both calls must
     * keep the same value.
     */
    private int alarmId = 99;

    @Override
    protected void initData() {
        // The adapter is built before the stored list is read, so it starts with the field as it
        // is; the loaded list reaches it through setData below.
        adapter = new RemindAdapter(this,remindList);
        rv_remind.setAdapter(adapter);
        rv_remind.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_remind.addItemDecoration(new ListDividerDecoration(this,LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(this);
        adapter.setOnItemDeleteListener(this);
        // Registration lets onEvent receive items; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Reads the list that onDestroy saved under the same key. The result is null when nothing
        // has been saved, and the adapter is then left as it is.
        remindList = (List<RemindItem>) DateUtils.readObject(this,"remind_list");
        if(remindList != null){
            adapter.setData(remindList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind;
    }

    @OnClick({R.id.tv_remind_time,R.id.tv_add_remind,R.id.tv_two_hour_remind})
    void onclick(View view){
        switch (view.getId()){
            case R.id.tv_two_hour_remind:
                //弹出一次选择安全区dialog
                if(SPUtils.getBoolean("never_show_protect_list",true)){
                    final Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_protect_list);
                    dialog.findViewById(R.id.tv_never_show).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtils.putBoolean("never_show_protect_list",false);
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();


                        }
                    });
                    // Not cancelable, so only the two buttons close it.
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);
                    dialogWindow.setWindowAnimations(R.style.share_dialog_style);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Full screen width; with the centre gravity set above, the dialog sits
                    // mid-screen.
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes(lp);
                    // show does not block, so the countdown and alarm below start while the dialog
                    // is still open.
                    dialog.show();
                }

                long currentTimeMillis = System.currentTimeMillis();
                // 1000 × 60 × 60 × 2 = 7,200,000 ms, which fits in an int before it is widened to
                // long.
                long twoHour = 1000 * 60 * 60 * 2;
                remainingMillis = twoHour;

                remindEndTime = currentTimeMillis+remainingMillis;

                // Shows "02:00:00" at once, before the first tick arrives.
                String remainTime = formatDuration(remainingMillis);
                tv_two_hour_remind.setVisibility(View.GONE);
                tv_remind_time.setVisibility(View.VISIBLE);
                tv_remind_time.setText(remainTime);
                startCountDown(twoHour);
                //闹钟时间

                String remind_time = DateUtils.formatTime(System.currentTimeMillis());
                // The alarm hour and minute come from the current clock time string split on
                // colons, read as hour first and minute second.
                String[] splits = remind_time.split(":");

                int hour = Integer.parseInt(splits[0]);
                int min = Integer.parseInt(splits[1]);
                // Adds two hours and wraps past midnight: at 23:15 the hour becomes 25 and then 1,
                // so the alarm is set for 01:15.
                int realHour = hour+2;
                if (realHour>=24){
                    realHour = realHour-24;
                }
                // The alarm uses alarmId so that the stop dialog can cancel this same alarm.
                AlarmHelper.setAlarm(RemindActivity.this, 0, realHour,min, alarmId, 0, "2小时时间到了...",2);

                break;
            case R.id.tv_remind_time:
                // Confirmation dialog shown before the running countdown is stopped.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_stop_timmer);
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Commit undoes what the start branch set up. The views swap back, and the
                        // in-memory and stored end times are zeroed so that neither onDestroy nor
                        // onResume restores the timer. The shared timer is cancelled, and the
                        // alarm with alarmId is cancelled.
                        tv_remind_time.setVisibility(View.GONE);
                        tv_two_hour_remind.setVisibility(View.VISIBLE);
                        remindEndTime = 0;
                        SPUtils.putLong("remind_time",0l);
                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        AlarmHelper.cancelAlarm(RemindActivity.this,"com.example.alarm.clock",alarmId);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                Window dialogWindow1 = dialog.getWindow();
                dialogWindow1.setGravity(Gravity.CENTER);
                dialogWindow1.setWindowAnimations(R.style.share_dialog_style);
                WindowManager.LayoutParams lp2 = dialogWindow1.getAttributes();
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogWindow1.setAttributes(lp2);
                dialog.show();
                break;
            case R.id.tv_add_remind:
                startActivity(new Intent(this,RemindDetailActivity.class));
                // Reset so that the item which comes back is added as new instead of replacing the
                // last clicked one.
                clickedPosition = -1;
                break;
        }
    }
    /**
     * Receives each RemindItem posted on the default bus. After an edit, the old entry at
     * clickedPosition is removed and the new one is appended, so the edited item moves to the end
     * of the list. A new item is simply appended.
     */
    @Subscribe
    public void onEvent(RemindItem item){
        //设置成功之后，刷新列表
        if(clickedPosition != -1){
            remindList.remove(remindList.get(clickedPosition));
            clickedPosition = -1;
        }
        if(remindList ==null){
            remindList = new ArrayList<>();
        }
        remindList.add(item);
        adapter.setData(remindList);
    }
    private void startCountDown(long time) {

        // Ticks once per second. onFinish only restores the start button; the stored end time is
        // then in the past, so onResume ignores it. A timer already running is replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Uses the same format as the first text, e.g. 5,400,000 ms left shows 01:30:00.
                tv_remind_time.setText(formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tv_remind_time.setVisibility(View.GONE);
                tv_two_hour_remind.setVisibility(View.VISIBLE);
            }

        };
        countDownTimer.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored end time minus now. With nothing stored (0) the result is negative, and an end
        // time already past is also skipped, so the start button stays visible.
        remainingMillis = SPUtils.getLong("remind_time", 0l)- System.currentTimeMillis();
        if (remainingMillis>0){
            String remainTime = formatDuration(remainingMillis);
            tv_two_hour_remind.setVisibility(View.GONE);
            tv_remind_time.setVisibility(View.VISIBLE);
            tv_remind_time.setText(remainTime);
            // Restarts the timer with only the time left, so a screen reopened 30 minutes after
            // the start shows about 01:30:00.
            startCountDown(remainingMillis);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Splits millis into hh:mm:ss using whole seconds, dropping the leftover millis. Example:
     * 3,725,999 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, so 01:02:05. The value passes
     * through int, so it holds up to 2,147,483,647 ms, about 24.8 days.
     */
    private static String formatDuration(Long millisUntilFinished){
        int sec = millisUntilFinished.intValue()/1000;
        int hour = 0;
        int min = 0;
        if (sec>=60){
            min = sec/60;
            sec = sec%60;
        }
        if (min>=60){
            hour = min/60;
            min = min%60;
        }

        return twoDigits(hour)+":"+twoDigits(min)+":"+twoDigits(sec);
    }
    /**
     * Pads 0–9 with a leading zero; larger values such as 100 pass through unchanged.
     */
    private static String twoDigits(int n){
        return n<10?"0"+n:""+n;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //还有闹钟未执行
        if (remindEndTime>System.currentTimeMillis()){
            // Only an end time still in the future is stored, so onResume restarts the countdown
            // just for a live reminder.
            SPUtils.putLong("remind_time",remindEndTime);
        }
        // The stored end time starts the countdown again when the screen is next resumed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        //保存闹钟列表
        DateUtils.saveObject(remindList,this,"remind_list");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the position before opening the detail screen, so that the event coming back can
     * remove the old entry. The item is passed as the "remind_event" extra, and an out-of-range
     * position is caught and ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            this.clickedPosition = position;
            RemindItem item = adapter.getData().get(position);
            Intent intent = new Intent(this, RemindDetailActivity.class);
            intent.putExtra("remind_event", item);
            startActivity(intent);
        } catch (Exception e) {
            if (e instanceof IndexOutOfBoundsException) {
            }
        }
    }


    @Override
    public void onItemDelete(View view, int position) {
        // Removes by value through get(position), so when entries are equal the first equal one is
        // removed. The change reaches storage only in onDestroy.
        remindList.remove(remindList.get(position));
        adapter.setData(remindList);
        Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
    }
}
