/*
 * Shows four Health360ItemView rows and opens a different screen for each tap: OnClick maps the
 * tapped row's id to one of four open methods, and each builds an Intent for its target activity.
 * The record and health-test rows open without a login check, while the profile and everyday rows
 * first send a logged-out user to LoginActivity. The everyday route also reads a stored first-use
 * flag and calls isProfileIncomplete to choose between the info-entry screen and the daily screen.
 * Initializing the view posts a HealthDataChangedEvent on the default EventBus.
 */
package com.km.bloodpressure.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.AddHealthInfoActivity;
import com.km.bloodpressure.activity.Health360H5Activity;
import com.km.bloodpressure.activity.Health3Activity;
import com.km.bloodpressure.activity.HealthTestWebActivity;
import com.km.bloodpressure.activity.LoginActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.event.HealthDataChangedEvent;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.utils.SPUtils;
import com.km.bloodpressure.view.Health360ItemView;

import org.greenrobot.eventbus.EventBus;

/**
 * 健康360界面
 * 
 */
public class Health360Fragment extends BaseFragment {
	/**
	 * Package-private so the view injector in this package can assign these fields; making them
	 * private would break injection.
	 */
	@InjectView(R.id.item_record)
	Health360ItemView item_record;
	@InjectView(R.id.item_everyday)
	Health360ItemView item_everyday;
	@InjectView(R.id.item_chinese_doctor)
	Health360ItemView item_chinese_doctor;
	@InjectView(R.id.item_profile)
	Health360ItemView item_profile;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_health_360;
	}

	@Override
	public void initView(View parentView) {
		// Posted every time the view is initialized, so any subscriber hears about it on each
		// fresh view.
		EventBus.getDefault().post(new HealthDataChangedEvent());
	}

	@OnClick({ R.id.item_record, R.id.item_everyday, R.id.item_chinese_doctor, R.id.item_profile })
	void OnClick(View view) {
		// Ids that do not match any of the four rows fall to default and do nothing.
		switch (view.getId()) {
		case R.id.item_record:
			openHealthRecord();
			break;
		case R.id.item_everyday:
			openEveryday();
			break;
		case R.id.item_chinese_doctor:
			openHealthTest();
			break;
		case R.id.item_profile:
			openProfile();
			break;
		default:
			break;
		}
	}

	/* 进入"健康档案"功能界面 */
	private void openHealthRecord() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Health360H5Activity.class);
		// The "arg" extra carries a route string that Health360H5Activity receives; only the route
		// differs between this and openProfile.
		intent.putExtra("arg", "#/healthRecord/bloodPressure/5");
		getActivity().startActivity(intent);
	}

	/* 进入"个人资料"功能界面 */
	private void openProfile() {
		BaseApplication application = BaseApplication.getInstance();
		// The login check comes first so a logged-out user never reaches the profile page;
		// returning here stops the second Intent from starting.
		if (!application.isLogined()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return;
		}

		Intent intent = new Intent();
		intent.setClass(getActivity(), Health360H5Activity.class);
		intent.putExtra("arg", "#/healthRecordIndex/5");
		getActivity().startActivity(intent);
	}

	/* 进入"健康每天测"功能 */
	private void openEveryday() {
		BaseApplication application = BaseApplication.getInstance();
		if (!application.isLogined()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return;
		}

		Intent intent = new Intent();
		UserInfo info = application.getUserInfo();
		// The flag defaults to true, so a user with no stored value always goes to
		// AddHealthInfoActivity first.
		boolean isFirst = SPUtils.getBoolean("isFirstHealth3", true);
		// Either condition is enough. For example, a stored flag of false with weight 60, height
		// 170 and an empty birthday still opens AddHealthInfoActivity.
		if (isFirst || isProfileIncomplete(info)) {
			intent.setClass(getActivity(), AddHealthInfoActivity.class);
		} else {
			intent.setClass(getActivity(), Health3Activity.class);
		}
		getActivity().startActivity(intent);
	}

	/* 进入"中医体质检测"功能 */
	public void openHealthTest() {
		BaseApplication application = BaseApplication.getInstance();
		String mid = application.getUniqueID();
		Intent intent = new Intent();
		intent.setClass(getActivity(), HealthTestWebActivity.class);
		// The URL joins the configured base with the stored token, the device's unique id from
		// BaseApplication, and a fixed source tag, so the page gets both user and device.
		intent.putExtra("url", ApiConfig.HEALTH_TEST_URL + "/18?token=" + SPUtils.getString("Token", "") + "&mid=" + mid + "&from=health360");
		intent.putExtra("name", "健康评测");
		intent.putExtra("newid", "18");
		intent.putExtra("share_title", "悦心生活中医体质检测");
		// Unlike the other routes, this calls the fragment's own startActivity rather than the
		// activity's.
		startActivity(intent);
	}

	/* 验证用户资料是否不完整 */
	public static boolean isProfileIncomplete(UserInfo userInfo) {
		// Starts as incomplete; only the branch below can turn it to false.
		boolean flag = true;
		if (userInfo == null) {
			return true;
		}

		// 判断出生日期、体重和身高是否都完善
		float weight = userInfo.getWeight();
		float height = userInfo.getHeight();
		// A zero weight or height keeps the result true without looking at the birthday; when both
		// are set, the result is true exactly when the birthday is empty.
		if (weight != 0 && height != 0) {
			flag = TextUtils.isEmpty(userInfo.getBirthday());
		}
		return flag;
	}
}
