/*
 * Seeds readings for the records tests. noon() gives a time a whole number of days back, and
 * save() writes one TestBean through RecordDao with only the named column set.
 */
package com.km.bloodpressure.records;

import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Saves readings through the app's RecordDao. */
final class Records {

    /** Noon of the day daysAgo days back, in epoch millis. */
    static long noon(int daysAgo) {
        // Days are subtracted first and the clock is then fixed at 12:00:00.000, which keeps the
        // time inside the intended calendar day. noon(0) is today at noon and may lie in the
        // future.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Saves one reading: field is a TestBean column name. */
    static void save(long time, String field, String value) {
        TestBean bean = new TestBean();
        // Time is stored as the decimal string of the epoch millis.
        bean.setTime(String.valueOf(time));
        switch (field) {
            case TestBean.BLOODPRESSURE: bean.setBloodPressure(value); break;
            case TestBean.HEARTRATE: bean.setHeartRate(value); break;
            case TestBean.PSYCHOLOGICAL: bean.setPsychological(value); break;
            case TestBean.VC: bean.setvC(value); break;
            case TestBean.SIGHTTEST: bean.setSightTest(value); break;
            // Any field not matched above falls through to oxygen, so TestBean.OXYGEN and any
            // unknown name both end here.
            default: bean.setOxygen(value); break;
        }
        new RecordDao(RuntimeEnvironment.getApplication()).saveRecord(bean);
    }
}
