/*
 * Collects a lung-capacity reading as four digit wheels, from thousands down to ones, each limited
 * to 0 through 9 and restyled when the view is set up. The reflection helpers recolor the wheel
 * text and divider and resize the divider by writing private NumberPicker fields. On the button,
 * input combines the digits, rejects values outside 1000 to 6000 with a message dialog, and
 * otherwise shows a success dialog whose dismissal opens VcTestResultActivity with the value and
 * finishes the host activity.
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
import com.km.bloodpressure.activity.VcTestResultActivity;
import com.km.bloodpressure.util.DialogUtils;

import java.lang.reflect.Field;

/**
 * 肺活量录入界面
 * 
 */
public class VcTestInputFragment extends BaseFragment {
	/**
	 * All four are set in initView and must be non-null before input runs.
	 */
	private NumberPicker onesPicker;
	private NumberPicker tensPicker;
	private NumberPicker hundredsPicker;
	private NumberPicker thousandsPicker;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_input_vc_test;
	}

	@Override
	public void initView(View parentView) {
		thousandsPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_thousands);
		hundredsPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_hundreds);
		tensPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_ten);
		onesPicker = (NumberPicker) parentView.findViewById(R.id.number_picker_one);
		
		// Every wheel gets the same range and styling, so the combined reading ranges from 0 to
		// 9999.
		hundredsPicker.setMaxValue(9);
		hundredsPicker.setMinValue(0);
		setWheelTextColor(hundredsPicker, Color.BLACK);
		setDividerColor(hundredsPicker, Color.GRAY);
		setDividerHeight(hundredsPicker, 1);
		
		thousandsPicker.setMaxValue(9);
		thousandsPicker.setMinValue(0);
		setWheelTextColor(thousandsPicker, Color.BLACK);
		setDividerColor(thousandsPicker, Color.GRAY);
		setDividerHeight(thousandsPicker, 1);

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
		// Digits combine positionally, for example 3, 2, 5, 0 gives 3250.
		final int value = thousandsPicker.getValue() * 1000 + hundredsPicker.getValue() * 100 + tensPicker.getValue() * 10 +  onesPicker.getValue();
		// Bounds are inclusive: 1000 and 6000 pass, while 0999 or 6001 shows the invalid-value
		// message and stays on this screen.
		if (value < 1000 || value > 6000) {
			DialogUtils.showMessageDialog(getActivity(), "对不起，您选择的数值不合法，请重新选择", null);
		} else {
			// The result screen opens only after the success dialog is dismissed; value is final
			// so the listener can capture it.
			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
					Intent intent = new Intent(getActivity(), VcTestResultActivity.class);
					intent.putExtra("VC", value);
					getActivity().startActivity(intent);
					// Finishing the host activity keeps the input screen off the back stack.
					getActivity().finish();
				}
			};
			DialogUtils.showMessageDialog(getActivity(), "输入数据成功", listener);
		}
	}
}
