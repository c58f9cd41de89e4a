/*
 * Runs the home screen's animations and sends taps to the test screens. initLayout finds the
 * views, starts the two waves and the ripple view, wires the listeners and starts three frame
 * animations. It then adds up the init animation's frame durations. When 200 ms more than that
 * total has passed, it hides the init image, shows and starts the standby animation, and fades in
 * the quick-test text. onClick starts one activity per tapped view. The quick, heart rate, blood
 * pressure and blood oxygen tests first pass checkCameraPermissions, and VcTestActivity passes
 * checkRecordPermissions; each starts nothing when its check returns false.
 */
package com.km.bloodpressure.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodOxygenActivity;
import com.km.bloodpressure.activity.BloodPressureActivity;
import com.km.bloodpressure.activity.HeartRateActivity;
import com.km.bloodpressure.activity.PedometerActivity;
import com.km.bloodpressure.activity.PsychologicalActivity;
import com.km.bloodpressure.activity.QuickTestActivity;
import com.km.bloodpressure.activity.SightActivity;
import com.km.bloodpressure.activity.VcTestActivity;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.view.RiffleView;
import com.km.bloodpressure.view.ViewWaterWave;

public class HomeMainFragment extends BaseFragment implements View.OnClickListener {


    private ImageView mIvRunAnim,mIvHeartAnim,mIvInit,mIvStandHome;
    private TextView mTvHeartRate, mTvBloodOxygen, mTvBloodPressure,mTvQuickTest,mTvVcTest,mTvPsy,mTvSight;
    private ViewWaterWave mWaterWave, mWaterWave2;
    private RiffleView mRiffleView;
    private LinearLayout mPedometer;

    @Override
    protected int getLayout() {
        return R.layout.home_main_fragment;
    }

    @Override
    public void initLayout(View view) {
        mTvHeartRate = (TextView) view.findViewById(R.id.home_heart_rate_test);
        mTvBloodOxygen = (TextView) view.findViewById(R.id.home_blood_oxygen_test);
        mTvBloodPressure = (TextView) view.findViewById(R.id.home_blood_pressure_test);
        mWaterWave = (ViewWaterWave) view.findViewById(R.id.water_wave);
        mWaterWave2 = (ViewWaterWave) view.findViewById(R.id.water_wave2);
        mRiffleView = (RiffleView) view.findViewById(R.id.riffle_view);
        mIvRunAnim = (ImageView)view.findViewById(R.id.iv_run_anim);
        mIvHeartAnim = (ImageView)view.findViewById(R.id.iv_heart_elec_anim);
        mIvInit = (ImageView)view.findViewById(R.id.iv_init_anim);
        mIvStandHome = (ImageView)view.findViewById(R.id.iv_standby_home_fragment);
        mTvQuickTest = (TextView)view.findViewById(R.id.tv_quick_test);
        mTvVcTest = (TextView)view.findViewById(R.id.home_vc_test);
        mTvPsy = (TextView)view.findViewById(R.id.home_psychological_test);
        mTvSight = (TextView)view.findViewById(R.id.home_sight_test);
        mPedometer = (LinearLayout)view.findViewById(R.id.ll_pedometer_home_main_fragment);
        mWaterWave.animateWave();
        mWaterWave2.setDelay(1500);
        mWaterWave2.animateWave();
        mWaterWave2.setWaterAlpha(0.3f);
        mRiffleView.start();
        // Listeners are set only after every findViewById above, because initListener dereferences
        // those fields.
        initListener();

        // Each of these ImageViews needs an animation-list background, because getBackground is
        // cast to AnimationDrawable and any other drawable type throws ClassCastException.
        mIvRunAnim.setBackgroundResource(R.drawable.frame_run);
        AnimationDrawable anim = (AnimationDrawable) mIvRunAnim.getBackground();
        anim.start();

        mIvHeartAnim.setBackgroundResource(R.drawable.frame_heart_elec);
        AnimationDrawable heartElecAnim = (AnimationDrawable)mIvHeartAnim.getBackground();
        heartElecAnim.start();

        mIvInit.setBackgroundResource(R.drawable.frame_init_anim);
        final AnimationDrawable initAnim = (AnimationDrawable)mIvInit.getBackground();
        initAnim.start();

        mIvStandHome.setBackgroundResource(R.drawable.frame_standby_homefragment);
        // Declared final so the anonymous Runnable below can capture it; the animation only starts
        // when that Runnable runs.
        final AnimationDrawable standHomeAnim = (AnimationDrawable)mIvStandHome.getBackground();
        // Adds up the duration of every frame in the init animation. For 20 frames of 50 ms each,
        // the total is 1000 ms and the delay below becomes 1200 ms.
        long initAnimDuraing = 0;
        for (int i = 0;i<initAnim.getNumberOfFrames();i++){
            initAnimDuraing += initAnim.getDuration(i);
        }
        long delay =initAnimDuraing + 200;
        // A Handler made without arguments uses the current thread's Looper, which is the UI
        // thread here, so the Runnable can change views directly.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Replaces the finished init image with the standby one, whose animation starts
                // only now, and shows the quick-test text with an alpha change from 0.3 to 1.0.
                mIvInit.setVisibility(View.GONE);
                mIvStandHome.setVisibility(View.VISIBLE);
                standHomeAnim.start();
                mTvQuickTest.setVisibility(View.VISIBLE);
                mTvQuickTest.startAnimation(new AlphaAnimation(0.3f,1.0f));
            }
        },delay);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onPause();
    }

    private void initListener() {
        mTvHeartRate.setOnClickListener(this);
        mTvBloodPressure.setOnClickListener(this);
        mTvVcTest.setOnClickListener(this);
        mRiffleView.setOnClickListener(this);
        mPedometer.setOnClickListener(this);
        mTvBloodOxygen.setOnClickListener(this);
        mTvPsy.setOnClickListener(this);
        mTvSight.setOnClickListener(this);
        // Both animation images accept taps, so the quick test can be reached both before and
        // after the image swap.
        mIvStandHome.setOnClickListener(this);
        mIvInit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // Each case starts its activity from the hosting activity. The two animation images both
        // lead to QuickTestActivity.
        switch (view.getId()) {
            case R.id.iv_standby_home_fragment:
            case R.id.iv_init_anim:
                // The activity starts only when checkCameraPermissions returns true, and this
                // fragment is passed in for CommonUtil to use. On false, this tap does nothing
                // more here.
                if (CommonUtil.checkCameraPermissions(getContext(),this)) {
                    intent = new Intent(getActivity(), QuickTestActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.home_heart_rate_test:
                if (CommonUtil.checkCameraPermissions(getContext(),this)) {
                    intent = new Intent(getActivity(), HeartRateActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.home_blood_pressure_test:
                if (CommonUtil.checkCameraPermissions(getContext(),this)) {
                    intent = new Intent(getActivity(), BloodPressureActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            // The psychological and sight tests start without any permission check.
            case R.id.home_psychological_test:
                intent = new Intent(getActivity(), PsychologicalActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.home_sight_test:
                intent = new Intent(getActivity(), SightActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.home_vc_test:
                // VcTestActivity is gated by checkRecordPermissions rather than by the camera
                // check.
                if (CommonUtil.checkRecordPermissions(getContext(),this)){
                    intent = new Intent(getActivity(), VcTestActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.home_blood_oxygen_test:
                if (CommonUtil.checkCameraPermissions(getContext(),this)) {
                    intent = new Intent(getActivity(), BloodOxygenActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            // This is the last case in the switch, so ending it without a break changes nothing.
            case R.id.ll_pedometer_home_main_fragment:
                //计步
                intent = new Intent(getActivity(),PedometerActivity.class);
                getActivity().startActivity(intent);
        }
    }
}
