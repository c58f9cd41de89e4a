/*
 * Screen for entering or viewing a single blood sugar reading. A circular seek bar holds the value
 * in tenths (progress 65 means 6.5) and mirrors it as text in progress_blood_sugar. A text watcher
 * and tab changes re-judge that text against the selected meal-time tab to recolor the bar. Values
 * can also be typed on a bottom keypad dialog whose state lives in inputStep and the digit fields,
 * and the record time comes from a dialog of number pickers. Opened with a saved record the screen
 * is read-only; otherwise saving shows an evaluation dialog, stores the record locally and sends
 * it through two network calls.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import rx.functions.Action1;
import rx.Subscriber;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.BloodSugarDataBean;
import com.km.bloodpressure.bean.BloodSugarNoteBean;
import com.km.bloodpressure.bean.TestRecordInfoNetBean;
import com.km.bloodpressure.db.BloodSugarItem;
import com.km.bloodpressure.db.BloodSugarStore;
import com.km.bloodpressure.net.ApiEndpoint;
import com.km.bloodpressure.net.ApiException;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.utils.BloodSugarEvaluator;
import com.km.bloodpressure.utils.DateUtils;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.CircularSeekBar;
import com.km.bloodpressure.view.GuideOverlay;
import com.km.bloodpressure.view.TabStrip;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 血糖
 */
public class BloodSugarDetailActivity extends BaseActivity implements View.OnClickListener, CircularSeekBar.ProgressChangeListener {

    /**
     * Assigned by the generated view injector during binding; these fields stay null until then
     * and are read throughout initViews.
     */
    @InjectView(R.id.tab_strip)
    TabStrip tab_strip;
    @InjectView(R.id.progress_blood_sugar)
    TextView progress_blood_sugar;
    @InjectView(R.id.tv_blood_sugar_detail_comment)
    TextView tv_blood_sugar_detail_comment;
    @InjectView(R.id.tv_blood_sugar_create_time)
    TextView tv_blood_sugar_create_time;
    @InjectView(R.id.ll_progress_blood_sugar)
    LinearLayout ll_progress_blood_sugar;
    @InjectView(R.id.item_blood_sugar_create_time)
    RelativeLayout item_blood_sugar_create_time;
    @InjectView(R.id.tv_save_blood_sugar)
    TextView tv_save_blood_sugar;

    /**
     * 数字输入步骤
     */
    private int inputStep;
    /**
     * 百位上的数字
     */
    private int hundredsDigit;
    /**
     * 十位上的数字
     */
    private int tensDigit;
    /**
     * 个位上的数字
     */
    private int onesDigit;
    /**
     * 是否是用数字输入的
     */
    private boolean inputStarted;

    /**
     * Nine meal-time labels in tab order; a record's type is the tab index plus one, so type 1 is
     * the first label and type 9 the last (index 8), which is also the default tab.
     */
    public static String[] tabTitles = new String[]{"早餐前" ,"早餐后","午餐前","午餐后","晚餐前","晚餐后","睡前","凌晨","随机"};

    /**
     * Remark text returned by the comment screen in onActivityResult; it stays null until that
     * screen returns a result, and saveLocalRecord and uploadBloodSugar use it as it is.
     */
    private String comment;
    /**
     * 滑动块
     */
    CircularSeekBar seekBar;

    /**
     * 引导图层
     */
    private GuideOverlay guideOverlay;
    /**
     * Second guide step, built only when the first overlay is dismissed and kept in a field so
     * that its own dismiss listener can hide it.
     */
    private GuideOverlay slideGuideOverlay;
    /**
     * Kept in a field so the shared onClick can dismiss it when its close icon is tapped.
     */
    private Dialog resultDialog;
    /**
     * Kept in a field so the cancel and commit buttons handled in onClick can dismiss it.
     */
    private Dialog timeDialog;

    /**
     * The five pickers are created in showTimePicker and read in onClick when the time is
     * committed, so they are only valid after that dialog has been shown.
     */
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * 是否是只读
     */
    private boolean readOnly;
    /**
     * Set in onSaveClicked: -1 below 4.5, 1 above the high limits, otherwise 0.
     */
    public int resultLevel = 0;

    /**
     * Handles taps on the four views wired by the injector, including the comment row, which has
     * no field. The comment screen gets the current remark and the read-only flag and answers in
     * onActivityResult under request code 0.
     */
    @OnClick({R.id.item_blood_sugar_create_time, R.id.progress_blood_sugar, R.id.item_blood_sugar_comment, R.id.tv_save_blood_sugar})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_blood_sugar:
                onSaveClicked();
                break;
            case R.id.progress_blood_sugar:
                showNumberInputDialog();
                break;
            case R.id.item_blood_sugar_create_time:
                showTimePicker();
                break;
            case R.id.item_blood_sugar_comment:
                Intent intent = new Intent(this, BloodSugarCommentActivity.class);
                intent.putExtra("comment", tv_blood_sugar_detail_comment.getText().toString());
                intent.putExtra("forbiddenClick", readOnly);
                startActivityForResult(intent, 0);
                break;

        }
    }

    /**
     * Builds a bottom, full-width dialog of year, month, day, hour and minute pickers preset to
     * the current time. Its cancel and commit buttons go to onClick, where commit writes the
     * chosen time back into tv_blood_sugar_create_time.
     */
    private void showTimePicker() {
        timeDialog = new Dialog(this, R.style.sight_help_dialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_blood_sugar_select_time, null);
        yearPicker = (NumberPicker) linearLayout.findViewById(R.id.number_picker_year);
        monthPicker = (NumberPicker) linearLayout.findViewById(R.id.number_picker_month);
        dayPicker = (NumberPicker) linearLayout.findViewById(R.id.number_picker_day);
        hourPicker = (NumberPicker) linearLayout.findViewById(R.id.number_picker_hour);
        minutePicker = (NumberPicker) linearLayout.findViewById(R.id.number_picker_min);
        TextView tv_cancel = (TextView) linearLayout.findViewById(R.id.tv_select_create_time_cancel);
        TextView tv_commit = (TextView) linearLayout.findViewById(R.id.tv_select_create_time_commit);
        tv_cancel.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        //当前系统的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        // Formatting now as yyyy-MM-dd-HH-mm and splitting on '-' yields five numeric fields in
        // that order; for example a minute of 5 comes out as "05" and parses back to 5.
        String dateOfNow = sdf.format(new Date(System.currentTimeMillis()));
        String times[] = dateOfNow.split("-");
        int nowYear = Integer.parseInt(times[0]);
        int nowMonth = Integer.parseInt(times[1]);
        int nowDay = Integer.parseInt(times[2]);
        int nowHour = Integer.parseInt(times[3]);
        int nowMinute = Integer.parseInt(times[4]);

        // Years run from 1990 up to the current year without wrapping, so a future year cannot be
        // picked. The range is set before setValue so that the current year lies inside it.
        yearPicker.setMaxValue(nowYear);
        yearPicker.setMinValue(1990);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(nowYear);
        // Each picker gets its text color and divider tweaks after its range is set, through the
        // reflection helpers below.
        setPickerTextColor(yearPicker, Color.BLACK);
        setDividerColor(yearPicker, Color.GRAY);
        setDividerHeight(yearPicker, 1);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(nowMonth);
        setPickerTextColor(monthPicker, Color.BLACK);
        setDividerColor(monthPicker, Color.GRAY);
        setDividerHeight(monthPicker, 1);

        // Whenever the year or month changes, the day range is recomputed from both pickers as 1
        // through the count that DateUtils.getDaysOfMonth returns.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 根据年月确定有多少天
                dayPicker.setMaxValue(DateUtils.getDaysOfMonth(yearPicker.getValue(), monthPicker.getValue()));
                dayPicker.setMinValue(1);
                dayPicker.invalidate();
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 根据年月确定有多少天
                dayPicker.setMaxValue(DateUtils.getDaysOfMonth(yearPicker.getValue(), monthPicker.getValue()));
                dayPicker.setMinValue(1);
                dayPicker.invalidate();
            }
        });

        // The initial day range comes from the preset year and month and is set before
        // setValue(nowDay), so today's day falls inside it.
        dayPicker.setMaxValue(DateUtils.getDaysOfMonth(yearPicker.getValue(), monthPicker.getValue()));
        dayPicker.setMinValue(1);
        dayPicker.setValue(nowDay);
        setPickerTextColor(dayPicker, Color.BLACK);
        setDividerColor(dayPicker, Color.GRAY);
        setDividerHeight(dayPicker, 1);

        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(nowHour);
        setPickerTextColor(hourPicker, Color.BLACK);
        setDividerColor(hourPicker, Color.GRAY);
        setDividerHeight(hourPicker, 1);

        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(nowMinute);
        setPickerTextColor(minutePicker, Color.BLACK);
        setDividerColor(minutePicker, Color.GRAY);
        setDividerHeight(minutePicker, 1);
        timeDialog.setCancelable(true);
        // Back can close the dialog but touching outside does not, so a selection is discarded
        // only through back or the cancel button.
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.setContentView(linearLayout);
        Window dialogWindow = timeDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM); // 设置dialog显示在底部
        }
        dialogWindow.setWindowAnimations(R.style.share_dialog_style); // 添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is forced to MATCH_PARENT so the picker sheet spans the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        timeDialog.show();
    }

    /**
     * Left-pads to two digits for the compact time string: 7 becomes "07" and 12 stays "12".
     */
    private String padZero(int value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Sets NumberPicker's private mSelectionDividerHeight field by reflection. If no field of that
     * name is declared, the loop ends without any change; an access failure is only printed.
     */
    public void setDividerHeight(NumberPicker picker,int dividerHeight){

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker,dividerHeight);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }
    /**
     * 反射 字体颜色
     */
    public boolean setPickerTextColor(NumberPicker numberPicker, int color) {
        // Looks for the picker's EditText child, then recolors both the private selector wheel
        // paint and that EditText. Returns true once this is done, or false if no EditText child
        // is found or the paint field is not declared.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorPaintField.setAccessible(true);
                    // An access failure here is only printed; the EditText is still recolored and
                    // true is still returned.
                    try {
                        ((Paint) selectorPaintField.get(numberPicker)).setColor(color);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * 反射 分割线
     */
    public void setDividerColor(NumberPicker numberPicker, int color) {
        // Replaces the private mSelectionDivider drawable with a plain ColorDrawable of the given
        // color. Like setDividerHeight, it does nothing when the field is absent.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(numberPicker, colorDrawable);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    /**
     * 显示数字输入框
     */
    private void showNumberInputDialog() {
        // 重置输入状态
        hundredsDigit = 0;
        tensDigit = 0;
        onesDigit = 0;
        // Step 1 collects the integer part. Step 2, entered through the dot key, takes the single
        // decimal digit.
        inputStep = 1;
        inputStarted = false;

        // A fresh keypad dialog is created on each tap on the value and is not kept in a field, so
        // only back or a touch outside closes it.
        final Dialog inputDialog = new Dialog(this, R.style.input_dialog);

        LinearLayout numberInputLayout = (LinearLayout) LayoutInflater.from(
                this).inflate(R.layout.layout_dialog_input, null);
        // All twelve keys share the activity as listener, so onClick tells their ids apart
        // together with the time and result dialog buttons.
        numberInputLayout.findViewById(R.id.dialog_input_1).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_2).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_3).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_4).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_5).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_6).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_7).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_8).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_9).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_0).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_dot).setOnClickListener(this);
        numberInputLayout.findViewById(R.id.dialog_input_del).setOnClickListener(this);

        inputDialog.setCancelable(true);
        // Unlike the time dialog, tapping outside closes the keypad; each accepted digit has
        // already been pushed into the seek bar by then.
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.setContentView(numberInputLayout);
        Window dialogWindow = inputDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM); // 设置dialog显示在底部
        }
        dialogWindow.setWindowAnimations(R.style.share_dialog_style); // 添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);

        inputDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blood_sugar_detail;
    }


    @Override
    protected void initViews() {
        // The seek bar is found by hand rather than injected, and it starts with the low-level
        // background until a value is judged.
        seekBar = (CircularSeekBar) findViewById(R.id.circularSeekBar);
        seekBar.setBackground(getResources().getDrawable(R.drawable.shape_blood_sugar_low));

        //初始化时段选项卡
        initTabStrip();
        //初始化控件的事件监听
        setupListeners();

        // A BloodSugarItem under the "insulin" extra means an existing record is being shown;
        // without it the screen starts empty with the current time.
        Intent intent = getIntent();
        BloodSugarItem item = (BloodSugarItem) intent.getSerializableExtra("insulin");
        //设置记录的创建时间
        tv_blood_sugar_create_time.setText(DateUtils.formatTime(System.currentTimeMillis()));
        if (item != null) {
            //传入的记录是点击列表时传进来的,所以要做相应的处理
            String createTime = item.getCreateTime();
            // The stored create time is a millisecond string, the same form that saveLocalRecord
            // writes with String.valueOf.
            tv_blood_sugar_create_time.setText(DateUtils.formatTime(Long.parseLong(createTime)));

            float sugarResult = Float.parseFloat(item.getValue());
            // The stored value is in units and the seek bar in tenths: "6.5" becomes progress 65,
            // and onProgressChanged writes "6.5" back into the text.
            seekBar.setProgress((int) (sugarResult * 10));

            // Stored types are 1-based tab positions; type 3 selects index 2, and anything outside
            // 1..9 falls back to the last tab, index 8.
            int tabIndex = Integer.parseInt(item.getType()) - 1;
            if (tabIndex < 0 || tabIndex > 8) {
                tabIndex = 8;
            }
            tab_strip.setCurrentPosition(tabIndex);

            // The stored remark is only displayed; the comment field stays null unless the comment
            // screen returns a new one.
            tv_blood_sugar_detail_comment.setText(item.getComment());

            //已经保存过的血糖的详情值需要做只读标记
            readOnly = true;
        } else {
            readOnly = false;
        }
        //设置控件的是否可输入
        setInputEnabled();

        //如果不是只读模式的话才会显示引导否则不会显示引导的提示
        if (SPUtils.getBoolean("is_guide_blood_sugar_detail", true) && !readOnly) {
            //添加引导图层
            final ImageView imageView = new ImageView(this);
            // The first guide points at the value circle with the keypad hint image. The slide
            // hint image is prepared now but shown only after the first guide is dismissed.
            imageView.setImageResource(R.drawable.imputguide);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);


            final ImageView imageViewSlidingHints = new ImageView(this);
            imageViewSlidingHints.setImageResource(R.drawable.slideguide);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(200, 300);
            imageViewSlidingHints.setLayoutParams(lp2);

            // The guide flag is cleared only inside the first overlay's dismiss listener, so
            // leaving the screen before that dismissal shows the guide again next time.
            guideOverlay = GuideOverlay.Builder.with(this)
                    .setTargetView(ll_progress_blood_sugar)
                    .setCustomGuideView(imageView)
                    .setGravity(GuideOverlay.GuideGravity.BOTTOM)
                    .setShape(GuideOverlay.Shape.CIRCULAR)
                    .setBgColor(getResources().getColor(R.color.shadow))
                    .setOffset(0, -100)
                    .setRadius(0)
                    .setOnDismissListener(new GuideOverlay.GuideDismissListener() {
                        @Override
                        public void onDismiss() {
                            // 添加滑动引导页面
                            slideGuideOverlay = GuideOverlay.Builder.with(BloodSugarDetailActivity.this)
                                    .setTargetView(ll_progress_blood_sugar)
                                    .setCustomGuideView(imageViewSlidingHints)
                                    .setGravity(GuideOverlay.GuideGravity.BOTTOM)
                                    .setRadius(DateUtils.dip2px(BloodSugarDetailActivity.this, 105.0F))
                                    .setShape(GuideOverlay.Shape.CIRCULAR)
                                    .setBgColor(getResources().getColor(R.color.shadow))
                                    .setOffset(DateUtils.dip2px(BloodSugarDetailActivity.this, 20.0F), DateUtils.dip2px(BloodSugarDetailActivity.this, -20.0F))
                                    .setOnDismissListener(new GuideOverlay.GuideDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            slideGuideOverlay.hide();
                                        }
                                    }).build();
                            slideGuideOverlay.show();
                            guideOverlay.hide();
                            SPUtils.putBoolean("is_guide_blood_sugar_detail", false);
                        }
                    }).build();
            guideOverlay.show();
        }
    }

    /**
     * Read-only mode disables sliding, the keypad, the time row and tab switching, and hides the
     * save button. The comment row stays clickable and passes readOnly to the comment screen as
     * forbiddenClick instead.
     */
    private void setInputEnabled() {
        seekBar.setIsTouchEnabled(!readOnly);
        tv_save_blood_sugar.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        progress_blood_sugar.setEnabled(!readOnly);
        item_blood_sugar_create_time.setEnabled(!readOnly);
        tab_strip.setEnabled(!readOnly);
    }

    private void setupListeners() {
        //设置进度条监听
        seekBar.setOnSeekBarChangeListener(this);
        //设置血糖值文本变化的监听
        progress_blood_sugar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change is parsed as a float and judged with the 1-based tab position,
                // so the bar color follows the shown value. Float.parseFloat throws
                // NumberFormatException on non-numeric text, so this text must always hold a
                // number.
                float progress = Float.parseFloat(s.toString());
                int position = tab_strip.getCurrentPosition() + 1;
                updateSeekBarColor(position, progress);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Level 0 from BloodSugarEvaluator selects the low background and level 2 the high one; any
     * other level, including 1, uses the normal background.
     */
    private void updateSeekBarColor(int position, float result) {
        BloodSugarNoteBean bloodSugarNoteBean = BloodSugarEvaluator.evaluate(position, result);
        if (bloodSugarNoteBean.getLevel() == 0) {
            //偏低
            seekBar.setBackground(getResources().getDrawable(R.drawable.shape_blood_sugar_low));
        } else if (bloodSugarNoteBean.getLevel() == 2) {
            //偏高
            seekBar.setBackground(getResources().getDrawable(R.drawable.shape_blood_sugar_hight));
        } else {
            //其他正常
            seekBar.setBackground(getResources().getDrawable(R.drawable.shape_blood_sugar_normal));
        }
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
        //进度的回调
        progress_blood_sugar.setText(progress * 1.0f / 10 + "");

        // Progress is in tenths, so 125 is shown as "12.5". The text is written before this check,
        // and any progress past 250 (25.0) is then pulled back to 250.
        if (progress > 250) {
            seekBar.setProgress(250);
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK with data, such as backing out of the comment screen,
        // leaves the shown remark and the comment field as they were.
        super.onActivityResult(requestCode, resultCode, data);
        //备注回调
        if (resultCode == RESULT_OK && data != null) {
            // Any result with RESULT_OK and non-null data replaces the comment, including a null
            // extra.
            comment = data.getStringExtra("comment");
            tv_blood_sugar_detail_comment.setText(comment);
        }
    }

    private void initTabStrip() {
        // Titles, colors and sizes are set before the default selection of the last tab, index 8,
        // which is also where unrecognized record types land.
        tab_strip.setIndicatorMode(TabStrip.IndicatorMode.MODE_NOWEIGHT_EXPAND_NOSAME);
        //设置tab标题
        tab_strip.setTitles(tabTitles);
        tab_strip.setTextColor(getResources().getColor(R.color.gray3));
        tab_strip.setBackgroundColor(Color.WHITE);
        tab_strip.setIndicatorColor(Color.parseColor("#2283F5"));
        //设置字体大小
        tab_strip.setTextSize(52);
        tab_strip.setTextColorSelected(Color.parseColor("#2283F5"));
        //默认选中最后一项
        tab_strip.setCurrentPosition(8);
        //设置菜单滚动监听
        tab_strip.setOnScrollToChildListener(new TabStrip.OnScrollToChildListener() {
            @Override
            public void onScrollToChild(int position) {
                // Changing tab re-judges the displayed value under the new meal time; the listener
                // passes a 0-based position, hence the +1.
                float progress = Float.parseFloat(progress_blood_sugar.getText().toString().trim());
                updateSeekBarColor(position + 1, progress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the keypad, the result dialog's close icon and the time dialog's
        // buttons, so their ids must stay distinct from one another.
        switch (v.getId()) {
            case R.id.dialog_input_dot:
                // The dot key sets step 2 directly, so the next digit becomes the single decimal
                // place.
                inputStep = 2;
                break;
            case R.id.dialog_input_0:
                processDigitInput(0);
                break;
            case R.id.dialog_input_1:
                processDigitInput(1);
                break;
            case R.id.dialog_input_2:
                processDigitInput(2);
                break;
            case R.id.dialog_input_3:
                processDigitInput(3);
                break;
            case R.id.dialog_input_4:
                processDigitInput(4);
                break;
            case R.id.dialog_input_5:
                processDigitInput(5);
                break;
            case R.id.dialog_input_6:
                processDigitInput(6);
                break;
            case R.id.dialog_input_7:
                processDigitInput(7);
                break;
            case R.id.dialog_input_8:
                processDigitInput(8);
                break;
            case R.id.dialog_input_9:
                processDigitInput(9);
                break;
            case R.id.dialog_input_del:
                // -2 is the delete code that processDigitInput understands; it clears the whole
                // entry, not just one digit.
                processDigitInput(-2);
                break;
            case R.id.iv_close_sight_dialog_blood_sugar:
                // resultDialog is the one built by the latest save.
                resultDialog.dismiss();
                break;
            case R.id.tv_select_create_time_cancel:
                timeDialog.dismiss();
                break;
            case R.id.tv_select_create_time_commit:
                // 设置创建的时间
                StringBuilder sb = new StringBuilder();
                // Joins the year with the zero-padded month, day, hour and minute into one
                // twelve-digit string for DateUtils.parseNumericTime; month 3 and minute 5
                // contribute "03" and "05".
                String year = String.valueOf(yearPicker.getValue());
                String month = padZero(monthPicker.getValue());
                String day = padZero(dayPicker.getValue());
                String hour = padZero(hourPicker.getValue());
                String minute = padZero(minutePicker.getValue());
                sb.append(year)
                        .append(month)
                        .append(day)
                        .append(hour)
                        .append(minute);
                // The chosen time is kept only as displayed text; onSaveClicked parses it back
                // with DateUtils.parseTime.
                long selectCreateTiem = DateUtils.parseNumericTime(sb.toString());
                tv_blood_sugar_create_time.setText(DateUtils.formatTime(selectCreateTiem));
                timeDialog.dismiss();
                break;
            // Any other id that reaches this listener is treated as the digit 0.
            default:
                processDigitInput(0);
                break;
        }
    }

    /**
     * 输入数字的处理逻辑
     *
     * @param digit 输入的数字,-1 为小数点,-2 为删除
     */
    private void processDigitInput(int digit) {
        // Code -1 switches to the decimal step, the same effect as the dot key has in onClick.
        if (digit == -1) {
            inputStep = 2;
            return;
        }
        // Delete resets everything to step 1 and zero progress, which onProgressChanged shows as
        // 0.0.
        if (digit == -2) {
            inputStep = 1;
            hundredsDigit = 0;
            tensDigit = 0;
            onesDigit = 0;
            inputStarted = false;
            seekBar.setProgress(0);
            return;
        }
        else {
            inputStarted = false;
        }

        // Limits input to two integer digits and one decimal: once the hundreds slot is filled in
        // step 1, or the ones slot in step 2, further digits are ignored. A typed 0 leaves its
        // slot at zero, so it does not count as filled.
        if (inputStep == 1 && hundredsDigit != 0 || inputStep == 2 && onesDigit != 0) {
            return;
        }

        switch (inputStep) {
            case 0:
                hundredsDigit = digit;
                inputStep = 1;
                break;
            // Each integer digit shifts the previous tens digit into hundreds: typing 1 then 2
            // gives hundreds 1 and tens 2, value 120, shown as 12.0.
            case 1:
                if (digit == -1) {
                    inputStep = 2;
                } else {
                    hundredsDigit = tensDigit;
                    inputStep = 1;
                }
                tensDigit = digit;
                break;
            // The decimal digit fills the ones slot; with 12 entered, a dot and then 5 gives 125,
            // shown as 12.5.
            case 2:
                onesDigit = digit;
                seekBar.setProgress(getInputValue());
                return;
        }
        seekBar.setProgress(getInputValue());
    }

    /**
     * @return the input value
     */
    private int getInputValue() {
        // Returns the entry in tenths, the seek bar's unit: digits 0, 5 and 6 give 56, which is
        // 5.6.
        return hundredsDigit * 100 + tensDigit * 10 + onesDigit;
    }

    /**
     * 点击保存按钮
     */
    private void onSaveClicked() {
        // The value is read back from the displayed text, so it is whatever the seek bar or keypad
        // last produced; 0.0 (nothing entered) is refused with a toast.
        float result = Float.parseFloat(progress_blood_sugar.getText().toString().trim());
        //未检测到输入血糖值提示检测值
        if (result <= 0) {
            Toast.makeText(this, "请先输入血糖值", Toast.LENGTH_SHORT).show();
        } else {
            //提交
            int position = tab_strip.getCurrentPosition() + 1;
            // Below 4.5 counts as low. Above 10 on any tab, or above 7.0 on tab positions 1, 3 and
            // 5, counts as high. For 8.0 the level is 1 on position 3 and 0 on position 2.
            resultLevel = 0;
            if (result < 4.5) {
                resultLevel = -1;
            } else if (result > 10 || (result > 7.0 && (position == 1 || position == 3 || position == 5))) {
                resultLevel = 1;
            }
            // The evaluator, not resultLevel, decides the dialog contents and the note title set
            // on the application object.
            BloodSugarNoteBean bloodSugarNoteBean = BloodSugarEvaluator.evaluate(position, result);
            showResultDialog(bloodSugarNoteBean);
            BaseApplication.getInstance().setTestResult(bloodSugarNoteBean.getNoteTittle());
            String crateTime = tv_blood_sugar_create_time.getText().toString().trim();

            // The create time comes from the displayed text, set either to now or by the time
            // picker, and is parsed to milliseconds.
            long longTime = DateUtils.parseTime(crateTime);

            //保存本地
            saveLocalRecord(result, position, longTime, comment, crateTime);
            //上传记录
            uploadBloodSugar(result, position, comment, longTime);
            // The same reading is then sent again as a general test record. Each 1-based tab
            // position maps to a code string passed as the last argument, and a position outside
            // 1..9 leaves it null.
            String drinkType = null;
            switch (position) {
                case 1:
                    drinkType = "1";
                    break;
                case 2:
                    drinkType = "4";
                    break;
                case 3:
                    drinkType = "5";
                    break;
                case 4:
                    drinkType = "6";
                    break;
                case 5:
                    drinkType = "7";
                    break;
                case 6:
                    drinkType = "8";
                    break;
                case 7:
                    drinkType = "9";
                    break;
                case 8:
                    drinkType = "10";
                    break;
                case 9:
                    drinkType = "3";
                    break;
            }
            // Sends measure type 7, with the time and value as strings and a null type argument.
            uploadRecord(7, longTime+"", result+"", null, drinkType);


        }

    }

    // 上传记录
    public void uploadRecord(int measureType,String measureDate, String systHypertensionValue,String type,String more) {
        // The outcome is only logged; nothing on screen reflects this upload.
        Subscriber subscription = new Subscriber() {
            @Override
            public void onCompleted() {
                Log.d("CommonUtils", "上传数据完成");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("CommonUtils", "上传数据失败");
            }

            @Override
            public void onNext(Object o) {
                TestRecordInfoNetBean testRecordInfoNetBean = (TestRecordInfoNetBean) o;
                handleResult(testRecordInfoNetBean);
            }

            //处理结果
            private void handleResult(TestRecordInfoNetBean testRecordInfoNetBean) {
            }
        };
        // The request runs on the io scheduler and results arrive on the main thread. A non-zero
        // result code makes the filter throw ApiException with the server message, which reaches
        // onError instead of onNext.
        NetClientGenerator.createService(ApiEndpoint.class).addTestRecord(measureType,measureDate,systHypertensionValue ,type,more)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                }).filter(new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                return checkResult((TestRecordInfoNetBean) o);
            }

            private Boolean checkResult(TestRecordInfoNetBean baseBean) {

                if (baseBean.getResultCode() != 0) {
                    throw new ApiException(baseBean.getResultMessage());
                }
                return true;
            }
        })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscription);
    }
    /**
     * 显示评价结果详情的对话框
     *
     * @param bloodSugarNoteBean 血糖的评价结果
     */
    private void showResultDialog(BloodSugarNoteBean bloodSugarNoteBean) {
        // Shows the evaluator's title, description and image, centered and sized to the screen
        // minus 160 px in width and 100 px in height; a 1080x1920 screen gives 920x1820.
        resultDialog = new Dialog(this, R.style.sight_help_dialog);
        resultDialog.setContentView(R.layout.layout_dialog_input_blood_sugar);
        ImageView iv_close_sight_dialog_blood_sugar = (ImageView) resultDialog.findViewById(R.id.iv_close_sight_dialog_blood_sugar);
        iv_close_sight_dialog_blood_sugar.setOnClickListener(this);
        TextView tv_result_blood_sugar_desc = (TextView) resultDialog.findViewById(R.id.tv_result_blood_sugar_desc);
        TextView tv_result_blood_sugar_title = (TextView) resultDialog.findViewById(R.id.tv_result_blood_sugar_title);
        ImageView iv_result_blood_sugar = (ImageView) resultDialog.findViewById(R.id.iv_result_blood_sugar);

        String noteDes = bloodSugarNoteBean.getNoteDesc();
        String noteTittle = bloodSugarNoteBean.getNoteTittle();
        // res is the drawable resource id chosen by the evaluator.
        int res = bloodSugarNoteBean.getRes();

        tv_result_blood_sugar_desc.setText(noteDes);
        tv_result_blood_sugar_title.setText(noteTittle);
        iv_result_blood_sugar.setImageDrawable(this.getResources().getDrawable(res));

        // Back cannot cancel this dialog. It closes through the close icon in onClick, which
        // dismisses rather than cancels, so the finish() in the cancel listener runs only if
        // cancel is called.
        resultDialog.setCancelable(false);
        resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        Window dialogWindow = resultDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置dialog显示的位置为居中
        dialogWindow.setWindowAnimations(R.style.share_dialog_style); //添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = dm.widthPixels - 160;//宽
        lp.height = dm.heightPixels - 100;//高
        dialogWindow.setAttributes(lp);
        resultDialog.show();
    }

    /**
     * 保存血糖到本地
     *
     * @param result  测试结果
     * @param tabType tab的类型
     */
    private void saveLocalRecord(float result, int tabType, long crateTime, String comment, String timeText) {
        // Records are tied to the account id only when one is set (not -1) and a non-empty Token
        // preference exists; otherwise the store is opened with a null owner.
        long accountId = BaseApplication.getInstance().getAccountId();
        String ownerId = null;
        if (accountId != -1 && !TextUtils.isEmpty(SPUtils.getString("Token", ""))) {
            ownerId = accountId + "";
        }
        BloodSugarStore bloodSugarStore = new BloodSugarStore(this, ownerId);
        BloodSugarItem bloodSugarItem = new BloodSugarItem();
        // Type, value and time are stored as strings: position 3, value 6.5 and the millisecond
        // time become "3", "6.5" and its decimal digits, the forms that initViews parses back.
        bloodSugarItem.setType(String.valueOf(tabType));
        bloodSugarItem.setValue(String.valueOf(result));
        bloodSugarItem.setCreateTime(String.valueOf(crateTime));
        bloodSugarItem.setComment(comment);
        bloodSugarItem.setTimeText(timeText);
        //保存本地
        bloodSugarStore.insert(bloodSugarItem);
        // The success toast follows the local insert and does not wait for the network uploads
        // that come after it.
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 上传血糖值
     *
     * @param result  测试结果
     * @param tabType tab类型
     * @param remark  备注
     */
    private void uploadBloodSugar(float result, int tabType, String remark, long crateTime) {
        // Failures are only logged with the exception message, and success needs no handling here.
        Subscriber subscription = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("BloodSugarDetailActivit", e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                BloodSugarDataBean bloodSugarDataBean = (BloodSugarDataBean) o;
                handlerResult(bloodSugarDataBean);
            }

            private void handlerResult(BloodSugarDataBean bloodSugarDataBean) {

            }
        };

        // Sends the value, the 1-based tab type, the remark and the millisecond time. doOnError
        // sits before the filter, so its toast covers failures of the request itself. An
        // ApiException from a non-zero result code skips the toast and only reaches onError, which
        // logs the message.
        NetClientGenerator.createService(ApiEndpoint.class).addBloodSugar(result, tabType, remark,crateTime)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    private void handleError(Throwable throwable) {
                        Toast.makeText(BloodSugarDetailActivity.this, "网络消化不良,请检查您的网络哦", Toast.LENGTH_SHORT).show();
                    }
                })
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return checkResult((BloodSugarDataBean) o);
                    }

                    private Boolean checkResult(BloodSugarDataBean baseBean) {

                        if (baseBean.getResultCode() != 0) {
                            throw new ApiException(baseBean.getResultMessage());
                        }
                        return true;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscription);
    }
}
