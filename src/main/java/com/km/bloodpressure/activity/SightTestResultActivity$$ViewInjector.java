/*
 * Connects the share and not-correct views of a SightTestResultActivity to its onclick method, so
 * both taps reach one handler that tells them apart by view id. findRequiredView fails when either
 * id is absent from the layout.
 */
package com.km.bloodpressure.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class SightTestResultActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final SightTestResultActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.share, "method 'onclick'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.onclick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.not_correct, "method 'onclick'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.onclick(v);
            }
        });
    }

    /**
     * Nothing to clear here: inject keeps no view in a field, only the two click listeners.
     */
    public static void reset(SightTestResultActivity target)
    {
    }
}
