/*
 * Runs a five-plate number test. initData draws five distinct keys at random from a map of ten
 * plate images, initView shows the current plate between its neighbours and builds one indicator
 * per plate, and onClick grades the current plate each time the user moves. An answer is either
 * the two NumberPickers read as tens and units and compared with the plate's key, or the unknown
 * button, which counts as right only for key -1. currentIndex, answers and the indicator row are
 * shared by all handlers, and submitting sends the score and answers to SMResultActivity.
 */
package com.km.bloodpressure.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.SMResultActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public class SightSMFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvCommit;
    private ImageView mIvPre;
    private ImageView mIvSm;
    private ImageView mIvNext;
    private NumberPicker mNPTen;
    private NumberPicker mNPDig;
    private TextView mTvUnknow;
    private TextView mTvScore;
    private LinearLayout mLlIndicator;

    /**
     * Sized to the plate count in initData; answers[i] holds whether plate i was last graded
     * correct.
     */
    private ImageView[] indicatorViews;
    private boolean[] answers;
    /**
     * drawableValues[i] is the map key of the image in drawables[i], and both keep the random draw
     * order.
     */
    private int[] drawableValues = new int[5];
    private Drawable[] drawables = new Drawable[5];
    HashMap<Integer, Drawable> map;
    int currentIndex;

    @Override
    protected int getLayout() {
        return R.layout.fragment_sm_sight;
    }

    /**
     * initData must come first because initView reads drawables and fills indicatorViews. initView
     * must come before initListener because the listeners go on views it looks up.
     */
    @Override
    public void initLayout(View view) {
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        mIvPre.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTvUnknow.setOnClickListener(this);
    }

    private void initData() {
        Resources res = getActivity().getResources();
        map = new HashMap<>();
        map.put(3, res.getDrawable(R.drawable.daltonismo3));
        map.put(6, res.getDrawable(R.drawable.daltonismo6));
        map.put(7, res.getDrawable(R.drawable.daltonismo7));
        map.put(9, res.getDrawable(R.drawable.daltonismo9));
        map.put(12, res.getDrawable(R.drawable.daltonismo12));
        map.put(15, res.getDrawable(R.drawable.daltonismo15));
        map.put(26, res.getDrawable(R.drawable.daltonismo26));
        map.put(29, res.getDrawable(R.drawable.daltonismo29));
        map.put(45, res.getDrawable(R.drawable.daltonismo45));
        map.put(-1, res.getDrawable(R.drawable.daltonismo_null));

        // The draw is without replacement: each pass picks a random position among the remaining
        // keys, records that key and its image, then removes it from the map so it cannot repeat.
        // The pool shrinks from 10 keys to 6 over the five passes.
        Set<Integer> set = map.keySet();
        Random random = new Random();
        for (int i = 0; i < drawables.length; i++) {
            int index = random.nextInt(set.size());
            drawableValues[i] = (Integer) set.toArray()[index];
            drawables[i] = map.get(drawableValues[i]);
            map.remove(drawableValues[i]);
            set = map.keySet();
        }
        answers = new boolean[drawables.length];
        indicatorViews = new ImageView[drawables.length];
    }

    private void initView() {
        mIvPre = (ImageView) view.findViewById(R.id.iv_pre_sm_sight);
        mIvSm = (ImageView) view.findViewById(R.id.iv_sm_sight);
        mIvNext = (ImageView) view.findViewById(R.id.iv_next_sm_sight);

        // currentIndex is still 0 here, so the main view gets plate 0 and the next arrow previews
        // plate 1. The previous arrow starts hidden because no plate comes before the first.
        mIvPre.setVisibility(View.GONE);

        mIvSm.setImageDrawable(drawables[currentIndex]);
        mIvNext.setImageDrawable(drawables[currentIndex + 1]);

        mNPTen = (NumberPicker) view.findViewById(R.id.number_picker_ten);
        mNPDig = (NumberPicker) view.findViewById(R.id.number_picker_digit);

        // Each picker spans 0 to 9 and supplies a tens or units digit, so the combined answer
        // ranges from 0 to 99.
        mNPTen.setMaxValue(9);
        mNPTen.setMinValue(0);
        setNumberPickerTextColor(mNPTen, Color.BLACK);
        setNumberPickerDividerColor(mNPTen, Color.GRAY);

        mNPDig.setMaxValue(9);
        mNPDig.setMinValue(0);
        setNumberPickerTextColor(mNPDig, Color.BLACK);
        setNumberPickerDividerColor(mNPDig, Color.GRAY);
        mTvCommit = (TextView) view.findViewById(R.id.tv_commit_sm);
        mTvUnknow = (TextView) view.findViewById(R.id.tv_unknow_sm_sight);
        mTvScore = (TextView) view.findViewById(R.id.tv_score_sm_sight);
        mLlIndicator = (LinearLayout) view.findViewById(R.id.ll_indicator_sm_sight);

        for (int i = 0; i < drawables.length; i++) {
            indicatorViews[i] = new ImageView(getActivity());
            indicatorViews[i].setPadding(30, 30, 30, 30);
            // Zero width with weight 1 makes the indicators share the row width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            mLlIndicator.addView(indicatorViews[i], params);
        }


    }

    /**
     * Recolours the picker's numbers through reflection. At the first EditText child it sets the
     * private mSelectorWheelPaint of the picker's runtime class and the EditText's text colour,
     * then redraws and returns true. If that field is missing it logs and keeps scanning, and it
     * returns false when no child succeeds. A failed field read still colours the EditText and
     * returns true.
     */
    public boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    final Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    try {
                        ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Replaces NumberPicker's private mSelectionDivider with a ColorDrawable of the given colour.
     * Only fields declared on NumberPicker itself are searched, and the picker is left as it is if
     * none has that name.
     */
    public void setNumberPickerDividerColor(NumberPicker numberPicker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field SelectionDividerField : pickerFields) {
            if (SelectionDividerField.getName().equals("mSelectionDivider")) {
                SelectionDividerField.setAccessible(true);
                try {
                    SelectionDividerField.set(numberPicker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The highlight is cleared from the current indicator before the index can change, then
        // set again at the end on whichever plate is current afterwards.
        indicatorViews[currentIndex].setBackgroundColor(getResources().getColor(R.color.white));
        switch (v.getId()) {
            case R.id.iv_pre_sm_sight:
                // Digits are read as tens and units: ten 2 and digit 6 give 26, which is correct
                // only for the plate with key 26. Because the pickers stop at 99, key -1 can never
                // match here.
                if (drawableValues[currentIndex] == (mNPTen.getValue() * 10 + mNPDig.getValue())) {
                    answers[currentIndex] = true;
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_right));
                } else {
                    answers[currentIndex] = false;
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
                }
                if (mIvNext.getVisibility() == View.GONE) {
                    mIvNext.setVisibility(View.VISIBLE);
                }
                // The previous arrow is hidden at index 0 by initView and reLoadImages, so this
                // step runs only when an earlier plate exists.
                currentIndex--;
                reLoadImages();
                mTvScore.setText(String.valueOf(getScore()));
                break;
            case R.id.iv_next_sm_sight:
                if (drawableValues[currentIndex] == (mNPTen.getValue() * 10 + mNPDig.getValue())) {
                    answers[currentIndex] = true;
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_right));
                } else {
                    answers[currentIndex] = false;
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
                }
                if (mIvPre.getVisibility() == View.GONE) {
                    mIvPre.setVisibility(View.VISIBLE);
                }
                currentIndex++;
                reLoadImages();
                mTvScore.setText(String.valueOf(getScore()));
                break;
            case R.id.tv_unknow_sm_sight:
                // Unknown is the right answer only for the plate with key -1. On the last plate it
                // submits; otherwise it moves on like the next arrow.
                if (drawableValues[currentIndex] == -1) {
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_right));
                    answers[currentIndex] = true;
                } else {
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
                    answers[currentIndex] = false;
                }
                mTvScore.setText(String.valueOf(getScore()));
                if (currentIndex == drawables.length - 1) {
                    Intent intent = new Intent(getActivity(), SMResultActivity.class);
                    intent.putExtra("SM", getScore());
                    intent.putExtra("SM_N", answers);
                    getActivity().startActivity(intent);
                } else {
                    if (mIvPre.getVisibility() == View.GONE) {
                        mIvPre.setVisibility(View.VISIBLE);
                    }
                    currentIndex++;
                    reLoadImages();
                }
                break;
            case R.id.tv_commit_sm:
                // Grades the current plate with the picker value and submits at once. Plates never
                // graded stay false in answers and score nothing.
                if (drawableValues[currentIndex] == (mNPTen.getValue() * 10 + mNPDig.getValue())) {
                    answers[currentIndex] = true;
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_right));
                } else {
                    indicatorViews[currentIndex].setImageDrawable(getResources().getDrawable(R.drawable.daltonismo_wrong));
                    answers[currentIndex] = false;
                }
                mTvScore.setText(String.valueOf(getScore()));
                Intent intent = new Intent(getActivity(), SMResultActivity.class);
                intent.putExtra("SM", getScore());
                intent.putExtra("SM_N", answers);
                getActivity().startActivity(intent);
                break;
        }
        indicatorViews[currentIndex].setBackgroundColor(Color.parseColor("#55ff0000"));
    }

    /**
     * Counts the true entries, so the score runs from 0 to the number of plates, 5.
     */
    private int getScore() {
        int score = 0;
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] == true) {
                score += 1;
            }
        }
        return score;
    }

    /**
     * At index 0, drawables[-1] throws ArrayIndexOutOfBoundsException, a subclass of
     * IndexOutOfBoundsException, so the previous arrow is hidden. At the last index the same
     * happens to the next arrow, and the commit view turns white and enabled.
     */
    private void reLoadImages() {
        try {
            mIvPre.setImageDrawable(drawables[currentIndex - 1]);
        } catch (IndexOutOfBoundsException e) {
            mIvPre.setVisibility(View.GONE);
        }
        mIvSm.setImageDrawable(drawables[currentIndex]);
        try {
            mIvNext.setImageDrawable(drawables[currentIndex + 1]);
        } catch (IndexOutOfBoundsException e) {
            mIvNext.setVisibility(View.GONE);
            mTvCommit.setTextColor(Color.WHITE);
            mTvCommit.setEnabled(true);
        }
    }
}
