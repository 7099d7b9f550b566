/*
 * Computes MD5 digests of byte arrays or of text encoded as UTF-8 through StringCodec, returning
 * either raw bytes or hex. Each call gets a fresh MessageDigest from getDigest, so no digest state
 * carries over between calls.
 */
package com.wiyun.game.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class Md5Utils
{
    private static MessageDigest newMd5Digest()
    {
        return getDigest("MD5");
    }

    static MessageDigest getDigest(String algorithm)
    {
        try
        {
            return MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            // An unknown algorithm name becomes an unchecked exception that keeps only the
            // original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] md5(byte[] data)
    {
        return newMd5Digest().digest(data);
    }

    public static String md5String(byte[] data)
    {
        // The 16 digest bytes become 32 lowercase hex characters.
        return Hex.encodeHexString(md5(data));
    }

    public static byte[] md5Bytes(String text)
    {
        return md5(utf8Bytes(text));
    }

    public static String md5Text(String text)
    {
        return Hex.encodeHexString(md5Bytes(text));
    }

    private static byte[] utf8Bytes(String text)
    {
        return StringCodec.encodeUtf8(text);
    }
}
