package com.syvitra.wiss.versus;

import android.util.Log;

/**
 * Writes the 4-byte length, then the body, matching JsonFrameDecoder. Anything other than an
 * ActionMessage passes through as is.
 */
public class JsonFrameEncoder extends org.jboss.netty.d.a.g.b {
    @Override
    protected Object a(final org.jboss.netty.channel.u ctx, final org.jboss.netty.channel.g channel, final Object msg) {
        System.out.println("encoder");
        if (msg instanceof ActionMessage) {
            final ActionMessage jsonMsg = (ActionMessage) msg;
            final String encodedString = jsonMsg.toString();
            // Uses the platform default charset; length counts bytes, not chars.
            final byte[] stringData = encodedString.getBytes();

            int length = stringData.length;
            Log.v("pkdev", "" + new String(stringData));
            final org.jboss.netty.b.e buffer = org.jboss.netty.b.t.a();
            buffer.q(length);
            buffer.b(stringData);
            return buffer;
        } else {
            return msg;
        }
    }
}
