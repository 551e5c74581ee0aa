/*
 * Stands in for the app's backend: runs the API server stand-in by itself.
 *   java -cp target/test-classes:<gson jar> com.valrevio.kdtk.server.ServerMain [port]
 * The port defaults to 8090, the one of the manifest's _base_host (http://127.0.0.1:8090).
 */
package com.valrevio.kdtk.server;

public final class ServerMain {

    private ServerMain() { }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new ApiServer(port, new Store()).start();
        System.out.println("[server] API server stand-in on http://127.0.0.1:" + port + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
