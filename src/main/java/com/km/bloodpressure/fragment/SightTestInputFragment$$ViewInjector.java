/*
 * Binds SightTestInputFragment's bt_input button so each click calls input. The fragment finds its
 * pickers itself in initView, so nothing is stored here and reset has nothing to clear.
 */
package com.km.bloodpressure.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class SightTestInputFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SightTestInputFragment target, Object source)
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

    public static void reset(SightTestInputFragment target)
    {
    }
}
