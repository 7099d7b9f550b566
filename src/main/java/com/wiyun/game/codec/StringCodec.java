/*
 * Converts between strings and bytes in a named charset, with UTF-8 shortcuts, and passes null
 * straight through as null in both directions.
 */
package com.wiyun.game.codec;

import java.io.UnsupportedEncodingException;

public class StringCodec
{
    private static IllegalStateException wrapEncodingError(String charset, UnsupportedEncodingException cause)
    {
        // This unchecked wrapper's message is the charset name followed by the cause's text, so
        // callers need not handle the checked exception.
        return new IllegalStateException(charset + ": " + cause);
    }

    public static String decodeUtf8(byte[] bytes)
    {
        return decode(bytes, "UTF-8");
    }

    public static String decode(byte[] bytes, String charset)
    {
        try
        {
            return bytes == null? null : new String(bytes, charset);
        }
        catch (UnsupportedEncodingException e)
        {
            throw wrapEncodingError(charset, e);
        }
    }

    public static byte[] encodeUtf8(String text)
    {
        return encode(text, "UTF-8");
    }

    public static byte[] encode(String text, String charset)
    {
        try
        {
            return text == null? null : text.getBytes(charset);
        }
        catch (UnsupportedEncodingException e)
        {
            throw wrapEncodingError(charset, e);
        }
    }
}
