/*
 * Reads the row's index, time and dose from the intent into two NumberPickers (0–23 and 0–59) and
 * an EditText. On save it checks that the dose parses as a number, formats the picked time, posts
 * the event and finishes. Delete posts only the index, and the editor matches its row by that
 * index.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.km.bloodpressure.R;
import com.km.bloodpressure.event.DrugDeleteEvent;
import com.km.bloodpressure.event.DrugDoseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the time and dose of one dose-time row of the reminder editor ("tag" = row index, "time" =
 * "HH:mm", "dose"), or deletes the row; the editor gets the result as DrugDoseEvent or
 * DrugDeleteEvent. The dose goes back with a decimal point ("2" gives "2.0"), as the editor's rows
 * show it.
 */
public class DoseAndTimeActivity extends BaseActivity implements View.OnClickListener {

    private NumberPicker hourPicker, minutePicker;
    private EditText doseEdit;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dose_and_time;
    }

    @Override
    protected void initViews() {
        // A missing "tag" extra gives row 0.
        position = getIntent().getIntExtra("tag", 0);
        String time = getIntent().getStringExtra("time");
        hourPicker = (NumberPicker) findViewById(R.id.number_picker_dose_hour);
        minutePicker = (NumberPicker) findViewById(R.id.number_picker_dose_min);
        doseEdit = (EditText) findViewById(R.id.et_dose);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // A time without ":" leaves both pickers at their starting values; "08:30" sets them to 8
        // and 30.
        if (time != null && time.contains(":")) {
            hourPicker.setValue(Integer.parseInt(time.split(":")[0]));
            minutePicker.setValue(Integer.parseInt(time.split(":")[1]));
        }
        // A missing "dose" extra shows an empty field.
        doseEdit.setText(getIntent().getStringExtra("dose"));
        findViewById(R.id.tv_dose_time_save).setOnClickListener(this);
        findViewById(R.id.tv_dose_time_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dose_time_save:
                float dose;
                try {
                    dose = Float.parseFloat(doseEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入剂量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero-padded, so hour 7 and minute 5 give "07:05".
                String time = String.format("%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
                EventBus.getDefault().post(new DrugDoseEvent(position, time, String.valueOf(dose)));
                finish();
                break;
            case R.id.tv_dose_time_delete:
                // Delete carries no time or dose; the editor finds the row by its position alone.
                EventBus.getDefault().post(new DrugDeleteEvent(position));
                finish();
                break;
        }
    }
}
