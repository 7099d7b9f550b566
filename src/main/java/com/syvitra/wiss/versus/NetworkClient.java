/*
 * TCP client on Netty used by GameNetworkManager. The constructor connects at once and blocks
 * until the attempt ends; send writes one ActionMessage and waits for the write; disconnect closes
 * the channel and then posts message 101 to its handler. Message encoding and decoding happen in
 * the pipeline built by ProtocolPipelineFactory.
 */
package com.syvitra.wiss.versus;

import android.os.Handler;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class NetworkClient {
	
	org.jboss.netty.bootstrap.ClientBootstrap bootstrap;
	private java.lang.String host;
	private int port;
	private org.jboss.netty.channel.Channel channel;
	/**
	 * Handler created with no Looper argument binds to the constructing thread's Looper, so
	 * NetworkClient must be built on a thread that has one.
	 */
	private Handler handler = new PkMatchHandler(this);

	public NetworkClient(String host, int port) {
		this.host = host;
		this.port = port;
		connect();
	}

	private void connect() {
		bootstrap = new org.jboss.netty.bootstrap.ClientBootstrap(new org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory(Executors
				.newCachedThreadPool(), Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(new ProtocolPipelineFactory());
		org.jboss.netty.channel.ChannelFuture future = bootstrap
				.connect(new InetSocketAddress(host, port));
		channel = future.awaitUninterruptibly().getChannel();
		// A failed connect does not throw: the cause is printed and the executors are released.
		if (!future.isSuccess()) {
			future.getCause().printStackTrace();
			bootstrap.releaseExternalResources();
		}
	}

	public String getHost() {
		return host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void send(ActionMessage action) {
		org.jboss.netty.channel.ChannelFuture future = channel
				.write(action);
		if (future != null) {
			// send returns only after the write completes or fails, so a caller on the main thread
			// waits for the network.
			future.awaitUninterruptibly();
		}

	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void disconnect() {
		channel.close().awaitUninterruptibly();
		handler.sendEmptyMessage(101);
	}


}
