/*
 * Collects a systolic and a diastolic reading, each on three 0–9 NumberPicker wheels restyled by
 * writing private NumberPicker fields through reflection. On button press the pair is accepted
 * only when systolic is 80–200 and diastolic is 40–120. initViews assigns and styles all six
 * pickers and input reads them, so input needs initViews to have run first. An accepted pair goes
 * as the FINAL_SYS and FINAL_DIA extras to BloodPressureResultActivity once the confirmation
 * dialog is dismissed, after which the host activity finishes.
 */
package com.km.bloodpressure.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodPressureResultActivity;
import com.km.bloodpressure.util.DialogUtils;

import java.lang.reflect.Field;

public class BloodPressureInputFragment extends BaseFragment{
    /**
     * Systolic digit wheels; the Dia fields below hold the diastolic digits. All six are null
     * until initViews assigns them.
     */
    NumberPicker hundredsSysPicker;
    NumberPicker onesSysPicker;
    NumberPicker tensSysPicker;
    NumberPicker hundredsDiaPicker;
    NumberPicker onesDiaPicker;
    NumberPicker tensDiaPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_blood_pressure;
    }

    @Override
    public void initViews(View rootView) {
        hundredsSysPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_hundreds_sys);
        tensSysPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_ten_sys);
        onesSysPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_one_sys);
        hundredsDiaPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_hundreds_dia);
        tensDiaPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_ten_dia);
        onesDiaPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_one_dia);
        // Each wheel holds one digit, 0 to 9, so each reading spans 0 to 999 before validation.
        hundredsSysPicker.setMaxValue(9);
        hundredsSysPicker.setMinValue(0);
        setPickerTextColor(hundredsSysPicker, Color.BLACK);
        setDividerColor(hundredsSysPicker,Color.GRAY);
        setDividerHeight(hundredsSysPicker,1);
        tensSysPicker.setMaxValue(9);
        tensSysPicker.setMinValue(0);
        setPickerTextColor(tensSysPicker, Color.BLACK);
        setDividerColor(tensSysPicker,Color.GRAY);
        setDividerHeight(tensSysPicker,1);
        onesSysPicker.setMaxValue(9);
        onesSysPicker.setMinValue(0);
        setPickerTextColor(onesSysPicker, Color.BLACK);
        setDividerColor(onesSysPicker,Color.GRAY);
        setDividerHeight(onesSysPicker,1);
        hundredsDiaPicker.setMaxValue(9);
        hundredsDiaPicker.setMinValue(0);
        setPickerTextColor(hundredsDiaPicker, Color.BLACK);
        setDividerColor(hundredsDiaPicker,Color.GRAY);
        setDividerHeight(hundredsDiaPicker,1);
        tensDiaPicker.setMaxValue(9);
        tensDiaPicker.setMinValue(0);
        setPickerTextColor(tensDiaPicker, Color.BLACK);
        setDividerColor(tensDiaPicker,Color.GRAY);
        setDividerHeight(tensDiaPicker,1);
        onesDiaPicker.setMaxValue(9);
        onesDiaPicker.setMinValue(0);
        setPickerTextColor(onesDiaPicker, Color.BLACK);
        setDividerColor(onesDiaPicker,Color.GRAY);
        setDividerHeight(onesDiaPicker,1);



    }

    // NumberPicker has no public setter for the divider height, so the private field is set by reflection
    public void setDividerHeight(NumberPicker picker, int height) {
        // The field is found by name; if no declared field matches, the loop ends and the picker
        // is left unchanged.
        for (Field f : NumberPicker.class.getDeclaredFields()) {
            if (f.getName().equals("mSelectionDividerHeight")) {
                f.setAccessible(true);
                try {
                    f.set(picker, height);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops at the first match; an IllegalAccessException is printed and the old
                // height stays.
                break;
            }
        }
    }

    // Colors both the wheel paint and the edit text of the picker
    public boolean setPickerTextColor(NumberPicker numberPicker, int color) {
        // Only the first EditText child is used. Its text and the wheel Paint are colored and true
        // is returned; false means there was no EditText child or the field lookup failed.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    // If reading the Paint fails, the error is printed, but the EditText is still
                    // colored and true is returned.
                    try {
                        ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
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

    // NumberPicker has no public setter for the divider drawable, so the private field is set by reflection
    public void setDividerColor(NumberPicker picker, int color) {
        for (Field f : NumberPicker.class.getDeclaredFields()) {
            if (f.getName().equals("mSelectionDivider")) {
                f.setAccessible(true);
                try {
                    // The field holds the drawable painted as the divider, so the color is wrapped
                    // in a ColorDrawable.
                    f.set(picker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    @OnClick(R.id.bt_input)
    void input(View v){
        // The readings are built from the digits, e.g. systolic wheels 1, 2, 0 give 120 and
        // diastolic wheels 0, 8, 0 give 80.
        final int sysValue = hundredsSysPicker.getValue() * 100 + tensSysPicker.getValue() * 10 +
                onesSysPicker.getValue();
        final int diaValue = hundredsDiaPicker.getValue() * 100 + tensDiaPicker.getValue() * 10 +
                onesDiaPicker.getValue();
        // All four bounds are inclusive, and both readings must pass. 120/80 is accepted, while
        // 210/80 or 120/30 gets the rejection dialog, which has no listener.
        if (sysValue >= 80 && sysValue <= 200 && diaValue >= 40 && diaValue <=120) {
            DialogInterface.OnDismissListener onDismissListener = new DialogInterface
                    .OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Navigation waits for the dialog to be dismissed. The listener captures the
                    // two final locals, and the host activity is finished so back does not return
                    // here.
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), BloodPressureResultActivity.class);
                    intent.putExtra("FINAL_SYS", sysValue);
                    intent.putExtra("FINAL_DIA", diaValue);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            };
            DialogUtils.showDialog(getActivity(), "输入数据成功", onDismissListener);
        } else {
            DialogUtils.showDialog(getActivity(), "对不起，您选择的数值不合法，请重新选择", null);
        }
    }
}
