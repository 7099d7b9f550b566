package com.syvitra.wiss.versus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Network handler: logs connects, logs exceptions and closes the channel, and passes received
 * messages on to the main thread.
 */
public class RobotMessageHandler extends org.jboss.netty.channel.SimpleChannelUpstreamHandler {
    private static final Logger logger = Logger.getLogger(RobotMessageHandler.class.getName());

    @Override
    public void channelConnected(final org.jboss.netty.channel.ChannelHandlerContext ctx, final org.jboss.netty.channel.ChannelStateEvent e) {
        Log.v("pkdev", "channelConnected");
    }

    @Override
    public void exceptionCaught(final org.jboss.netty.channel.ChannelHandlerContext ctx, final org.jboss.netty.channel.ExceptionEvent e) {
        logger.log(Level.WARNING, "Unexpected exception from downstream.", e.getCause());
        e.getChannel().close();
    }

    @Override
    public void messageReceived(final org.jboss.netty.channel.ChannelHandlerContext ctx, final org.jboss.netty.channel.MessageEvent e) {
        Log.v("pkdev", "\nreceive:" + e.getMessage());

        // The cast relies on JsonFrameDecoder running before this handler, as
        // ProtocolPipelineFactory orders it.
        final ActionMessage message = (ActionMessage) e.getMessage();
        // Handled on the main thread: the screens are touched there, and netty refuses blocking
        // waits on its own I/O thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                GameNetworkManager.getInstance().enqueue(message);
            }
        });
    }

}
