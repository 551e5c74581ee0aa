/*
 * Stand-in for an obfuscated Volley class (com.a.a.l = com.android.volley.Request). The request is
 * handed to the served Volley (com.android.volley:volley) through an adapter built in toVolley().
 */
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

public abstract class l<T> {

    /** Request.Priority */
    public enum b_2 {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private final int method;
    private final String url;
    private final n.a_2 errorListener;
    private d_2 retryPolicy;

    public l(int method, String url, n.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public l<?> setRetryPolicy(d_2 retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public b_2 getPriority() {
        return b_2.NORMAL;
    }

    protected Map<String, String> getParams() throws a_2 {
        return null;
    }

    public Map<String, String> getHeaders() throws a_2 {
        return Collections.emptyMap();
    }

    protected abstract n<T> parseNetworkResponse(i response);

    protected abstract void deliverResponse(T response);

    public void deliverError(s error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** Lets a subclass prepare the raw response (e.g. unpack gzip) before parseNetworkResponse. */
    protected i prepareResponse(i response) throws java.io.IOException {
        return response;
    }

    /** The served Volley request that does the work for this one. */
    Request<T> toVolley() {
        Request<T> request = new Request<T>(method, url, null) {

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                n<T> parsed;
                try {
                    parsed = l.this.parseNetworkResponse(prepareResponse(new i(response)));
                } catch (java.io.IOException e) {
                    parsed = n.error(new k(e));
                }
                if (parsed.a()) {
                    return Response.success(parsed.result, parsed.cacheEntry);
                }
                s error = parsed.error;
                VolleyError volleyError = error instanceof k ? new ParseError(error) : new VolleyError(error);
                return Response.error(volleyError);
            }

            @Override
            protected void deliverResponse(T response) {
                l.this.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                l.this.deliverError(s.from(error));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return l.this.getParams();
                } catch (a_2 e) {
                    throw new AuthFailureError(e.getMessage(), e);
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                try {
                    Map<String, String> headers = l.this.getHeaders();
                    return headers != null ? headers : Collections.<String, String>emptyMap();
                } catch (a_2 e) {
                    throw new AuthFailureError(e.getMessage(), e);
                }
            }

            @Override
            public Priority getPriority() {
                b_2 priority = l.this.getPriority();
                return priority != null ? Priority.valueOf(priority.name()) : Priority.NORMAL;
            }
        };
        if (retryPolicy != null) {
            request.setRetryPolicy(new DefaultRetryPolicy(retryPolicy.timeoutMs, retryPolicy.maxRetries,
                    retryPolicy.backoffMultiplier));
        }
        // the app layer keeps its own cache (IHttpCacheHandler); every request goes to the network
        request.setShouldCache(false);
        return request;
    }
}
