/*
 * Stand-in for TalkingData's analytics SDK (a remote analytics service): plain. An event is
 * written to the log under the tag "TCAgent" instead of being sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("TCAgent", eventId + " " + label);
    }
}
