/*
 * Stands in for the app's backend: the endpoints of main/network/CourseApi.
 */
package com.valrevio.kdtk.server;

final class CourseEndpoints {

    private CourseEndpoints() { }

    static void register(ApiServer s) {
    }
}
