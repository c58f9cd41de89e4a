package com.km.bloodpressure.records;

import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

import static com.km.bloodpressure.Host.waitFor;

/** Saves readings through the app's RecordDao and waits for the screens' worker threads. */
final class Records {

    /** Noon of the day daysAgo days back, in epoch millis. */
    static long noon(int daysAgo) {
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
        bean.setTime(String.valueOf(time));
        switch (field) {
            case TestBean.BLOODPRESSURE: bean.setBloodPressure(value); break;
            case TestBean.HEARTRATE: bean.setHeartRate(value); break;
            case TestBean.PSYCHOLOGICAL: bean.setPsychological(value); break;
            case TestBean.VC: bean.setvC(value); break;
            case TestBean.SIGHTTEST: bean.setSightTest(value); break;
            default: bean.setOxygen(value); break;
        }
        new RecordDao(RuntimeEnvironment.getApplication()).saveRecord(bean);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
