/*
 * Lets the user search foods, pick one, and record it as eaten on the date passed in the intent.
 * Typing in the search box fires an association query, callback code 1. The keyboard search key,
 * pull-to-refresh and load-more fire a paged recommendation query, callback code 2. Both fill the
 * shared foodList that backs the adapter. Tapping an item opens a confirmation dialog whose OK
 * button posts the food, callback code 3. onResponse and onError route all three results by that
 * code, and pageIndex, keyword and foodDate are shared across these paths.
 */
package com.km.bloodpressure.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.km.bloodpressure.R;
import com.km.bloodpressure.adapter.FoodAdapter;
import com.km.bloodpressure.bean.FoodDietBean;
import com.km.bloodpressure.bean.FoodListBean;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.utils.ImageLoader;
import com.km.bloodpressure.event.DateRefreshEvent;
import com.km.bloodpressure.http.HttpCallback;
import com.km.bloodpressure.http.HttpRequest;
import com.km.bloodpressure.litepal.util.LogUtil;
import com.km.bloodpressure.pullrefresh.OnRefreshHandler;
import com.km.bloodpressure.pullrefresh.PtrClassicFrameLayout;
import com.km.bloodpressure.pullrefresh.PtrRefreshFrame;
import com.km.bloodpressure.pullrefresh.loadmore.OnLoadMoreListener;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

public class Health3FoodInputActivity extends BaseActivity implements HttpCallback {
    @InjectView(R.id.et_health_food_search)
    EditText searchEditText;
    @InjectView(R.id.tv_foot_hint)
    TextView tv_foot_hint;
    @InjectView(R.id.tv_no_food)
    TextView tv_no_food;
    @InjectView(R.id.tv_foodlist)
    TextView tv_foodlist;
    @InjectView(R.id.listView_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @InjectView(R.id.listView)
    ListView listView;
    private FoodAdapter adapter;
    /**
     * This is the same list instance handed to FoodAdapter; responses clear it or append to it,
     * then call notifyDataSetChanged so the list view redraws.
     */
    private List<FoodListBean.DataEntity> foodList;

    private ImageLoader imageLoader;
    private Gson gson = new Gson();
    /**
     * Zero-based page of the recommendation query. Page 0 makes the next list response replace
     * foodList instead of appending. Text changes and refresh reset it, load-more increments it,
     * and onError gives back a failed page.
     */
    private int pageIndex = 0;
    /**
     * Trimmed search text, sent as foodName by both list queries. It stays empty until the first
     * edit, so a search or refresh before typing sends an empty name.
     */
    private String keyword = "";
    private HttpRequest request;
    /**
     * Day the chosen food is recorded for; it is formatted into the request body and passed on
     * after a successful submit.
     */
    private Date foodDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_input_health3;
    }

    @Override
    public void initialize() {
        setupViews();
    }

    private void setupViews() {
        try {
            // A missing extras bundle or a value that is not a Date is caught here, leaving
            // foodDate null.
            foodDate = (Date) getIntent().getExtras().get("foodDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        gson = new Gson();
        foodList = new ArrayList<>();
        imageLoader = new ImageLoader(this, R.drawable.avatar_doctor_def, 1);
        adapter = new FoodAdapter(this, foodList);
        listView.setAdapter(adapter);
        LogUtil.d("SearchFoodFragment", foodDate.toString());

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("SearchFoodFragment", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("SearchFoodFragment", "onTextChanged count:" + s.length());
                // The footer hint shows only while the box is empty.
                if (s.length() == 0) {
                    tv_foot_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_foot_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("SearchFoodFragment", "afterTextChanged");
                tv_no_food.setVisibility(View.GONE);
                // Every edit starts over at page 0, clears the header text and re-sends the
                // association query, so each keystroke issues one request.
                pageIndex = 0;
                tv_foodlist.setText("");
                keyword = searchEditText.getText().toString().trim();
                loadAssociatedFoods();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a recommendation query, but returning true
                // marks every editor action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtil.d("SearchFoodFragment", "Search");

                    loadRecommendFoods();
                }
                return true;
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrRefreshFrame frame) {
                // Resetting to page 0 makes the response replace the list rather than append to
                // it.
                pageIndex = 0;
                loadRecommendFoods();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances to the next page before asking for it; onError steps back if that
                // request fails.
                pageIndex++;
                loadRecommendFoods();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("SearchFoodFragment", "position:" + position);
                // The position indexes straight into foodList, the list the adapter draws from.
                showFoodDialog(foodList.get(position));
            }
        });
    }

    protected void initData() {

    }

    /**
     * Builds a confirmation dialog showing the food's picture, name and calories. OK submits the
     * food and closes the dialog. Cancel, the back key or a touch outside closes it without
     * submitting.
     */
    private void showFoodDialog(final FoodListBean.DataEntity entity) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_submit_health_food, null);
        ImageView iv_sub_food = (ImageView) dialogView.findViewById(R.id.iv_sub_food);
        TextView tv_food_name = (TextView) dialogView.findViewById(R.id.tv_food_name);
        TextView tv_food_calory = (TextView) dialogView.findViewById(R.id.tv_food_calory);
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.tv_submit_cancel);
        TextView okTextView = (TextView) dialogView.findViewById(R.id.tv_submit_ok);

        imageLoader.displayImage(entity.getPictureURL(), iv_sub_food);
        tv_food_name.setText(entity.getMenuName() + "");
        tv_food_calory.setText(entity.getHeatQty() + "卡路里");

        final Dialog dialog = new Dialog(this, R.style.DialogUtilDialogStyle);
        // 是否可以点击Dialog之外的地方取消 Dialog
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("SearchFoodFragment", "submit");
                submitFood(entity);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        // The window attributes are changed after setContentView so the dialog spans the full
        // width, wraps its height and sits centred.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
        dialog.show();
    }

    /**
     * Wraps the one chosen food in a diet list of a single entry, with count and order number both
     * "1", dated foodDate in yyyy-MM-dd form. The bean is serialised with Gson and posted as a
     * JSON body.
     */
    private void submitFood(FoodListBean.DataEntity entity) {
        String urlPath = ApiConfig.BASE_URL + "api/EatCircle/AddDietDetails";
        // Callback code 3 routes the reply to the submit branch of onResponse.
        request = new HttpRequest(this, urlPath, this, 3, false);
        RequestParams params = new RequestParams();

        FoodDietBean foodDietBean = new FoodDietBean();
        foodDietBean.setDataDate(new SimpleDateFormat("yyyy-MM-dd").format(foodDate));
        List<FoodDietBean.DietListEntity> dietListEntityList = new ArrayList<>();
        FoodDietBean.DietListEntity dietListEntity = new FoodDietBean.DietListEntity();
        dietListEntity.setCalories(entity.getHeatQty());
        dietListEntity.setFoodName(entity.getMenuName());
        dietListEntity.setCount("1");
        dietListEntity.setOrderNum("1");
        dietListEntity.setImageUrl(entity.getPictureURL());
        dietListEntityList.add(dietListEntity);
        foodDietBean.setDietList(dietListEntityList);


        String json;
        try {
            json = gson.toJson(foodDietBean);
            // The charset-taking StringEntity constructor can throw UnsupportedEncodingException;
            // any exception here is only printed and no request is sent.
            StringEntity bodyEntity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(bodyEntity);
            params.setContentType("application/json");
            request.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET request for one page of ten recommended foods matching keyword at pageIndex; the reply
     * arrives under callback code 2.
     */
    private void loadRecommendFoods() {
        String urlPath = ApiConfig.BASE_URL + "api/EatCircle/GetRecommendFoodList";
        request = new HttpRequest(this, urlPath, this, 2, false);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("foodName", "" + keyword);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "10");
        try {
            request.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET request for foods associated with keyword, with no paging parameters; the reply arrives
     * under callback code 1. The caller has just set pageIndex to 0, so the result replaces the
     * list.
     */
    private void loadAssociatedFoods() {
        String urlPath = ApiConfig.BASE_URL + "api/EatCircle/GetAssociationFood";
        request = new HttpRequest(this, urlPath, this, 1, false);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("foodName", "" + keyword);
        try {
            request.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String result, int cbCode) {
        // Codes 1 and 2 share one branch that parses a FoodListBean and merges it into foodList.
        // Code 3 confirms a submit.
        switch (cbCode) {
            case 1:// 1 搜索食物 根据相关记录搜索
            case 2:// 2 搜索食物 推荐值

                FoodListBean foodListBean = gson.fromJson(result, FoodListBean.class);
                // For example, at pageIndex 2 the ten new items are appended after the twenty
                // already shown.
                if (pageIndex == 0) {
                    foodList.clear();
                }
                // An empty resultMessage labels the list as matches; otherwise it is labelled as
                // recommendations, and only a recommendation query (code 2) shows the no-food
                // notice.
                if (TextUtils.isEmpty(foodListBean.getResultMessage())) {
                    tv_foodlist.setText("匹配食物列表");
                    tv_no_food.setVisibility(View.GONE);
                } else {
                    tv_foodlist.setText("推荐食物列表");
                    if (cbCode == 2) {
                        tv_no_food.setVisibility(View.VISIBLE);
                    }
                }
                foodList.addAll(foodListBean.getData());
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh indicator whichever query produced this reply.
                ptrClassicFrameLayout.refreshComplete();

                // enable load more if it is not enabled yet
                if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                    // Load-more stays off until the first list reply arrives.
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // Load-more turns off once the list holds every record the server counts. For
                // example, with recordsCount 23, pages 0, 1 and 2 bring the list to 10, 20 and 23
                // items, and the third reply turns it off.
                if (foodListBean.getRecordsCount() <= foodList.size()) {
                    // disable load more
                    ptrClassicFrameLayout.loadMoreComplete(false);
                }
                break;
            case 3:// 3 提交食物摄入
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                // Broadcasts the date so subscribers can refresh that day, then opens the detail
                // screen for the same date and closes this one.
                EventBus.getDefault().post(new DateRefreshEvent(foodDate));
                Intent intent = new Intent(this, Health3FoodInputDetailActivity.class);
                intent.putExtra("foodDate", foodDate);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable ex, int cbCode) {
        // Failures are logged. A failed recommendation page ends the refresh and gives back its
        // page number, so the next load asks for it again; the list is left as it was.
        LogUtil.e("SearchFoodFragment", ex.getMessage());
        // Only a recommendation failure touches the UI. A failed association search or submission
        // leaves the list and header as they were, and the dialog is already closed by then.
        if (cbCode == 2) {
            ptrClassicFrameLayout.refreshComplete();
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
    }
}
