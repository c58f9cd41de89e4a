/*
 * Feedback screen where the user types an opinion, the title-bar right text acts as the send
 * button, and three rating bars start at full score. afterBindView sets the title and ratings and
 * installs a watcher that keeps the word counter and send-button color in step with the input
 * length. On send, sendFeedBack posts a LoginEvent if no account or token is stored, shows a
 * reminder dialog for empty text, and otherwise posts the content. callBack then clears the input,
 * closes the keyboard and finishes.
 */
package com.km.bloodpressure.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.FeedBackBean;
import com.km.bloodpressure.event.LoginEvent;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetWorkCallBack;
import com.km.bloodpressure.utils.KeyBoardUtils;
import com.km.bloodpressure.utils.SPUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class FeedBackActivity extends BaseActivity implements NetWorkCallBack {

    /**
     * Tag handed to HttpUtil and matched in callBack.
     */
    private static final int HTTP_SEND_FEEDBACK_TAG = 1;
    private static final String TAG = "FeedBackFragment";
    @InjectView(R.id.
            tv_titleBar_title)
    TextView mTitleText;
    @InjectView(R.id.tv_titleBar_right)
    TextView tv_titleBar_right;
    @InjectView(R.id.tv_total_words)
    TextView mTv_words;
    @InjectView(R.id.et_feedback)
    EditText mEt_feedBack;
    @InjectView(R.id.ratb_center_jiemian)
    RatingBar rb_meiguan;
    @InjectView(R.id.ratb_center_fangbian)
    RatingBar rb_fangbian;
    @InjectView(R.id.ratb_center_shiyong)
    RatingBar rb_shiyong;
    private HttpUtil httpUtil;
    private Gson mGson;
    private Bundle bundle;
    private String menuName;
    /**
     * Starts empty and is sent as the title parameter.
     */
    private String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void afterBindView() {
        initView();
        mGson = new Gson();
        mEt_feedBack.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The length is read from the field itself rather than from s. An empty field
                // gives the send text the same color initView sets, and any text makes it white.
                Editable editable = mEt_feedBack.getText();
                int len = editable.length();
                if (len == 0) {
                    tv_titleBar_right.setTextColor(Color.parseColor("#B3B3B3"));
                } else {
                    tv_titleBar_right.setTextColor(getResources().getColor(R.color.white));
                }
                Log.i(TAG, "反馈当前字数: " + len);
                // The counter shows the length over 800, so 120 characters gives "120/800". The
                // watcher only displays the count.
                mTv_words.setText(len + "/800");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        mTitleText.setText("意见反馈");
        tv_titleBar_right.setTextColor(Color.parseColor("#B3B3B3"));
        // Each bar gets max 5 and progress 5, so progress starts equal to the maximum.
        rb_meiguan.setMax(5);
        rb_meiguan.setProgress(5);
        rb_fangbian.setMax(5);
        rb_fangbian.setProgress(5);
        rb_shiyong.setMax(5);
        rb_shiyong.setProgress(5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 延时自动弹出软键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mEt_feedBack.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEt_feedBack, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    @OnClick(R.id.tv_titleBar_right)
    void clickTitleRight() {
        sendFeedBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发送反馈
     */
    private void sendFeedBack() {
        httpUtil = new HttpUtil(this, "/api/FeedBack/InsertFeedBack", this, HTTP_SEND_FEEDBACK_TAG);
        String sContent = mEt_feedBack.getText().toString().trim();
        // An account id of -1 or an empty stored Token counts as logged out. In that case a
        // LoginEvent is posted on the default EventBus and nothing is sent.
        if (BaseApplication.getInstance().getAccountId() == -1 || TextUtils.isEmpty(SPUtils.getString("Token", ""))) {
            EventBus.getDefault().post(new LoginEvent());
        } else if (TextUtils.isEmpty(sContent)) {
            // Both dialog buttons only close the dialog, so the field stays as it was.
            new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("请写下您不满意的地方")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", null).create().show();
        } else {
            try {
                RequestParams params = new RequestParams();
                // 反馈时由用户输入
                params.addBodyParameter("OpinionsContent", sContent);
                params.addBodyParameter("MenuName", menuName);
                // 此处只有Android
                params.addBodyParameter("Source", "android");
                params.addBodyParameter("title", title + "");
                httpUtil.post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callBack(String data, int tag) {
        switch (tag) {
            case HTTP_SEND_FEEDBACK_TAG:
                // Every reply for this tag is treated as success: the input is cleared, the
                // success toast shown, the keyboard closed and the screen finished.
                mEt_feedBack.setText("");
                FeedBackBean mFeedBackBean = mGson.fromJson(data, FeedBackBean.class);
                Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show();
                KeyBoardUtils.closeKeybord(mEt_feedBack, this);
                finish();
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        // Any network failure shows the same generic message and leaves the typed text in place.
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }
}
