// Stand-in for Fetch 1.x (com.tonyodev.fetch.listener.FetchListener), not served by Maven Central: told,
// on the main thread, about every status or progress change of a download.
package com.tonyodev.fetch.listener;

public interface FetchListener {
    void onUpdate(long id, int status, int progress, long downloadedBytes, long fileSize, int error);
}
