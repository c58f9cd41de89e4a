/*
 * Lets the user view or edit a blood sugar comment and hands the text back to the caller.
 * initViews fills the input from the intent extras and, when "forbiddenClick" is set, disables the
 * input and hides the save button. Saving returns the text as the "comment" extra with RESULT_OK
 * and closes the screen.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.km.bloodpressure.R;

public class BloodSugarCommentActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_blood_sugar_save_comment)
    TextView tv_blood_sugar_save_comment;
    @InjectView(R.id.et_comment_input)
    EditText et_comment_input;

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isForbiddenClick = bundle.getBoolean("forbiddenClick");
            String comment = bundle.getString("comment");
            et_comment_input.setText(comment);
            // Whenever extras exist, "comment" must be present, because its length is used to put
            // the cursor at the end of the text.
            et_comment_input.setSelection(comment.length());
            et_comment_input.setEnabled(!isForbiddenClick);
            if (isForbiddenClick) {//需要禁止点击的话,隐藏保存button
                tv_blood_sugar_save_comment.setVisibility(View.GONE);
            }
        }
        tv_blood_sugar_save_comment.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blood_sugar_comment;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so leading and trailing whitespace is not returned.
        setResult(RESULT_OK, new Intent().putExtra("comment", et_comment_input.getText().toString().trim()));
        finish();
    }
}
