/*
 * Stand-in for the in-house bug report SDK (com.bugreport.sdk): the server the app hands its crashes to.
 */
package com.bugreport.sdk;

public interface IBugServer {

    void reportException(Throwable ex);
}
