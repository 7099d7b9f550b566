/*
 * Static helpers that run HTTP GET and POST requests with the Apache HttpClient and return either
 * the whole body as bytes or the response entity for streaming. Every request goes through
 * execute. It sets the platform default proxy when P2spClient.isCmwap() is true, logs headers, and
 * turns any status other than 200 or 206 into a null response. getBytesWithTimeout and
 * postBytesWithTimeout each build and shut down their own client. requestEntity instead works on a
 * client the caller owns, installs a RedirectHandlerImpl, and reports the content length and range
 * support to a DownloadListener. The entity from requestEntity or openStream stays open until the
 * caller releases it, for example with consumeEntity.
 */
package com.download.net;

import android.net.Proxy;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/**
	 * Created lazily by getClient and reused by its callers; the request helpers below do not use
	 * it and create their own clients.
	 */
	private static HttpClient sharedClient = null;

	/**
	 * Returns the entity's content stream, or null when the entity is null or getContent throws;
	 * errors are logged, not thrown.
	 */
	public static InputStream getEntityStream(HttpEntity entity) {
		try {
			if (entity != null) {
				return entity.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag, "requestInputSteamByHttp error:" + e.toString());
		}
		return null;
	}

	/**
	 * Chains requestEntity and getEntityStream, so it returns null when the request fails, the
	 * status is not 200 or 206, or the content can't be opened; the entity is left open for the
	 * caller.
	 */
	public static InputStream openStream(final DefaultHttpClient httpclient, final HttpGet httpget, DownloadListener callback) {
		HttpEntity entity = requestEntity(httpclient, httpget, callback);
		return getEntityStream(entity);
	}

	/**
	 * Executes the GET or the POST request.
	 * @return the response, or null when the status is neither 200 nor 206 or the request failed
	 */
	private static HttpResponse execute(HttpClient httpClient, HttpGet httpGet,
			HttpPost httpPost, boolean isHttpGet) {
		HttpResponse res = null;
		try {
			final HttpClient client = httpClient;
			Logger2.debug(EngineConstants.logTag, "submit to server. isHttpGet?"
					+ isHttpGet);
			// using proxy
			if (P2spClient.isCmwap()) {
				String originalUrl = null;
				if(isHttpGet)
					originalUrl = httpGet.getURI().toURL().toString();
				else
					originalUrl = httpPost.getURI().toURL().toString();
				Logger2.debug(EngineConstants.logTag,"using cmwap to connect to internet,prepare to set Proxy, originalUrl:"+ originalUrl);
				// Host and port come from the platform's default proxy settings and are written
				// into the client's parameters, so they stay on that client for later requests
				// made with it.
				String curProxyHost = Proxy.getDefaultHost();
				int curProxyPort = Proxy.getDefaultPort();
				HttpHost proxy = new HttpHost(curProxyHost, curProxyPort);
				Logger2.debug(EngineConstants.logTag, "ProxyHost:"+ curProxyHost + ",ProxyPort:" + curProxyPort);
				client.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			// Only GET requests have their outgoing headers logged; POST parameters are logged by
			// postBytesWithTimeout instead.
			if (isHttpGet)
				printHeaders(httpGet, null, true);
			if (isHttpGet)
				res = client.execute(httpGet);
			else
				res = client.execute(httpPost);
			StatusLine sl = res.getStatusLine();
			Logger2.debug(EngineConstants.logTag, "get response from server.read the status:"
					+ sl.getStatusCode());
			// 206 Partial Content counts as success, so ranged GETs pass; every other status is
			// logged with its body and ends with a null result.
			if (sl.getStatusCode() != HttpStatus.SC_OK
					&& sl.getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
				String errorString = "Failed to fetch error content";
				try {
					// The error body is read in full only for logging, which also consumes the
					// entity; it is decoded with the platform default charset.
					errorString = new String(EntityUtils.toByteArray(res
							.getEntity()));
				} catch (Exception ex) {
					Logger2.debug(EngineConstants.logTag, "Failed to fetch error content.e:"
							+ ex.toString());
					ex.printStackTrace();
				}
				Logger2.error(EngineConstants.logTag, "Failed to submit! status code："
						+ sl.getStatusCode() + ",content:" + errorString);
				res = null;
				// Returning here skips the response header log at the end of the method.
				return null;
			} else {
				Logger2.debug(EngineConstants.logTag, "successful to get response from server");
			}
		} catch (Exception e) {
			// A failure during execution is logged and swallowed, leaving res null; printHeaders
			// then catches and logs the exception it gets from the null response.
			Logger2.error(EngineConstants.logTag, "Failed to get Response after submit,"
					+ e.toString());
			e.printStackTrace();
		}
		printHeaders(null, res, false);
		return res;
	}

	/**
	 * Creates one DefaultHttpClient on the first call and returns that same instance on later
	 * calls.
	 */
	public static HttpClient getClient() {
		if (sharedClient == null) {
			sharedClient = new DefaultHttpClient();
		}
		return sharedClient;
	}

	/**
	 * Logs every header of the GET request when isHttpget is true, otherwise of the response; any
	 * exception, such as one from a null argument, is logged and not thrown.
	 */
	public static void printHeaders(HttpGet httpGet, HttpResponse res,
			boolean isHttpget) {
		try {
			Header[] allHeaders = null;
			if (isHttpget) {
				final HttpGet theget = httpGet;
				Logger2.debug(EngineConstants.logTag, "Print headers for URL:"
						+ theget.getURI());
				allHeaders = theget.getAllHeaders();
			} else {
				allHeaders = res.getAllHeaders();
			}
			for (Header h : allHeaders) {
				Logger2.debug(EngineConstants.logTag, h.getName() + ":"
						+ h.getValue());
			}
		} catch (Exception e) {
			Logger2.error(EngineConstants.logTag, "Exception,when print headers parameters,e:"
					+ e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * get data from url by httpget,connectTimeout:10s,socketTimeout:10s
	 */
	public static byte[] getBytes(final HttpGet httpGet) {
		// 10000 ms for both the connect timeout and the socket read timeout.
		return getBytesWithTimeout(httpGet, 10000, 10000);
	}

	/**
	 * get data from url by httpget
	 */
	public static byte[] getBytesWithTimeout(final HttpGet httpGet,
			int connectTimeout, int socketTimeout) {
		byte[] data = null;
		// A fresh client per call, so these timeouts and any proxy set by execute apply only to
		// this request; the finally block shuts it down.
		final HttpClient httpClient = new DefaultHttpClient();
		HttpEntity entity = null;
		try {
			httpClient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout);
			httpClient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, socketTimeout);
			// execute returns null on a non-200/206 status or a failure, so res.getEntity() then
			// throws and the call ends in the catch block below.
			HttpResponse res = execute(httpClient, httpGet, null, true);
			entity = res.getEntity();
			if (entity != null) {
				data = EntityUtils.toByteArray(entity);
				Logger2.debug(EngineConstants.logTag, "successful to read "
						+ data.length + " bytes from Server.");
			} else {
				Logger2.error(EngineConstants.logTag,
						"Have not get any data from the url response,url:"
								+ httpGet.getURI());
			}
		} catch (Exception e) {
			Logger2.error(EngineConstants.logTag, "Exception when communicate to server,"
					+ httpGet.getURI() + " e:" + e.toString());
			e.printStackTrace();
			// rethrowUnchecked lets checked exceptions such as IOException reach the caller
			// unchanged although this method declares none; the finally block still runs first.
			throw rethrowUnchecked(e);
		} finally {
			try {
				// Shuts down the connection manager that belongs only to this call's client.
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				Logger2.error(EngineConstants.logTag, "Exception when close httpClient,e:"
						+ e.toString());
				e.printStackTrace();
			}
			try {
				if (entity != null) {
					entity.consumeContent();
				}
			} catch (Exception e) {
				Logger2.error(EngineConstants.logTag, "Exception when close entity,e:"
						+ e.toString());
				e.printStackTrace();
			}
			try {
				DataInputStream dis = null;
				if (dis != null)
					dis.close();
			} catch (Exception e) {
				Logger2.error(EngineConstants.logTag, "Exception when close DataInputStream,e:"
						+ e.toString());
				e.printStackTrace();
			}
		}
		return data;
	}

	public static byte[] postBytes(final HttpPost httpPost, List param) {
		return postBytesWithTimeout(httpPost, param, 10000, 10000);
	}

	public static byte[] postBytesWithTimeout(final HttpPost httpPost,
			List param, int connectTimeout, int socketTimeout) {
		byte[] data = null;
		final HttpClient httpClient = new DefaultHttpClient();
		try {
			httpClient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout);
			httpClient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, socketTimeout);
			// The pairs are URL-encoded with the library's default charset; each element of param
			// must be a NameValuePair, as the logging loop below casts it.
			HttpEntity reqEntity = new UrlEncodedFormEntity(param);
			httpPost.setEntity(reqEntity);
			if (param != null) {
				Logger2.debug(EngineConstants.logTag, "Print HttpPost parameter...");
				for (int i = 0; i < param.size(); i++) {
					Logger2.debug(EngineConstants.logTag, ((NameValuePair) param.get(i))
							.getName()
							+ " : "
							+ ((NameValuePair) param.get(i)).getValue());
				}
			}
			// POST goes through the same status filter as GET, so a rejected status leaves res
			// null, getEntity throws, and the exception is rethrown unchecked.
			HttpResponse res = execute(httpClient, null, httpPost, false);
			HttpEntity entity = res.getEntity();
			if (entity != null) {
				data = EntityUtils.toByteArray(entity);
				// The entity is released right after it has been read in full, rather than in
				// finally as on the GET path.
				entity.consumeContent();
				Logger2.debug(EngineConstants.logTag, "successful to read "
						+ data.length + " bytes from Server.");
			} else {
				Logger2.error(EngineConstants.logTag,
						"Have not get any data from the url response,url:"
								+ httpPost.getURI());
			}
		} catch (Exception e) {
			Logger2.error(EngineConstants.logTag,
					"Exception when communicate to server,"
							+ httpPost.getURI());
			e.printStackTrace();
			throw rethrowUnchecked(e);
		} finally {
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				Logger2.error(EngineConstants.logTag, "Exception when close httpClient,e:"
						+ e.toString());
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * get stream from server by DefaultHttpClient with DownloadListener ,set
	 * connectTimeout=socketTimeout=1m
	 */
	public static HttpEntity requestEntity(final DefaultHttpClient httpclient,
			final HttpGet httpget, DownloadListener callback) {
		HttpEntity entity = null;
		try {
			// Fixed 60000 ms connect and read timeouts are written onto the caller's client and
			// remain on it after this call.
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 60000);
			DownloadListener as = callback;
			// The handler passes each Location header to the callback before the client follows
			// it.
			httpclient.setRedirectHandler(new RedirectHandlerImpl(as));
			HttpResponse response = execute(httpclient, httpget, null, true);
			// If execute returned null this throws; the exception is logged and null is returned
			// without calling the listener.
			entity = response.getEntity();
			if (as != null) {
				boolean acceptRanges = false;
				// Range support is assumed when the status is 206, or when an Accept-Ranges header
				// has a non-null value other than "none". Example: a 200 with no Accept-Ranges
				// gives false, a 200 with "Accept-Ranges: bytes" gives true, and a 206 gives true
				// whatever the header says.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT
						&& (response.getFirstHeader("Accept-Ranges") == null
								|| response.getFirstHeader("Accept-Ranges") != null
								&& (response.getFirstHeader("Accept-Ranges")
										.getValue() == null || response
										.getFirstHeader("Accept-Ranges")
										.getValue().equals("none"))))
					acceptRanges = false;
				else
					acceptRanges = true;
				if (entity != null) {
					// getContentLength is -1 when the length is unknown, and for a 206 it is the
					// length of the returned range rather than of the whole file.
					as.onFileSize(entity.getContentLength(), acceptRanges);
				} else {
					as.onFileSize(0l, acceptRanges);
					Logger2.error(EngineConstants.logTag,
							"The content from server size is 0");
				}
			}
		} catch (Exception e) {
			// Logging is wrapped in its own try because httpget.getURI() throws when httpget is
			// null.
			try {
				Logger2.error(EngineConstants.logTag, "Exception when communicate to server,"
						+ httpget.getURI() + ","+ e.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Releases an entity such as the one from requestEntity; null is ignored and failures are only
	 * logged.
	 */
	public static void consumeEntity(HttpEntity entity) {
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (Exception e) {
				Logger2.error(EngineConstants.logTag,
						"Exception in closing the HttpEntity object in NetWork,"
								+ e.toString());
				e.printStackTrace();
			}
		}
	}

	public byte[] toBytes(String key) {
		byte[] res = (byte[]) null;
		return res;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
		// RuntimeException return type lets callers write throw rethrowUnchecked(e) so the
		// compiler sees the path end.
		throw (T) thrown;
	}
}
