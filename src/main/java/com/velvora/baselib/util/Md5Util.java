/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package com.velvora.baselib.util;

import java.security.MessageDigest;

public class Md5Util {
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String toMd5(String str) {
        String md5Str;
        if (str == null) {
            md5Str = null;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so for non-ASCII text the hash
                // depends on that charset.
                messageDigest.update(str.getBytes());
                md5Str = new String(toHex(messageDigest.digest()));
            } catch (Exception e) {
                // Checked failures are rethrown unchecked as RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return md5Str;
    }

    /**
     * Each byte becomes two chars, high nibble first; for example byte 0xA5 (-91) gives 'a' then
     * '5'. Masking before the shift keeps the sign bits of negative bytes out of the index.
     */
    protected static char[] toHex(byte[] bytes) {

        final int nBytes = bytes.length;
        char[] result = new char[2*nBytes];

        int j = 0;
        for (int i=0; i<nBytes; i++) {
            // Char for top 4 bits
            result[j++] = hexDigits[ (bytes[i] & 0xF0) >>> 4 ];
            // Bottom 4
            result[j++] = hexDigits[ (bytes[i] & 0x0F) ];
        }

        return result;
    }
}
