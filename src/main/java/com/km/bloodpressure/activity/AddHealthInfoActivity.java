/*
 * Shows and edits the logged-in user's sex, height, weight and birthday, then posts them as JSON
 * to api/Patient/Info. init fills the form from the application's user info and attaches range
 * watchers to the two number fields; the birthday is chosen through a date picker, with a
 * confirmation dialog past 100 years of age. submit copies the form into userInfo, computes the
 * age and sends the request, and only on success writes userInfo back into BaseApplication and
 * moves on to Health3Activity. The skip label leads to that screen without saving.
 */
package com.km.bloodpressure.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.http.HttpCallback;
import com.km.bloodpressure.http.HttpRequest;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.util.DialogUtils;
import com.km.bloodpressure.util.JsonUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.entity.StringEntity;

// 基本信息
public class AddHealthInfoActivity extends BaseActivity {
    private static int requestType = 1;

    @InjectView(R.id.rb0)
    RadioButton rb0;
    @InjectView(R.id.rb1)
    RadioButton rb1;
    @InjectView(R.id.et_height)
    EditText etHeight;
    @InjectView(R.id.et_weight)
    EditText etWeight;
    @InjectView(R.id.tv_birthday)
    TextView tvBirthday;
    @InjectView(R.id.tv_tittle)
    TextView tv_tittle;
    @InjectView(R.id.tv_titleBar_jump)
    TextView tv_titleBar_jump; // 跳过
    /**
     * Working user record edited by the form; it is handed to BaseApplication only after a
     * successful save.
     */
    private UserInfo userInfo;
    private Dialog loadingDialog;

    /**
     * Callers who are not logged in are sent to LoginActivity instead, since init reads the
     * application's user info; isShowSkip decides whether the skip label is shown.
     */
    public static void open(Context context, boolean isShowSkip) {
        if (!BaseApplication.getInstance().isLogined()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            Intent i = new Intent();
            i.putExtra("isShowSkip", isShowSkip);
            i.setClass(context, AddHealthInfoActivity.class);
            context.startActivity(i);
        }
    }

    @Override
    protected void init() {
        // Without the extra the default is true, so the skip label is shown unless a caller passed
        // false.
        if (getIntent().getBooleanExtra("isShowSkip", true)) {
            tv_titleBar_jump.setVisibility(View.VISIBLE);
        }
        tv_tittle.setText("个人资料");
        // Later edits go to the object returned by clone(); the application's user info is
        // replaced only in the submit success callback.
        userInfo = BaseApplication.getInstance().getUserInfo().clone();
        if (userInfo != null) {
            // A zero or negative stored value leaves the field empty; otherwise the cursor is
            // moved to the end of the filled text.
            if (userInfo.getHeight() > 0) {
                etHeight.setText(userInfo.getHeight() + "");
                etHeight.setSelection(etHeight.getText().toString().trim().length());
            }
            if (userInfo.getWeight() > 0) {
                etWeight.setText(userInfo.getWeight() + "");
                etWeight.setSelection(etWeight.getText().toString().trim().length());

            }
            // Sex 1 checks rb0 and sex 0 checks rb1; submit maps back the same way.
            rb0.setChecked(userInfo.getSex() == 1);
            rb1.setChecked(userInfo.getSex() == 0);
            tvBirthday.setText(userInfo.getBirthday());
        }
        etHeight.addTextChangedListener(new InputRangeWatcher(0));
        etWeight.addTextChangedListener(new InputRangeWatcher(1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_health_info;
    }


    @OnClick({R.id.tv_titleBar_jump, R.id.tv_birthday, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_titleBar_jump: {
                // Skipping goes to Health3Activity without saving anything and closes this screen.
                startActivity(new Intent(this, Health3Activity.class));
                finish();
                break;
            }
            case R.id.tv_birthday:
                Calendar.getInstance();
                // The picker opens at 1980-01-01 (month 0 is January in DatePicker) each time, not
                // at the stored birthday.
                DatePickerDialog pd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    // Per-dialog flag: once a past date has been handled, further onDateSet calls
                    // from this listener are ignored; a rejected future date leaves it false so
                    // another pick is still processed.
                    Boolean dateSelected = false;

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, final int month, final int dayOfMonth) {
                        if (!dateSelected) {
                            Calendar c = Calendar.getInstance();
                            c.set(year, month, dayOfMonth);
                            Date currentDate = new Date(System.currentTimeMillis());
                            if (!currentDate.after(c.getTime())) {
                                Toast.makeText(AddHealthInfoActivity.this, "生日日期必须小于当前日期", Toast.LENGTH_SHORT).show();
                            } else {
                                // The picker month is zero-based, so 1990, 4, 7 becomes
                                // "1990-5-7"; this one-based string is what DateUtils.getAge reads
                                // and what is stored.
                                String birthdays = year + "-" + (month + 1) + "-" + dayOfMonth;
                                try {
                                    // Ages over 100 need confirmation before the birthday is kept;
                                    // if getAge throws, the birthday is not updated but the pick
                                    // still counts as handled.
                                    if (DateUtils.getAge(birthdays) > 100) {
                                        showAgeWarning(year, month, dayOfMonth);
                                    } else {
                                        tvBirthday.setText(year + "-" + month + "-" + dayOfMonth);
                                        tvBirthday.setText(birthdays);
                                        userInfo.setBirthday(birthdays);
                                        userInfo.setBirthdays(birthdays);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dateSelected = true;
                            }
                        }
                    }
                }, 1980, 0, 1);
                pd.show();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * month is the zero-based month from the picker and is shifted to one-based before storing.
     */
    private void showAgeWarning(final int year, final int month, final int dayOfMonth) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的当前年龄已超过100岁，确认使用该出生日期？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String birthdays = year + "-" + (month + 1) + "-" + dayOfMonth;
                        tvBirthday.setText(year + "-" + month + "-" + dayOfMonth);
                        tvBirthday.setText(birthdays);
                        userInfo.setBirthday(birthdays);
                        userInfo.setBirthdays(birthdays);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancelling keeps whatever birthday was set before.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();

    }

    /**
     * 提交数据到服务器。
     */
    private void submit() {
        String birthdays = tvBirthday.getText().toString().trim();
        String weight = etWeight.getText().toString();
        String height = etHeight.getText().toString();
        // All three values are required; the sex radio buttons are not checked here, so with
        // neither checked the sex is sent as 0.
        if (TextUtils.isEmpty(birthdays) || TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)) {
            Toast.makeText(this, "请填完所有信息。", Toast.LENGTH_SHORT).show();
            return;
        }
        // Float.valueOf parses the raw text, so decimals such as 70.5 are kept even though the
        // watcher only range-checks whole numbers.
        userInfo.setWeight(Float.valueOf(weight));
        userInfo.setHeight(Float.valueOf(height));
        userInfo.setSex(rb0.isChecked() == true ? 1 : 0);

        loadingDialog = DialogUtils.showLoadingDialog(this);
        try {
            // If getAge throws, the age keeps its previous value and the request is still sent.
            userInfo.setAge(DateUtils.getAge(birthdays));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest(this, "api/Patient/Info", new HttpCallback() {
            @Override
            public void onSuccess(String s, int requestType) {
                DialogUtils.dismissDialog(loadingDialog);
                Toast.makeText(AddHealthInfoActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                // Only here does the edited record replace the application's user info, so a
                // failed save leaves it unchanged.
                BaseApplication.getInstance().setUserInfo(userInfo);
                startActivity(new Intent(AddHealthInfoActivity.this, Health3Activity.class));
                finish();
            }

            @Override
            public void onFailure(Throwable throwable, int requestType) {
                DialogUtils.dismissDialog(loadingDialog);
            }
        }, this.requestType);
        try {
            RequestParams params = new RequestParams();
            String jsonStr = JsonUtils.toJson(userInfo);
            StringEntity entity = new StringEntity(jsonStr, "UTF-8");
            params.setBodyEntity(entity);
            params.setContentType("application/json");
            request.send(params);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.dismissDialog(loadingDialog);
        }
    }


    /**
     * Checks height (index 0) or weight (index 1) after each edit and undoes the last character
     * when the value breaks a rule, showing a toast for that rule.
     */
    class InputRangeWatcher implements TextWatcher {
        private int fieldIndex;

        public InputRangeWatcher(int fieldIndex) {
            this.fieldIndex = fieldIndex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting from the Editable here triggers afterTextChanged again with the shorter
            // text, which is then checked the same way.
            try {
                String text = s.toString();
                text.indexOf(".");
                // A leading dot is refused by removing the last character, which for a single "."
                // empties the field.
                if (text.startsWith(".")) {
                    s.delete(s.length() - 1, s.length());
                } else if (text.startsWith("0")) {
                    Toast.makeText(AddHealthInfoActivity.this, fieldIndex == 0 ? "身高必须大于0CM。" : "体重必须大于0KG。", Toast.LENGTH_SHORT).show();
                    s.delete(s.length() - 1, s.length());
                } else {
                    // Only whole numbers are range-checked: text like "70.5" or an empty field
                    // makes Integer.valueOf throw, which is caught and leaves the text as it is.
                    Integer change = Integer.valueOf(s.toString());
                    // Example: typing "301" into height gives 301 > 300, so the last digit is
                    // dropped and "30" remains; weight's limit is 150.
                    if (fieldIndex == 0 && change > 300) {
                        Toast.makeText(AddHealthInfoActivity.this, "身高不能大于300CM。", Toast.LENGTH_SHORT).show();
                        s.delete(s.length() - 1, s.length());
                    }
                    if (fieldIndex == 1 && change > 150) {
                        Toast.makeText(AddHealthInfoActivity.this, "体重不能大于150KG。", Toast.LENGTH_SHORT).show();
                        s.delete(s.length() - 1, s.length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
