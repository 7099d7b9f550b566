package com.syvitra.wiss.versus;

import android.os.Handler;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class NetworkClient {
	
	org.jboss.netty.a.b bootstrap;
	private java.lang.String host;
	private int port;
	private org.jboss.netty.channel.g channel;
	private Handler handler = new PkMatchHandler(this);

	public NetworkClient(String host, int port) {
		this.host = host;
		this.port = port;
		connect();
	}

	/**
	 * Connects synchronously on the constructing thread; on failure the error is printed and the
	 * bootstrap is released, while channel still holds the value taken from the failed future.
	 */
	private void connect() {
		bootstrap = new org.jboss.netty.a.b(new org.jboss.netty.channel.c.b.l(Executors
				.newCachedThreadPool(), Executors.newCachedThreadPool()));
		bootstrap.a(new ProtocolPipelineFactory());
		org.jboss.netty.channel.m future = bootstrap
				.a(new InetSocketAddress(host, port));
		channel = future.m().c();
		if (!future.f()) {
			future.g().printStackTrace();
			bootstrap.f();
		}
	}

	public String getHost() {
		return host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void send(ActionMessage action) {
		org.jboss.netty.channel.m future = channel
				.a(action);
		if (future != null) {
			// Waits for the write to complete, blocking the calling thread.
			future.m();
		}

	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void disconnect() {
		// After the channel closes, message 101 is posted to the handler.
		channel.j().m();
		handler.sendEmptyMessage(101);
	}


}
