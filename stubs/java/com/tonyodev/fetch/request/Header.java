// Stand-in for Fetch 1.x (com.tonyodev.fetch.request.Header), not served by Maven Central: an HTTP request
// header of a download.
package com.tonyodev.fetch.request;

public final class Header {
    private final String header;
    private final String value;

    public Header(String header, String value) {
        this.header = header;
        this.value = value;
    }

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }
}
