/*
 * Collects a heart rate as three digit wheels (hundreds, tens, ones), each limited to 0 through 9
 * and restyled when the view is set up. The reflection helpers recolor the wheel text and the
 * selection divider and resize the divider by writing private NumberPicker fields. On the button,
 * input combines the digits, rejects values outside 50 to 120 with a message dialog, and otherwise
 * shows a success dialog whose dismissal opens HeartRateResultActivity with the value and finishes
 * the host activity.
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
import com.km.bloodpressure.activity.HeartRateResultActivity;
import com.km.bloodpressure.util.DialogUtils;

import java.lang.reflect.Field;

/**
 * 心率录入界面
 * 
 */
public class HeartRateInputFragment extends BaseFragment {
	/**
	 * Found by id in initView, not injected, so they are null until initView has run.
	 */
	NumberPicker onesPicker;
	NumberPicker tensPicker;
	NumberPicker hundredsPicker;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_input_heart_rate;
	}

	@Override
	public void initView(View parentView) {
		onesPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_one);
		tensPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_ten);
		hundredsPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_hun);

		// Each wheel holds one decimal digit, so the combined reading ranges from 0 to 999.
		hundredsPicker.setMaxValue(9);
		hundredsPicker.setMinValue(0);
		setWheelTextColor(hundredsPicker, Color.BLACK);
		setDividerColor(hundredsPicker, Color.GRAY);
		setDividerHeight(hundredsPicker, 1);

		tensPicker.setMaxValue(9);
		tensPicker.setMinValue(0);
		setWheelTextColor(tensPicker, Color.BLACK);
		setDividerColor(tensPicker, Color.GRAY);
		setDividerHeight(tensPicker, 1);
		
		onesPicker.setMaxValue(9);
		onesPicker.setMinValue(0);
		setWheelTextColor(onesPicker, Color.BLACK);
		setDividerColor(onesPicker, Color.GRAY);
		setDividerHeight(onesPicker, 1);
	}

	/**
	 * Finds the private divider-height field by name among NumberPicker's declared fields; if no
	 * field has that name, the loop ends and nothing changes.
	 */
	public void setDividerHeight(NumberPicker numberPicker, int height) {
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDividerHeight")) {
				pf.setAccessible(true);
				try {
					pf.set(numberPicker, height);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	// 通过反射修改选择轮画笔颜色，第一个输入框着色成功即返回true
	public boolean setWheelTextColor(NumberPicker numberPicker, int color) {
		// Colors only the first EditText child: both the wheel's Paint, which draws the scrolling
		// numbers, and the EditText, which shows the selected one, get the color.
		int count = numberPicker.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = numberPicker.getChildAt(i);
			if (child instanceof EditText) {
				try {
					// Looked up on the picker's runtime class; a NoSuchFieldException is printed
					// and the loop moves on to the next child.
					Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
					try {
						((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					((EditText) child).setTextColor(color);
					numberPicker.invalidate();
					// Reached even if reading the Paint failed, so true means the EditText was
					// recolored.
					return true;
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		// False when no EditText child was found or none could be recolored.
		return false;
	}
	
	public void setDividerColor(NumberPicker numberPicker, int color) {
	    // Replaces the divider drawable with a plain ColorDrawable of the given color; a missing
	    // field leaves the picker unchanged.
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

	@OnClick(R.id.bt_input)
	void input(View view) {
		// Digits combine positionally, for example 0, 7, 2 gives 72.
		final int value = hundredsPicker.getValue() * 100 + tensPicker.getValue() * 10 + onesPicker.getValue();
		// Bounds are inclusive: 50 and 120 pass, while 130 (1, 3, 0) or 45 shows the invalid-value
		// message and stays on this screen.
		if (value < 50 || value > 120) {
			DialogUtils.showMessageDialog(getActivity(), "对不起，您选择的数值不合法，请重新选择", null);
		} else {
			// Navigation waits until the success dialog is dismissed; value is final so the
			// listener can read it.
			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
					Intent intent = new Intent(getActivity(), HeartRateResultActivity.class);
					intent.putExtra("FINAL_HEART_RATE", value);
					getActivity().startActivity(intent);
					// Finishing the host activity takes the input screen off the back stack once
					// the result screen is open.
					getActivity().finish();
				}
			};
			DialogUtils.showMessageDialog(getActivity(), "输入数据成功", listener);
		}
	}
}
