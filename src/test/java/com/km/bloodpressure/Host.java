/*
 * Shared base for the Robolectric tests. Before each test a fresh server handle is started and
 * reset. The start and open helpers launch screens and record their controllers, and closeAll
 * destroys the ones still alive after the test. next and text inspect what a screen launched or
 * shows. idle and waitFor drive the paused main looper, and waitFor also gives real time to
 * replies coming from other threads.
 */
package com.km.bloodpressure;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.km.bloodpressure.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base of the tests: starts the server afresh before each test, starts the screens of a test and
 * destroys them after it, runs the main looper, and waits for replies that come back from other threads.
 */
public abstract class Host {

    /**
     * Static, so it holds the controllers of the running test only because closeAll clears it
     * after every test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The server, with no accounts, records or requests when the test begins. */
    protected BackendStub stub;

    @Before
    public void startServer() throws Exception {
        stub = BackendStub.start();
        stub.reset();
    }

    /** Starts a screen as the system does (created, started, resumed); closeAll() destroys it after the test. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recording the controller is what lets closeAll destroy this screen later.
        opened.add(controller);
        return controller;
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type) {
        return start(type, null);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name an explicit component; an intent without one throws a
        // NullPointerException here.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Destroys the screens the test started that are still there, so they leave the event bus. */
    @After
    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Screens the test already destroyed itself are skipped, so destroy is never called
            // twice.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        opened.clear();
    }

    /** The screen the activity started last, checked to be of the given class. */
    public static Intent next(Activity activity, Class<?> expected) {
        // Each call takes one recorded start off the queue, so successive calls see successive
        // screens. When nothing was started the intent is null and the check ends in a
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        // Runs only the tasks already due on the main looper; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the clock run in small steps until the condition holds (at most 5 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20 ms, about 5 seconds. The sleep lets replies from real
        // background threads arrive, and idleFor moves the paused looper's clock so their posted
        // and delayed callbacks run.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checking once more after the loop turns a timeout into an assertion failure.
        assertTrue(condition.call());
    }
}
