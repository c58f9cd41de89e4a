/*
 * Builds a share card from time, pace, calorie and step text plus a picture taken from
 * ShareImageHolder, renders the card into a bitmap, and posts that bitmap to one of four platforms
 * through ShareSDK. initData fills the views from intent extras, takes the holder's bitmap and
 * clears the holder, then captures llShareView at screen size; only after that is isReady set. The
 * click handler checks isReady and isSharing, so one share runs at a time. Each platform listener
 * resets isSharing, and a successful share closes the screen.
 */
package com.km.bloodpressure.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.km.bloodpressure.R;
import com.km.bloodpressure.util.ShareImageHolder;

import java.io.File;
import java.util.HashMap;

public class SharePicAcitivity extends BaseActivity {
    /**
     * Root of the card that getViewBitmap2 renders; its size is forced to the display size.
     */
    LinearLayout llShareView;
    /**
     * Screen-sized render of llShareView, set only when the holder had a bitmap.
     */
    private Bitmap shareBitmap;
    /**
     * A path in external storage named by the current time in milliseconds plus ".png".
     */
    private File imageFile;

    TextView tvTimeShare;
    TextView tvSpeedShare;
    TextView tvCalorieShare;
    TextView tvStepShare;
    ImageView ivShareImage;

    private String shareTime;
    private String shareSpeed;
    private String shareCalorie;
    private String shareStep;

    /**
     * Set once shareBitmap exists. Until then every button, cancel included, shows the not-ready
     * toast.
     */
    private boolean isReady;
    /**
     * True from a platform share call until its listener reports an error, completion or cancel.
     * While it is true, a second share is blocked.
     */
    private boolean isSharing;

    @OnClick({R.id.ll_cancle_dialog,R.id.wechart,R.id.pengyouquan,R.id.qqhaoyou,R.id.xinlangweibo})
    void share(View view){

        if(!isReady || isSharing){
            Toast.makeText(this,"分享还没准备好，请稍候再试",Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()){
            case R.id.ll_cancle_dialog:
                finish();
                break;
            case R.id.wechart:
                // Set before the call so that a repeated tap is turned away while this share is in
                // progress.
                isSharing = true;
                Platform.ShareParams wxparams = new Platform.ShareParams();
                wxparams.setText("示例应用");
                wxparams.setTitle("示例应用");
                // SHARE_IMAGE with image data sends the rendered card as a picture; the title and
                // text carry the same label.
                wxparams.setShareType(Platform.SHARE_IMAGE);
                wxparams.setImageData(shareBitmap);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // Every callback clears isSharing so the user can try again, but only onComplete
                // also closes the screen.
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Errors are only printed and no toast is shown; the user stays on the
                        // screen.
                        throwable.printStackTrace();
                        isSharing = false;
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Toast.makeText(SharePicAcitivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        isSharing = false;
                        finish();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.makeText(SharePicAcitivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                        isSharing = false;
                    }
                });
                wechat.share(wxparams);

                break;
            case R.id.pengyouquan:
                isSharing = true;
                Platform.ShareParams pyqParams = new Platform.ShareParams();
                pyqParams.setText("示例应用");
                pyqParams.setTitle("示例应用");
                pyqParams.setShareType(Platform.SHARE_IMAGE);
                pyqParams.setImageData(shareBitmap);
                Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
                pyq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        throwable.printStackTrace();
                        isSharing = false;
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Toast.makeText(SharePicAcitivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        isSharing = false;
                        finish();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.makeText(SharePicAcitivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                        isSharing = false;
                    }
                });
                pyq.share(pyqParams);
                break;
            case R.id.qqhaoyou:
                isSharing = true;
                Platform.ShareParams qqParams = new Platform.ShareParams();
                // QQ receives text and image data but no share type or title, unlike the two
                // WeChat targets.
                qqParams.setText("示例应用");
                qqParams.setImageData(shareBitmap);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        isSharing = false;
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Toast.makeText(SharePicAcitivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        isSharing = false;
                        finish();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.makeText(SharePicAcitivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                        isSharing = false;
                    }
                });
                qq.share(qqParams);
                break;
            case R.id.xinlangweibo:
                isSharing = true;
                Platform.ShareParams weiboParams = new Platform.ShareParams();
                weiboParams.setText("示例应用");
                // Weibo, like QQ, receives only text and the image data.
                weiboParams.setImageData(shareBitmap);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        isSharing = false;
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Toast.makeText(SharePicAcitivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                        isSharing = false;
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.makeText(SharePicAcitivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                        isSharing = false;
                    }
                });
                weibo.share(weiboParams);
                break;
        }
    }
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            shareTime = bundle.getString("time");
            shareSpeed = bundle.getString("speed");
            shareCalorie = bundle.getString("calorie");
            shareStep = bundle.getString("step");
        }

        //设置分享内容
        tvTimeShare.setText(shareTime);
        tvSpeedShare.setText(shareSpeed);
        tvCalorieShare.setText(shareCalorie);
        tvStepShare.setText(shareStep);

        // The holder's bitmap is used once: it is shown here and the holder is then cleared.
        // Without a bitmap, isReady stays false and sharing never becomes available.
        if(ShareImageHolder.bitmap !=null){
            ivShareImage.setImageBitmap(ShareImageHolder.bitmap);
            //释放ImageHolder占用资源
            ShareImageHolder.bitmap = null;
            imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+System.currentTimeMillis()+".png");

            // The card is rendered at the display size in pixels, e.g. a 1080×1920 display gives a
            // 1080×1920 bitmap.
            Display display =getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            shareBitmap = getViewBitmap2(llShareView,width,height);
            isReady = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_pic;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initWidgets() {

    }


    /**
     * Binds the card views by id; these fields must be set before initData writes to them.
     */
    protected void initViews(){
        llShareView  = (LinearLayout) findViewById(R.id.ll_view_share);
        tvTimeShare = (TextView) findViewById(R.id.tv_time_share); //时间
        tvSpeedShare = (TextView) findViewById(R.id.tv_time_speed);//配速
        tvCalorieShare = (TextView) findViewById(R.id.tv_time_calorie);//消耗
        tvStepShare = (TextView) findViewById(R.id.tv_time_step); //步数
        ivShareImage = (ImageView) findViewById(R.id.iv_image_share);
    }

    /**
     * 获取控件图片,此方法可以用于截图!
     * 按给定宽高测量并布局控件，再把控件绘制缓存复制成bitmap
     *
     * @return 控件的bitmap，获取失败时为null
     */
    public Bitmap getViewBitmap2(View view, int width,int height) {
        Bitmap bitmap = null;
        if (view != null) {
            view.clearFocus();
            view.setPressed(false);

            // The drawing cache is switched on for this capture. The earlier cache setting,
            // background colour and alpha are saved so they can be put back afterwards.
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            // bitmap去除背景色
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);//透明色
            // 透明度
            float alpha = view.getAlpha();
            view.setAlpha(1.0f);
            // A non-transparent earlier colour means any existing cache was drawn over that
            // background, so it is dropped before being rebuilt with transparency.
            if (color != Color.TRANSPARENT ) {
                view.destroyDrawingCache();
            }

            // EXACTLY specs force the view to the given size whatever its layout params ask for.
            view.measure(View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY));
            // 注意这里是控件的绝对宽高
            view.layout(0, 0, width, height);
            view.buildDrawingCache();
            Bitmap cacheBitmap = view.getDrawingCache();
            // A null cache is logged with a stack trace, and the method returns null.
            if (cacheBitmap == null) {
                Log.e("view.ProcessImageToBlur",
                        "failed getViewBitmap(" + view + ")", new RuntimeException());
                return null;
            }
            // The cache is copied because it is destroyed just below and the returned bitmap must
            // outlive it.
            bitmap = Bitmap.createBitmap(cacheBitmap);

            // Restore the view
            view.setAlpha(alpha);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }
        return bitmap;
    }

}
