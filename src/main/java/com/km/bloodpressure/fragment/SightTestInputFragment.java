/*
 * Collects a sight score as two wheels, a whole part from 3 to 5 and a tenths digit, which input
 * combines into one decimal value. A change listener on the whole-part wheel keeps the tenths
 * wheel at 2 or below when the whole part is 5. The same reflection helpers as the other input
 * screens restyle the wheel text and dividers. On the button, values outside 3.0 to 5.2 get a
 * message dialog, and otherwise dismissing the success dialog opens SightTestResultActivity with
 * the value and finishes the host activity.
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
import com.km.bloodpressure.activity.SightTestResultActivity;
import com.km.bloodpressure.util.DialogUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 视力录入界面
 * 
 */
public class SightTestInputFragment extends BaseFragment {
	/**
	 * Found by id in initView, so both are null until it runs; the listener and input rely on
	 * both.
	 */
	NumberPicker integerPicker;
	NumberPicker tenthPicker;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_input_sight_test;
	}

	@Override
	public void initView(View parentView) {
		integerPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_one);
		tenthPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_tenth);

		// Only the whole numbers 3, 4 and 5 can be picked.
		integerPicker.setMaxValue(5);
		integerPicker.setMinValue(3);
		setWheelTextColor(integerPicker, Color.BLACK);
		setDividerColor(integerPicker, Color.GRAY);
		setDividerHeight(integerPicker, 1);

		tenthPicker.setMaxValue(9);
		tenthPicker.setMinValue(0);
		setWheelTextColor(tenthPicker, Color.BLACK);
		setDividerColor(tenthPicker, Color.GRAY);
		setDividerHeight(tenthPicker, 1);

		integerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Caps the tenths at 2 when the whole part is 5, so the top reading is 5.2; for
				// example, 4.7 becomes 5.2 when the whole part moves to 5. Any other whole part
				// restores 0 to 9.
				if(newVal == 5) {
					tenthPicker.setMaxValue(2);
					if(tenthPicker.getValue() > 2) {
						tenthPicker.setValue(2);
					}
				} else {
					tenthPicker.setMaxValue(9);
				}
			}
		});
	}

	/**
	 * Finds the private divider-height field by name among NumberPicker's declared fields; if no
	 * field has that name, nothing changes.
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
		// Colors only the first EditText child: both the wheel's Paint and the EditText get the
		// color, and the method returns true once that child is done.
		int count = numberPicker.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = numberPicker.getChildAt(i);
			if (child instanceof EditText) {
				try {
					// Looked up on the runtime class; a NoSuchFieldException is printed and the
					// loop tries the next child.
					Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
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
		// False when no EditText child could be recolored.
		return false;
	}

	public void setDividerColor(NumberPicker numberPicker, int color) {
		// Replaces the divider drawable with a plain ColorDrawable; a missing field leaves the
		// picker unchanged.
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
		float integer = (float)integerPicker.getValue();
		// Division happens in float after the cast, so a tenths digit of 8 yields 0.8 rather than
		// 0.
		float tenth = (float)tenthPicker.getValue()/10;
		float originalValue = integer + tenth;
		// Rounding through a one-decimal format removes float noise such as 4.8000002; US symbols
		// keep the decimal point a dot so Float.parseFloat can read the text back in any device
		// locale.
		DecimalFormat decimalFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
		final float value = Float.parseFloat(decimalFormat.format(originalValue));
		// The float is widened to double for the compare: 5.2f is about 5.1999998, so it passes
		// the upper bound and 3.0 passes the lower one.
		if (value < 3.0 || value > 5.2) {
			DialogUtils.showMessageDialog(getActivity(), "对不起，您选择的数值不合法，请重新选择", null);
		} else {
			// The result screen opens only after the success dialog is dismissed; value is final
			// so the listener can capture it.
			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
					Intent intent = new Intent(getActivity(), SightTestResultActivity.class);
					intent.putExtra("SIGHT_TEST", value);
					getActivity().startActivity(intent);
					// Finishing the host activity keeps the input screen off the back stack.
					getActivity().finish();

				}
			};
			DialogUtils.showMessageDialog(getActivity(), "输入数据成功", listener);
		}
	}
}
