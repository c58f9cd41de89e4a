/*
 * Runs a tumbling-E eye chart. A ScaleView picks a level from 3.0 to 5.2, and that level sets the
 * size of an E drawn with a random opening direction. Four buttons take the user's guess, and each
 * guess is counted per level with a marker added to a score row. Three wrong answers end the test.
 * Three correct answers either raise the scale by 0.1 or, above 5.1, end the test. Ending starts
 * the result activity with the current level.
 */
package com.km.bloodpressure.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.SightTestResultActivity;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.view.E;
import com.km.bloodpressure.view.ScaleView;

import java.util.Random;

/**
 * 视力测试
 */

public class SightTestFragment extends BaseFragment implements View.OnClickListener
{

    private ScaleView scaleview;
    private Button mBtnLeft;
    private Button mBtnUp;
    private Button mBtnRight;
    private Button mBtnDown;
    /**
     * Last number the scale reported, used to ignore repeated reports while the scale rests at 300
     * or 520.
     */
    private int oldNum;
    private E eView;
    /**
     * E sizes indexed by tenths above 3.0, so level 4.3 reads index 13.
     */
    private float[] lengths;
    private LinearLayout mLlScore;
    /**
     * Answers counted at the current level; both return to zero whenever a level or the test ends.
     */
    private int right, wrong;
    /**
     * Current level, derived from the scale number, and sent to the result activity.
     */
    private float value;
    private Random random = new Random();
    private LinearLayout mLlE;

    @Override protected int getLayout()
    {
        return R.layout.fragment_test_sight;
    }

    @Override public void initLayout(View view)
    {
        initView();
        initListener();
    }

    private void initListener()
    {
        scaleview.setNumberListener(new ScaleView.NumberListener() {
            @Override public void onChanged(int currentNum) {
                // 停在两端且数值未变化时不处理
                if ((oldNum != currentNum || currentNum != 300)
                        && (oldNum != currentNum || currentNum != 520)) {
                    // Only numbers on a whole tenth rebuild the E; numbers between tenths just
                    // update oldNum.
                    if (currentNum % 10 == 0) {
                        // Integer division splits the number, e.g. 430 gives 4 + 3 * 0.1 = 4.3,
                        // which maps to lengths[13].
                        value = currentNum / 100 + ((currentNum % 100) / 10) * 0.1F;
                        float length = lengths[(int) Math.round((value - 3.0) * 10.0)];
                        // Direction codes match the buttons in onClick: 0 left, 1 up, 2 right, 3
                        // down.
                        int fangxiang = new Random().nextInt(4);
                        eView = new E(getActivity(), fangxiang,length);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER;
                        eView.setLayoutParams(params);
                        // The old E is removed so the container only ever holds the current one.
                        mLlE.removeAllViews();
                        mLlE.addView(eView);
                    }
                    oldNum = currentNum;
                }
            }
        });
        mBtnLeft.setOnClickListener(this);
        mBtnUp.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnDown.setOnClickListener(this);
    }

    private void initView()
    {

        scaleview = (ScaleView) view.findViewById(R.id.np_level_setting_test_sight);
        scaleview.setMaxNumber(520);
        scaleview.setMinNumber(300);
        scaleview.setScaleNumber(1);
        scaleview.setTextSize(15);
        scaleview.setCenterNum(300);
        mBtnLeft = (Button) view.findViewById(R.id.vision_value2_left);
        mBtnUp = (Button) view.findViewById(R.id.vision_value2_up);
        mBtnRight = (Button) view.findViewById(R.id.vision_value2_right);
        mBtnDown = (Button) view.findViewById(R.id.vision_value2_down);
        mLlScore = (LinearLayout) view.findViewById(R.id.ll_score_test_sight);
        mLlE = (LinearLayout) view.findViewById(R.id.vision_value_check_img_layout);
        lengths = Constant.getLengths(getActivity());
        // Until the scale reports a number, the E uses the last size in the table.
        eView = new E(getActivity(), random.nextInt(4),lengths[lengths.length-1]);
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
         eView.setLayoutParams(params);
        mLlE.addView(eView);
    }

    /**
     * Scores the pressed button against the direction the current E is drawn with.
     */
    @Override public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.vision_value2_left:
                if (eView.fangxiang == 0) {
                    right();
                } else {
                    wrong();
                }
                break;
            case R.id.vision_value2_up:
                if (eView.fangxiang == 1) {
                    right();
                } else {
                    wrong();
                }
                break;
            case R.id.vision_value2_down:
                if (eView.fangxiang == 3) {
                    right();
                } else {
                    wrong();
                }
                break;
            case R.id.vision_value2_right:
                if (eView.fangxiang == 2) {
                    right();
                } else {
                    wrong();
                }
                break;

        }
    }

    private void wrong()
    {
        wrong++;
        // The first two misses redraw the E with a new random direction and add an 80 by 80 wrong
        // marker to the score row.
        if (wrong < 3) {
            //随机产生
            do {
                eView.fangxiang = random.nextInt(4);
            } while (eView.fangxiang == random.nextInt(4));
            eView.invalidate();
            View view = new View(getActivity());
            view.setPadding(20, 10, 20, 10);
            view.setBackground(getResources().getDrawable(R.drawable.daltonismo_wrong));
            mLlScore.addView(view, 80, 80);
        } else {//进入下一页面
            // The third miss resets both counters, then ends the test at the current level.
            wrong = 0;
            right = 0;
            Intent intent = new Intent(getActivity(), SightTestResultActivity.class);
            intent.putExtra("SIGHT_TEST", value);
            getActivity().startActivity(intent);
        }
    }

    private void right()
    {
        right++;
        // The first two correct answers redraw the E and add a right marker the same way.
        if (right < 3) {
            do {
                eView.fangxiang = random.nextInt(4);
            } while (eView.fangxiang == random.nextInt(4));
            eView.invalidate();
            View view = new View(getActivity());
            view.setPadding(20, 10, 20, 10);
            view.setBackground(getResources().getDrawable(R.drawable.daltonismo_right));
            mLlScore.addView(view, 80, 80);
        } else {
            wrong = 0;
            right = 0;
            // After three correct answers, a level above 5.1 ends the test; otherwise the next
            // level starts.
            if (value > 5.1) {//进入下一页面
                Intent intent = new Intent(getActivity(), SightTestResultActivity.class);
                intent.putExtra("SIGHT_TEST", value);
                getActivity().startActivity(intent);
            } else {//进入较高难度的下一个
                // Moves the scale to the next tenth, e.g. 4.3 gives 430 + 10 + 0.5, truncated to
                // 440; the 0.5 absorbs float error such as 429.99996.
                scaleview.setCenterNum((int) (value * 100 + 10 + 0.5));
                scaleview.scrollBy((int) (scaleview.dis * (-10)), 0);
                // Markers from the finished level are cleared so the row counts only the new
                // level.
                mLlScore.removeAllViews();
                scaleview.refreshCanvas();
            }
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        // Clears the markers each time the fragment comes back to the foreground, such as after
        // the result activity.
        mLlScore.removeAllViews();
    }
}
