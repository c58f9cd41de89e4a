/*
 * A helper that pulls the messages Robolectric's ShadowLog holds for one tag at one level.
 */
package com.km.bloodpressure.web;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the web tests read back: the lines the screens and the stand-ins logged. */
final class Web {

    /** The lines logged under a tag at a level (the analytics and sharing stand-ins log at info). */
    static List<String> logged(String tag, int level) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The level must match exactly, so asking for INFO leaves out DEBUG and WARN lines of
            // the same tag.
            if (item.type == level) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    private Web() {
    }
}
