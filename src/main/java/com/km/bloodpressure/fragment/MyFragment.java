/*
 * Fills the account header and routes the menu taps of a fragment whose layout is fragment_my. The
 * injector fills mTvLogin and mIvHead and sends clicks on eight ids to mYFragmentClickListener,
 * which switches on the id. Some taps open an activity straight away, while the header and the
 * detail item first check the IS_LOGIN flag read through SPUtils, taken as false when unset.
 * onResume reads the same flag each time the fragment comes back, so a login finished in another
 * activity shows on return.
 */
package com.km.bloodpressure.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.CodeActivity;
import com.km.bloodpressure.activity.FeedBackActivity;
import com.km.bloodpressure.activity.LoginActivity;
import com.km.bloodpressure.activity.SettingActivity;
import com.km.bloodpressure.activity.UserDetailActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.utils.DialogUtil;
import com.km.bloodpressure.utils.PhotoImageLoader;
import com.km.bloodpressure.utils.SPUtils;

public class MyFragment extends BaseFragment {
    /**
     * These fields are package-private rather than private because MyFragment$$ViewInjector, in
     * the same package, assigns them directly.
     */
    @InjectView(R.id.tv_my_login)
    TextView mTvLogin;
    @InjectView(R.id.iv_user_head_my_fragment)
    ImageView mIvHead;

    private Dialog mShareDialog;

    @Override
    protected int getLayout() {
        return R.layout.fragment_my;
    }

    /**
     * Left empty because every view this fragment touches is bound through the annotations.
     */
    @Override
    public void initLayout(View view) {

    }

    /**
     * Not private for the same reason as the fields: the injector's listeners call this method.
     */
    @OnClick({R.id.iv_user_head_my_fragment, R.id.tv_my_login, R.id.item_my_msg,
            R.id.item_my_detail, R.id.item_my_share, R.id.item_my_code,
            R.id.item_my_feedback, R.id.item_my_setting})
    void mYFragmentClickListener(View view) {
        switch (view.getId()) {
            // Head image and login text share one branch: when logged in it opens SettingActivity,
            // otherwise LoginActivity.
            case R.id.iv_user_head_my_fragment:
            case R.id.tv_my_login:
                if (SPUtils.getBoolean(Constant.IS_LOGIN, false)) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.item_my_msg:
                Toast.makeText(getActivity(), "没有新消息", Toast.LENGTH_SHORT).show();
                break;
            case R.id.item_my_detail:
                // Details need a logged-in user; without one only a toast is shown and nothing
                // opens.
                if (SPUtils.getBoolean(Constant.IS_LOGIN, false)) {
                    Intent detailIntent = new Intent(getActivity(), UserDetailActivity.class);
                    getActivity().startActivity(detailIntent);
                } else {
                    Toast.makeText(getActivity(), "没有登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_my_share:
                // The dismiss listener reads mShareDialog when it is clicked, after this
                // assignment has finished, so it closes the dialog created here. Each tap builds a
                // new dialog and replaces the reference.
                mShareDialog = DialogUtil.creatDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mShareDialog != null) {
                            mShareDialog.dismiss();
                        }
                    }
                });
                mShareDialog.show();
                break;
            case R.id.item_my_code:
                Intent CodeIntent = new Intent(getActivity(), CodeActivity.class);
                getActivity().startActivity(CodeIntent);
                break;
            case R.id.item_my_feedback:
                Intent FeedBackIntent = new Intent(getActivity(), FeedBackActivity.class);
                getActivity().startActivity(FeedBackIntent);
                break;
            case R.id.item_my_setting:
                Intent SettingIntent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(SettingIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on BaseApplication holding a UserInfo whenever the flag is true. A new
        // PhotoImageLoader is made on each resume to load the photo path into mIvHead.
        if (SPUtils.getBoolean(Constant.IS_LOGIN, false)) {
            UserInfo userinfo = BaseApplication.getInstance().getUserInfo();
            mTvLogin.setText(userinfo.getUserName());
            PhotoImageLoader photoImageLoader = new PhotoImageLoader(getActivity());
            photoImageLoader.displayImage(userinfo.getPhotoPath(), mIvHead);
        } else {
            // When logged out, both header views go back to the placeholder text and the default
            // head drawable, which undoes any earlier user display.
            mTvLogin.setText("登录/注册");
            mIvHead.setImageResource(R.drawable.img_my_head);
        }
    }
}
