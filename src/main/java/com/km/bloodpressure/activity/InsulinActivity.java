/*
 * Screen for recording one insulin dose: name, dose, comment and the time it was taken. initData
 * fills the form from an optional "insulin" intent extra and decides whether the form is
 * read-only. Taps go through onclick, which saves, fetches insulin names for a two-wheel picker,
 * opens a date-time picker, or copies a shortcut label into the name. The buttons of both dialogs
 * come back through onClick(View), which reads the pickers, wheels and name table the dialog
 * builders left in fields. Saving writes the entry to the local BloodSugarStore and also sends it
 * to the server, whose success is announced with a BloodSugarItem posted on EventBus.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.InsertInsulinBean;
import com.km.bloodpressure.bean.InsulinBean;
import com.km.bloodpressure.db.BloodSugarEntity;
import com.km.bloodpressure.db.BloodSugarItem;
import com.km.bloodpressure.db.BloodSugarStore;
import com.km.bloodpressure.net.ApiEndpoint;
import com.km.bloodpressure.net.ApiException;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.LoadingDialog;
import com.km.bloodpressure.view.wheelview.ArrayWheelAdapter;
import com.km.bloodpressure.view.wheelview.OnWheelChangedListener;
import com.km.bloodpressure.view.wheelview.WheelView;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InsulinActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    @InjectView(R.id.tv_insulin_save)
    TextView tv_insulin_save;
    @InjectView(R.id.tv_name_insulin)
    TextView tv_name_insulin;
    @InjectView(R.id.tv_blood_sugar_drug_time)
    TextView tv_blood_sugar_drug_time;
    @InjectView(R.id.tv_common_drug1)
    TextView tv_common_drug1;
    @InjectView(R.id.tv_common_drug2)
    TextView tv_common_drug2;
    @InjectView(R.id.et_insulin_dose)
    EditText et_insulin_dose;
    @InjectView(R.id.et_insulin_comment)
    EditText et_insulin_comment;
    @InjectView(R.id.iv_blood_sugar_drug_time)
    ImageView iv_blood_sugar_drug_time;
    @InjectView(R.id.iv_insulin_right_arrow)
    ImageView iv_insulin_right_arrow;
    /**
     * The picker fields are assigned on each showTimePicker call and read by onClick when the time
     * dialog's commit button is pressed.
     */
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private Dialog timeDialog;
    /**
     * These are created in showInsulinNameDialog and read by onClick for the name dialog's
     * buttons, so they are null until that dialog has been shown once.
     */
    private WheelView nameWheel;
    private WheelView typeWheel;
    private EditText drugNameEdit;
    private Dialog nameDialog;
    /**
     * True only when the intent carried a record whose comment is non-empty; it gates every action
     * in onclick and onLongClick.
     */
    private boolean viewOnly;
    /**
     * Row i holds the type names under name i of the server list, so the row index matches the
     * position on nameWheel; filled by loadInsulinNames before the name dialog opens.
     */
    private String[][] insulinTypeNames;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insulin;
    }

    @Override
    protected void initData() {
        // Absent for a new entry, in which case the form starts empty and editable.
        BloodSugarItem insulin = (BloodSugarItem) getIntent().getSerializableExtra("insulin");
        // Defaults the time to now; replaced below when an existing record is shown.
        tv_blood_sugar_drug_time.setText(DateUtils.format(System.currentTimeMillis()));
        if (insulin != null) {
            tv_name_insulin.setText(insulin.getName());
            et_insulin_dose.setText(insulin.getDose());
            // The stored time is a decimal string of epoch milliseconds, the form saveInsulin
            // writes; Long.parseLong throws NumberFormatException for anything else.
            tv_blood_sugar_drug_time.setText(DateUtils.format(Long.parseLong(insulin.getTime())));
            et_insulin_comment.setText(insulin.getComment());
            // A record with an empty comment stays editable, so only commented records open
            // read-only.
            if(!TextUtils.isEmpty(insulin.getComment())){
                viewOnly = true;
            }
        } else {
           viewOnly = false;
        }
        // In read-only mode the inputs are disabled, the save button is removed from layout and
        // the two pickers' arrows are disabled.
        et_insulin_dose.setEnabled(!viewOnly);
        et_insulin_comment.setEnabled(!viewOnly);
        tv_insulin_save.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        iv_insulin_right_arrow.setEnabled(!viewOnly);
        iv_blood_sugar_drug_time.setEnabled(!viewOnly ? true : false);
        // Long press to hide a shortcut label is offered only when editable; passing null removes
        // any listener.
        tv_common_drug1.setOnLongClickListener(viewOnly ? null : this);
        tv_common_drug2.setOnLongClickListener(!viewOnly ? this : null);
    }

    @OnClick({R.id.tv_insulin_save, R.id.iv_insulin_right_arrow, R.id.iv_blood_sugar_drug_time,
            R.id.tv_common_drug1, R.id.tv_common_drug2})
    void onclick(View view) {
        if (!viewOnly) {
            switch (view.getId()) {
                case R.id.tv_insulin_save:
                    save();
                    break;
                case R.id.iv_insulin_right_arrow:
                    loadInsulinNames();
                    break;
                case R.id.iv_blood_sugar_drug_time:
                    showTimePicker();
                    break;
                case R.id.tv_common_drug1:
                    // A shortcut label's text becomes the insulin name as is.
                    tv_name_insulin.setText(tv_common_drug1.getText().toString());
                    break;
                case R.id.tv_common_drug2:
                    tv_name_insulin.setText(tv_common_drug2.getText().toString());
                    break;
            }
        }
    }

    /**
     * Writes one entry to the local store, then shows a short confirmation toast.
     */
    private void saveInsulin(String dose, String name, String comment, long time) {
        final String ownerId;
        // With no account id (-1) or no stored "Token", the store is built with a null owner
        // instead of the account id.
        if(BaseApplication.getInstance().getAccountId() == -1 || TextUtils.isEmpty(SPUtils.getString("Token",""))){
            ownerId = null;
        }else{
            ownerId = String.valueOf(BaseApplication.getInstance().getAccountId());
        }
        BloodSugarStore bloodSugarStore = new BloodSugarStore(this, ownerId);
        BloodSugarEntity bloodSugarEntity = new BloodSugarEntity();
        bloodSugarEntity.setDose(dose);
        bloodSugarEntity.setName(name);
        bloodSugarEntity.setComment(comment);
        // Time is stored as the decimal string of milliseconds, which initData later reads back
        // with Long.parseLong.
        bloodSugarEntity.setTime(time + "");
        bloodSugarStore.save(bloodSugarEntity);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the form, validates the name, then saves locally and sends to the server before
     * closing the screen.
     */
    private void save() {
        String name_insulin = tv_name_insulin.getText().toString().trim();
        String insulin_dose = et_insulin_dose.getText().toString().trim();
        String insulin_comment = et_insulin_comment.getText().toString().trim();
        String drug_time = tv_blood_sugar_drug_time.getText().toString().trim();
        // The name must be non-empty and must differ from the fixed label text it is compared to
        // here; otherwise a toast asks for the drug name and nothing is saved.
        if (!TextUtils.isEmpty(name_insulin) && !"胰岛素名称".equals(name_insulin)) {
            if (TextUtils.isEmpty(insulin_dose)) {
                // An empty dose is saved as "1".
                insulin_dose = "1";
            }
            // The displayed time text, produced by DateUtils.format, is turned back into
            // milliseconds by DateUtils.parseTime for the local copy.
            saveInsulin(insulin_dose, name_insulin, insulin_comment, DateUtils.parseTime(drug_time));
            insertInsulin(insulin_dose, name_insulin, insulin_comment, drug_time);
            // The screen closes right after the upload is started; the upload result is handled
            // later on the main thread.
            finish();
        } else {
            Toast.makeText(this, "请先输入药名", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the entry to the server on an io thread and handles the reply on the main thread.
     */
    private void insertInsulin(final String dose, final String name, final String comment, String drug_time) {
        Observer<InsertInsulinBean> o = new Observer<InsertInsulinBean>() {
            @Override
            public void onCompleted() {

            }

            // Both transport errors and non-zero result codes end here.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(InsertInsulinBean insertInsulinBean) {
                handleResult(insertInsulinBean);
            }

            // Shows the server's message, then posts an uploaded-marked BloodSugarItem with dose,
            // name and comment on the default EventBus for any subscriber.
            public void handleResult(InsertInsulinBean insertInsulinBean) {
                Toast.makeText(InsulinActivity.this,insertInsulinBean.getResultMessage(),Toast.LENGTH_SHORT).show();
                BloodSugarItem item = new BloodSugarItem();
                item.setUploaded(true);
                item.setDose("" + dose);
                item.setName(name);
                item.setComment(comment);
                EventBus.getDefault().post(item);
                InsulinActivity.this.finish();
            }
        };
        // The time text is parsed to milliseconds again here, independently of the local save.
        NetClientGenerator.createService(ApiEndpoint.class).insertInsulin(name, dose, comment, DateUtils.parseTime(drug_time)).
                subscribeOn(Schedulers.io()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
            }
        }).filter(new Func1<InsertInsulinBean, Boolean>() {
            @Override
            public Boolean call(InsertInsulinBean insertInsulinBean) {
                return checkResult(insertInsulinBean);
            }

            // Only resultCode 0 passes; any other code throws ApiException, which RxJava turns
            // into a call to the observer's onError.
            public Boolean checkResult(InsertInsulinBean insertInsulinBean) {
                if (insertInsulinBean.getResultCode() == 0) {
                    return true;
                } else {
                    throw new ApiException(insertInsulinBean.getResultMessage());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(o);
    }

    /**
     * Builds and shows a bottom-anchored date-time dialog; pickers cannot go past the current
     * minute's date, and the result is read by onClick.
     */
    private void showTimePicker() {
        // A new dialog is built on every call, replacing the picker fields from any earlier one.
        timeDialog = new Dialog(this, R.style.sight_help_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_blood_sugar_select_time, null);
        yearPicker = (NumberPicker) root.findViewById(R.id.number_picker_year);
        monthPicker = (NumberPicker) root.findViewById(R.id.number_picker_month);
        dayPicker = (NumberPicker) root.findViewById(R.id.number_picker_day);
        hourPicker = (NumberPicker) root.findViewById(R.id.number_picker_hour);
        minutePicker = (NumberPicker) root.findViewById(R.id.number_picker_min);
        TextView cancel = (TextView) root.findViewById(R.id.tv_select_create_time_cancel);
        TextView commit = (TextView) root.findViewById(R.id.tv_select_create_time_commit);
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
        // Formatting now as "yyyy-MM-dd-HH-mm" and splitting on "-" yields exactly five numeric
        // parts: year, month, day, hour, minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        Date date = new Date(System.currentTimeMillis());
        String[] nowTimes = sdf.format(date).split("-");
        final int nowYear = Integer.parseInt(nowTimes[0]);
        final int nowMonth = Integer.parseInt(nowTimes[1]);
        final int nowDay = Integer.parseInt(nowTimes[2]);
        int nowHour = Integer.parseInt(nowTimes[3]);
        int nowMinute = Integer.parseInt(nowTimes[4]);
        // Years run from 1990 up to the current year; wrapping is turned off so the wheel cannot
        // roll from 1990 to the current year.
        yearPicker.setMaxValue(nowYear);
        yearPicker.setMinValue(1990);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(nowYear);
        setPickerTextColor(yearPicker, Color.BLACK);
        setDividerColor(yearPicker, Color.GRAY);
        setDividerHeight(yearPicker, 1);
        // The picker opens on the current year, so the month is first capped at the current month.
        monthPicker.setMaxValue(nowMonth);
        monthPicker.setMinValue(1);
        monthPicker.setValue(nowMonth);
        setPickerTextColor(monthPicker, Color.BLACK);
        setDividerColor(monthPicker, Color.GRAY);
        setDividerHeight(monthPicker, 1);
        // Only the minimum is set now; the day maximum and value are set after the listeners are
        // attached.
        dayPicker.setMinValue(1);
        dayPicker.invalidate();
        // Dates after today cannot be picked
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == nowYear) {
                    monthPicker.setMaxValue(nowMonth);
                    if (monthPicker.getValue() > nowMonth) {
                        monthPicker.setValue(nowMonth);
                    }
                    if (monthPicker.getValue() == nowMonth) {
                        dayPicker.setMaxValue(nowDay);
                        if (dayPicker.getValue() > nowDay) {
                            dayPicker.setValue(nowDay);
                        }
                    } else {
                        // A month before the current one in the current year allows its full
                        // length.
                        dayPicker.setMaxValue(DateUtils.getMaxDay(yearPicker.getValue(), monthPicker.getValue()));
                    }
                } else {
                    monthPicker.setMaxValue(12);
                    dayPicker.setMaxValue(DateUtils.getMaxDay(yearPicker.getValue(), monthPicker.getValue()));
                }
            }
        });
        // Caps the day at today only when both the month and year are current; otherwise the
        // month's full length is allowed.
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == nowMonth && yearPicker.getValue() == nowYear) {
                    dayPicker.setMaxValue(nowDay);
                    if(dayPicker.getValue() > nowDay){
                        dayPicker.setValue(nowDay);
                    }
                } else {
                    dayPicker.setMaxValue(DateUtils.getMaxDay(yearPicker.getValue(), monthPicker.getValue()));
                }
                dayPicker.invalidate();
            }
        });
        // The day picker opens on today, so its maximum starts at today's day.
        dayPicker.setMaxValue(nowDay);
        dayPicker.setMinValue(1);
        dayPicker.setValue(nowDay);
        setPickerTextColor(dayPicker, Color.BLACK);
        setDividerColor(dayPicker, Color.GRAY);
        setDividerHeight(dayPicker, 1);
        // Hour and minute use their full ranges and start at the current time; they are not capped
        // at now.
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
        // The back key cancels the dialog, but touching outside does not.
        timeDialog.setCancelable(true);
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.setContentView(root);
        // The dialog sits at the screen bottom and is stretched to full width.
        Window dialogWindow = timeDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);

        }
        dialogWindow.setWindowAnimations(R.style.share_dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        timeDialog.show();

    }

    // Sets the private divider height of the picker through reflection
    public void setDividerHeight(NumberPicker picker, int height) {
        // Scans NumberPicker's own declared fields by name; if no field matches, the loop ends and
        // nothing changes.
        Field[] numberpickerFields = NumberPicker.class.getDeclaredFields();
        for (Field numberpickerField : numberpickerFields) {
            if (numberpickerField.getName().equals("mSelectionDividerHeight")) {
                numberpickerField.setAccessible(true);
                try {
                    // The value is stored exactly as given, with no density conversion here.
                    numberpickerField.set(picker, height);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    // Sets the text color of the picker's wheel paint and input field through reflection
    public boolean setPickerTextColor(NumberPicker picker, int color) {
        // Acts on the first EditText child only, which is the picker's input field; returns false
        // when there is no such child or the paint field cannot be found.
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    final Field selectorWheelPaintField = picker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    try {
                        ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((EditText) child).setTextColor(color);
                    // Redraws the picker so the new paint color shows at once.
                    picker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    // Sets the private divider drawable of the picker through reflection
    public void setDividerColor(NumberPicker picker, int color) {
        // Replaces the divider drawable with a plain ColorDrawable of the given color and stops at
        // the first matching field.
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
     * Shows a bottom dialog with a name wheel, a type wheel that follows it, and a free-text drug
     * name field; requires at least one name, since row 0 of the type table is read at once.
     */
    private void showInsulinNameDialog(String[] insulinNames, final String[][] insulinTypeNames) {
        nameDialog = new Dialog(this, R.style.sight_help_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_blood_sugar_select_insulin_name, null);
        LinearLayout ll_insulinName = (LinearLayout) root.findViewById(R.id.ll_insulin_name);
        LinearLayout ll_insulinType = (LinearLayout) root.findViewById(R.id.ll_insulin_type);
        nameWheel = new WheelView(this);
        typeWheel = new WheelView(this);
        TextView cancel = (TextView) root.findViewById(R.id.tv_insulin_name_cancel);
        TextView commit = (TextView) root.findViewById(R.id.tv_insulin_name_commit);
        drugNameEdit = (EditText) root.findViewById(R.id.et_dialog_drug_name);
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
        nameWheel.setVisibleItems(7);
        nameWheel.setCyclic(false);
        nameWheel.setAdapter(new ArrayWheelAdapter<String>(insulinNames));
        typeWheel.setVisibleItems(7);
        typeWheel.setCyclic(false);
        typeWheel.setAdapter(new ArrayWheelAdapter<String>(insulinTypeNames[0]));
        // When the name changes, the type wheel gets that name's row and is centered, so a row of
        // 5 types lands on index 2.
        nameWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                typeWheel.setAdapter(new ArrayWheelAdapter<String>(insulinTypeNames[newValue]));
                typeWheel.setCurrentItem(insulinTypeNames[newValue].length / 2);
            }
        });
        // The wheels are created in code and added to the containers from the layout.
        ll_insulinName.addView(nameWheel, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_insulinType.addView(typeWheel, LinearLayout.LayoutParams.MATCH_PARENT);
        // The name wheel starts in the middle: 7 names put it on index 3.
        nameWheel.setCurrentItem(insulinNames.length / 2);
        nameDialog.setCancelable(true);
        // Unlike the time dialog, touching outside closes this one.
        nameDialog.setCanceledOnTouchOutside(true);
        nameDialog.setContentView(root);
        Window dialogWindow = nameDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);

        }
        dialogWindow.setWindowAnimations(R.style.share_dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        nameDialog.show();
    }

    /**
     * Shows a loading dialog, fetches the insulin name tree from the server, then opens the name
     * dialog with it.
     */
    public void loadInsulinNames() {
        final LoadingDialog loading = new LoadingDialog(this);
        loading.show("请稍候...");
        Observer<InsulinBean> o = new Observer<InsulinBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure, including a non-zero result code, closes the loading dialog and
                // shows a network toast.
                loading.dismiss();
                Toast.makeText(InsulinActivity.this,"网络消化不良,请检查您的网络",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(InsulinBean insulinBean) {
                handleResult(insulinBean);
            }

            // Flattens the reply into parallel lists: entry i of the name list and entry i of the
            // type lists come from the same InsulinName.
            public void handleResult(InsulinBean insulinBean) {
                List<InsulinBean.InsulinName> insulinNameList = insulinBean.getData();
                List<String> insulinNames = new ArrayList<String>();
                List<List<String>> insulinTypeNameLists = new ArrayList<List<String>>();
                for (InsulinBean.InsulinName insulinName : insulinNameList) {
                    insulinNames.add(insulinName.getIsLetName());
                    List<String> types = new ArrayList<String>();
                    List<InsulinBean.InsulinName.InsulinTypeName> insulinTypeNames = insulinName.getSonList();
                    for (InsulinBean.InsulinName.InsulinTypeName typeName : insulinTypeNames) {
                        types.add(typeName.getIsLetName());
                    }
                    insulinTypeNameLists.add(types);
                }
                String[] insulinNameStrings = insulinNames.toArray(new String[(insulinNames.size())]);
                // The field is replaced here, so onClick later indexes the same table the open
                // dialog was built from.
                insulinTypeNames = new String[insulinTypeNameLists.size()][];
                for (int i = 0; i < insulinTypeNameLists.size(); i++) {
                    List<String> list = insulinTypeNameLists.get(i);
                    insulinTypeNames[i] = new String[list.size()];
                    for (int j = 0; j < list.size(); j++) {
                        insulinTypeNames[i][j] = list.get(j);
                    }
                }
                // Loading is dismissed before the name dialog opens.
                loading.dismiss();
                showInsulinNameDialog(insulinNameStrings, insulinTypeNames);
            }
        };
        NetClientGenerator.createService(ApiEndpoint.class).getInsulinNames(0).
                subscribeOn(Schedulers.io()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
            }
        }).retry(2).filter(new Func1<InsulinBean, Boolean>() {
            @Override
            public Boolean call(InsulinBean insulinBean) {
                return checkResult(insulinBean);
            }

            public Boolean checkResult(InsulinBean insulinBean) {
                if (insulinBean.getResultCode() == 0) {
                    return true;
                } else {
                    throw new ApiException(insulinBean.getResultMessage());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(o);
    }

    /**
     * Handles the buttons of the two dialogs, which register this activity as their listener; any
     * other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_insulin_name_cancel:
                nameDialog.dismiss();
                break;
            case R.id.tv_insulin_name_commit:
                // Typed text wins; the wheel selection is used only when the field is empty.
                String drugName = drugNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(drugName)) {
                    // Indexes the table with both wheel positions, so the type index always comes
                    // from the row of the selected name.
                    drugName = insulinTypeNames[nameWheel.getCurrentItem()][typeWheel.getCurrentItem()];
                }
                tv_name_insulin.setText(drugName);
                nameDialog.dismiss();
                break;
            case R.id.tv_select_create_time_cancel:
                timeDialog.dismiss();
                break;
            case R.id.tv_select_create_time_commit:
                // Joins the year with two-digit month, day, hour and minute into one compact
                // string, e.g. a four-digit year then 03, 07, 09, 05 for month 3, day 7, 09:05.
                StringBuilder sb = new StringBuilder();
                String year = String.valueOf(yearPicker.getValue());
                String month = formatTwoDigits(monthPicker.getValue());
                String day = formatTwoDigits(dayPicker.getValue());
                String hour = formatTwoDigits(hourPicker.getValue());
                String minute = formatTwoDigits(minutePicker.getValue());
                sb.append(year).append(month).append(day)
                        .append(hour).append(minute);
                // The compact string is parsed to milliseconds and reformatted, giving the same
                // display form that save parses later.
                tv_blood_sugar_drug_time.setText(DateUtils.format(DateUtils.parseCompactTime(sb.toString())));
                timeDialog.dismiss();
                break;
        }

    }

    /**
     * Left-pads values below 10 with a zero: 7 gives "07", 12 gives "12".
     */
    private String formatTwoDigits(int original) {
        String formatted;
        if (original < 10) {
            formatted = "0" + String.valueOf(original);
        } else {
            formatted = String.valueOf(original);
        }
        return formatted;
    }

    /**
     * Hides the long-pressed shortcut label; returning true consumes the long press so the same
     * press does not also count as a click.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!viewOnly) {
            switch (v.getId()) {
                case R.id.tv_common_drug1:
                    tv_common_drug1.setVisibility(View.GONE);
                    break;
                case R.id.tv_common_drug2:
                    tv_common_drug2.setVisibility(View.GONE);
                    break;
            }
        }
        return true;
    }
}
