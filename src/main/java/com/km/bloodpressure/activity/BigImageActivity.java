/*
 * Shows one image full screen from a URL passed in the big_image extra and closes when the image
 * is tapped. init reads the URL, then loads it through ImageLoaderHelper with the head placeholder
 * shown while loading, for an empty URL and on failure, and with memory and disk caching on.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.km.bloodpressure.R;
import com.km.bloodpressure.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 大图浏览
 */
public class BigImageActivity extends BaseActivity {

    @InjectView(R.id.iv_big_image)
    ImageView mIvBigImage;

    private String imageUrl;

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            imageUrl = bundle.getString("big_image");
        }

        ImageLoaderHelper imageLoader = new ImageLoaderHelper(BigImageActivity.this);
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_my_head) // 加载中的图片
                .showImageForEmptyUri(R.drawable.img_my_head)
                .showImageOnFail(R.drawable.img_my_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build(); // 创建配置过得DisplayImageOption对象
        imageLoader.displayImage(imageUrl, mIvBigImage, options);

    }

    /**
     * This overload only delegates to Activity.finish(), so a tap anywhere on the image closes the
     * screen.
     */
    @OnClick(R.id.iv_big_image)
    void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image;
    }
}
