/*
 * Resolves binding classes for the data binding runtime: a layout id or the layout's root tag
 * selects ActivityUserDetailBinding, and BR ids are turned back into property names by their index
 * in BR_NAMES.
 */
package android.databinding;

import android.view.View;

import com.km.bloodpressure.R;
import com.km.bloodpressure.databinding.ActivityUserDetailBinding;

/**
 * Maps the app's data-bound layouts to their binding classes, as the data binding compiler
 * normally generates it. activity_user_detail is the only such layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;
    private static final String[] BR_NAMES = {"_all", "handler", "userInfo"};

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_user_detail) {
            return ActivityUserDetailBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Always null, because no layout with several roots is mapped.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/activity_user_detail_0".equals(tag) ? R.layout.activity_user_detail : 0;
    }

    String convertBrIdToString(int id) {
        // BR id 0 gives "_all", 1 "handler" and 2 "userInfo"; any id outside 0..2 gives null.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
