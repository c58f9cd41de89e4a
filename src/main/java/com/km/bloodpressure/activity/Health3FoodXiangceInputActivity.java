/*
 * Takes a meal photo path and a date from the launching intent and uploads the compressed photo to
 * get a calorie estimate. It then lists foods recommended for the recognised name, so the user can
 * log one of them as a diet record for that date. The work is a chain of asynchronous requests
 * that share one HttpRequest field and report to onResponse or onError, which tell them apart by
 * tag: 1 is the upload, 2 is a page of foods, 3 is the added record. The recognition result sits
 * above the paged list as a header.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.adapter.FoodAdapter;
import com.km.bloodpressure.bean.CalorieBean;
import com.km.bloodpressure.bean.FoodDietBean;
import com.km.bloodpressure.bean.FoodListBean;
import com.km.bloodpressure.event.DateRefreshEvent;
import com.km.bloodpressure.http.HttpCallback;
import com.km.bloodpressure.http.HttpRequest;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.util.DialogUtils;
import com.km.bloodpressure.utils.ImageLoader;
import com.km.bloodpressure.utils.ImageUtils;
import com.km.bloodpressure.imagepicker.ImagePicker;
import com.km.bloodpressure.litepal.util.LogUtil;
import com.km.bloodpressure.pullrefresh.PtrClassicFrameLayout;
import com.km.bloodpressure.pullrefresh.PtrRefreshFrame;
import com.km.bloodpressure.pullrefresh.OnRefreshHandler;
import com.km.bloodpressure.pullrefresh.loadmore.OnLoadMoreListener;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

/**
 * 手动录入食物
 */
public class Health3FoodXiangceInputActivity extends BaseActivity implements HttpCallback{
    /**
     * Created only when there is an image to upload; onResponse and onError both close it for
     * every tag.
     */
    private Dialog loadingDialog;
    /**
     * Replaced by each new call; the tag given to its constructor (1, 2 or 3) is what onResponse
     * and onError switch on.
     */
    private HttpRequest request;
    private Gson gson;
    @InjectView(R.id.listView_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @InjectView(R.id.listView)
    ListView listView;
    private FoodListBean foodListBean;
    private FoodAdapter foodAdapter;
    /**
     * Backing list shared with foodAdapter; rows are changed in place and the adapter is then
     * notified, so this list object must not be replaced.
     */
    private List<FoodListBean.DataEntity> foodList;
    private ImagePicker imagePicker;
    private ImageLoader imageLoader;
    /**
     * Path of the photo to recognise, read from the intent extra of the same name; a null or empty
     * path means nothing is uploaded.
     */
    private String imagePath = "";
    /**
     * Zero-based page to request next: refresh resets it to 0, load-more raises it, and a failed
     * page lowers it again.
     */
    private int pageIndex = 0;
    private Handler uploadHandler;
    /**
     * Written by the compression thread and read on the handler's thread once message 0 arrives.
     */
    private String uploadImageData;
    /**
     * Stays null until tag 1 succeeds, and loadRecommendFoods refuses to run without it.
     */
    private CalorieBean calorieBean;
    /**
     * Day the record belongs to; it is passed to the search and detail screens and written as
     * yyyy-MM-dd in the record.
     */
    private Date foodDate;
    private View calorieHeaderView;

    @Override
    protected void init() {
        // setupList has to run first because it reads imagePath and creates gson, imagePicker and
        // the adapter that the upload chain uses later.
        setupList();
        checkImageAndUpload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual_input_food_health3;
    }

    /**
     * Builds the header from calorieBean and the local photo. It runs once for each successful
     * upload, which is why food rows in the list start at position 1.
     */
    private void showCalorieHeader(){
        calorieHeaderView = LayoutInflater.from(context).inflate(R.layout.view_input_calory,null);
        ImageView iv_healh_food = (ImageView) calorieHeaderView.findViewById(R.id.iv_health_food);
        RelativeLayout rl_food_base = (RelativeLayout) calorieHeaderView.findViewById(R.id.rl_food_base);
        TextView tv_food_name = (TextView) calorieHeaderView.findViewById(R.id.tv_food_name);
        TextView tv_food_calory =(TextView) calorieHeaderView.findViewById(R.id.tv_food_calory);
        TextView tv_fail_content =(TextView) calorieHeaderView.findViewById(R.id.tv_fail_content);
        TextView tv_foodlist= (TextView) calorieHeaderView.findViewById(R.id.tv_foodlist);
        imagePicker.displayImage(imagePath,iv_healh_food);
        // The calorie arrives as a string. A positive value shows the name and calorie count with
        // the recommended-list label. Zero or less hides that block, shows the failure text and
        // uses the matching-list label. A value that is not an integer makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(calorieBean.getData().getCalorie())>0){
            tv_food_name.setText(calorieBean.getData().getName());
            tv_food_calory.setText(calorieBean.getData().getCalorie()+"卡路里");
            tv_foodlist.setText("推荐食物列表");
        }else{
            rl_food_base.setVisibility(View.GONE);
            tv_fail_content.setVisibility(View.VISIBLE);
            tv_foodlist.setText("匹配食物列表");
        }
        listView.addHeaderView(calorieHeaderView);
    }

    private void setupList() {
        // Either extra may be missing. An absent imagePath sets the field to null, which
        // checkImageAndUpload treats as empty. A missing extras bundle throws inside the try and
        // leaves foodDate null.
        try{
            imagePath = getIntent().getStringExtra("imagePath");
            foodDate = (Date) getIntent().getExtras().get("foodDate");
        }catch (Exception e){
            e.printStackTrace();
        }

        LogUtil.d("ManualInputFragment", "currentImgePath:" + imagePath);
        gson = new Gson();
        imagePicker = new ImagePicker(context);
        imageLoader = new ImageLoader(context, R.drawable.avatar_doctor_def, 1);
        foodList = new ArrayList<>();
        foodAdapter = new FoodAdapter(context, foodList);
        listView.setAdapter(foodAdapter);
        // Pull-to-refresh restarts from page 0, so the tag 2 response clears the list before
        // adding the new page.
        ptrClassicFrameLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrRefreshFrame frame) {
                pageIndex = 0;
                loadRecommendFoods();
            }
        });
        // Load-more asks for the next page; if that page fails, onError takes the increment back.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadRecommendFoods();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("ManualInputFragment", "position:" + position);
                // Position 0 is the calorie header, so food rows start at 1. For example, a tap on
                // position 3 opens the dialog for foodList index 2.
                if (position>0) {
                    showSubmitDialog(foodList.get(position-1));
                }
            }
        });
    }

    /**
     * 检查图片并上传
     */
    private void checkImageAndUpload() {
        // TextUtils.isEmpty covers both null and empty. In either case an error toast shows, the
        // request chain never starts and the list stays empty.
        if (!TextUtils.isEmpty(imagePath)) {
            loadingDialog = DialogUtils.showLoading(context, "请稍后...");
            uploadImage();
        } else {
            Toast.makeText(context, "图片错误", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a centred, full-width confirmation for one food. Confirming sends the record through
     * addDietRecord and closes the dialog at once; the outcome arrives later as tag 3.
     */
    private void showSubmitDialog(final FoodListBean.DataEntity entity) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_submit_health_food, null);
        ImageView iv_sub_food = (ImageView) v.findViewById(R.id.iv_sub_food);
        TextView tv_food_name = (TextView) v.findViewById(R.id.tv_food_name);
        TextView tv_food_calory = (TextView) v.findViewById(R.id.tv_food_calory);
        TextView tv_submit_cancel = (TextView) v.findViewById(R.id.tv_submit_cancel);
        TextView tv_submit_ok = (TextView) v.findViewById(R.id.tv_submit_ok);
        imageLoader.display(entity.getPictureURL(), iv_sub_food);
        tv_food_name.setText("" + entity.getMenuName());
        tv_food_calory.setText(entity.getHeatQty()+"卡路里");
        final Dialog dialog = new Dialog(context, R.style.DialogUtilDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("ManualInputFragment", "submit");
                addDietRecord(entity);
                dialog.dismiss();
            }
        });
        // Width and height are set on the window after setContentView, so the dialog spans the
        // screen width but only wraps its content height.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
        dialog.show();
    }

    /**
     * Opens the search screen for the same date and leaves this screen open underneath.
     */
    @OnClick(R.id.rl_search_health3s)
    void toSearch(){
        Intent intent = new Intent(context,Health3FoodInputActivity.class);
        intent.putExtra("foodDate",foodDate);
        startActivity(intent);
    }




    /**
     * 上传图片
     */
    private void uploadImage() {
        // The Handler belongs to the thread that calls uploadImage, so the request in case 0 is
        // built there and not on the worker thread. It must exist before the thread starts,
        // because run() posts to it.
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // If compression yields null or empty data, no request is sent and it is
                        // handled as a failed upload.
                        if (!TextUtils.isEmpty(uploadImageData)) {
                            // The compressed image is sent as a string body field named imageFile,
                            // and the reply comes back with tag 1.
                            String url = ApiConfig.baseUrl +"api/EatCircle/GetCalorieFromPicForHealth";
                            request = new HttpRequest(context, url, Health3FoodXiangceInputActivity.this, 1, false);
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("imageFile", uploadImageData);
                            try {
                                request.post(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            onError(new Exception("图片读取失败"), 1);
                        }
                        break;
                }
            }
        };
        // Compression runs off the calling thread and only signals completion with message 0; the
        // result itself travels through uploadImageData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadImageData = ImageUtils.compressImage(imagePath);
                uploadHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Requests page pageIndex of ten foods for the recognised name; the reply comes back as tag 2.
     */
    private void loadRecommendFoods(){
        // Without a recognition result there is no name to search with. A refresh or load-more
        // before tag 1 succeeds therefore only stops the spinner and turns load-more off.
        if (calorieBean==null){
            Toast.makeText(context, "卡里路获取失败", Toast.LENGTH_SHORT).show();
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(false);
            return;
        }
        String url = ApiConfig.baseUrl + "api/EatCircle/GetRecommendFoodList";
        request = new HttpRequest(context, url, this, 2, false);
        RequestParams params = new RequestParams();
        // Concatenating with an empty string turns a null name into the text null instead of
        // throwing.
        params.addQueryStringParameter("foodName", "" + calorieBean.getData().getName());
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "10");
        try {
            request.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加食物饮食记录
     *
     */
    private void addDietRecord(FoodListBean.DataEntity item) {
        try {
            String url = ApiConfig.baseUrl + "api/EatCircle/AddDietDetails";
            request = new HttpRequest(context, url, this, 3, false);
            RequestParams params = new RequestParams();
            FoodDietBean foodDietBean = new FoodDietBean();
            foodDietBean.setDataDate(new SimpleDateFormat("yyyy-MM-dd").format(foodDate));
            List<FoodDietBean.DietListEntity> dietListEntities = new ArrayList<>();
            FoodDietBean.DietListEntity dietListEntity = new FoodDietBean.DietListEntity();

            dietListEntity.setCalories(item.getHeatQty());
            dietListEntity.setFoodName(item.getMenuName());
            dietListEntity.setCount("1");
            dietListEntity.setOrderNum("1");
            dietListEntity.setImageUrl(item.getPictureURL());
            dietListEntities.add(dietListEntity);
            foodDietBean.setDietList(dietListEntities);
            String json = gson.toJson(foodDietBean);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
            params.setContentType("application/json");
            request.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponse(String json, int tag) {
        // The loading dialog is closed for every tag before the result is handled.
        DialogUtils.dismissDialog(loadingDialog);
        switch (tag){
            case 1:{
                // The first page is requested right after the header is shown. pageIndex is still
                // 0 here, so that page replaces the list.
                calorieBean = gson.fromJson(json,CalorieBean.class);
                showCalorieHeader();
                loadRecommendFoods();
                break;
            }
            case 2:{
                foodListBean = gson.fromJson(json, FoodListBean.class);
                // Page 0 replaces the list, and later pages are appended to it.
                if (pageIndex == 0) {
                    foodList.clear();
                }
                foodList.addAll(foodListBean.getData());
                foodAdapter.notifyDataSetChanged();
                ptrClassicFrameLayout.refreshComplete();
                // loadRecommendFoods may have switched load-more off when no recognition result
                // existed; a successful page turns it back on.
                if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // Once the server's total is reached, load-more is closed with no further pages.
                // For example, 25 records in pages of 10 end after page 2, when the list holds 25.
                if (foodListBean.getRecordsCount() <= foodList.size()) {
                    ptrClassicFrameLayout.loadMoreComplete(false);
                }
                if (loadingDialog.isShowing()) {
                    DialogUtils.dismissDialog(loadingDialog);
                }
                break;
            }
            case 3:{
                Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                // Screens listening for DateRefreshEvent are told about the date before this
                // screen opens the detail screen and finishes.
                EventBus.getDefault().post(new DateRefreshEvent(foodDate));
                Intent intent1 = new Intent(context,Health3FoodInputDetailActivity.class);
                intent1.putExtra("foodDate",foodDate);
                startActivity(intent1);
                finish();
                break;
            }
        }
    }

    @Override
    public void onError(Throwable error, int tag) {
        LogUtil.e("ManualInputFragment", "" + error.getMessage());
        DialogUtils.dismissDialog(loadingDialog);
        // Only a failed picture upload closes the screen. A failed list page ends the refresh and
        // gives back its page number; add failures just log and close the dialog.
        if (1 == tag) {
            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
            Health3FoodXiangceInputActivity.this.finish();
        } else if (2 == tag) {
            ptrClassicFrameLayout.refreshComplete();
            // A failed refresh stays at page 0. A failed load-more of page 3 drops back to 2, so
            // the next load-more asks for page 3 again.
            if (pageIndex > 0) {
                pageIndex -= 1;
            }
        }
    }

}
