/*
 * Lets the user edit either a nickname or a sex, choosing the mode from the "other" int extra. It
 * returns the result through EventBus as a NameEvent or SexEvent, then finishes. afterBindView
 * reads the extras and calls initView, which shows the widgets for the chosen mode and fills them
 * from the "other1" extra. submit reads the same inputType to decide what to post. In name mode
 * the cursor and soft keyboard are requested after a delay, and the keyboard is hidden again after
 * a delay when the activity is destroyed.
 */
package com.km.bloodpressure.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.event.NameEvent;
import com.km.bloodpressure.event.SexEvent;
import com.km.bloodpressure.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class InputTextActivity extends BaseActivity {

    @InjectView(R.id.rl_input1)
    RelativeLayout rl_input1;
    @InjectView(R.id.tv_input_suffix)
    TextView tv_input_suffix;
    @InjectView(R.id.et_input1)
    EditText et_input1;
    @InjectView(R.id.line1)
    View line1;
    @InjectView(R.id.tv_tips1)
    TextView tv_tips1;
    @InjectView(R.id.et_input2)
    EditText et_input2;
    @InjectView(R.id.rl_input2)
    RelativeLayout rl_input2;
    @InjectView(R.id.line2)
    View line2;
    @InjectView(R.id.tv_input_suffix2)
    TextView tv_input_suffix2;
    @InjectView(R.id.tv_tips2)
    TextView tv_tips2;
    @InjectView(R.id.datePicker)
    DatePicker datePicker;
    @InjectView(R.id.rl_sex_man)
    RelativeLayout rl_sex_man;
    @InjectView(R.id.iv_sex_man)
    ImageView iv_sex_man;
    @InjectView(R.id.rl_sex_woman)
    RelativeLayout rl_sex_woman;
    @InjectView(R.id.iv_sex_woman)
    ImageView iv_sex_woman;
    @InjectView(R.id.line_sex)
    View line_sex;

    /**
     * Mode codes read from the "other" extra. Any other value makes initView and submit do
     * nothing.
     */
    public static final int INPUT_NAME = 0;
    public static final int INPUT_SEX = 1;
    private int inputType = INPUT_NAME;
    private Bundle bundle;
    /**
     * 0 means man and 1 means woman. Only the exact value 1 is treated as woman when the check
     * marks are drawn.
     */
    private int sex = 0;
    private String userName;

    @Override
    protected void afterBindView() {
        // getExtras returns null when the intent has no extras, so the NullPointerException is
        // swallowed and inputType stays INPUT_NAME.
        try {
            bundle = getIntent().getExtras();
            inputType = bundle.getInt("other", 0);
        } catch (Exception e) {
        }
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input;
    }

    @Override
    protected Toolbar initToolbar() {
        return null;
    }

    @Override
    protected void initNavigation() {

    }


    @Override
    public void onDestroy() {
        // The hide request runs 100 ms after super.onDestroy. Any exception it throws, such as
        // from a window that is already gone, is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_input1.getWindowToken(), 0);
                } catch (Exception e) {
                }


            }
        }, 100);
        super.onDestroy();
    }

    private void initView() {

        // Name mode also moves focus to the input. Sex mode only shows the two choice rows.
        switch (inputType) {
            case INPUT_NAME:
                setIsInputName();
                setInput1Focus();
                break;
            case INPUT_SEX:
                setIsInputSex();
                break;
        }
    }

    private void setInput1Focus() {
        // The focus and keyboard request runs 300 ms later on the main looper, after this setup
        // has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input1.setFocusable(true);
                et_input1.setFocusableInTouchMode(true);
                et_input1.requestFocus();
                et_input1.requestFocusFromTouch();
                // The cursor goes to the end of the prefilled text. For example, a nickname "abc"
                // gets selection 3.
                et_input1.setSelection(et_input1.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_input1, 0);
            }
        }, 300);

    }

    private void setIsInputName() {
        //设置昵称显示
        try {
            // If there are no extras, userName stays null and the field shows no text.
            userName = getIntent().getExtras().getString("other1", "");
        } catch (Exception e) {

        }
        rl_input1.setVisibility(View.VISIBLE);
        et_input1.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        // The tip text is set but the tip stays hidden in name mode.
        tv_tips1.setVisibility(View.GONE);
        tv_tips1.setText("请输入您的昵称");
        et_input1.setText(userName);
        et_input1.setHint("请输入您的昵称");
    }

    private void setIsInputSex() {
        //设置性别显示
        try {
            sex = getIntent().getExtras().getInt("other1", 0);
        } catch (Exception e) {

        }

        tv_tips1.setText("请选择您的性别");
        rl_sex_man.setVisibility(View.VISIBLE);
        rl_sex_woman.setVisibility(View.VISIBLE);
        line_sex.setVisibility(View.VISIBLE);
        // A missing or unrecognised "other1" value leaves sex at 0, so the man check mark is
        // shown.
        if (sex == 1) {
            iv_sex_woman.setVisibility(View.VISIBLE);
        } else {
            iv_sex_man.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only one check mark is visible at a time. INVISIBLE keeps the hidden mark's space in the
     * layout, so the rows do not shift.
     */
    @OnClick(R.id.rl_sex_woman)
    void selectWoman() {
        sex = 1;
        iv_sex_woman.setVisibility(View.VISIBLE);
        iv_sex_man.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.rl_sex_man)
    void selectMan() {
        sex = 0;
        iv_sex_woman.setVisibility(View.INVISIBLE);
        iv_sex_man.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.iv_titleBar_right)
    void submit() {
        // The nickname is trimmed before it is checked and posted. For example, " Tom " is
        // validated and sent as "Tom". An invalid nickname shows a toast and leaves the activity
        // open. Sex mode always posts the current sex and closes.
        switch (inputType) {
            case INPUT_NAME:
                //判断昵称规范
                boolean nicknameValid = CommonUtil.checkNickname(et_input1.getText().toString().trim());
                if (nicknameValid) {
                    EventBus.getDefault().post(new NameEvent(et_input1.getText().toString().trim()));
                    finish();
                } else {
                    Toast.makeText(this, "昵称不符合规范，请输入1~8个字符，\r\n只支持汉字、数字、大小写字母、下划线_", Toast.LENGTH_SHORT).show();
                }
                break;
            case INPUT_SEX:
                //提交性别
                EventBus.getDefault().post(new SexEvent(sex));
                finish();
                break;
        }

    }

}
