/*
 * Shows RemindItem rows in a RecyclerView and forwards row taps and delete taps to two optional
 * listeners, each with the row's current adapter position. The adapter never edits or removes
 * items itself, so the row only goes away when the owner changes the list and notifies. Each row
 * joins the dose times with two spaces, lists the checked weekdays and shows the enabled state.
 */
package com.km.bloodpressure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.model.RemindItem;
import com.km.bloodpressure.util.OnItemClickListener;
import com.km.bloodpressure.util.OnItemDeleteListener;

import java.util.List;

/**
 * Rows of the reminder list: drug name, dose times, weekdays and on/off, with a delete button.
 */
public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.ViewHolder> {

    /**
     * Weekday labels from Monday to Sunday, matched by index to getWeekChecks, which therefore
     * needs at least seven entries.
     */
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    private final Context context;
    /**
     * Held by reference; getData returns this same list, and setData does not replace null.
     */
    private List<RemindItem> data;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public RemindAdapter(Context context, List<RemindItem> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<RemindItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<RemindItem> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_remind, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RemindItem item = data.get(position);
        holder.tv_name.setText(item.getName());
        // Times "08:00" and "20:00" become "08:00  20:00".
        holder.tv_times.setText(TextUtils.join("  ", item.getTimes()));
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < WEEK.length; i++) {
            if (item.getWeekChecks()[i]) {
                // Checks for Monday and Wednesday give "周一 周三 ", and trim drops the final space;
                // with no day checked the text stays empty.
                week.append("周").append(WEEK[i]).append(' ');
            }
        }
        holder.tv_week.setText(week.toString().trim());
        holder.tv_state.setText(item.isEnabled() ? "已开启" : "已关闭");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not at bind time, so it stays right
                    // after moves; it is NO_POSITION (-1) while the row is being removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_times, tv_week, tv_state, tv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_remind_item_name);
            tv_times = (TextView) itemView.findViewById(R.id.tv_remind_item_times);
            tv_week = (TextView) itemView.findViewById(R.id.tv_remind_item_week);
            tv_state = (TextView) itemView.findViewById(R.id.tv_remind_item_state);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_remind_item_delete);
        }
    }
}
