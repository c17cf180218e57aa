/*
 * Encodes bytes to standard Base64 characters with '=' padding and decodes them back. It uses a
 * 64-entry encode table and a 128-entry reverse table, both filled once in the static block.
 * Output is a single run of characters with no line breaks, and the string helpers convert with
 * the platform default charset.
 */
package hk.braderix.m6.utils;

import java.util.Calendar;
import java.util.Random;

public abstract class Base64Codec {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final char[] ENCODE_TABLE = new char[64];
    private static final Random RANDOM = new Random(Calendar.getInstance().getTimeInMillis());
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        // Fills ENCODE_TABLE with A-Z at 0-25, a-z at 26-51 and digits at 52-61, then '+' at 62
        // and '/' at 63.
        int index = 0;
        char upper = 'A';
        while (upper <= 'Z') {
            ENCODE_TABLE[index++] = upper++;
        }
        char lower = 'a';
        while (lower <= 'z') {
            ENCODE_TABLE[index++] = lower++;
        }
        char digit = '0';
        while (digit <= '9') {
            ENCODE_TABLE[index++] = digit++;
        }
        ENCODE_TABLE[index] = '+';
        ENCODE_TABLE[index + 1] = '/';

        // Every ASCII code starts at -1, so any character outside the alphabet, '=' included, is
        // rejected during decoding.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    public static byte[] decodeToBytes(String text) {
        return decodeToBytes(text.toCharArray());
    }

    public static byte[] decodeToBytes(char[] chars) {
        return decode(chars, 0, chars.length);
    }

    /**
     * Decodes chars from offset up to offset+length. Trailing '=' characters are stripped before
     * sizing, so "TWE=" gives length 3 and 3*3/4 = 2 output bytes. Empty input yields an empty
     * array.
     */
    public static byte[] decode(char[] chars, int offset, int length) {
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && chars[(offset + length) - 1] == '=') {
            length--;
        }
        int outLength = (length * 3) / 4;
        byte[] out = new byte[outLength];
        int end = length + offset;
        int outIndex = 0;
        while (offset < end) {
            char c0 = chars[offset++];
            char c1 = chars[offset++];
            // A short final group is filled with 'A', which adds only zero bits, and the outIndex
            // checks below keep writes within outLength.
            char c2 = offset < end ? chars[offset++] : 'A';
            char c3 = offset < end ? chars[offset++] : 'A';
            // Checked before lookup because DECODE_TABLE only covers codes 0 to 127.
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int out0 = (b0 << 2) | (b1 >>> 4);
            int out1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int out2 = ((b2 & 3) << 6) | b3;
            out[outIndex++] = (byte) out0;
            if (outIndex < outLength) {
                out[outIndex++] = (byte) out1;
            }
            if (outIndex < outLength) {
                out[outIndex++] = (byte) out2;
            }
        }
        return out;
    }

    public static String decodeToString(String text) {
        return new String(decodeToBytes(text));
    }

    public static char [] encodeToChars(byte [] bytes) {
        return encode(bytes, 0, bytes.length);
    }

    public static char [] encode(byte [] bytes, int offset, int length) {
        // number of output chars that carry data; the rest is '=' padding
        int dataLength = (length * 4 + 2) / 3;
        // Output is padded to whole groups of four. One input byte gives dataLength (4+2)/3 = 2
        // and four chars ending in "==". Two bytes give dataLength 3 and one '='. Three bytes give
        // four data chars with no padding.
        char[] out = new char[(((length + 2) / 3) * 4)];
        int end = length + offset;
        int outIndex = 0;
        while (offset < end) {
            int in0 = bytes[offset++] & 0xff;
            // Missing bytes of the last group count as zero; the positions they would fill are
            // written as '=' below.
            int in1 = offset < end ? bytes[offset++] & 0xff : 0;
            int in2 = offset < end ? bytes[offset++] & 0xff : 0;
            int out0 = in0 >>> 2;
            int out1 = ((in0 & 3) << 4) | (in1 >>> 4);
            int out2 = ((in1 & 0xf) << 2) | (in2 >>> 6);
            int out3 = in2 & 0x3f;
            out[outIndex++] = ENCODE_TABLE[out0];
            out[outIndex++] = ENCODE_TABLE[out1];
            out[outIndex] = outIndex < dataLength ? ENCODE_TABLE[out2] : '=';
            outIndex++;
            out[outIndex] = outIndex < dataLength ? ENCODE_TABLE[out3] : '=';
            outIndex++;
        }
        return out;
    }

    public static String encodeToString(String text) {
        return new String(encodeToChars(text.getBytes()));
    }
}
