/*
 * Builds a vision chart of 23 rows in code. Constant.getLengths supplies a size per row, and each
 * row holds either one E or as many as fit across the mLLE width. Two side columns get one label
 * per row, each as tall as the row's size plus 50, the bottom margin given to each E, so the
 * labels line up with their rows. The loop expects lengths and Constant.sightValue to hold at
 * least 23 entries.
 */
package com.km.bloodpressure.fragment;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.view.E;

import java.util.Random;

public class SightTableFragment extends BaseFragment {
    private LinearLayout mLLE;
    private LinearLayout mLLLeftText;
    private LinearLayout mLLRightText;

    private float[] lengths;

    @Override
    protected int getLayout() {
        return R.layout.fragment_sight_table;
    }

    @Override
    public void initLayout(View view) {
        // initView comes first so the three containers exist before rows and labels are added to
        // them.
        initView();
        initData();
    }

    private void initData() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Random random = new Random();
        lengths = Constant.getLengths(getActivity());

        for (int i = 0; i < 23; i++) {
            int fangxiang;
            // measure(0, 0) passes an unspecified spec for both sides and is repeated on every
            // pass, so the width used reflects what has been added so far.
            mLLE.measure(0, 0);
            int mLLEwidth = mLLE.getMeasuredWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // A letter wider than half the row gets a row of its own
            if (lengths[i] > mLLEwidth / 2 - 20) {
                fangxiang = random.nextInt(4);
                E e = new E(getActivity(), fangxiang, lengths[i]);
                params.setMargins(10, 0, 10, 50);
                e.setLayoutParams(params);
                mLLE.addView(e);
            } else {
                LinearLayout ll = new LinearLayout(getActivity());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                // Each E here takes its length plus 20 of side margins, so n is how many fit. With
                // width 1000 and length 100, n is 1000 / 120 = 8 and the row is set 8 × 120 = 960
                // wide. The threshold above for that width is 1000 / 2 - 20 = 480.
                int n = (int) (mLLEwidth / (lengths[i] + 20));
                for (int j = 0; j < n; j++) {
                    // Each E gets its own random fangxiang from 0 to 3 together with the row's
                    // length.
                    fangxiang = random.nextInt(4);
                    E e = new E(getActivity(), fangxiang, lengths[i]);
                    params.setMargins(10, 0, 10, 50);
                    e.setLayoutParams(params);
                    ll.addView(e);
                }
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.width = (int) (n * (20 + lengths[i]));
                ll.setLayoutParams(rowParams);
                mLLE.addView(ll, rowParams);
            }

            TextView tvLeft = new TextView(getActivity());
            tvLeft.setText(String.valueOf(Constant.sightValue[i]));
            tvLeft.setTextColor(Color.BLACK);
            tvLeft.setTextSize(12);
            tvLeft.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(180, (int) lengths[i] + 50);
            mLLLeftText.addView(tvLeft, paramsLeft);

            TextView tvRight = new TextView(getActivity());
            tvRight.setTextColor(Color.BLACK);
            // The right column reads 3.0 plus 0.1 per row, so row 0 shows 3.0 and row 10 shows
            // 4.0.
            tvRight.setText(String.valueOf(3.0 + 0.1 * i));
            tvRight.setTextSize(12);
            tvRight.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(180, (int) lengths[i] + 50);
            paramsRight.gravity = Gravity.CENTER_VERTICAL;
            mLLRightText.addView(tvRight, paramsRight);
        }
    }

    private void initView() {
        mLLE = (LinearLayout) view.findViewById(R.id.ll_E);
        mLLLeftText = (LinearLayout) view.findViewById(R.id.ll_left_text_sight);
        mLLRightText = (LinearLayout) view.findViewById(R.id.ll_right_text_sight);
    }
}
