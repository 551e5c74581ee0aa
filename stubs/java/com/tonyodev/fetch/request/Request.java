// Stand-in for Fetch 1.x (com.tonyodev.fetch.request.Request), not served by Maven Central: a download of
// a URL into a file path.
package com.tonyodev.fetch.request;

import java.util.ArrayList;
import java.util.List;

public final class Request {
    private final String url;
    private final String filePath;
    private final List<Header> headers = new ArrayList<>();

    public Request(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public List<Header> getHeaders() {
        return headers;
    }
}
