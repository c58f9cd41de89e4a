/*
 * Part of the server stand-in: the BloodSugar calls.
 */
package com.km.bloodpressure.server;

class BloodSugarRoutes {

    static void register(BackendStub stub) {
    }
}
