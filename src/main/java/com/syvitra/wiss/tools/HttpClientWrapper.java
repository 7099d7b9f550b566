/*
 * Wraps one Apache HttpClient whose connect and socket timeouts are both 15 seconds, so a stalled
 * request fails with an IOException instead of blocking longer than that. post hands back the raw
 * response for the caller to read. The GET methods read the whole body before returning: as text
 * through get, which getString and fetch simply call, or as bytes through downloadBytes, which
 * download calls.
 */
package com.syvitra.wiss.tools;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * The game's HTTP client: form posts, text and binary downloads.
 */
public class HttpClientWrapper {

    /**
     * In milliseconds; the same value bounds both connecting and each wait for data on the socket.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Built once per wrapper and shared by every call, so all requests get the same timeouts.
     */
    private final CloseableHttpClient client = HttpClients.custom()
            .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT)
                    .setSocketTimeout(TIMEOUT).build()).build();

    /**
     * Posts the form URL-encoded in UTF-8; the caller reads the response's entity.
     */
    public HttpResponse post(String url, List<NameValuePair> form)
            throws ClientProtocolException, IOException {
        HttpPost post = new HttpPost(url);
        // The form becomes a query-style string such as a=1&b=2, which is then turned into UTF-8
        // bytes for the body.
        ByteArrayHttpEntity entity = new ByteArrayHttpEntity(this,
                URLEncodedUtils.format(form, "UTF-8").getBytes("UTF-8"));
        // The header names both the form encoding and the charset used for the bytes above.
        entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        post.setEntity(entity);
        // Nothing here reads or closes the response, so consuming its entity is left to the
        // caller.
        return client.execute(post);
    }

    /**
     * The body of a GET as text (UTF-8 unless the server names another charset).
     */
    public String get(String url) throws ClientProtocolException, IOException {
        // Any status is accepted: the body of an error reply comes back as text just like a
        // success.
        return EntityUtils.toString(client.execute(new HttpGet(url)).getEntity(), "UTF-8");
    }

    public String getString(String url) throws ClientProtocolException, IOException {
        return get(url);
    }

    public String fetch(String url) throws ClientProtocolException, IOException {
        return get(url);
    }

    public byte[] downloadBytes(String url) throws ClientProtocolException, IOException {
        // The whole body is held in memory, so the array is as long as the body.
        return EntityUtils.toByteArray(client.execute(new HttpGet(url)).getEntity());
    }

    public byte[] download(String url) throws ClientProtocolException, IOException {
        return downloadBytes(url);
    }
}
