/*
 * Binds FeedBackActivity's title text, title-bar right text, word counter, feedback input and
 * three rating bars to their layout views by id. It also makes the title-bar right text call
 * clickTitleRight, which sends the feedback. reset nulls every stored view field.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.activity.FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = (TextView) view;
    // The right title-bar text is both kept in a field, so the activity can change its color with
    // the input length, and used as the send button.
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tv_titleBar_right' and method 'clickTitleRight'");
    target.tv_titleBar_right = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.clickTitleRight();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total_words, "field 'mTv_words'");
    target.mTv_words = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'mEt_feedBack'");
    target.mEt_feedBack = (EditText) view;
    // All three rating bars are looked up as required views, so each id must exist in the layout
    // for binding to complete.
    view = finder.findRequiredView(source, R.id.ratb_center_jiemian, "field 'rb_meiguan'");
    target.rb_meiguan = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.ratb_center_fangbian, "field 'rb_fangbian'");
    target.rb_fangbian = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.ratb_center_shiyong, "field 'rb_shiyong'");
    target.rb_shiyong = (RatingBar) view;
  }

  public static void reset(com.km.bloodpressure.activity.FeedBackActivity target) {
    target.mTitleText = null;
    target.tv_titleBar_right = null;
    target.mTv_words = null;
    target.mEt_feedBack = null;
    target.rb_meiguan = null;
    target.rb_fangbian = null;
    target.rb_shiyong = null;
  }
}
