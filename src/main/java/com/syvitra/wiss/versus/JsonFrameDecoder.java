package com.syvitra.wiss.versus;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFrameDecoder extends org.jboss.netty.d.a.d.e {
    @Override
    protected Object a(final org.jboss.netty.channel.u ctx, final org.jboss.netty.channel.g channel,
            final org.jboss.netty.b.e buffer) {
        // A frame is a 4-byte length followed by a JSON body
        if (buffer.f() < 4) {
            return null;
        }

        final int dataLength = buffer.w(buffer.a());
        if (dataLength < 0) {
            throw new IllegalArgumentException("Negative frame length: " + dataLength);
        }
        // Only a complete frame is read, so a partial body stays buffered.
        if (buffer.f() - 4 < dataLength) {
            return null;
        }
        buffer.m(4);

        final byte[] data = new byte[dataLength];
        buffer.a(data);
        // Decoded with the platform default charset; the encoder must match it.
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
