/*
 * Wraps the standard RSA classes for this app. readP12Key takes a private key out of a PKCS12
 * file, restorePubKey and restorePriKey rebuild keys from Base64 text, and encrypt turns a UTF-8
 * string into Base64 ciphertext. The two encryptBy methods fix the key type at compile time and
 * then call encrypt, so every encryption uses the same padding mode.
 */
package com.cyrevel.handticket.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSACoder {

    private static final String ALGORITHM = "RSA";
    /**
     * PKCS#1 v1.5 padding takes at least 11 bytes of each block. One call can therefore take at
     * most the modulus length minus 11 bytes: with a 2048-bit key, 256 - 11 = 245 bytes of UTF-8
     * input.
     */
    private static final String CIPHER_MODE = "RSA/ECB/PKCS1Padding";

    /**
     * 读取p12格式的密钥内容
     *
     * @param file
     * @param alias
     * @param password
     */
    public static PrivateKey readP12Key(String file, String alias, String password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The same password opens the store and recovers the key entry. A key protected by another
        // password fails with UnrecoverableKeyException. The file is closed once it is read.
        try (FileInputStream ins = new FileInputStream(file)) {
            keyStore.load(ins, password.toCharArray());
        }
        // getKey returns null when the alias is absent or names no key entry, and that null is
        // returned as is. A secret-key entry would fail the cast with ClassCastException.
        return (PrivateKey) keyStore.getKey(alias, password.toCharArray());
    }


    public static String encrypt(Key key, String data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The input is not split into chunks, so input longer than the padding limit throws
        // IllegalBlockSizeException. The output is one block the size of the modulus: 256 bytes
        // for a 2048-bit key, which Base64 turns into 344 characters.
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64Utils.encodeToString(encrypted);
    }

    public static String encryptByPubKey(String data, PublicKey key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        return encrypt(key, data);
    }

    public static String encryptByPriKey(String data, PrivateKey key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return encrypt(key, data);
    }

    public static PublicKey restorePubKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The decoded bytes must be a DER SubjectPublicKeyInfo structure; anything else throws
        // InvalidKeySpecException.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64Utils.decodeFromString(key));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }

    public static PrivateKey restorePriKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Here the decoded bytes must be an unencrypted PKCS#8 PrivateKeyInfo, not a bare PKCS#1
        // RSAPrivateKey block.
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Utils.decodeFromString(key));
        KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
        return kf.generatePrivate(pkcs8EncodedKeySpec);
    }
}
