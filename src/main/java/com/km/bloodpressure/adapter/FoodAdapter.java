/*
 * Adapts the caller's list of FoodListBean.DataEntity to item_food rows. Each picture URL is
 * loaded into the row's image through one ImageLoader shared by all rows. Row views are recycled,
 * but their children are looked up again on every bind.
 */
package com.km.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.bean.FoodListBean;
import com.km.bloodpressure.utils.ImageLoader;

import java.util.List;

/**
 * Rows of found or recommended dishes: picture, name and calories.
 */
public class FoodAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept by reference, not copied. It must not be null, since getCount
     * reads its size, and edits to it show after notifyDataSetChanged.
     */
    private final List<FoodListBean.DataEntity> list;
    private final ImageLoader imageLoader;

    public FoodAdapter(Context context, List<FoodListBean.DataEntity> list) {
        this.context = context;
        this.list = list;
        this.imageLoader = new ImageLoader(context, R.drawable.avatar_doctor_def, 1);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_food, parent, false);
        }
        FoodListBean.DataEntity item = list.get(position);
        imageLoader.display(item.getPictureURL(), (ImageView) convertView.findViewById(R.id.iv_food));
        ((TextView) convertView.findViewById(R.id.tv_food_name)).setText(item.getMenuName());
        ((TextView) convertView.findViewById(R.id.tv_food_calory)).setText(item.getHeatQty() + "卡路里");
        return convertView;
    }
}
