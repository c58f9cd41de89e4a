/*
 * Part of the server stand-in: the Web calls.
 */
package com.km.bloodpressure.server;

class WebRoutes {

    static void register(BackendStub stub) {
    }
}
