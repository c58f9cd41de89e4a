/*
 * Shows the user's latest blood sugar reading for the current date on a coloured wave, with a
 * pulsing ring, a bottom drawer of record tabs and buttons that open the add, insulin and reminder
 * screens. initViews configures the ring, runs a two-step first-use guide and wires the drawer
 * open and close handlers. onResume fetches the newest record through getLastRecord and picks a
 * no-record, low, high or normal style from its value and type. The ring runs only while the
 * screen is visible and the drawer is closed: onResume and drawer close start it, onStop and
 * drawer open stop it.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.db.BloodSugarItem;
import com.km.bloodpressure.db.BloodSugarStore;
import com.km.bloodpressure.adapter.MyFragmentAdapter;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.util.DateUtils;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.DynamicWave;
import com.km.bloodpressure.view.GuideOverlay;
import com.km.bloodpressure.view.RiffleView;
import com.km.bloodpressure.view.TabStrip;

import java.util.List;

public class BloodSugarActivity extends BaseActivity {

    @InjectView(R.id.ll_show_last_data)
    LinearLayout ll_show_last_data;
    @InjectView(R.id.tv_add_blood_sugar)
    TextView tv_add_blood_sugar;
    @InjectView(R.id.tv_show_last_data)
    TextView tv_show_last_data;
    @InjectView(R.id.tv_show_last_data_type)
    TextView tv_show_last_data_type;
    @InjectView(R.id.dynamic_wave_blood_sugar)
    DynamicWave dynamic_wave_blood_sugar;
    @InjectView(R.id.iv_lishijilu)
    ImageView iv_lishijilu;
    @InjectView(R.id.iv_remind)
    ImageView iv_remind;
    @InjectView(R.id.tv_yidaosu)
    TextView tv_yidaosu;
    /**
     * Not injected; found with findViewById in initViews and switched between dark and white icons
     * in onResume.
     */
    private ImageView insulinIcon;       // 底部"胰岛素"的图标
    @InjectView(R.id.tv_lishijilu)
    TextView tv_lishijilu;
    @InjectView(R.id.ll_lishijilu)
    LinearLayout ll_lishijilu;
    ViewPager viewPager;
    @InjectView(R.id.sliding)
    SlidingDrawer sliding;
    @InjectView(R.id.tab_strip_record)
    TabStrip tab_strip_record;
    @InjectView(R.id.riffle_view_blood_sugar)
    RiffleView riffle_view_blood_sugar;

    /**
     * Refreshed on every onResume; null when the current date has no record with a positive time.
     */
    private BloodSugarItem lastRecord;  // 存储最后一个记录的血糖值
    /**
     * Not injected; found in initViews, targeted by the second guide overlay and swapped between
     * low, high and normal icons in onResume.
     */
    private ImageView addIcon;       // 底部添加血糖按钮的ImageView
    private MyFragmentAdapter fragmentAdapter;

    /**
     * 抽屉打开前历史记录的字体颜色,关闭时恢复
     */
    private int savedTextColor;
    /**
     * Background colour of ll_lishijilu captured when the drawer opens and put back when it
     * closes, paired with savedTextColor.
     */
    private int savedBackgroundColor;
    // 声明两个引导动画,第一个引导提醒按钮,第二个引导添加血糖按钮
    private GuideOverlay firstGuideOverlay;
    /**
     * Built only when the first overlay is clicked, so it stays null until then.
     */
    private GuideOverlay secondGuideOverlay;

    @Override
    protected void initViews() {
        // onResume dereferences both icons on every resume, so they must be found here, before the
        // first onResume.
        addIcon = (ImageView) findViewById(R.id.iv_add_blood_sugar);
        insulinIcon = (ImageView) findViewById(R.id.iv_yidaosu);

        riffle_view_blood_sugar.setmMiniRadius(160.0F);
        riffle_view_blood_sugar.setDuration(2000L);
        riffle_view_blood_sugar.setSpeed(1000L);
        riffle_view_blood_sugar.setMaxRadius(180.0F);
        riffle_view_blood_sugar.setColor(9937582);

        // 判断是否应该引导
        final boolean isGuide = SPUtils.getBoolean("is_guide_blood_sugar", true);
        if (isGuide) {// 如果是第一次加载,就引导
            // 引导图片布局
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.remin_drug_dguide);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // 引导箭头布局
            final ImageView guideArrow = new ImageView(this);
            guideArrow.setImageResource(R.drawable.clickguide);
            // Fixed at 200 by 300 pixels, not converted from dp like the offsets below.
            guideArrow.setLayoutParams(new RelativeLayout.LayoutParams(200, 300));
            // 构造引导动画
            firstGuideOverlay = GuideOverlay.GuideOverlayBuilder.newInstance(this)
                    .setTargetView(iv_remind)
                    .setCustomGuideView(view)
                    .setDirection(GuideOverlay.GuideGravity.LEFT_BOTTOM)
                    .setShape(GuideOverlay.GuideShape.CIRCULAR)
                    .setBgColor(getResources().getColor(R.color.shadow))
                    .setOffset(DateUtils.dp2px(this, 30), DateUtils.dp2px(this, -20))
                    .setRadius(DateUtils.dp2px(this, 20))
                    .setOnGuideDismissListener(new GuideOverlay.GuideDismissListener() {
                        // Clicking the first overlay chains to the second: it builds the overlay
                        // on addIcon, shows it and only then hides the first. The flag is cleared
                        // only here, so leaving the screen before clicking shows the guide again
                        // next time.
                        @Override
                        public void onClickedGuideView() {
                            // 点击第一个引导后,显示添加血糖按钮的引导
                            secondGuideOverlay = GuideOverlay.GuideOverlayBuilder.newInstance(BloodSugarActivity.this)
                                    .setTargetView(addIcon)
                                    .setCustomGuideView(guideArrow)
                                    .setDirection(GuideOverlay.GuideGravity.BOTTOM)
                                    .setShape(GuideOverlay.GuideShape.CIRCULAR)
                                    .setBgColor(getResources().getColor(R.color.shadow))
                                    .setOffset(0, DateUtils.dp2px(BloodSugarActivity.this, -80))
                                    .setRadius(0)
                                    .setOnGuideDismissListener(new GuideOverlay.GuideDismissListener() {
                                        @Override
                                        public void onClickedGuideView() {
                                            // The second overlay only hides itself; the preference
                                            // was already cleared when it was created.
                                            secondGuideOverlay.hide();
                                        }
                                    })
                                    .build();
                            secondGuideOverlay.show();
                            // 第二个启动后，第一个动画关闭
                            firstGuideOverlay.hide();
                            SPUtils.putBoolean("is_guide_blood_sugar", false);
                        }
                    })
                    .build();
            firstGuideOverlay.show();
        }

        sliding.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Opening the drawer stops the ring; the close listener starts it again.
                if (riffle_view_blood_sugar != null && riffle_view_blood_sugar.isRunning()) {
                    riffle_view_blood_sugar.stop();
                }
                iv_remind.setVisibility(View.GONE);
                //保存历史记录的颜色,便于关闭时恢复
                savedTextColor = tv_lishijilu.getCurrentTextColor();
                // The cast needs the bar's background to be a ColorDrawable; onResume always ends
                // by calling setBackgroundColor on ll_lishijilu, and Android's setBackgroundColor
                // leaves a ColorDrawable in place.
                savedBackgroundColor = ((ColorDrawable) ll_lishijilu.getBackground()).getColor();
                //隐藏箭头,文字变黑,背景变白
                iv_lishijilu.setVisibility(View.GONE);
                tv_lishijilu.setTextColor(Color.BLACK);
                ll_lishijilu.setBackgroundColor(Color.WHITE);

                //初始化标题栏和viewpager
                initViewPager();
                initTabStrip();
            }
        });
        sliding.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                if (riffle_view_blood_sugar != null && !riffle_view_blood_sugar.isRunning()) {
                    riffle_view_blood_sugar.start(BloodSugarActivity.this);
                }
                iv_remind.setVisibility(View.VISIBLE);
                iv_lishijilu.setVisibility(View.VISIBLE);
                tv_lishijilu.setTextColor(savedTextColor);
                ll_lishijilu.setBackgroundColor(savedBackgroundColor);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blood_sugar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRunning guard keeps a second start from stacking on a ring that is already
        // running.
        if (riffle_view_blood_sugar != null && !riffle_view_blood_sugar.isRunning()) {
            riffle_view_blood_sugar.start(this);
        }
        //获取最后一次记录的血糖值
        lastRecord = getLastRecord();
        // 如果记录为空,恢复成没有记录的样式
        if (lastRecord == null) {
            ll_show_last_data.setVisibility(View.GONE);
            tv_add_blood_sugar.setVisibility(View.VISIBLE);
            dynamic_wave_blood_sugar.setVisibility(View.GONE);
            tv_yidaosu.setTextColor(Color.BLACK);
            tv_lishijilu.setTextColor(Color.BLACK);
            insulinIcon.setImageResource(R.drawable.icon_injection);
            iv_lishijilu.setImageResource(R.drawable.arrow_up_blood_sugar);
            addIcon.setImageResource(R.drawable.icon_add_blood_sugar_normal);
            ll_lishijilu.setBackgroundColor(Color.WHITE);

        } else {
            insulinIcon.setImageResource(R.drawable.icon_injection_white);
            tv_yidaosu.setTextColor(Color.WHITE);
            tv_lishijilu.setTextColor(Color.WHITE);
            iv_lishijilu.setImageResource(R.drawable.arrow_up_blood_sugar_white);
            ll_show_last_data.setVisibility(View.VISIBLE);
            tv_add_blood_sugar.setVisibility(View.GONE);
            tv_show_last_data.setText(lastRecord.getValue() + "");
            // Types count from 1 while tabTitles counts from 0, and the index is clamped into
            // 0..8: type "3" gives 2, "12" gives 8, "0" gives 0. A non-numeric type throws
            // NumberFormatException.
            int index = Integer.parseInt(lastRecord.getType()) - 1;
            if (index > 8) index = 8;
            if (index < 0) index = 0;
            tv_show_last_data_type.setText(BloodSugarDetailActivity.tabTitles[index]);

            int type = Integer.parseInt(lastRecord.getType());
            // The value is stored as text; a non-numeric value throws NumberFormatException here.
            float value = Float.parseFloat(lastRecord.getValue());
            dynamic_wave_blood_sugar.setVisibility(View.VISIBLE);

            // 按血糖值和测量时段区分偏低、偏高和正常三种样式
            {
                // Low is tested first, so anything below 4.5 is low whatever the type; otherwise
                // above 10 is high for every type and above 7 is high only for types 1, 3 and 5.
                // For example, 8.0 with type 3 is high, 8.0 with type 2 is normal and 4.0 with
                // type 3 is low.
                if (value < 4.5) {
                    addIcon.setImageResource(R.drawable.icon_add_blood_sugar_low);
                    dynamic_wave_blood_sugar.setWaveColors(Color.parseColor("#FF5F97"), Color.parseColor("#88FF5F97"));
                } else if (value > 10 || (value > 7 && (type == 1 || type == 3 || type == 5))) {
                    addIcon.setImageResource(R.drawable.icon_add_blood_sugar_high);
                    dynamic_wave_blood_sugar.setWaveColors(Color.parseColor("#FF9F41"), Color.parseColor("#88FF9F41"));
                    ll_lishijilu.setBackgroundColor(Color.parseColor("#55FF9F41"));
                } else {
                    addIcon.setImageResource(R.drawable.icon_add_blood_sugar_normal);
                    dynamic_wave_blood_sugar.setWaveColors(Color.parseColor("#1FBBFF"), Color.parseColor("#881FBBFF"));
                    ll_lishijilu.setBackground(getResources().getDrawable(R.drawable.shape_blood_sugar_normal));
                    ll_lishijilu.setBackgroundColor(Color.parseColor("#441FBBFF"));

                }
            }
            // Leaves ll_lishijilu with a plain colour background, which the ColorDrawable cast in
            // the drawer-open listener relies on.
            ll_lishijilu.setBackgroundColor(dynamic_wave_blood_sugar.getSolidColor());
            dynamic_wave_blood_sugar.setmXOffsetSpeedOne(8);
            dynamic_wave_blood_sugar.setmXOffsetSpeedTwo(4);
            dynamic_wave_blood_sugar.setStaticOffset(DateUtils.dp2px(this, 20));
        }
    }

    /**
     * One handler for the four ids bound by the view injector; the insulin icon and text share a
     * case, and any other id does nothing.
     */
    @OnClick({R.id.iv_add_blood_sugar, R.id.iv_yidaosu, R.id.tv_yidaosu, R.id.iv_remind})
    void addBloodSugar(View view) {
        switch (view.getId()) {
            case R.id.iv_add_blood_sugar:
                //跳转到添加详情页
                Intent intent = new Intent(BloodSugarActivity.this, BloodSugarDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_yidaosu:
            case R.id.tv_yidaosu:
                startActivity(new Intent(this, InsulinActivity.class));
                break;
            case R.id.iv_remind:
                startActivity(new Intent(this, RemindActivity.class));
                break;
        }
    }

    /**
     * 获取时间最新的一条血糖记录
     */
    public BloodSugarItem getLastRecord() {
        BloodSugarItem latestRecord = null;
        String accountId = null;
        // A real account id is used only when it is not -1 and a non-empty "Token" is stored;
        // otherwise accountId stays null when passed to BloodSugarStore.
        if (BaseApplication.getInstance().getAccountId() != -1
                && !TextUtils.isEmpty(SPUtils.getString("Token", ""))) {
            accountId = String.valueOf(BaseApplication.getInstance().getAccountId());
        }
        // Only records for DateUtils.getCurrentDate() are queried, so a reading from an earlier
        // day is never returned.
        List<BloodSugarItem> bloodSugarItems = new BloodSugarStore(this, accountId).queryByDate(DateUtils.getCurrentDate());
        //一条记录也没有，返回null
        if (bloodSugarItems.size() != 0) {
            //获取最后一条记录
            long latestTime = 0;
            // Keeps the item with the largest numeric time. The strict comparison keeps the first
            // of equal times, and a time of 0 or less never beats the starting value, so such
            // items are never picked. For example, times 100, 300, 300 return the first 300 item.
            // A non-numeric time throws NumberFormatException.
            for (BloodSugarItem bloodSugarItem : bloodSugarItems) {
                if (Long.parseLong(bloodSugarItem.getTime()) > latestTime) {
                    latestTime = Long.parseLong(bloodSugarItem.getTime());
                    latestRecord = bloodSugarItem;
                }
            }
        }
        return latestRecord;
    }

    /**
     * Called on every drawer open; the adapter uses the support fragment manager.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_blood_sugar_record);
        fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Must follow initViewPager, because setViewPager takes the pager that method just assigned.
     */
    private void initTabStrip() {
        tab_strip_record.setViewPager(viewPager);
        tab_strip_record.setIndicatorMode(TabStrip.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        tab_strip_record.setTitles(new String[]{"所有", "血糖", "胰岛素"});
        tab_strip_record.setTextColor(Color.BLACK);
        tab_strip_record.setBackgroundColor(Color.WHITE);
        tab_strip_record.setIndicatorColor(Color.parseColor("#2283F4"));
        // Text size is 18 dp converted to pixels.
        tab_strip_record.setTextSize(DateUtils.dp2px(this,18));
        tab_strip_record.setTextColorSelected(Color.parseColor("#2283F4"));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does back leave the
        // screen.
        if (sliding.isOpened()) {
            sliding.animateClose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ring once the screen is no longer visible; onResume starts it again.
        if (riffle_view_blood_sugar != null && riffle_view_blood_sugar.isRunning()) {
            riffle_view_blood_sugar.stop();
        }
    }
}
