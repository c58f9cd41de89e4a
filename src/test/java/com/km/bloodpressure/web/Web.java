package com.km.bloodpressure.web;

import com.km.bloodpressure.Host;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.km.bloodpressure.Host.waitFor;
import static com.km.bloodpressure.Host.idle;

/** What the web tests do: open screens, wait for replies, read what the stand-ins reported. */
final class Web {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Host.open(type, intent);
        idle();
        return activity;
    }

    /** The screen the activity started last, checked to be of the given class. */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The info lines logged under a tag (what the analytics and sharing stand-ins report). */
    static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.INFO) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    private Web() {
    }
}
