/*
 * Encrypts UTF-8 text with a Base64 PKCS#8 private key and decrypts with a Base64 X.509 public
 * key. Both go through run, which feeds the input to the cipher in pieces of the size the key
 * allows and joins the outputs.
 */
package com.selrinia.apiutils.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 padding) over text of any length, in blocks; cipher text travels as Base64.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptByPrivateKey(String data, String privateKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptByPublicKey(String data, String publicKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        return new String(run(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, Key key, byte[] input) throws Exception {
        // Block sizes come from the modulus. A 1024-bit key gives 128 bytes, so plaintext goes in
        // 117-byte pieces (11 bytes being PKCS#1 padding overhead), and cipher text is cut back
        // into 128-byte blocks. A 300-byte text becomes three blocks, 384 bytes. Empty input runs
        // no block and yields no bytes.
        int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
