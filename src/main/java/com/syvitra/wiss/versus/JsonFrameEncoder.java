package com.syvitra.wiss.versus;

import android.util.Log;

/**
 * Outbound counterpart of JsonFrameDecoder: an ActionMessage is written as the bytes of its
 * toString() text after a 4-byte length. Any other object is passed on unchanged.
 */
public class JsonFrameEncoder extends org.jboss.netty.handler.codec.oneone.OneToOneEncoder {
    @Override
    protected Object encode(final org.jboss.netty.channel.ChannelHandlerContext ctx, final org.jboss.netty.channel.Channel channel, final Object msg) {
        System.out.println("encoder");
        if (msg instanceof ActionMessage) {
            final ActionMessage jsonMsg = (ActionMessage) msg;
            final String encodedString = jsonMsg.toString();
            final byte[] stringData = encodedString.getBytes();

            // The prefix counts bytes, not characters, which matches what JsonFrameDecoder reads
            // back as dataLength.
            int length = stringData.length;
            Log.v("pkdev", "" + new String(stringData));
            final org.jboss.netty.buffer.ChannelBuffer buffer = org.jboss.netty.buffer.ChannelBuffers.dynamicBuffer();
            buffer.writeInt(length);
            buffer.writeBytes(stringData);
            return buffer;
        } else {
            return msg;
        }
    }
}
