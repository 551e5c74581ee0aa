/*
 * Stand-in for an obfuscated Volley add-on request (b.a.a.c_2): a Volley request (com.a.a.l, handed
 * on to the served Volley) that can ask for gzip bodies and send its own User-Agent.
 */
package b.a.a;

import com.a.a.i;
import com.a.a.l;
import com.a.a.n;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class c_2<T> extends l<T> {

    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String ENCODING_GZIP = "gzip";

    private final n.b_2<T> listener;
    private final Map<String, String> headers = new HashMap<String, String>();

    public c_2(int method, String url, n.b_2<T> listener, n.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Asks the server for a gzip body; such a body is unpacked before parseNetworkResponse sees it. */
    public void acceptGzipEncoding() {
        headers.put(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
    }

    public void userAgent(String userAgent) {
        if (userAgent != null) {
            headers.put(HEADER_USER_AGENT, userAgent);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws com.a.a.a_2 {
        return headers;
    }

    @Override
    protected i prepareResponse(i response) throws IOException {
        String encoding = response.c != null ? response.c.get(HEADER_CONTENT_ENCODING) : null;
        if (!ENCODING_GZIP.equalsIgnoreCase(encoding) || response.b == null) {
            return response;
        }
        GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(response.b));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        Map<String, String> plainHeaders = new HashMap<String, String>(response.c);
        plainHeaders.remove(HEADER_CONTENT_ENCODING);
        return new i(response.a, out.toByteArray(), plainHeaders);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
