/*
 * Stands in for the app's backend: the endpoints of main/network/OrderApi.
 */
package com.valrevio.kdtk.server;

final class OrderEndpoints {

    private OrderEndpoints() { }

    static void register(ApiServer s) {
    }
}
