/*
 * Splits the incoming byte stream into length-prefixed frames and turns each frame into an
 * ActionMessage built from the id, action and data fields of its JSON body. Returning null tells
 * the netty FrameDecoder that more bytes are needed, and it calls decode again when they arrive.
 */
package com.syvitra.wiss.versus;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFrameDecoder extends org.jboss.netty.handler.codec.frame.FrameDecoder {
    @Override
    protected Object decode(final org.jboss.netty.channel.ChannelHandlerContext ctx, final org.jboss.netty.channel.Channel channel,
            final org.jboss.netty.buffer.ChannelBuffer buffer) {
        // A frame is a 4-byte length followed by a JSON body
        if (buffer.readableBytes() < 4) {
            return null;
        }

        // getInt at readerIndex peeks at the big-endian length without consuming it, so an
        // incomplete frame leaves the buffer as it was for the next call.
        final int dataLength = buffer.getInt(buffer.readerIndex());
        if (dataLength < 0) {
            throw new IllegalArgumentException("Negative frame length: " + dataLength);
        }
        // Example: a length of 10 with 12 readable bytes gives 12 - 4 = 8 < 10, so decode waits
        // for two more bytes.
        if (buffer.readableBytes() - 4 < dataLength) {
            return null;
        }
        buffer.skipBytes(4);

        final byte[] data = new byte[dataLength];
        buffer.readBytes(data);
        final String json = new String(data);

        ActionMessage msg = new ActionMessage();
        try {
            JSONObject obj = new JSONObject(json);
            msg.setId(obj.getLong("id"));
            msg.setAction(obj.getString("action"));
            msg.setData(obj.getJSONObject("data"));
        } catch (JSONException e) {
            // a malformed body still yields the message filled so far
        }
        return msg;
    }
}
