/*
 * Shows the signed-in user's photo, name and sex, lets the user edit them and saves the result to
 * the server. onCreate binds the layout, injects the views and loads userInfo, either from the
 * application cache or by a network request; the result is bound to the layout. Edits are received
 * as EventBus events: each one changes the shared userInfo and sets isChanged, so pressing back
 * asks whether to save. Saving first uploads a newly picked photo and stores its server URL in
 * userInfo, then posts userInfo. Each request's subscriber is added to compositeSubscription, and
 * onDestroy unsubscribes them all.
 */
package com.km.bloodpressure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.BaseResponseBean;
import com.km.bloodpressure.bean.PhotoAttachmentBean;
import com.km.bloodpressure.bean.PhotoListBean;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.bean.UserInfoRoot;
import com.km.bloodpressure.databinding.ActivityUserDetailBinding;
import com.km.bloodpressure.event.NameEvent;
import com.km.bloodpressure.event.ReLoginException;
import com.km.bloodpressure.event.RefreshInfoEvent;
import com.km.bloodpressure.event.SexEvent;
import com.km.bloodpressure.imagepicker.PicPathEvent;
import com.km.bloodpressure.net.HttpUtil;
import com.km.bloodpressure.net.NetApiInterface;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.net.ServerReturnFailException;
import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.BitmapUtils;
import com.km.bloodpressure.utils.PhotoImageLoader;
import com.km.bloodpressure.view.LoadingDialogActivity;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserDetailActivity extends AppCompatActivity{
    private final  String TAG="PersonalInfoFragment";
    private static final int BINDWECHATQQ=1001;
    private static final int REMOVEWECHATQQ=1002;
    /**
     * Loading dialog for a save. Each save path creates a new one, and the save subscribers'
     * completion or error dismisses it.
     */
    private  LoadingDialogActivity dialogActivity;
    private AlertDialog alertDialog=null;
    /**
     * Service interface built once per activity; its request methods return rx Observables, which
     * the methods below chain and subscribe.
     */
    private NetApiInterface netClient= NetClientGenerator.createService(NetApiInterface.class);
    @InjectView(R.id.iv_photo)
    ImageView iv_photo;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_sex)
    TextView mTvSex;
    TextView mTv_sign;
    /**
     * Local path of a newly picked photo. An empty value means no new photo, so saving skips the
     * upload and posts only userInfo.
     */
    private String photoPath = "";
    private PhotoImageLoader photoImageLoader;
    private ActivityUserDetailBinding binding;
   /**
    * Every request subscriber is added here, so a single unsubscribe in onDestroy cancels any
    * response still pending.
    */
   CompositeSubscription compositeSubscription=new CompositeSubscription();
    /**
     * The profile being edited. The same object is bound to the layout, changed by the event
     * handlers and sent by postPersonalInfo. It stays null until it is loaded.
     */
    private UserInfo userInfo;
    /**
     * Set by the photo, name and sex events; onBackPressed reads it to decide whether to offer
     * saving.
     */
    private boolean isChanged=false;
    private HttpUtil httpUtil;
    private String mUserId;
    private String mToken;
    private int mType;
    private Gson mGson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and sets it as the content view. It must run before
        // ButterKnife.inject, which looks up views in that content.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_detail);
        ButterKnife.inject(this);
        afterBindView();
    }


    protected void afterBindView(){
        // Registration here is matched by the unregister in onDestroy; the @Subscribe handlers
        // below only receive events between the two.
        EventBus.getDefault().register(this);
        photoImageLoader = new PhotoImageLoader(this);
        getUserInfo();
        // The layout calls these methods for clicks. The name and sex fields read userInfo, so
        // they do nothing until it is loaded.
        binding.setHandler(new MyHandlers());
    }

    /**
     * Also called again from the retry dialog, so each retry checks the cache first and fetches
     * only if it is still empty.
     */
    private void getUserInfo() {
        userInfo = BaseApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            binding.setUserInfo(userInfo);
            photoImageLoader.displayImage(userInfo.getPhotoPath(), iv_photo);
        } else {
            Subscriber<UserInfoRoot> getUserInfoSubscriber = new Subscriber<UserInfoRoot>() {
                @Override
                public void onCompleted() {

                }
                @Override
                public void onError(Throwable e) {
                    // Relogin and network failures only show a toast. Any other error,
                    // ServerReturnFailException included, opens the retry dialog.
                    if (e instanceof ReLoginException) {
                        Toast.makeText(UserDetailActivity.this, "reLogin reLogin！", Toast.LENGTH_SHORT).show();
                    } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                        Toast.makeText(UserDetailActivity.this, "网络连接失败，请检查您的网络！", Toast.LENGTH_SHORT).show();
                    } else {
                        getNetDataFail(null);
                    }
                }
                @Override
                public void onNext(UserInfoRoot userInfoRoot) {
                    // observeOn places onNext on the main thread, where the binding and the
                    // ImageView may be updated.
                    userInfo = userInfoRoot.userInfo;
                    binding.setUserInfo(userInfo);
                    photoImageLoader.displayImage(userInfo.getPhotoPath(), iv_photo);
                }
            };
            compositeSubscription.add(getUserInfoSubscriber);
            // The request runs on a new thread. retry(2) resubscribes up to twice on a request
            // error, so the request runs at most three times. The filter comes after retry, so the
            // exceptions it throws are not retried and go straight to onError.
            netClient.getDataBindingUserInfo().subscribeOn(Schedulers.newThread()).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            })
                    .retry(2)
                    .filter(new Func1<UserInfoRoot, Boolean>() {
                        @Override
                        public Boolean call(UserInfoRoot userInfoRoot) {
                            // Only result code 0 passes. -2 throws ReLoginException, and any other
                            // code throws ServerReturnFailException with the server's message.
                            // Because the filter either passes or throws, it never silently drops
                            // a response.
                            if (userInfoRoot.getResultCode() == 0) {
                                return true;
                            } else if (userInfoRoot.getResultCode() == -2) {
                                throw new ReLoginException();
                            }else {
                                throw new ServerReturnFailException(userInfoRoot.getResultMessage());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getUserInfoSubscriber);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled: confirm runs getUserInfo again and cancel closes
     * the screen. s is not read.
     */
    private void getNetDataFail(String s) {
        // Kept in the field, so onDestroy cancels it.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.net_fail_retry)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getUserInfo();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Needs at least one path in the event's list; only the first one is used. Storing it in
     * photoPath makes the next save upload it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent picPathEvent){
        isChanged=true;
        photoPath=picPathEvent.getPathList().get(0);
        loadPhoto();
    }



    private void loadPhoto() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(photoPath)) {
                    photoImageLoader.displayImage("file://" + photoPath, iv_photo);
                }
            }
        });

    }

    /**
     * Writes into userInfo, so userInfo must already be loaded when this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameEvent nameEvent) {
        isChanged=true;
        userInfo.setUserName(nameEvent.name);
        mTvName.setText(nameEvent.name);
    }

    /**
     * A sex value of 0 shows 男. Any other value, such as 1, shows 女.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SexEvent sexEvent) {
        isChanged=true;
        userInfo.setSex(sexEvent.sex);
        if (sexEvent.sex ==0){
            mTvSex.setText("男");
        }else {
            mTvSex.setText("女");
        }
    }

    /**
     * With unsaved edits, back opens the save prompt instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (isChanged) {
            showSaveAlertDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirm saves in the same way as the save button. Cancel closes the screen and leaves the
     * edits unsaved. On success the save path closes the screen itself.
     */
    private void showSaveAlertDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("是否保存修改信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogActivity = new LoadingDialogActivity(UserDetailActivity.this);
                        dialogActivity.show("保存中...");
                        saveUserInfo();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Also wired to the save view by the injector. It runs even when nothing changed, and then
     * posts userInfo as it is.
     */
    @OnClick(R.id.tv_save_user_info)
    void post() {
        dialogActivity = new LoadingDialogActivity(UserDetailActivity.this);
        dialogActivity.show("保存中...");
        saveUserInfo();
    }

    /**
     * With a new photo, postPhoto runs first and its onCompleted calls postPersonalInfo. The
     * profile is therefore posted only after the new photo URL has been set in userInfo.
     */
    private void saveUserInfo() {
        if (!TextUtils.isEmpty(photoPath)) {
            postPhoto();
        } else {
            postPersonalInfo();
        }
    }

    private void postPersonalInfo() {
        Subscriber<BaseResponseBean> postUserInfoSubscriber = new Subscriber<BaseResponseBean>() {
            @Override
            public void onCompleted() {
                // Success is handled here rather than in onNext. It dismisses the loading dialog,
                // posts RefreshInfoEvent and closes the screen.
                Toast.makeText(UserDetailActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                dialogActivity.dismiss();
                EventBus.getDefault().post(new RefreshInfoEvent());
                finish();
                isChanged=false;
            }
            @Override
            public void onError(Throwable e) {
                // ReLoginException gets no toast. Every error dismisses the loading dialog and
                // leaves isChanged set, so back still offers to save again.
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    Toast.makeText(UserDetailActivity.this, R.string.network_state, Toast.LENGTH_SHORT).show();
                } else if (e instanceof ServerReturnFailException) {
                    Toast.makeText(UserDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (!(e instanceof ReLoginException)) {
                    Toast.makeText(UserDetailActivity.this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                }
                dialogActivity.dismiss();
            }

            @Override
            public void onNext(BaseResponseBean baseRoot) {
            }
        };
        compositeSubscription.add(postUserInfoSubscriber);
        // Sends the shared userInfo, including any edits and the photo URL set by postPhoto. retry
        // and filter work as in getUserInfo.
        netClient.postUserInfo(userInfo)
                .subscribeOn(Schedulers.newThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .retry(2)
                .filter(new Func1<BaseResponseBean, Boolean>() {
                    @Override
                    public Boolean call(BaseResponseBean baseRoot) {
                        if (baseRoot.getResultCode() == 0) {
                            return true;
                        }else if (baseRoot.getResultCode() == -2) {
                            throw new ReLoginException();
                        }else {
                            throw new ServerReturnFailException(baseRoot.getResultMessage());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postUserInfoSubscriber);
    }

    /**
     * Uploads the picked photo and then posts the profile. The image goes through
     * BitmapUtils.decodeScaleImage with 640 and 960 before upload. An upload error stops the
     * chain, so the profile is not posted.
     */
    private void postPhoto() {
        Subscriber<List<PhotoAttachmentBean>> uploadImgSubscriber = new Subscriber<List<PhotoAttachmentBean>>() {
            @Override
            public void onCompleted() {
                postPersonalInfo();//保存图片地址
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    Toast.makeText(UserDetailActivity.this, R.string.network_state, Toast.LENGTH_SHORT).show();
                } else if (e instanceof ServerReturnFailException && !TextUtils.isEmpty(e.getMessage())) {
                    Toast.makeText(UserDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (!(e instanceof ReLoginException)) {
                    Toast.makeText(UserDetailActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
                }
                dialogActivity.dismiss();
            }

            @Override
            public void onNext(List<PhotoAttachmentBean> beanList) {
                // Uses only the first returned attachment and puts SERVER_URL in front of its
                // path. This is the value that postPersonalInfo then sends.
                userInfo.setPhotoPath(BaseConstants.SERVER_URL + beanList.get(0).path);
            }
        };
        compositeSubscription.add(uploadImgSubscriber);


        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        File imgFile = new File(photoPath);
        File tempPhoto = BitmapUtils.decodeScaleImage(photoPath, imgFile.getName(), 640, 960);
        RequestBody imgRequestBody = RequestBody.create(MediaType.parse("image/*"), tempPhoto);
        // When the key is used as a multipart part name, the embedded quote and filename text make
        // a part named image that carries the original file name as its filename.
        String imgPath = "image\";filename=\"" + imgFile.getName();
        requestBodyMap.put(imgPath, imgRequestBody);
        // Same retry and filter rules as the other requests. map then reduces the response to its
        // attachment list, which is what onNext receives.
        netClient.uploadImage(requestBodyMap).subscribeOn(Schedulers.newThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .retry(2)
                .filter(new Func1<PhotoListBean, Boolean>() {
                    @Override
                    public Boolean call(PhotoListBean photoListBean) {
                        if (photoListBean.getResultCode() == 0) {
                            return true;
                        }else if (photoListBean.getResultCode() == -2) {
                            throw new ReLoginException();
                        }else {
                            throw new ServerReturnFailException(photoListBean.getResultMessage());
                        }
                    }
                })
                .map(new Func1<PhotoListBean, List<PhotoAttachmentBean>>() {
                    @Override
                    public List<PhotoAttachmentBean> call(PhotoListBean photoListBean) {
                        return photoListBean.photoAttachmentBeanList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadImgSubscriber);
    }



    @Override
    public void onDestroy() {
        // Unsubscribing first stops pending responses from reaching views or dialogs once the
        // activity is destroyed. The retry dialog is cancelled for the same reason.
        compositeSubscription.unsubscribe();
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Click handlers that the layout reaches through binding.setHandler. Each one only opens
     * another screen with startActivity.
     */
    public class MyHandlers {
        public void selectPhoto(View view) {
            Intent intent = new Intent(UserDetailActivity.this, PickOrTakeImageActivity.class);
            startActivity(intent);
        }

        public void inputName(View view) {
            if (userInfo == null) return;
            Intent intent = new Intent(UserDetailActivity.this, InputTextActivity.class);
            // other tells InputTextActivity which field to edit: 0 for the name and 1 for the sex.
            // other1 carries the field's current value.
            intent.putExtra("other",0);
            intent.putExtra("other1",userInfo.getUserName());
            startActivity(intent);
        }

        public void inputSex(View view) {
            if (userInfo == null) return;
            Intent intent = new Intent(UserDetailActivity.this, InputTextActivity.class);
            intent.putExtra("other",1);
            intent.putExtra("other1",userInfo.getSex());
            startActivity(intent);
        }


        /**
         * Needs no userInfo, so it works even before the profile is loaded.
         */
        public void changePhoneNumber(View view) {
            Intent intent = new Intent(UserDetailActivity.this,ChangePhoneNumActivity.class);
            startActivity(intent);
        }
    }

}
