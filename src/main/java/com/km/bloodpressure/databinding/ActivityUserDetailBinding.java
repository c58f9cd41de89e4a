/*
 * Ties the activity_user_detail layout to a UserInfo bean and a UserDetailActivity.MyHandlers
 * object. The constructor looks up every view once. Each setter records what changed in a bit mask
 * and asks for a rebind, and executeBindings later reads that mask so it refreshes only the
 * affected views. Bit 0x1 marks user info, bit 0x2 marks the handler, and 0x4 forces everything.
 * UserInfo fills the name, phone, age and sex texts, with age and sex derived through CommonUtil.
 * The handler is wrapped in four reusable click listeners on the photo, name, sex and phone rows.
 */
package com.km.bloodpressure.databinding;

import android.view.View;

import com.km.bloodpressure.BR;
import com.km.bloodpressure.R;

public class ActivityUserDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to slots 10 to 22 of the bindings array.
     * Slots 0 to 9 hold the views this class writes to, whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each slot number must be unique and below 23, the array size passed to mapBindings; a
        // clash would make two fields share one view.
        sViewsWithIds.put(R.id.tv_save_user_info, 10);
        sViewsWithIds.put(R.id.iv_photo_shape, 11);
        sViewsWithIds.put(R.id.rl_head, 12);
        sViewsWithIds.put(R.id.iv_photo, 13);
        sViewsWithIds.put(R.id.iv_name_lab, 14);
        sViewsWithIds.put(R.id.iv_name_shape, 15);
        sViewsWithIds.put(R.id.iv_sex_lab, 16);
        sViewsWithIds.put(R.id.iv_sex_shape, 17);
        sViewsWithIds.put(R.id.rl_age, 18);
        sViewsWithIds.put(R.id.iv_age_lab, 19);
        sViewsWithIds.put(R.id.iv_age_shape, 20);
        sViewsWithIds.put(R.id.iv_phone_lab, 21);
        sViewsWithIds.put(R.id.iv_phone_shape, 22);
    }

    public final android.widget.TextView ivAgeLab;
    public final android.widget.ImageView ivAgeShape;
    public final android.widget.TextView ivNameLab;
    public final android.widget.ImageView ivNameShape;
    public final android.widget.TextView ivPhoneLab;
    public final android.widget.ImageView ivPhoneShape;
    public final android.widget.ImageView ivPhoto;
    public final android.widget.ImageView ivPhotoShape;
    public final android.widget.TextView ivSexLab;
    public final android.widget.ImageView ivSexShape;
    public final android.widget.RelativeLayout rlAge;
    public final android.widget.RelativeLayout rlHead;
    public final android.widget.RelativeLayout rlName;
    public final android.widget.RelativeLayout rlPhone;
    public final android.widget.RelativeLayout rlPhoto;
    public final android.widget.RelativeLayout rlSex;
    public final android.widget.TextView tvAge;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvPhone;
    public final android.widget.TextView tvSaveUserInfo;
    public final android.widget.TextView tvSex;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    private com.km.bloodpressure.activity.UserDetailActivity.MyHandlers mHandler;
    private com.km.bloodpressure.bean.UserInfo mUserInfo;
    private OnClickListenerImpl1 mandlerInputNameAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mandlerChangePhoneNumberAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mandlerInputSexAndroidViewViewOnClickListener;
    private OnClickListenerImpl mandlerSelectPhotoAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so any check made before the constructor finishes counts as
     * dirty; invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public ActivityUserDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots this binding tracks, and only slot 0 is used, by
        // setUserInfo through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // 23 is the total number of indexed views, one more than the highest slot, 22.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.ivAgeLab = (android.widget.TextView) bindings[19];
        this.ivAgeShape = (android.widget.ImageView) bindings[20];
        this.ivNameLab = (android.widget.TextView) bindings[14];
        this.ivNameShape = (android.widget.ImageView) bindings[15];
        this.ivPhoneLab = (android.widget.TextView) bindings[21];
        this.ivPhoneShape = (android.widget.ImageView) bindings[22];
        this.ivPhoto = (android.widget.ImageView) bindings[13];
        this.ivPhotoShape = (android.widget.ImageView) bindings[11];
        this.ivSexLab = (android.widget.TextView) bindings[16];
        this.ivSexShape = (android.widget.ImageView) bindings[17];
        // Slot 0 is the layout root; its tag is cleared because the root tag is set again by
        // setRootTag below.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rlAge = (android.widget.RelativeLayout) bindings[18];
        this.rlHead = (android.widget.RelativeLayout) bindings[12];
        this.rlName = (android.widget.RelativeLayout) bindings[3];
        this.rlName.setTag(null);
        this.rlPhone = (android.widget.RelativeLayout) bindings[8];
        this.rlPhone.setTag(null);
        this.rlPhoto = (android.widget.RelativeLayout) bindings[2];
        this.rlPhoto.setTag(null);
        this.rlSex = (android.widget.RelativeLayout) bindings[5];
        this.rlSex.setTag(null);
        this.tvAge = (android.widget.TextView) bindings[7];
        this.tvAge.setTag(null);
        this.tvName = (android.widget.TextView) bindings[4];
        this.tvName.setTag(null);
        this.tvPhone = (android.widget.TextView) bindings[9];
        this.tvPhone.setTag(null);
        this.tvSaveUserInfo = (android.widget.TextView) bindings[10];
        this.tvSex = (android.widget.TextView) bindings[6];
        this.tvSex.setTag(null);
        // Links the root view to this binding so DataBindingUtil can find the binding from the
        // view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view and sets every
        // listener, even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 overlaps both section masks used in
            // executeBindings: 0x4 & 0x5 and 0x4 & 0x6 are both nonzero, so every section runs.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock the setters use, so a bit set on another thread is
        // seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.km.bloodpressure.activity.UserDetailActivity.MyHandlers) variable);
        } else if (BR.userInfo == variableId) {
            setUserInfo((com.km.bloodpressure.bean.UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(com.km.bloodpressure.activity.UserDetailActivity.MyHandlers Handler) {
        // No observer is registered here, unlike setUserInfo, so only replacing the handler object
        // triggers a rebind of the listeners.
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    public com.km.bloodpressure.activity.UserDetailActivity.MyHandlers getHandler() {
        return mHandler;
    }

    public void setUserInfo(com.km.bloodpressure.bean.UserInfo UserInfo) {
        // Registers this binding as the listener of the new UserInfo on slot 0, replacing any
        // earlier registration there; later change notifications from the bean arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, UserInfo);
        this.mUserInfo = UserInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userInfo);
        super.requestRebind();
    }

    public com.km.bloodpressure.bean.UserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only tracked slot, so any other id falls through to false.
                return onChangeUserInfo((com.km.bloodpressure.bean.UserInfo) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUserInfo(com.km.bloodpressure.bean.UserInfo UserInfo, int fieldId) {
        switch (fieldId) {
            // Only a whole-object notification (BR._all) marks user info dirty; a change reported
            // under any other field id returns false and leaves the views as they are.
            case BR._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the mask and clears it inside one lock, so a setter running during this pass sets
        // fresh bits for the next rebind instead of having them erased.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String UserInfoBirthday = null;
        // Reads both variables into locals once, so the whole pass works from one snapshot even if
        // a setter swaps them meanwhile.
        com.km.bloodpressure.activity.UserDetailActivity.MyHandlers handler = mHandler;
        com.km.bloodpressure.bean.UserInfo userInfo = mUserInfo;
        java.lang.String userInfoPhoneNumber = null;
        java.lang.String userInfoUserName = null;
        java.lang.String CommonUtilCalculateAgeUserInfoBirthday = null;
        android.view.View.OnClickListener handlerInputNameAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerSelectPhotoAndroidViewViewOnClickListener = null;
        int CommonUtilConvertSexIntegerToStringUserInfoSex = 0;
        android.view.View.OnClickListener handlerInputSexAndroidViewViewOnClickListener = null;
        java.lang.String CommonUtilConvertSexIntegerToStringUserInfoSex1 = null;
        android.view.View.OnClickListener handlerChangePhoneNumberAndroidViewViewOnClickListener = null;
        int userInfoSex = 0;

        // 0x6 covers the handler bit and the full-invalidate bit.
        if ((dirtyFlags & 0x6L) != 0) {


                // With a null handler, all four listener locals stay null, and the rows below get
                // null listeners.
                if (handler != null) {
                    // read handler::inputName(android.view.View)
                    if (mandlerInputNameAndroidViewViewOnClickListener == null) {
                        mandlerInputNameAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    handlerInputNameAndroidViewViewOnClickListener = mandlerInputNameAndroidViewViewOnClickListener.setValue(handler);
                    // read handler::selectPhoto(android.view.View)
                    if (mandlerSelectPhotoAndroidViewViewOnClickListener == null) {
                        mandlerSelectPhotoAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    handlerSelectPhotoAndroidViewViewOnClickListener = mandlerSelectPhotoAndroidViewViewOnClickListener.setValue(handler);
                    // read handler::inputSex(android.view.View)
                    if (mandlerInputSexAndroidViewViewOnClickListener == null) {
                        mandlerInputSexAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                    }
                    handlerInputSexAndroidViewViewOnClickListener = mandlerInputSexAndroidViewViewOnClickListener.setValue(handler);
                    // read handler::changePhoneNumber(android.view.View)
                    if (mandlerChangePhoneNumberAndroidViewViewOnClickListener == null) {
                        mandlerChangePhoneNumberAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    handlerChangePhoneNumberAndroidViewViewOnClickListener = mandlerChangePhoneNumberAndroidViewViewOnClickListener.setValue(handler);
                }
        }
        // 0x5 covers the user info bit and the full-invalidate bit.
        if ((dirtyFlags & 0x5L) != 0) {



                // When userInfo is null, the strings stay null and userInfoSex stays 0, yet both
                // CommonUtil calls below still run, with a null birthday and sex 0.
                if (userInfo != null) {
                    // read userInfo.birthday
                    UserInfoBirthday = userInfo.getBirthday();
                    // read userInfo.sex
                    userInfoSex = userInfo.getSex();
                    // read userInfo.phoneNumber
                    userInfoPhoneNumber = userInfo.getPhoneNumber();
                    // read userInfo.userName
                    userInfoUserName = userInfo.getUserName();
                }


                // read com.km.bloodpressure.utils.CommonUtil.calculateAge(userInfo.birthday)
                CommonUtilCalculateAgeUserInfoBirthday = com.km.bloodpressure.utils.CommonUtil.calculateAge(UserInfoBirthday);
                // read com.km.bloodpressure.utils.CommonUtil.convertSexIntegerToString(userInfo.sex)
                CommonUtilConvertSexIntegerToStringUserInfoSex = userInfoSex;
                // The int is copied into its own local before conversion, so, for example, a null
                // userInfo hands convertSexIntegerToString the value 0.
                CommonUtilConvertSexIntegerToStringUserInfoSex1 = com.km.bloodpressure.utils.CommonUtil.convertSexIntegerToString(CommonUtilConvertSexIntegerToStringUserInfoSex);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Views are touched only after every value above is computed, so a pass never leaves
            // some rows with old listeners and some with new ones.
            this.rlName.setOnClickListener(handlerInputNameAndroidViewViewOnClickListener);
            this.rlPhone.setOnClickListener(handlerChangePhoneNumberAndroidViewViewOnClickListener);
            this.rlPhoto.setOnClickListener(handlerSelectPhotoAndroidViewViewOnClickListener);
            this.rlSex.setOnClickListener(handlerInputSexAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // All four texts update together under the same mask, so a user info change refreshes
            // name, phone, age and sex even if only one of them differs.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAge, CommonUtilCalculateAgeUserInfoBirthday);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, userInfoUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, userInfoPhoneNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSex, CommonUtilConvertSexIntegerToStringUserInfoSex1);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * The handler that clicks forward to; it is replaced on every rebind that touches the
         * handler bit.
         */
        private com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value;
        public OnClickListenerImpl1 setValue(com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value) {
            this.value = value;
            // Returns null for a null handler, so the caller installs no listener rather than one
            // that would call a method on null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the handler's inputName.
            this.value.inputName(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value;
        public OnClickListenerImpl2 setValue(com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the handler's changePhoneNumber.
            this.value.changePhoneNumber(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value;
        public OnClickListenerImpl setValue(com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the handler's selectPhoto.
            this.value.selectPhoto(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value;
        public OnClickListenerImpl3 setValue(com.km.bloodpressure.activity.UserDetailActivity.MyHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the handler's inputSex.
            this.value.inputSex(arg0); 
        }
    }
    /**
     * Uses the app-wide default DataBindingComponent, which may be null when none was set.
     */
    public static ActivityUserDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the matching binding, optionally
        // attaching it to root.
        return (ActivityUserDetailBinding)android.databinding.DataBindingUtil.<ActivityUserDetailBinding>inflate(inflater, com.km.bloodpressure.R.layout.activity_user_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityUserDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root element's layout parameters are not resolved
        // against any container before bind checks the tag.
        return bind(inflater.inflate(com.km.bloodpressure.R.layout.activity_user_detail, null, false), bindingComponent);
    }
    public static ActivityUserDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout root carries this fixed tag, so any other view, or one whose tag is null, is
        // rejected before the constructor casts its children.
        if (!"layout/activity_user_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserDetailBinding(bindingComponent, view);
    }
}
