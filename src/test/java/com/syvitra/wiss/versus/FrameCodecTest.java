/*
 * Round-trips ActionMessage through JsonFrameEncoder and JsonFrameDecoder in Netty embedders. A
 * frame is a 4-byte length followed by the message as UTF-8 JSON, and the decoder must rebuild
 * whole messages however the bytes are split across reads or joined within one.
 */
package com.syvitra.wiss.versus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(host.HostRunner.class)
public class FrameCodecTest {

	/**
	 * Encodes one message with a single target entry and returns the encoder's one output buffer.
	 */
	private static ChannelBuffer encode(long id, String action, String target) {
		ActionMessage message = new ActionMessage();
		message.setId(id);
		message.setAction(action);
		message.putData("target", target);
		EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<ChannelBuffer>(new JsonFrameEncoder());
		encoder.offer(message);
		return encoder.poll();
	}

	@Test
	public void framesCutAnywhereOrSharingAReadDecodeWhole() throws Exception {
		ChannelBuffer chat = encode(7, "UseItem", "看我如何绝处逢生");
		ChannelBuffer answer = encode(8, "Answer", "a");
		// the length counts the body's bytes, not its characters
		assertEquals(chat.readableBytes() - 4, chat.getInt(0));
		assertEquals("{\"id\":7,\"action\":\"UseItem\",\"data\":{\"target\":\"看我如何绝处逢生\"}}",
				chat.toString(4, chat.readableBytes() - 4, StandardCharsets.UTF_8));

		DecoderEmbedder<ActionMessage> decoder = new DecoderEmbedder<ActionMessage>(new JsonFrameDecoder());
		// one frame over three reads, cut inside the length and inside the body
		decoder.offer(chat.slice(0, 2));
		// Bytes 2 to 11 hold the rest of the length and the body's first 8 bytes, so nothing can
		// be decoded yet.
		decoder.offer(chat.slice(2, 10));
		assertNull(decoder.poll());
		// the rest of it and the next frame in one read
		decoder.offer(ChannelBuffers.wrappedBuffer(chat.slice(12, chat.readableBytes() - 12), answer));
		ActionMessage first = decoder.poll();
		assertEquals("UseItem", first.getAction());
		assertEquals("看我如何绝处逢生", first.getData().getString("target"));
		assertEquals("Answer", decoder.poll().getAction());
		// Both frames were used up, leaving no partial message behind.
		assertNull(decoder.poll());
	}
}
