/*
 * Connects Health360Fragment to its layout: inject finds the four Health360ItemView rows by id in
 * the given source, stores each in the fragment field of the same name, and routes every row's
 * click to the fragment's OnClick, while reset clears those fields. The fields are written
 * directly, so they must stay visible to this package.
 */
package com.km.bloodpressure.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.Health360ItemView;

public class Health360Fragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final Health360Fragment target, Object source)
    {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so every one of
        // these ids must exist in the layout being injected.
        view = finder.findRequiredView(source, R.id.item_record, "field 'item_record' and method 'OnClick'");
        target.item_record = (Health360ItemView)view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.item_everyday, "field 'item_everyday' and method 'OnClick'");
        target.item_everyday = (Health360ItemView)view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.item_chinese_doctor, "field 'item_chinese_doctor' and method 'OnClick'");
        target.item_chinese_doctor = (Health360ItemView)view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.item_profile, "field 'item_profile' and method 'OnClick'");
        target.item_profile = (Health360ItemView)view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                target.OnClick(v);
            }
        });
    }

    /**
     * Only drops the field references; the click listeners set in inject stay attached to the
     * views.
     */
    public static void reset(Health360Fragment target)
    {
        target.item_record = null;
        target.item_everyday = null;
        target.item_chinese_doctor = null;
        target.item_profile = null;
    }
}
