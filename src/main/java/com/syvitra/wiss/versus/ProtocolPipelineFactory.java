package com.syvitra.wiss.versus;

/**
 * Order matters: the decoder must come before the handler, which casts to ActionMessage.
 */
public class ProtocolPipelineFactory implements org.jboss.netty.channel.ab {
    @Override
    public org.jboss.netty.channel.y a() {
        final org.jboss.netty.channel.y p = org.jboss.netty.channel.ag.a();
        p.b("decoder", new JsonFrameDecoder());
        p.b("encoder", new JsonFrameEncoder());
        p.b("handler", new RobotMessageHandler());
        return p;
    }
}
