/*
 * HttpClient redirect handler that follows any response carrying a Location header, whatever its
 * status code. It reports the raw target to a DownloadListener and resolves relative targets
 * against the current request. The client asks isRedirectRequested first and calls getLocationURI
 * only when that returns true.
 */
package com.download.net;

import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RedirectHandlerImpl implements RedirectHandler {
	/** The callback object. */
	private final DownloadListener callback;

	/**
	 * Instantiates a new redirect handler impl.
	 */
	RedirectHandlerImpl(DownloadListener as) {
		callback = as;
	}

	public URI getLocationURI(HttpResponse response, HttpContext context) {
		URI uri = null;
		try {
			// A relative Location such as "/files/a.zip" is resolved against the request URI
			// rewritten with the target host, giving an absolute URI on that host; a malformed
			// value is logged and null is returned.
			String urlString = response.getFirstHeader("Location").getValue();
			uri = new URI(urlString);
			if (!uri.isAbsolute()) {
				HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
				URI requestURI = new URI(request.getRequestLine().getUri());
				uri = URIUtils.resolve(URIUtils.rewriteURI(requestURI, target, true), uri);
			}
		} catch (Exception ex) {
			Logger2.error(EngineConstants.logTag,"Exception,when encode the redirect url,e:"+ex.toString());
			ex.printStackTrace();
		}
		return uri;
	}

	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		boolean flag = false;
		if (response.getFirstHeader("Location") != null) {
			String urlString = response.getFirstHeader("Location").getValue();
			if (callback != null) {
				callback.onRedirect(urlString);
			}
			Logger2.debug(EngineConstants.logTag,"encode the redirect url,new url:"+urlString);

			flag = true;
		}
		return flag;
	}
}
