/*
 * Hosts a five-tab bottom bar and swaps the fragment shown in R.id.fm_main. After the base class
 * binds the layout, afterBindView looks up the tab views, sets this activity as their click
 * listener, shows HomeMainFragment if the container is empty, and registers with EventBus. Each
 * tab click resets every tab to its unselected icon and gray text, highlights the clicked tab and
 * replaces the container's fragment with a new instance. While this activity is registered, any
 * LoginEvent opens LoginActivity; registration ends in onDestroy.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.event.LoginEvent;
import com.km.bloodpressure.fragment.BatFragment;
import com.km.bloodpressure.fragment.DataRecordFragment;
import com.km.bloodpressure.fragment.HomeMainFragment;
import com.km.bloodpressure.fragment.MedicineFragment;
import com.km.bloodpressure.fragment.MyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements android.view.View.OnClickListener {

    //底部按钮
    private ImageView mBottomMainImg;
    private ImageView mBottomHealthCircleImg;
    private ImageView mBottomBatImg;
    private ImageView mBottomMedicineImg;
    private ImageView mBottomMyImg;
    private TextView mBottomMainTxt;
    private TextView mBottomHealthCircleTxt;
    private TextView mBottomBatTxt;
    private TextView mBottomMedicineTxt;
    private TextView mBottomMyTxt;
    /**
     * Clickable tab containers; onClick switches on their ids, so the icon and text views inside
     * each are only restyled, never listened to.
     */
    private LinearLayout mBottomMainLy;
    private LinearLayout mBottomHealthLy;
    private LinearLayout mBottomBatLy;
    private LinearLayout mBottomMedicineLy;
    private LinearLayout mBottomMyLy;

    /**
     * Supplies no toolbar to the base class.
     */
    @Override
    protected Toolbar initToolbar() {
        return null;
    }

    @Override
    protected void initNavigation() {

    }

    @Override
    public void afterBindView() {
        // initView must run first: initListener dereferences the fields it fills and would throw
        // NullPointerException otherwise.
        initView();
        initListener();
        initFragmentPager();
        // Paired with the unregister in onDestroy; without that, the bus would keep a reference to
        // this activity after it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so starting an activity here
     * is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event can reach the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //首次进入，加载HomeMainFragment
    private void initFragmentPager() {
        // When the activity is recreated, the system has already put the shown fragment back.
        if (getSupportFragmentManager().findFragmentById(R.id.fm_main) != null) return;
        // Only reached on a fresh start, so add is used rather than replace because the container
        // is known to be empty.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fm_main, new HomeMainFragment()).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    private void initListener() {
        mBottomMainLy.setOnClickListener(this);
        mBottomHealthLy.setOnClickListener(this);
        mBottomBatLy.setOnClickListener(this);
        mBottomMedicineLy.setOnClickListener(this);
        mBottomMyLy.setOnClickListener(this);
    }

    // 恢复按钮背景
    protected void resetTabBtn() {
        mBottomMainImg.setImageResource(R.drawable.home_table_home);
        mBottomHealthCircleImg.setImageResource(R.drawable.home_table_health_circle);
        mBottomBatImg.setImageResource(R.drawable.home_table_bat);
        mBottomMedicineImg.setImageResource(R.drawable.home_table_hospital);
        mBottomMyImg.setImageResource(R.drawable.home_table_my);
        mBottomMainTxt.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mBottomHealthCircleTxt.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mBottomBatTxt.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mBottomMedicineTxt.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mBottomMyTxt.setTextColor(Color.rgb(0x99, 0x99, 0x99));
    }

    /**
     * Each cast assumes the layout's view with that id has that type; a mismatch throws
     * ClassCastException when the screen opens.
     */
    private void initView() {

        mBottomMainImg = (ImageView) findViewById(R.id.MyBottomMainImg);
        mBottomHealthCircleImg = (ImageView) findViewById(R.id.MyBottomHealthCircleImg);
        mBottomBatImg = (ImageView) findViewById(R.id.MyBottomBatImg);
        mBottomMedicineImg = (ImageView) findViewById(R.id.MyBottomMedicineImg);
        mBottomMyImg = (ImageView) findViewById(R.id.MyBottomMyImg);
        mBottomMainTxt = (TextView) findViewById(R.id.MyBottomMainTxt);
        mBottomHealthCircleTxt = (TextView) findViewById(R.id.MyBottomHealthCircleTxt);
        mBottomBatTxt = (TextView) findViewById(R.id.MyBottomBatTxt);
        mBottomMedicineTxt = (TextView) findViewById(R.id.MyBottomMedicineTxt);
        mBottomMyTxt = (TextView) findViewById(R.id.MyBottomMyTxt);
        mBottomMainLy = (LinearLayout) findViewById(R.id.MyBottomMainBtn);
        mBottomHealthLy = (LinearLayout) findViewById(R.id.MyBottomHealthCircleBtn);
        mBottomBatLy = (LinearLayout) findViewById(R.id.MyBottomBatBtn);
        mBottomMedicineLy = (LinearLayout) findViewById(R.id.MyBottomMedicineBtn);
        mBottomMyLy = (LinearLayout) findViewById(R.id.MyBottomMyBtn);
    }


    @Override
    public void onClick(View view) {
        // Begun on every click; an id outside the five tabs falls to default and this transaction
        // is never committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.MyBottomMainBtn:
                resetTabBtn();
                mBottomMainImg.setImageResource(R.drawable.home_table_home_checked);
                mBottomMainTxt.setTextColor(Color.parseColor("#2283f5"));
                // A new fragment is created on every tap, even on the tab already shown, so the
                // current page is rebuilt and loses its state.
                transaction.replace(R.id.fm_main, new HomeMainFragment());
                transaction.commit();
                break;

            case R.id.MyBottomHealthCircleBtn:
                resetTabBtn();
                mBottomHealthCircleImg.setImageResource(R.drawable.home_table_health_circle_checked);
                mBottomHealthCircleTxt.setTextColor(Color.parseColor("#2283f5"));
                // The health-circle tab shows DataRecordFragment.
                transaction.replace(R.id.fm_main, new DataRecordFragment());
                transaction.commit();
                break;

            case R.id.MyBottomBatBtn:
                resetTabBtn();
                mBottomBatImg.setImageResource(R.drawable.home_table_bat_checked);
                mBottomBatTxt.setTextColor(Color.parseColor("#2283f5"));
                transaction.replace(R.id.fm_main, new BatFragment());
                transaction.commit();
                break;

            case R.id.MyBottomMedicineBtn:
                resetTabBtn();
                mBottomMedicineImg.setImageResource(R.drawable.home_table_hospital_checked);
                mBottomMedicineTxt.setTextColor(Color.parseColor("#2283f5"));
                transaction.replace(R.id.fm_main, new MedicineFragment());
                transaction.commit();
                break;

            case R.id.MyBottomMyBtn:
                resetTabBtn();
                mBottomMyImg.setImageResource(R.drawable.home_table_my_checked);
                mBottomMyTxt.setTextColor(Color.parseColor("#2283f5"));
                transaction.replace(R.id.fm_main, new MyFragment());
                transaction.commit();
                break;

            default:
                break;
        }
    }
}
