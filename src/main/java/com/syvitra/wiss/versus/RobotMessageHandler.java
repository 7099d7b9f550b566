package com.syvitra.wiss.versus;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Network handler: logs connects, logs exceptions and runs j() on e.a(), and passes received
 * messages on.
 */
public class RobotMessageHandler extends org.jboss.netty.channel.bs {
    private static final Logger logger = Logger.getLogger(RobotMessageHandler.class.getName());

    @Override
    public void a(final org.jboss.netty.channel.u ctx, final org.jboss.netty.channel.ae e) {
        Log.v("pkdev", "channelConnected");
    }

    @Override
    public void a(final org.jboss.netty.channel.u ctx, final org.jboss.netty.channel.bd e) {
        logger.log(Level.WARNING, "Unexpected exception from downstream.", e.c());
        e.a().j();
    }

    @Override
    public void a(final org.jboss.netty.channel.u ctx, final org.jboss.netty.channel.bj e) {
        Log.v("pkdev", "\nreceive:" + e.c());

        // The cast relies on JsonFrameDecoder running before this handler, as
        // ProtocolPipelineFactory orders it.
        ActionMessage message = (ActionMessage) e.c();
        GameNetworkManager.getInstance().enqueue(message);
    }

}
