/*
 * Carries the paths of the picked or taken pictures to subscribers in one list, held by the
 * reference passed in.
 */
package com.km.bloodpressure.imagepicker;

import java.util.List;

/**
 * Posted by PickOrTakeImageActivity when it was started without waiting for a result: the paths of
 * the pictures picked or taken.
 */
public class PicPathEvent {
    private final List<String> pathList;

    public PicPathEvent(List<String> pathList) {
        this.pathList = pathList;
    }

    public List<String> getPathList() {
        return pathList;
    }
}
