/*
 * Stands in for the app's backend: the endpoints of main/network/PracticeApi.
 */
package com.valrevio.kdtk.server;

final class PracticeEndpoints {

    private PracticeEndpoints() { }

    static void register(ApiServer s) {
    }
}
