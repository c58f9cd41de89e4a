/*
 * Stand-in for AndroidPicker's NumberPicker (cn.qqtheme.framework, not served by a registry): a
 * dialog with the platform number picker over start..end by step, the label shown beside it; OK
 * hands the chosen index and number to the listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class NumberPicker {

    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    private final Activity activity;
    private int start;
    private int end;
    private int step = 1;
    private int selected;
    private String label = "";
    private OnNumberPickListener listener;

    public NumberPicker(Activity activity) {
        this.activity = activity;
    }

    /** The number of rows shown above and below the chosen one; the platform picker fixes it. */
    public void setOffset(int offset) {
    }

    public void setRange(int start, int end, int step) {
        this.start = start;
        this.end = end;
        this.step = step;
        this.selected = start;
    }

    public void setSelectedItem(int item) {
        this.selected = item;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.NumberPicker picker = new android.widget.NumberPicker(activity);
        String[] values = new String[(end - start) / step + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (start + i * step) + label;
        }
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(values.length - 1, (selected - start) / step)));
        new AlertDialog.Builder(activity).setView(picker).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNumberPicked(picker.getValue(), start + picker.getValue() * step);
                        }
                    }
                }).show();
    }
}
