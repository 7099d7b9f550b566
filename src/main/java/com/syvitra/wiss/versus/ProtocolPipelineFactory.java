/*
 * Builds the netty pipeline for each channel. Incoming bytes go through JsonFrameDecoder to
 * RobotMessageHandler, and outgoing ActionMessages are framed by JsonFrameEncoder.
 */
package com.syvitra.wiss.versus;

public class ProtocolPipelineFactory implements org.jboss.netty.channel.ChannelPipelineFactory {
    @Override
    public org.jboss.netty.channel.ChannelPipeline getPipeline() {
        final org.jboss.netty.channel.ChannelPipeline p = org.jboss.netty.channel.Channels.pipeline();
        p.addLast("decoder", new JsonFrameDecoder());
        p.addLast("encoder", new JsonFrameEncoder());
        p.addLast("handler", new RobotMessageHandler());
        return p;
    }
}
