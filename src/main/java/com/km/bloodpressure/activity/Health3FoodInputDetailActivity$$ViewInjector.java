/*
 * Looks up each view of Health3FoodInputDetailActivity by resource id, stores it in the matching
 * host field, and attaches click listeners that forward to the host's handler methods. inject must
 * run once the activity's layout is in place, because every lookup is required. reset undoes only
 * the field assignments and does not touch the listeners.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.HHEmptyView;

public class Health3FoodInputDetailActivity$$ViewInjector {
    /**
     * The host parameter is final so that the anonymous listeners below can capture it. Each
     * listener calls a host handler directly, so those handlers must stay visible from this
     * package.
     */
    public static void inject(ButterKnife.Finder finder, final Health3FoodInputDetailActivity host, Object source) {
        // The third argument describes the binding for the error raised when the id is missing
        // from source, so a layout change that drops an id fails here, not later.
        host.tv_calory_num = (TextView) finder.findRequiredView(source, R.id.tv_calory_num, "field 'tv_calory_num'");

        // The view with id calendar is both kept as tv_calendar and made clickable, which is why
        // it is fetched once into a local before the cast and the listener.
        View calendarView = finder.findRequiredView(source, R.id.calendar, "field 'tv_calendar' and method 'toCalendar'");
        host.tv_calendar = (TextView) calendarView;
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.toCalendar();
            }
        });

        host.ll_layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.ll_layout1, "field 'll_layout1'");
        host.rl_nodata_layout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_nodata_layout, "field 'rl_nodata_layout'");

        View fillAllView = finder.findRequiredView(source, R.id.tv_fill_all, "field 'tv_fill_all' and method 'toInfo'");
        host.tv_fill_all = (TextView) fillAllView;
        fillAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.toInfo();
            }
        });

        // The after_day view is stored as an ImageView, so the cast fails at inject time if the
        // layout uses another view type for this id.
        View afterDayView = finder.findRequiredView(source, R.id.after_day, "field 'imgAfterDay' and method 'afterDay'");
        host.imgAfterDay = (ImageView) afterDayView;
        afterDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.afterDay();
            }
        });

        host.tv_health_info = (TextView) finder.findRequiredView(source, R.id.tv_health_info, "field 'tv_health_info'");
        host.listView = (ListView) finder.findRequiredView(source, R.id.lv_food, "field 'listView'");
        host.hhemptyview = (HHEmptyView) finder.findRequiredView(source, R.id.rl_no_result, "field 'hhemptyview'");

        // tv_add_food and before_day get only listeners and no host field, so reset has nothing to
        // clear for them.
        View addFoodView = finder.findRequiredView(source, R.id.tv_add_food, "method 'showItems'");
        addFoodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.showItems();
            }
        });

        View beforeDayView = finder.findRequiredView(source, R.id.before_day, "method 'beforeDay'");
        beforeDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.beforeDay();
            }
        });

    }

    /**
     * Sets to null the nine fields assigned in inject; the views keep their listeners, which still
     * refer to the host.
     */
    public static void reset(Health3FoodInputDetailActivity host) {
        host.tv_calory_num = null;
        host.tv_calendar = null;
        host.ll_layout1 = null;
        host.rl_nodata_layout = null;
        host.tv_fill_all = null;
        host.imgAfterDay = null;
        host.tv_health_info = null;
        host.listView = null;
        host.hhemptyview = null;
    }
}
