/*
 * Lets the user pick a three-digit value on three 0–9 NumberPicker wheels, restyled by writing
 * private NumberPicker fields through reflection, and accepts it on button press only in the range
 * 85 to 100. initViews assigns and styles the pickers and input reads them, so input needs
 * initViews to have run first. An accepted value goes as the FINAL_BLOOD_OXYGEN extra to
 * BloodOxygenResultActivity once the confirmation dialog is dismissed, and the host activity is
 * then finished.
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
import com.km.bloodpressure.activity.BloodOxygenResultActivity;
import com.km.bloodpressure.util.DialogUtils;

import java.lang.reflect.Field;

public class BloodOxygenInputFragment extends BaseFragment {
    /**
     * Digit wheels for the ones, tens and hundreds places; null until initViews assigns them from
     * the layout.
     */
    NumberPicker onesPicker;
    NumberPicker tensPicker;
    NumberPicker hundredsPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_heart_rate;
    }

    @Override
    public void initViews(View rootView) {
        onesPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_one);
        tensPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_ten);
        hundredsPicker = (NumberPicker) rootView.findViewById(R.id.number_picker_hun);
        // Each wheel holds one decimal digit, 0 to 9, so the three together span 0 to 999 before
        // validation.
        hundredsPicker.setMaxValue(9);
        hundredsPicker.setMinValue(0);
        setPickerTextColor(hundredsPicker, Color.BLACK);
        setDividerColor(hundredsPicker, Color.GRAY);
        setDividerHeight(hundredsPicker, 1);
        tensPicker.setMaxValue(9);
        tensPicker.setMinValue(0);
        setPickerTextColor(tensPicker, Color.BLACK);
        setDividerColor(tensPicker, Color.GRAY);
        setDividerHeight(tensPicker, 1);
        onesPicker.setMaxValue(9);
        onesPicker.setMinValue(0);
        setPickerTextColor(onesPicker, Color.BLACK);
        setDividerColor(onesPicker, Color.GRAY);
        setDividerHeight(onesPicker, 1);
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
    void input(View v) {
        // The value is built from the digits, e.g. wheels 0, 9, 7 give 0*100 + 9*10 + 7 = 97.
        final int value = hundredsPicker.getValue() * 100 + tensPicker.getValue() * 10 +
                onesPicker.getValue();
        // Both bounds are inclusive. 97 is accepted, while 84 or 105 (wheels 1, 0, 5) gets the
        // rejection dialog, which has no listener.
        if (value >= 85 && value <= 100) {
            DialogInterface.OnDismissListener onDismissListener = new DialogInterface
                    .OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Navigation waits for the dialog to be dismissed. The host activity is then
                    // finished, so back does not return to this input screen.
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), BloodOxygenResultActivity.class);
                    intent.putExtra("FINAL_BLOOD_OXYGEN", value);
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
