/*
 * Sends requests with Apache HttpClient, building a new client for each call with 10 s connect and
 * socket timeouts. Every result is reduced to the body bytes or null.
 */
package com.dranero.escore.sdk.ad;

import android.content.Context;

import com.download.net.Logger2;

import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * The SDK's requests to the ad server: form POSTs and image GETs, 10 s timeouts.
 */
public class HttpClient2 {

	private static final int TIMEOUT = 10000;

	/**
	 * POSTs the form ("a=b&c=d") to the url.
	 * @return the reply's bytes, null on any failure
	 */
	public static byte[] post(Context context, String url, String form) {
		HttpPost post = new HttpPost(url);
		// StringEntity sends the form as given, so callers must URL-encode the values themselves;
		// the charset only sets how the text becomes bytes.
		post.setEntity(new StringEntity(form, ContentType.APPLICATION_FORM_URLENCODED.withCharset("UTF-8")));
		return execute(post);
	}

	/**
	 * @return the body's bytes, null on any failure
	 */
	public static byte[] download(HttpGet get) {
		return execute(get);
	}

	private static byte[] execute(HttpUriRequest request) {
		// TIMEOUT is in milliseconds, so both limits are 10 seconds.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		// try-with-resources closes the response and then the client, on the early null return
		// too.
		try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build();
				CloseableHttpResponse response = client.execute(request)) {
			// Any status but 200, even another 2xx such as 204, gives null, the same as a network
			// error.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toByteArray(response.getEntity());
		} catch (Exception e) {
			Logger2.debug("[ERR]", "request " + request.getURI() + ": " + e);
			return null;
		}
	}
}
