/*
 * Checks the home-screen widget's timer-driven counter under Robolectric. A widget is created
 * through the shadow widget manager, and its update text is polled until the counter reaches 2.
 * Then a disable broadcast is sent, and the text must stay unchanged for 1.5 seconds. The nested
 * shadow makes provider-wide updates reach each created widget, and tearDown cancels the
 * provider's static timer so its thread cannot run on into later tests.
 */
package com.km.bloodpressure.remind;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.alram.MyWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget (MyWidgetProvider). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetManager.class)
public class WidgetTest extends Host {

    /** As the system's widget service does, an update for a provider goes to all its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetManager extends ShadowAppWidgetManager {
        /**
         * Forwards to the id-array overload with every id the manager holds for that provider, so
         * views the provider pushes by ComponentName land on the widgets that createWidget made.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The timer sits in a static field of the provider, so it outlives the test's objects; it
        // is read by reflection and is null when no widget ever started it.
        Timer timer = ReflectionHelpers.getStaticField(MyWidgetProvider.class, "updateTimer");
        if (timer != null) {
            timer.cancel();
        }
    }

    @Test
    public void widgetTimerUpdatesTheWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget);
        TextView update = (TextView) widgets.getViewFor(id).findViewById(R.id.update);
        assertEquals(app.getString(R.string.app_name), update.getText().toString());
        // The first widget starts the timer, which sends "appWidgetUpdate" every second: the
        // widget shows how many have come.
        Host.waitFor(() -> {
            TextView now = (TextView) widgets.getViewFor(id).findViewById(R.id.update);
            return now.getText().toString().equals("2");
        });
        // Removing the last widget stops the timer: no more updates come.
        new MyWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The short sleep and idle let an update sent just before the disable land first, so the
        // text recorded next is the final count.
        Thread.sleep(100);
        Host.idle();
        String shown = ((TextView) widgets.getViewFor(id).findViewById(R.id.update)).getText().toString();
        // 75 rounds of 20 ms make 1.5 seconds, longer than one tick of the one-second timer, so a
        // timer still running would have changed the count.
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertEquals(shown, ((TextView) widgets.getViewFor(id).findViewById(R.id.update)).getText().toString());
    }
}
