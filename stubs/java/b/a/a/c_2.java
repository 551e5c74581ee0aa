/*
 * Stand-in for an obfuscated Volley add-on request (b.a.a.c_2): a request of the served Volley
 * (com.android.volley.Request) that can ask for gzip bodies and send its own User-Agent. Volley gives
 * a request no step before parseNetworkResponse, so a gzip body reaches it as the server sent it.
 */
package b.a.a;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class c_2<T> extends Request<T> {

    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String ENCODING_GZIP = "gzip";

    private final Response.Listener<T> listener;
    private final Map<String, String> headers = new HashMap<String, String>();

    public c_2(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Asks the server for a gzip body. */
    public void acceptGzipEncoding() {
        headers.put(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
    }

    public void userAgent(String userAgent) {
        if (userAgent != null) {
            headers.put(HEADER_USER_AGENT, userAgent);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
