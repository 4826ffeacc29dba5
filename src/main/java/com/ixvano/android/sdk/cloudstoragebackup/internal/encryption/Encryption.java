package com.ixvano.android.sdk.cloudstoragebackup.internal.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 概要:SDK内のハッシュ計算クラス. ダイジェストを小文字の16進文字列で返す
 * (SHA-256 は64文字、MD5 は Const.HASH_LENGTH の32文字).
 */
public class Encryption {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @param data      ハッシュ対象
     * @param algorithm MessageDigest のアルゴリズム名 ("SHA-256", "MD5" など)
     * @return 小文字16進のダイジェスト
     */
    public static String encode(byte[] data, String algorithm) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }
}
