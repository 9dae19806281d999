/*
 * Runs one blocking request per call and reports failures as results instead of throwing
 * exceptions. GET params go into the query and POST params into a form body. The nof.server
 * property can rewrite the target before connecting, and the connection is closed after each call.
 */
package com.teldetro.gamesdk.net.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 同步的HTTP请求，返回状态码与内容：超时为408，其他网络异常为500。
 * 系统属性 nof.server 设置时，URL的协议、主机与端口换成它，路径与参数不变。
 */
public class HttpUtility {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    protected int mTimeout = 15000;

    public HttpCallResult callHttpRequestAndResponse(String url, String encoding,
                                                     String params, HttpMethod method) {
        HttpURLConnection conn = null;
        try {
            String target = url;
            // Joins with & when the URL already has a query, else with ?. Example: a/b?x=1 plus
            // y=2 gives a/b?x=1&y=2.
            if (method == HttpMethod.GET && params != null && params.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + params;
            }
            conn = (HttpURLConnection) new URL(serverUrl(target)).openConnection();
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + encoding);
                OutputStream out = conn.getOutputStream();
                // A null params string sends an empty body; the body is encoded with the given
                // charset.
                out.write((params == null ? "" : params).getBytes(encoding));
                out.close();
            }
            int state = conn.getResponseCode();
            // Statuses of 400 and above read the error stream. That stream can be null, which
            // gives a null body.
            InputStream in = state < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
            return new HttpCallResult(state, in == null ? null : read(in, encoding));
        } catch (SocketTimeoutException e) {
            return new HttpCallResult(HttpURLConnection.HTTP_CLIENT_TIMEOUT, e.getMessage());
        } catch (Exception e) {
            return new HttpCallResult(HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 按 nof.server 改写URL */
    private static String serverUrl(String url) {
        String server = System.getProperty("nof.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int pathStart = url.indexOf('/', start < 0 ? 0 : start + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String read(InputStream in, String encoding) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4 KB chunks until read stops returning bytes, then decodes everything at once
        // so multi-byte characters are not split.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString(encoding);
    }
}
