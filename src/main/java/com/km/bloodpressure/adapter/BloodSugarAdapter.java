/*
 * Binds a list of BloodSugarItem to rows and day headers for a sticky-header list. Each item's
 * time string is read as epoch milliseconds. The day of that time, formatted yyyy-MM-dd in the
 * device's time zone, labels the header. With the dashes removed, that same day string becomes the
 * header id, so adjacent rows of one day share a header. Insulin items show name and dose in
 * units; all others show the meal period and the reading in mmol/L.
 */
package com.km.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodSugarDetailActivity;
import com.km.bloodpressure.db.BloodSugarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of the blood sugar history in the order given, under a sticky header per day: the time,
 * the meal period (or the insulin's name) and the reading (or the dose).
 */
public class BloodSugarAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    /**
     * Never null, because setData swaps a null list for an empty one; getCount is therefore safe
     * before any data arrives.
     */
    private List<BloodSugarItem> data = new ArrayList<>();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public BloodSugarAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BloodSugarItem> data) {
        this.data = data == null ? new ArrayList<BloodSugarItem>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BloodSugarItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_sugar_record, parent, false);
        }
        BloodSugarItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(timeFormat.format(new Date(timeOf(item))));
        String label;
        String value;
        if (item.isInsulin()) {
            label = item.getName();
            value = item.getDose() + " 单位";
        } else {
            label = periodOf(item.getType());
            value = item.getValue() + " mmol/L";
        }
        ((TextView) convertView.findViewById(R.id.tv_record_type)).setText(label);
        ((TextView) convertView.findViewById(R.id.tv_record_value)).setText(value);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_sugar_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_record_date)).setText(dayFormat.format(new Date(timeOf(getItem(position)))));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // A day formatted yyyy-MM-dd becomes the eight-digit number yyyyMMdd, so ids are equal
        // within a day and grow with later days.
        return Long.parseLong(dayFormat.format(new Date(timeOf(getItem(position)))).replace("-", ""));
    }

    private static long timeOf(BloodSugarItem item) {
        try {
            // A missing or non-numeric time makes parseLong throw and gives 0. Such a row falls
            // under the header of the epoch's first day in local time.
            return Long.parseLong(item.getTime());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String periodOf(String type) {
        try {
            // Type "1" maps to tabTitles[0], "2" to tabTitles[1], and so on. A null, non-numeric
            // or out-of-range type throws, and the raw type is shown instead.
            return BloodSugarDetailActivity.tabTitles[Integer.parseInt(type) - 1];
        } catch (RuntimeException e) {
            return type;
        }
    }
}
