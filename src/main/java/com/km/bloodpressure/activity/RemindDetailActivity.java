/*
 * Edits one medication reminder: a drug name, a comment, up to six dose-time rows, seven weekday
 * toggles, a start time and an on/off switch, and on save sets alarms and posts the result on
 * EventBus. initData fills the form from an optional RemindItem extra and registers for
 * DrugDeleteEvent and DrugDoseEvent, whose handlers change the rows held in
 * ll_remind_detail_remind_time by position. Clicks on the bound views go to cliick, while the week
 * toggles and the buttons of the time and drug dialogs go to onClick, which reads the pickers,
 * wheels and dialogs that showTimePicker and showInsulinDialog keep in fields. The drug list is
 * fetched from the network in loadInsulinNames before the drug dialog opens. Each row's time and
 * dose are read back from its children at index 0 and 2, both when opening the row editor and when
 * saving.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.km.bloodpressure.R;
import com.km.bloodpressure.alram.AlarmHelper;
import com.km.bloodpressure.bean.InsulinBean;
import com.km.bloodpressure.event.DrugDeleteEvent;
import com.km.bloodpressure.event.DrugDoseEvent;
import com.km.bloodpressure.model.RemindItem;
import com.km.bloodpressure.net.ApiEndpoint;
import com.km.bloodpressure.net.ApiException;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.util.DialogUtils;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.LoadingDialog;
import com.km.bloodpressure.view.wheelview.ArrayWheelAdapter;
import com.km.bloodpressure.view.wheelview.OnWheelChangedListener;
import com.km.bloodpressure.view.wheelview.WheelView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @类名: RemindDetailActivity
 * @包名: com.km.bloodpressure.activity
 * @描述: 提醒详情页面
 */
public class RemindDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the layout by the view injector, which writes these fields directly, so they
     * stay package-visible.
     */
    @InjectView(R.id.iv_start_time)
    ImageView iv_start_time;

    @InjectView(R.id.tv_name_remind_name)
    TextView tv_name_remind_name;
    @InjectView(R.id.tv_add_drug_time)
    TextView tv_add_drug_time;
    @InjectView(R.id.ll_remind_detail_remind_time)
    LinearLayout ll_remind_detail_remind_time;
    @InjectView(R.id.et_remind_detail_comment)
    TextView et_remind_detail_comment;
    @InjectView(R.id.tv_remind_detail_start_time)
    TextView tv_remind_detail_start_time;
    /**
     * Weekday toggles: index 0 of a RemindItem's week array maps to _1 and index 6 to _7, and the
     * alarm day number passed on save is that index plus one.
     */
    @InjectView(R.id.tv_drug_time_week_1)
    CheckedTextView tv_drug_time_week_1;
    @InjectView(R.id.tv_drug_time_week_2)
    CheckedTextView tv_drug_time_week_2;
    @InjectView(R.id.tv_drug_time_week_3)
    CheckedTextView tv_drug_time_week_3;
    @InjectView(R.id.tv_drug_time_week_4)
    CheckedTextView tv_drug_time_week_4;
    @InjectView(R.id.tv_drug_time_week_5)
    CheckedTextView tv_drug_time_week_5;
    @InjectView(R.id.tv_drug_time_week_6)
    CheckedTextView tv_drug_time_week_6;
    @InjectView(R.id.tv_drug_time_week_7)
    CheckedTextView tv_drug_time_week_7;
    /**
     * Decides whether alarms are set on save; its background is kept in step with its checked
     * state.
     */
    @InjectView(R.id.ct_remind_detail_button)
    CheckedTextView ct_remind_detail_button;

    /**
     * Kept so a second open while it is showing is ignored and so onClick can dismiss it.
     */
    private Dialog insulinDialog;
    /**
     * Type names per drug, aligned with the name wheel: row i lists the types of drug i. Set when
     * the list loads and read by the commit button.
     */
    private String[][] insulinTypeNames;
    private WheelView insulinTypeWheel;
    private WheelView insulinNameWheel;
    /**
     * Default times for new rows, indexed by the current row count; the six entries match the
     * six-row cap in cliick, so index count is always in range there.
     */
    private String[] presetTimes = new String[]{"08:00", "12:30", "18:00","19:00","20:00","21:00"};


    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_remind_detail;
    }


    /**
     * Removes the row at the event's position, then rewires a listener on every remaining row so
     * the tag it sends equals the row's new index; e.g. with rows 0, 1, 2, deleting 1 moves the
     * old row 2 to index 1 and its listener now sends tag 1. The position must be a valid child
     * index.
     */
    @Subscribe
    public void onEvent(DrugDeleteEvent event){
        ll_remind_detail_remind_time.removeViewAt(event.getPosition());

        for(int i = 0;i< ll_remind_detail_remind_time.getChildCount();i++){
            final int tag = i;
            ll_remind_detail_remind_time.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RemindDetailActivity.this,DoseAndTimeActivity.class);
                    // Row layout: child 0 holds the time text and child 2 the dose text.
                    String time = ((TextView)((ViewGroup)v).getChildAt(0)).getText().toString();
                    String dose = ((TextView)((ViewGroup)v).getChildAt(2)).getText().toString();
                    intent.putExtra("time",time);
                    // Only the part before the first '.' is sent as the dose, e.g. "2.0" becomes
                    // "2", so the dose text must contain a '.'.
                    intent.putExtra("dose",dose.substring(0,dose.indexOf(".")));
                    intent.putExtra("tag",tag);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Writes the event's time and dose into the row at its position, then rebinds every row's
     * click listener the same way the delete handler does.
     */
    @Subscribe
    public void onEvent(DrugDoseEvent event){
        ((TextView)((ViewGroup)ll_remind_detail_remind_time.getChildAt(event.getPosition())).getChildAt(0)).setText(event.getTime());
        ((TextView)((ViewGroup)ll_remind_detail_remind_time.getChildAt(event.getPosition())).getChildAt(2)).setText(event.getDose());

        for(int i = 0;i< ll_remind_detail_remind_time.getChildCount();i++){
            final int tag = i;
            ll_remind_detail_remind_time.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RemindDetailActivity.this,DoseAndTimeActivity.class);
                    String dose = ((TextView)((ViewGroup)v).getChildAt(2)).getText().toString();
                    intent.putExtra("dose",dose.substring(0,dose.indexOf(".")));
                    intent.putExtra("time",((TextView)((ViewGroup)v).getChildAt(0)).getText().toString());
                    intent.putExtra("tag",tag);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Registers for bus events (undone in onDestroy), shows the current time as the default start
     * and, when a RemindItem came in the "remind_event" extra, fills the controls from it; the
     * week-toggle listeners are attached last.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // Default start time; replaced further down when a stored item supplies its own.
        tv_remind_detail_start_time.setText(DateUtils.formatDateTime(System.currentTimeMillis()));
        RemindItem remindItem = (RemindItem) getIntent().getSerializableExtra("remind_event");
        if(remindItem != null){
            tv_name_remind_name.setText(remindItem.getName());
            et_remind_detail_comment.setText(remindItem.getComment());
            boolean[] booleans = remindItem.getWeekChecks();
            // toggle only when the stored flag differs, so each view ends up checked exactly as
            // stored whatever its initial state; the array needs at least seven entries.
            if(booleans[0] != tv_drug_time_week_1.isChecked()){
                tv_drug_time_week_1.toggle();
            }
            if(booleans[1] != tv_drug_time_week_2.isChecked()){
                tv_drug_time_week_2.toggle();
            }
            if(booleans[2] != tv_drug_time_week_3.isChecked()){
                tv_drug_time_week_3.toggle();
            }
            if(booleans[3] != tv_drug_time_week_4.isChecked()){
                tv_drug_time_week_4.toggle();
            }
            if(booleans[4] != tv_drug_time_week_5.isChecked()){
                tv_drug_time_week_5.toggle();
            }
            if(booleans[5] != tv_drug_time_week_6.isChecked()){
                tv_drug_time_week_6.toggle();
            }
            if(booleans[6] != tv_drug_time_week_7.isChecked()){
                tv_drug_time_week_7.toggle();
            }
            // toggle() changes only the checked state; this repaints background and text colour to
            // match.
            updateWeekButtons();

            final List<String> times = remindItem.getTimes();
            final List<String> doses = remindItem.getDoses();
            // times and doses are parallel lists: entry i of each fills row i, so doses needs at
            // least as many entries as times.
            for(int i = 0;i<times.size();i++){
                if(i >= 6){
                    return;
                }
                ViewGroup parent = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_item_more_drug_time,null,false);
                // The tag is the row's index at the time it is built.
                parent.setTag(i);
                TextView tv_time_more = (TextView) parent.findViewById(R.id.tv_time_more);
                TextView tv_dose_more = (TextView) parent.findViewById(R.id.tv_dose_more);
                RelativeLayout rl_more = (RelativeLayout) parent.findViewById(R.id.rl_more);
                tv_time_more.setText(times.get(i));
                tv_dose_more.setText(doses.get(i));
                final int position = i;
                // This listener captures position and reads the stored lists, not the row's
                // current texts.
                rl_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RemindDetailActivity.this,DoseAndTimeActivity.class);
                        intent.putExtra("tag",(Integer) v.getTag());
                        intent.putExtra("time",times.get(position));
                        intent.putExtra("dose",doses.get(position).substring(0,doses.get(position).indexOf(".")));
                        startActivity(intent);
                    }
                });
                // -1 is MATCH_PARENT for both width and height.
                ll_remind_detail_remind_time.addView(parent,new LinearLayout.LayoutParams(-1,-1));
            }
            tv_remind_detail_start_time.setText(remindItem.getStartTime());
            // The switch takes the stored enabled flag, and its background is chosen to match.
            ct_remind_detail_button.setChecked(remindItem.isEnabled());
            if(ct_remind_detail_button.isChecked()){
                ct_remind_detail_button.setBackground(getResources().getDrawable(R.drawable.on_button));
            }else{
                ct_remind_detail_button.setBackground(getResources().getDrawable(R.drawable.off_button));
            }
        }



        // These toggles are not among cliick's ids, so the activity's own onClick handles them.
        tv_drug_time_week_1.setOnClickListener(this);
        tv_drug_time_week_2.setOnClickListener(this);
        tv_drug_time_week_3.setOnClickListener(this);
        tv_drug_time_week_4.setOnClickListener(this);
        tv_drug_time_week_5.setOnClickListener(this);
        tv_drug_time_week_6.setOnClickListener(this);
        tv_drug_time_week_7.setOnClickListener(this);
    }


    /**
     * Shared handler for the five ids the injector wires; each case is picked by v.getId().
     */
    @OnClick({R.id.tv_remind_detail_save, R.id.rl_remind_detail_name, R.id.tv_add_drug_time, R.id.iv_start_time, R.id.ct_remind_detail_button})
    void cliick(View v) {
        switch (v.getId()) {
            case R.id.tv_remind_detail_save:
                // Save checks in order: a drug name, at least one time row, at least one weekday;
                // each failure shows a toast and keeps the screen open.
                final String name =  tv_name_remind_name.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(this, "请先选择药名", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String comment = et_remind_detail_comment.getText().toString().trim();
                final boolean[] booleans = new boolean[]{tv_drug_time_week_1.isChecked(), tv_drug_time_week_2.isChecked(),
                        tv_drug_time_week_3.isChecked(), tv_drug_time_week_4.isChecked(),
                        tv_drug_time_week_5.isChecked(), tv_drug_time_week_6.isChecked(),
                        tv_drug_time_week_7.isChecked()};
                final List<String> times = new ArrayList<>();
                final List<String> doses = new ArrayList<>();
                // Times and doses are read back from each row's child 0 and child 2 in row order,
                // so list index i matches row i and the row part of each alarm id.
                for(int i = 0;i< ll_remind_detail_remind_time.getChildCount();i++){
                    times.add(((TextView) ((ViewGroup) ll_remind_detail_remind_time.getChildAt(i)).getChildAt(0)).getText().toString());
                    doses.add(((TextView) ((ViewGroup) ll_remind_detail_remind_time.getChildAt(i)).getChildAt(2)).getText().toString());
                }
                if(times.size() == 0){
                    Toast.makeText(this, "至少选择一个服药时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!booleans[0] && !booleans[1] && !booleans[2] && !booleans[3] && !booleans[4] && !booleans[5] && !booleans[6]){
                    Toast.makeText(this, "至少选择一个星期", Toast.LENGTH_SHORT).show();
                    return;
                }

                // While the "never_show_protect_list" preference is true (its default), saving
                // goes through a notice dialog and the save itself runs in its dismiss listener;
                // otherwise the same save runs directly below.
                if(SPUtils.getBoolean("never_show_protect_list",true)){
                    final Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_protect_list);
                    // "Never show" stores false so later saves skip the notice, then dismisses,
                    // which still performs this save.
                    dialog.findViewById(R.id.tv_never_show).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtils.putBoolean("never_show_protect_list", false);
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Not cancelable, so the back key and outside touches don't close it; either
                    // button dismisses it, and dismissing always leads to the save in onDismiss.
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Start time and switch state are read when the notice closes, not
                            // when save was pressed.
                            final String startTime = tv_remind_detail_start_time.getText().toString().trim();
                            final boolean isChecked = ct_remind_detail_button.isChecked();

                            if (isChecked) {
                                //设置闹铃
                                for (int i = 0; i < times.size(); i++) {
                                    String time = times.get(i);
                                    for (int j = 0; j < booleans.length; j++) {
                                        if (booleans[j]) {
                                            // One alarm per time row per checked weekday. The id
                                            // 10 * j + i stays distinct because i is below 6: e.g.
                                            // the second row (i = 1) on the third weekday (j = 2)
                                            // gets id 21 and day number 3. Each time must be
                                            // "HH:mm" so split(":") yields hour and minute, e.g.
                                            // "18:00" gives 18 and 0.
                                            AlarmHelper.setAlarm(RemindDetailActivity.this, 2, Integer.parseInt(time.split(":")[0]), Integer.parseInt(time.split(":")[1]), 10 * j + i, j + 1, name+"\n"+comment, 2);
                                        }
                                    }
                                }
                                Toast.makeText(RemindDetailActivity.this, "提醒设置成功", Toast.LENGTH_SHORT).show();
                            }
                            // The item carries everything the form held, including the switch
                            // state, so a reminder that is switched off is still posted; it goes
                            // to any RemindItem subscriber on the default bus and the screen
                            // closes.
                            RemindItem remindItem = new RemindItem();
                            remindItem.setComment(comment);
                            remindItem.setName(name);
                            remindItem.setWeekChecks(booleans);
                            remindItem.setTimes(times);
                            remindItem.setDoses(doses);
                            remindItem.setStartTime(startTime);
                            remindItem.setEnabled(isChecked);
                            EventBus.getDefault().post(remindItem);
                            finish();
                        }
                    });
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    //设置显示位置
                    window.setGravity(Gravity.CENTER);
                    //设置动画
                    window.setWindowAnimations(R.style.share_dialog_style);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    lp.width = -1;
                    window.setAttributes(lp);
                    dialog.show();
                    return;
                }

                // Same save as in the dismiss listener, run at once because the notice has been
                // turned off.
                final String startTime = tv_remind_detail_start_time.getText().toString().trim();
                final boolean isChecked = ct_remind_detail_button.isChecked();

                if (isChecked) {
                    //设置闹铃
                    for (int i = 0; i < times.size(); i++) {
                        String time = times.get(i);
                        for (int j = 0; j < booleans.length; j++) {
                            if (booleans[j]) {
                                AlarmHelper.setAlarm(this, 2, Integer.parseInt(time.split(":")[0]), Integer.parseInt(time.split(":")[1]), 10 * j + i, j + 1, name+"\n"+comment, 2);
                            }
                        }
                    }
                    Toast.makeText(this, "提醒设置成功", Toast.LENGTH_SHORT).show();
                }
                RemindItem remindItem = new RemindItem();
                remindItem.setComment(comment);
                remindItem.setName(name);
                remindItem.setWeekChecks(booleans);
                remindItem.setTimes(times);
                remindItem.setDoses(doses);
                remindItem.setStartTime(startTime);
                remindItem.setEnabled(isChecked);
                EventBus.getDefault().post(remindItem);
                finish();
                break;
            // Fetches the drug list; the picker dialog opens only when the response arrives.
            case R.id.rl_remind_detail_name:
                //选择药品
                loadInsulinNames();
                break;
            case R.id.tv_add_drug_time:
                //添加时间
                final int count = ll_remind_detail_remind_time.getChildCount();
                // Rows are capped at six, matching presetTimes; a new row takes count as its tag
                // and presetTimes[count] as its time, e.g. with two rows the third starts at
                // "18:00".
                if (count >= 6) {
                    DialogUtils.showMessage(this, "最多添加6次", null);
                } else {
                    //按预设时间添加到view中
                    ViewGroup parent = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_item_more_drug_time, null, false);
                    parent.setTag(count);
                    TextView tv_time_more = (TextView) parent.findViewById(R.id.tv_time_more);
                    TextView tv_dose_more = (TextView) parent.findViewById(R.id.tv_dose_more);
                    RelativeLayout rl_more = (RelativeLayout) parent.findViewById(R.id.rl_more);
                    tv_time_more.setText(presetTimes[count]);
                    rl_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RemindDetailActivity.this, DoseAndTimeActivity.class);
                            intent.putExtra("tag", (Integer) v.getTag());
                            // The editor is opened with the preset time and a dose of "1", not
                            // with the row's current texts.
                            intent.putExtra("time", presetTimes[count]);
                            intent.putExtra("dose", "1");
                            startActivity(intent);
                        }
                    });
                    ll_remind_detail_remind_time.addView(parent, new LinearLayout.LayoutParams(-1, -1));
                }
                break;
            case R.id.iv_start_time:
                //设置开始时间
                showTimePicker();
                break;
            // The switch is toggled here by hand and its background swapped to match the new
            // state.
            case R.id.ct_remind_detail_button:
                ct_remind_detail_button.toggle();
                if(ct_remind_detail_button.isChecked()){
                    ct_remind_detail_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_button));
                }else {
                    ct_remind_detail_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_button));
                }
                break;
        }
    }

    /**
     * Pickers and dialog are created by showTimePicker and read by onClick's commit and cancel
     * cases; drugNameEdit belongs to the drug dialog.
     */
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    private Dialog timeDialog;
    private EditText drugNameEdit;

    /**
     * Builds a fresh bottom dialog on each call with five pickers set to the current date and
     * time; its buttons go to onClick, which turns the picker values into the start time.
     */
    private void showTimePicker() {
        timeDialog = new Dialog(this, R.style.sight_help_dialog);
        final LinearLayout parent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_blood_sugar_select_time, null);
        TextView title = (TextView) parent.findViewById(R.id.tv_title_dialog);
        title.setText("选择开始时间");
        yearPicker = (NumberPicker) parent.findViewById(R.id.number_picker_year);
        monthPicker = (NumberPicker) parent.findViewById(R.id.number_picker_month);
        dayPicker = (NumberPicker) parent.findViewById(R.id.number_picker_day);
        hourPicker = (NumberPicker) parent.findViewById(R.id.number_picker_hour);
        minutePicker = (NumberPicker) parent.findViewById(R.id.number_picker_min);
        TextView tv_cancel = (TextView) parent.findViewById(R.id.tv_select_create_time_cancel);
        TextView tv_commit = (TextView) parent.findViewById(R.id.tv_select_create_time_commit);
        tv_cancel.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        // The current time is formatted with '-' between every field so one split gives year,
        // month, day, hour and minute at indices 0 to 4.
        String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(new Date(System.currentTimeMillis()));
        int year = Integer.parseInt(date.split("-")[0]);
        int month = Integer.parseInt(date.split("-")[1]);
        int day = Integer.parseInt(date.split("-")[2]);
        int hour = Integer.parseInt(date.split("-")[3]);
        int min = Integer.parseInt(date.split("-")[4]);

        // Year choices run from this year to three years ahead, without wrapping around.
        yearPicker.setMaxValue(year + 3);
        yearPicker.setMinValue(year);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year);
        setSelectorColor(yearPicker, 0xff000000);
        setDividerColor(yearPicker, 0xff888888);
        setDividerHeight(yearPicker, 1);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(month);
        setSelectorColor(monthPicker, 0xff000000);
        setDividerColor(monthPicker, 0xff888888);
        setDividerHeight(monthPicker, 1);

        // Changing year or month recomputes the day range from DateUtils.daysInMonth; NumberPicker
        // lowers its value when the new maximum is below it, e.g. day 31 becomes 30 after
        // switching to a 30-day month.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(DateUtils.daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
                dayPicker.setMinValue(1);
                dayPicker.invalidate();
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(DateUtils.daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
                dayPicker.setMinValue(1);
                dayPicker.invalidate();
            }
        });

        // The initial day range uses the current year and month and is set before setValue, so
        // today's day fits.
        dayPicker.setMaxValue(DateUtils.daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
        dayPicker.setMinValue(1);
        dayPicker.setValue(day);
        setSelectorColor(dayPicker, 0xff000000);
        setDividerColor(dayPicker, 0xff888888);
        setDividerHeight(dayPicker, 1);

        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);
        setSelectorColor(hourPicker, 0xff000000);
        setDividerColor(hourPicker, 0xff888888);
        setDividerHeight(hourPicker, 1);

        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(min);
        setSelectorColor(minutePicker, 0xff000000);
        setDividerColor(minutePicker, 0xff888888);
        setDividerHeight(minutePicker, 1);


        // The back key closes it; touching outside does not.
        timeDialog.setCancelable(true);
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.setContentView(parent);
        Window window = timeDialog.getWindow();
        if (window != null) {
            //设置显示位置
            window.setGravity(Gravity.BOTTOM);
        }
        //设置动画
        window.setWindowAnimations(R.style.share_dialog_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // -1 makes the window fill the screen width.
        lp.width = -1;
        window.setAttributes(lp);
        timeDialog.show();
    }


    /**
     * Fetches drug names with their type lists, then opens the drug dialog on the main thread; a
     * failure dismisses the loading dialog and shows a toast.
     */
    private void loadInsulinNames() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请稍候...");

        Subscriber<InsulinBean> insulinSubscriber = new Subscriber<InsulinBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(RemindDetailActivity.this, "网络消化不良,请稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(InsulinBean insulinBean) {
                onInsulinLoaded(insulinBean);
            }

            // Flattens the response into names[i] and insulinTypeNames[i], one index for a drug
            // and its types, and stores the types in the field the commit button reads.
            public void onInsulinLoaded(InsulinBean data) {
                List<InsulinBean.InsulinName> insulinNames = data.getData();

                List<String> nameList = new ArrayList<>();
                List<List<String>> typeNameList = new ArrayList<>();
                for (InsulinBean.InsulinName name : insulinNames) {
                    nameList.add(name.getIsLetName());
                    List<InsulinBean.InsulinName.InsulinTypeName> sonList = name.getSonList();
                    List<String> typeList = new ArrayList<>();
                    for (InsulinBean.InsulinName.InsulinTypeName typeName : sonList) {
                        typeList.add(typeName.getIsLetName());
                    }
                    typeNameList.add(typeList);
                }

                String[] names = nameList.toArray(new String[nameList.size()]);
                insulinTypeNames = new String[typeNameList.size()][];
                for (int i = 0; i < typeNameList.size(); i++) {
                    List<String> types = typeNameList.get(i);
                    insulinTypeNames[i] = new String[types.size()];
                    for (int j = 0; j < types.size(); j++) {
                        insulinTypeNames[i][j] = types.get(j);
                    }
                }

                loadingDialog.dismiss();
                showInsulinDialog(names, insulinTypeNames);
            }
        };
        // The request runs on the io scheduler. retry(2) resubscribes after up to two failures, so
        // up to three attempts, and doOnError above it sees each failed attempt. filter comes
        // after retry, so an ApiException thrown for a bad result code is not retried and goes
        // straight to onError. observeOn moves delivery to the main thread for the UI work.
        NetClientGenerator.createService(ApiEndpoint.class)
                .getInsulinNames(0)
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                    }

                })
                .retry(2L)//重试2次
                .filter(new Func1<InsulinBean, Boolean>() {
                    @Override
                    public Boolean call(InsulinBean insulinBean) {
                        return checkResult(insulinBean);
                    }

                    // Any result code other than 0 counts as failure and carries the server's
                    // message; results that pass always return true.
                    public Boolean checkResult(InsulinBean result) {
                        int resultCode = result.getResultCode();
                        if (resultCode != 0) {
                            throw new ApiException(result.getResultMessage());
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(insulinSubscriber);
    }


    /**
     * Returns at once if the dialog is already showing; otherwise builds a new one with the names
     * in one wheel and the selected drug's types in the other. names must not be empty, because
     * the type wheel starts from types[0].
     */
    private void showInsulinDialog(String[] names, final String[][] types) {
        if (insulinDialog != null && insulinDialog.isShowing()) {
            return;
        }
        insulinDialog = new Dialog(this, R.style.sight_help_dialog);
        LinearLayout parent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_blood_sugar_select_insulin_name, null, false);
        LinearLayout ll_insulin_name = (LinearLayout) parent.findViewById(R.id.ll_insulin_name);
        LinearLayout ll_insulin_type = (LinearLayout) parent.findViewById(R.id.ll_insulin_type);
        insulinNameWheel = new WheelView(this);
        insulinTypeWheel = new WheelView(this);
        TextView tv_insulin_name_cancel = (TextView) parent.findViewById(R.id.tv_insulin_name_cancel);
        TextView tv_insulin_name_commit = (TextView) parent.findViewById(R.id.tv_insulin_name_commit);
        // Free-text field; when filled it takes precedence over the wheel choice on commit.
        drugNameEdit = (EditText) parent.findViewById(R.id.et_dialog_drug_name);
        tv_insulin_name_cancel.setOnClickListener(this);
        tv_insulin_name_commit.setOnClickListener(this);

        insulinNameWheel.setVisibleItems(7);
        insulinNameWheel.setCyclic(false);
        insulinNameWheel.setAdapter(new ArrayWheelAdapter<String>(names));
        insulinTypeWheel.setVisibleItems(7);
        insulinTypeWheel.setCyclic(false);
        insulinTypeWheel.setAdapter(new ArrayWheelAdapter<String>(types[0]));
        // Picking another drug swaps in that drug's type list and centres it, e.g. five types
        // select index 2.
        insulinNameWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                insulinTypeWheel.setAdapter(new ArrayWheelAdapter<String>(types[newValue]));
                insulinTypeWheel.setCurrentItem(types[newValue].length / 2);
            }
        });
        ll_insulin_name.addView(insulinNameWheel, -1);
        ll_insulin_type.addView(insulinTypeWheel, -1);
        // Starts in the middle of the name list, e.g. seven names select index 3.
        insulinNameWheel.setCurrentItem(names.length / 2);
        insulinDialog.setCancelable(true);
        insulinDialog.setCanceledOnTouchOutside(true);
        insulinDialog.setContentView(parent);
        Window window = insulinDialog.getWindow();
        if (window != null) {
            //设置显示位置
            window.setGravity(Gravity.BOTTOM);
        }
        //设置动画
        window.setWindowAnimations(R.style.share_dialog_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        lp.width = -1;
        window.setAttributes(lp);
        insulinDialog.show();
    }

    /**
     * Handles the week toggles wired in initData and the buttons of the drug and time dialogs; the
     * dialog cases rely on their dialog and its views having been built first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each week toggle flips its state and repaints: checked gets the filled shape with
            // white text, unchecked the outline shape with main_color text.
            case R.id.tv_drug_time_week_1:
                tv_drug_time_week_1.toggle();
                if(tv_drug_time_week_1.isChecked()){
                    tv_drug_time_week_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
                    tv_drug_time_week_1.setTextColor(0xffffffff);
                }else{
                    tv_drug_time_week_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
                    tv_drug_time_week_1.setTextColor(getResources().getColor(R.color.main_color));
                }
                break;
            case R.id.tv_drug_time_week_2:
                tv_drug_time_week_2.toggle();
                if(tv_drug_time_week_2.isChecked()){
                    tv_drug_time_week_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
                    tv_drug_time_week_2.setTextColor(0xffffffff);
                }else{
                    tv_drug_time_week_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
                    tv_drug_time_week_2.setTextColor(getResources().getColor(R.color.main_color));
                }
                break;
            case R.id.tv_drug_time_week_3:
                tv_drug_time_week_3.toggle();
                if(tv_drug_time_week_3.isChecked()){
                    tv_drug_time_week_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
                    tv_drug_time_week_3.setTextColor(0xffffffff);
                }else{
                    tv_drug_time_week_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
                    tv_drug_time_week_3.setTextColor(getResources().getColor(R.color.main_color));
                }
                break;
            case R.id.tv_drug_time_week_4:
                tv_drug_time_week_4.toggle();
                if(tv_drug_time_week_4.isChecked()){
                    tv_drug_time_week_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
                    tv_drug_time_week_4.setTextColor(0xffffffff);
                }else{
                    tv_drug_time_week_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
                    tv_drug_time_week_4.setTextColor(getResources().getColor(R.color.main_color));
                }
                break;
            case R.id.tv_drug_time_week_5:
                tv_drug_time_week_5.toggle();
                if(tv_drug_time_week_5.isChecked()){
                    tv_drug_time_week_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
                    tv_drug_time_week_5.setTextColor(0xffffffff);
                }else{
                    tv_drug_time_week_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
                    tv_drug_time_week_5.setTextColor(getResources().getColor(R.color.main_color));
                }
                break;
            case R.id.tv_drug_time_week_6:
                tv_drug_time_week_6.toggle();
                if(tv_drug_time_week_6.isChecked()){
                    tv_drug_time_week_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
                    tv_drug_time_week_6.setTextColor(0xffffffff);
                }else{
                    tv_drug_time_week_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
                    tv_drug_time_week_6.setTextColor(getResources().getColor(R.color.main_color));
                }
                break;
            case R.id.tv_drug_time_week_7:
                tv_drug_time_week_7.toggle();
                if(tv_drug_time_week_7.isChecked()){
                    tv_drug_time_week_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
                    tv_drug_time_week_7.setTextColor(0xffffffff);
                }else{
                    tv_drug_time_week_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
                    tv_drug_time_week_7.setTextColor(getResources().getColor(R.color.main_color));
                }
                break;
            case R.id.tv_insulin_name_cancel:
                insulinDialog.dismiss();
                break;
            case R.id.tv_insulin_name_commit:
                // A typed name is used as is; otherwise the type at the two wheel positions is
                // looked up in insulinTypeNames, whose rows line up with the name wheel.
                String content = drugNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    content = insulinTypeNames[insulinNameWheel.getCurrentItem()][insulinTypeWheel.getCurrentItem()];
                }
                tv_name_remind_name.setText(content);
                insulinDialog.dismiss();
                break;

            case R.id.tv_select_create_time_cancel:
                timeDialog.dismiss();
                break;
            case R.id.tv_select_create_time_commit:

                int year = yearPicker.getValue();
                int month = monthPicker.getValue();
                int day = dayPicker.getValue();
                int hour = hourPicker.getValue();
                int minute = minutePicker.getValue();
                // Joins year, month, day, hour and minute with no separators, e.g. month 3, day 9,
                // hour 8, minute 5 append "03090805" after the year; DateUtils parses that and
                // formats it the same way initData formats the default.
                String time = String.valueOf(year) + padTwoDigits(month) + padTwoDigits(day) + padTwoDigits(hour) + padTwoDigits(minute);
                tv_remind_detail_start_time.setText(DateUtils.formatDateTime(DateUtils.parseDateTime(time)));
                timeDialog.dismiss();
                break;
        }
    }

    /**
     * Writes NumberPicker's private mSelectionDividerHeight by reflection, stored as given; if no
     * declared field has that name the picker is left unchanged.
     */
    public void setDividerHeight(NumberPicker picker, int height) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, height);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Colours both the wheel paint held in the private mSelectorWheelPaint and the picker's
     * EditText child, then redraws. Returns true at the first EditText child where this works and
     * false if there is none or the field lookup fails each time; the field is looked up on the
     * picker's runtime class.
     */
    public boolean setSelectorColor(NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorFile = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorFile.setAccessible(true);
                    try {
                        ((Paint) selectorFile.get(picker)).setColor(color);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((EditText) child).setTextColor(color);
                    picker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Replaces the private mSelectionDivider with a solid ColorDrawable of the colour; if no field
     * matches, the divider is left unchanged.
     */
    public void setDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Pads to two digits for the start-time string: 7 gives "07", 12 stays "12".
     */
    private String padTwoDigits(int time) {
        return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
    }

    /**
     * Unregisters from the bus that initData registered on, so row events no longer reach this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Repaints all seven toggles from their current checked state, with the same styles onClick
     * uses, without changing any state.
     */
    private void updateWeekButtons(){
        if(tv_drug_time_week_1.isChecked()){
            tv_drug_time_week_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
            tv_drug_time_week_1.setTextColor(0xffffffff);
        }else{
            tv_drug_time_week_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
            tv_drug_time_week_1.setTextColor(getResources().getColor(R.color.main_color));
        }
        if(tv_drug_time_week_2.isChecked()){
            tv_drug_time_week_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
            tv_drug_time_week_2.setTextColor(0xffffffff);
        }else{
            tv_drug_time_week_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
            tv_drug_time_week_2.setTextColor(getResources().getColor(R.color.main_color));
        }
        if(tv_drug_time_week_3.isChecked()){
            tv_drug_time_week_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
            tv_drug_time_week_3.setTextColor(0xffffffff);
        }else{
            tv_drug_time_week_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
            tv_drug_time_week_3.setTextColor(getResources().getColor(R.color.main_color));
        }
        if(tv_drug_time_week_4.isChecked()){
            tv_drug_time_week_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
            tv_drug_time_week_4.setTextColor(0xffffffff);
        }else{
            tv_drug_time_week_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
            tv_drug_time_week_4.setTextColor(getResources().getColor(R.color.main_color));
        }
        if(tv_drug_time_week_5.isChecked()){
            tv_drug_time_week_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
            tv_drug_time_week_5.setTextColor(0xffffffff);
        }else{
            tv_drug_time_week_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
            tv_drug_time_week_5.setTextColor(getResources().getColor(R.color.main_color));
        }
        if(tv_drug_time_week_6.isChecked()){
            tv_drug_time_week_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
            tv_drug_time_week_6.setTextColor(0xffffffff);
        }else{
            tv_drug_time_week_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
            tv_drug_time_week_6.setTextColor(getResources().getColor(R.color.main_color));
        }
        if(tv_drug_time_week_7.isChecked()){
            tv_drug_time_week_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button));
            tv_drug_time_week_7.setTextColor(0xffffffff);
        }else{
            tv_drug_time_week_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_text_button_no_check));
            tv_drug_time_week_7.setTextColor(getResources().getColor(R.color.main_color));
        }
    }
}
