/*
 * Sends one blocking form-encoded POST per call and returns the response body as UTF-8 text. The
 * constructor fixes a host prefix and a timeout. sendRequest resolves the URL, encodes and writes
 * the parameters, checks the status code and reads the reply. The connection is disconnected
 * whether the call succeeds or throws.
 */
package com.example.androidbase.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步HTTP服务: 以表单POST发送请求并返回响应体。host为接口的服务器地址, 相对路径拼在host后面。
 * 必须在后台线程调用。
 */
public class HttpNetWorkService {

    private final String host;

    private final int timeOut;

    public HttpNetWorkService(String host, int timeOut) {
        // A null host is stored as empty, so host + url never produces the text null.
        this.host = host == null ? "" : host;
        this.timeOut = timeOut;
    }

    public String getHost() {
        return host;
    }

    /**
     * 发送表单POST, 返回响应体; HTTP状态码不是2xx时抛IOException。
     */
    public String sendRequest(String url, Map<String, String> params) throws IOException {
        String target = url.startsWith("http://") || url.startsWith("https://") ? url : host + url;
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are dropped entirely, key included.
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                // Key and value are both percent-encoded as UTF-8: the value a b&c is sent as
                // a+b%26c.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            // The same number of milliseconds bounds both the connect and each read; 0 means no
            // limit for HttpURLConnection.
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // The request body is fully written and closed before the status code is requested.
            out.close();
            int code = conn.getResponseCode();
            // Codes outside 200–299 throw before the body is read, so the caller never receives an
            // error body. For example, 404 throws an IOException naming the code and target.
            if (code < 200 || code >= 300) {
                throw new IOException("Unexpected code " + code + " from " + target);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                data.write(buf, 0, len);
            }
            in.close();
            // All bytes are collected first and decoded once, so a multibyte UTF-8 character split
            // across two reads still decodes correctly.
            return data.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
