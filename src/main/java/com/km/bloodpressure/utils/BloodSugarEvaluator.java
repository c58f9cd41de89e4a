/*
 * Maps a reading in mmol/L and its meal-period type to a note that holds a colour shape, a short
 * title, advice text and a level for the caller to display.
 */
package com.km.bloodpressure.utils;

import com.km.bloodpressure.R;
import com.km.bloodpressure.bean.BloodSugarNoteBean;

/**
 * Rates a blood sugar reading for its meal period (type 1..9: 早餐前, 早餐后, 午餐前, 午餐后,
 * 晚餐前, 晚餐后, 睡前, 凌晨, 随机). Level 0 is low (below 4.5), 2 is high (above 7.0 before a
 * meal, types 1, 3 and 5, or above 10.0 otherwise), 1 is normal.
 */
public class BloodSugarEvaluator {

    public static BloodSugarNoteBean evaluate(int type, float value) {
        boolean beforeMeal = type == 1 || type == 3 || type == 5;
        // Checked first, so a low value counts as low for every type.
        if (value < 4.5f) {
            return new BloodSugarNoteBean(R.drawable.shape_blood_sugar_low, "血糖偏低",
                    "您的血糖值低于4.5mmol/L,请及时补充含糖食物,如有心慌、出汗、头晕等不适请尽快就医。", 0);
        }
        // Both bounds are strict. Before a meal (type 1), 7.0 is normal and 7.1 is high; after one
        // (type 2), 8.0 is normal. Types outside 1, 3 and 5, including values outside 1..9, use
        // the 10.0 limit.
        if (value > 10.0f || (beforeMeal && value > 7.0f)) {
            return new BloodSugarNoteBean(R.drawable.shape_blood_sugar_hight, "血糖偏高",
                    beforeMeal ? "您的餐前血糖高于7.0mmol/L,请注意控制饮食、适量运动,遵医嘱用药并按时复测。"
                            : "您的血糖高于10.0mmol/L,请注意控制饮食、适量运动,遵医嘱用药并按时复测。", 2);
        }
        return new BloodSugarNoteBean(R.drawable.shape_blood_sugar_normal, "血糖正常",
                "您的血糖在正常范围内,请继续保持良好的饮食和运动习惯。", 1);
    }
}
