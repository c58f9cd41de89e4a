/*
 * Asks one two-choice question in a RadioGroup and, when the commit view is tapped, shows a toast
 * chosen by which button is checked.
 */
package com.km.bloodpressure.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.km.bloodpressure.R;

public class SightSGFragment extends BaseFragment implements View.OnClickListener {
    private RadioGroup mRgSG;
    private RadioButton mRbSG;
    private RadioButton mRbSuspected;
    private TextView mTvCommit;

    @Override
    protected int getLayout() {
        return R.layout.fragment_sg_sight;
    }

    @Override
    public void initLayout(View view) {
        // initView must run first, since initListener attaches to mTvCommit, which is null until
        // the lookup.
        initView();
        initListener();
    }

    private void initListener() {
        mTvCommit.setOnClickListener(this);
    }

    private void initView() {
        mRgSG = (RadioGroup) view.findViewById(R.id.rg_sm_sight);
        mRbSG = (RadioButton) view.findViewById(R.id.rb_sanguang_sg_sight);
        mRbSuspected = (RadioButton) view.findViewById(R.id.rb_suspected_sg_sight);
        mTvCommit = (TextView) view.findViewById(R.id.commit_sg_sight);
    }

    @Override
    public void onClick(View view) {
        // Only the commit view registers this listener, so the outer switch has a single case.
        switch (view.getId()) {
            case R.id.commit_sg_sight:
                // getCheckedRadioButtonId returns -1 when neither button is checked, which falls
                // to the default branch and asks for a choice before submitting.
                switch (mRgSG.getCheckedRadioButtonId()) {
                    case R.id.rb_sanguang_sg_sight:
                        Toast.makeText(getActivity(), "正常", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rb_suspected_sg_sight:
                        Toast.makeText(getActivity(), "疑似散光", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getActivity(), "请选择后再提交", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
}
