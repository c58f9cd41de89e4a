/*
 * Part of the server stand-in: the Diet calls.
 */
package com.km.bloodpressure.server;

class DietRoutes {

    static void register(BackendStub stub) {
    }
}
