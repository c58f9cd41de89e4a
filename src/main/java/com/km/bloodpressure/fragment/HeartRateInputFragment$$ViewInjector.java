/*
 * Binds HeartRateInputFragment's bt_input button so each click calls input. No fields are bound
 * because the fragment finds its pickers itself in initView, which is why reset has nothing to
 * clear.
 */
package com.km.bloodpressure.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class HeartRateInputFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final HeartRateInputFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.bt_input, "method 'input'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.input(v);
            }
        });
    }

    public static void reset(HeartRateInputFragment target)
    {
    }
}
