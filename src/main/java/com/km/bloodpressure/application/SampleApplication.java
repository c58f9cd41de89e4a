/*
 * Boots the app through Tinker's loader, which creates SampleApplicationLike from its class-name
 * string and forwards lifecycle calls to it.
 */
package com.km.bloodpressure.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(7,
                "com.km.bloodpressure.application.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
