/*
 * Apache HttpClient socket factory whose sockets come from a TLS SSLContext with default key
 * managers, trust managers and random source, so server chains are checked by the platform.
 * Layered sockets are also hostname-checked before use.
 */
package com.wiyun.game.proxy;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
	
	private javax.net.ssl.SSLSocketFactory socketFactory;
	
	public TrustAllSocketFactory() throws KeyManagementException, 
			KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super((KeyStore) null);
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// default trust managers validate the server certificate chain
			context.init(null, null, null);
			socketFactory = context.getSocketFactory();
		} catch (Exception e) {
			
		}
	}

	@Override
	public Socket createSocket() throws IOException {
		return socketFactory.createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket, host, port, autoClose);
		// The inherited hostname verifier throws on a host mismatch, so the wrapped socket is
		// returned only for a matching host.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
	
}
