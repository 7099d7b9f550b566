/*
 * Splits the incoming byte stream into frames of a 4-byte length plus that many bytes of JSON
 * text, and builds a Message from each. Returning null makes FrameDecoder wait for more bytes.
 */
package com.syvitra.wiss.pk;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDecoder extends FrameDecoder{
   
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel,
			ChannelBuffer buffer) {

		Message msg = null;
		
		// getInt peeks without moving readerIndex, so a partial frame stays buffered; a header of
		// 10 needs 14 readable bytes before anything is consumed.
		if(buffer.readableBytes() >= 4){
			int dataLength = buffer.getInt(buffer.readerIndex());//读取长度
			
			if(dataLength < 0){
				// All buffered bytes are dropped before throwing, so the same bad header is not
				// read again.
				buffer.skipBytes(buffer.readableBytes());
				throw new CorruptedFrameException("negative length: " + dataLength);
			}
			
			if(buffer.readableBytes() - 4 >= dataLength){
				buffer.skipBytes(4);//跳过存储长度的字节
				
				byte[] decoded = new byte[dataLength];
				buffer.readBytes(decoded);
				
				String msgString = new String(decoded);
				
				msg = new Message();
				JSONObject json;
				try {
					json = new JSONObject(msgString);
					
					msg.setId(json.getLong("id"));
					msg.setAction(json.getString("action"));
					msg.setData(json.getJSONObject("data"));
				} catch (JSONException e) {
				}				
			}
		}
		return msg;
	}
	

	
}
