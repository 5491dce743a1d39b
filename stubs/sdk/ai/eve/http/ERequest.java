package ai.eve.http;

import android.os.Handler;
import android.os.Looper;

import ai.eve.EApplication;
import ai.eve.volley.NetroidError;
import ai.eve.volley.NetworkError;
import ai.eve.volley.NoConnectionError;
import ai.eve.volley.ServerError;
import ai.eve.volley.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ai.eve framework's HTTP request (not served by any registry): GET or POST (UTF-8
 * form) of EApplication.remoteURL + path on a background thread, passing the response body to the
 * listener on the main thread. Cookies the server sets are kept for the process and sent back on
 * later requests; the session one is what EApplication.getCookies() gives. The isCache and
 * isEncrypt flags are accepted and not acted upon.
 */
public class ERequest<T> {
    private static final int TIMEOUT_MS = 15000;
    private static final Map<String, HttpCookie> COOKIES = new LinkedHashMap<>();
    private final ERequestListener<T> listener;

    public ERequest(ERequestListener<T> listener) {
        this.listener = listener;
    }

    public void doGet(String path, HashMap<String, String> params) {
        String query = encode(params);
        send("GET", query.isEmpty() ? path : path + (path.contains("?") ? "&" : "?") + query, null);
    }

    public void doGet(String path, HashMap<String, String> params, boolean isCache) {
        doGet(path, params);
    }

    public void doPost(String path, HashMap<String, String> params) {
        send("POST", path, encode(params));
    }

    public void doPost(String path, HashMap<String, String> params, boolean isEncrypt, boolean isCache) {
        doPost(path, params);
    }

    /** The kept cookie whose name holds "session" (else the first kept one), or null. */
    public static synchronized HttpCookie sessionCookie() {
        for (HttpCookie c : COOKIES.values()) {
            if (c.getName().toLowerCase().contains("session")) {
                return c;
            }
        }
        return COOKIES.isEmpty() ? null : COOKIES.values().iterator().next();
    }

    public static synchronized void clearCookies() {
        COOKIES.clear();
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private void send(final String method, final String path, final String form) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onPreExecute);
        Thread worker = new Thread(() -> {
            String body = null;
            NetroidError error = null;
            try {
                body = execute(method, path.startsWith("http") ? path : EApplication.remoteURL + path, form);
            } catch (NetroidError e) {
                error = e;
            } catch (SocketTimeoutException e) {
                error = new TimeoutError(e);
            } catch (ConnectException | UnknownHostException e) {
                error = new NoConnectionError(e);
            } catch (Exception e) {
                error = new NetworkError(e);
            }
            final String result = body;
            final NetroidError failure = error;
            main.post(() -> {
                try {
                    if (failure == null) {
                        listener.onSuccess((T) result);
                    } else {
                        listener.onError(failure);
                    }
                } finally {
                    listener.onFinish();
                }
            });
        }, "ERequest");
        worker.setDaemon(true);
        worker.start();
    }

    private static String execute(String method, String url, String form) throws IOException, NetroidError {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            String cookie = cookieHeader();
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (form != null) {
                byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = conn.getResponseCode();
            keepCookies(conn);
            if (status >= 400) {
                throw new ServerError(status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static synchronized String cookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (HttpCookie c : COOKIES.values()) {
            sb.append(sb.length() > 0 ? "; " : "").append(c.getName()).append('=').append(c.getValue());
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** Keeps each Set-Cookie (domain and path default to the request's host and "/"); Max-Age=0 drops it. */
    private static synchronized void keepCookies(HttpURLConnection conn) {
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                for (HttpCookie c : HttpCookie.parse(value)) {
                    if (c.getMaxAge() == 0 || c.getValue().isEmpty()) {
                        COOKIES.remove(c.getName());
                        continue;
                    }
                    if (c.getDomain() == null) {
                        c.setDomain(conn.getURL().getHost());
                    }
                    if (c.getPath() == null || c.getPath().isEmpty()) {
                        c.setPath("/");
                    }
                    COOKIES.put(c.getName(), c);
                }
            }
        }
    }
}
