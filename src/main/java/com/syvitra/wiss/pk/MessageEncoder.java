/*
 * Turns an outgoing Message into the frame MessageDecoder reads: a 4-byte length, then the bytes
 * of its toString text. Any other object passes through unchanged.
 */
package com.syvitra.wiss.pk;

import android.util.Log;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class MessageEncoder extends OneToOneEncoder {

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel,
			Object msg) throws Exception {
		System.out.println("encoder");
		if(msg instanceof Message){
			Message m = (Message)msg;

			byte[] decoded = m.toString().getBytes();
			
			int dataLength = decoded.length;
			
			Log.v("PkDebug", ""+new String(decoded));
			
			ChannelBuffer buffer = ChannelBuffers.dynamicBuffer();
			// The length counts encoded bytes rather than characters, so multi-byte text is framed
			// correctly.
			buffer.writeInt(dataLength);
			buffer.writeBytes(decoded);
			
			return buffer;   
		}
		
		return msg;  
	}
	
}
