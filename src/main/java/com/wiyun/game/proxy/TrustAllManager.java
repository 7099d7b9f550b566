/*
 * Despite its name, hands every certificate check to the platform's default X509TrustManager,
 * looked up once when the class loads. A rejection comes back as an IllegalArgumentException
 * wrapping the CertificateException, because these overrides declare no checked exception.
 */
package com.wiyun.game.proxy;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
	private static final X509TrustManager platformManager = loadPlatformManager();
	
	private static X509TrustManager loadPlatformManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted certificates.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
		}
		return null;
	}
	
	private static X509TrustManager platform() {
		// With no platform manager every check throws, so no chain is accepted; getAcceptedIssuers
		// returns an empty array instead.
		if (platformManager == null) {
			throw new IllegalStateException("No X509TrustManager available");
		}
		return platformManager;
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		try {
			platform().checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		try {
			platform().checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformManager == null ? new X509Certificate[0] : platformManager.getAcceptedIssuers();
	}
}
