/*
 * Encodes a byte array as standard padded Base64 and inserts a space after every 15 four-character
 * groups.
 */
package com.dranero.escore.sdk.util;

public class Base64Encoder {
    /**
     * The standard Base64 alphabet, indexed by 6-bit values from 0 to 63.
     */
    private static final char[] alphabet =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Translates the specified byte array into Base64 string,
     * inserting a space after every 15 encoded groups.
     *
     * @param buf the byte array (not null)
     * @return the translated Base64 string (not null)
     */
    public static String encode(byte[] buf){
        int size = buf.length;
        // This is only the starting capacity; the buffer grows if the 4/3 output plus the spaces
        // needs more room.
        StringBuffer sb = new StringBuffer(size * 3 / 2);
        // end is the last index at which a full three-byte group still fits. For an empty array
        // end is -3, so the loop never runs and the result is "".
        int end = size - 3;
        int groupCount = 0;
        int i = 0;
        while (i <= end) {
                // Three bytes are packed into a 24-bit int, masked with 0xFF so negative bytes do
                // not sign-extend. Each 6-bit slice then picks one output character.
                int bits = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF);
                sb.append(alphabet[(bits >> 18) & 0x3F]);
                sb.append(alphabet[(bits >> 12) & 0x3F]);
                sb.append(alphabet[(bits >> 6) & 0x3F]);
                sb.append(alphabet[bits & 0x3F]);
                i += 3;
                // groupCount is tested before it is incremented, so the values 0 through 14 cover
                // 15 groups and the space follows the 15th.
                if(groupCount++ >= 14){
                    sb.append(" ");
                    groupCount = 0;
                }
        }
        // Two leftover bytes give three characters and one "="; a 5-byte input, for example,
        // leaves i = 3 = size - 2.
        if (i == size - 2) {
                int bits = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8);
                sb.append(alphabet[(bits >> 18) & 0x3F]);
                sb.append(alphabet[(bits >> 12) & 0x3F]);
                sb.append(alphabet[(bits >> 6) & 0x3F]);
                sb.append("=");
        } else if (i == size - 1) {
                // One leftover byte gives two characters and "=="; a 4-byte input, for example,
                // leaves i = 3 = size - 1.
                int bits = (buf[i] & 0xFF) << 16;
                sb.append(alphabet[(bits >> 18) & 0x3F]);
                sb.append(alphabet[(bits >> 12) & 0x3F]);
                sb.append("==");
        }
        return sb.toString();
    }
}
