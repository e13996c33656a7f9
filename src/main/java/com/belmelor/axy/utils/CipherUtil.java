/*
 * Holds one RSA public key and one private key in static fields. The public key is loaded from an
 * X.509 certificate stream and the private key from a PKCS12 keystore stream. They are used to
 * encrypt text to Base64 and to decrypt Base64 back to text. The matching loader must run before
 * encrypting or decrypting, since both read these fields directly. Load failures are only printed,
 * and the earlier key stays in place.
 */
package com.belmelor.axy.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.crypto.Cipher;

public class CipherUtil  {

    private static final String encoding = "utf-8";
    private static final String CERT_TYPE = "X.509";
    // 公钥
    private static PublicKey publicKey = null;
    // 证书私钥
    private static PrivateKey privateKey = null;

    private static String RSA_ANDROID = "RSA/ECB/PKCS1Padding";
    private static String RSA_JAVA = "RSA/None/PKCS1Padding";

    /**
     * 初始化证书私钥
     * @param inputStream InputStream 证书私钥输入流
     */
    public static void getPrivateKey(InputStream inputStream) {
        // The keystore is opened, and the key read, with an empty password.
        char[] chars = new char[0];
        try {
            KeyStore mKeyStore = KeyStore.getInstance("PKCS12");
            mKeyStore.load(inputStream, chars);

            // 获取私钥
            String keyAlias = null;
            Enumeration<String> aliases = mKeyStore.aliases();

            // Only the first alias is used, and any further entries in the keystore are ignored.
            if (aliases.hasMoreElements()) {
                keyAlias = aliases.nextElement();
            }

            privateKey = (PrivateKey) mKeyStore.getKey(keyAlias, chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化证书公钥
     * @param inputStream  InputStream 公钥输入流
     */
    public static void getPublicKey(InputStream inputStream) {
        try {
            // 读取证书公钥流
            CertificateFactory factory = CertificateFactory.getInstance(CERT_TYPE);
            X509Certificate x509Certificate = (X509Certificate)factory.generateCertificate(inputStream);

            // 获取公钥
            publicKey = x509Certificate.getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @method publicKeyEncrypt
     * @Description: 公钥加密
     * @param data
     * @return
     */
    public static String publicKeyEncrypt(String data) {
        // Null or empty input returns "" without touching the key.
        if (StringUtils.isEmpty(data)) {
            return "";
        }

        try {
            Cipher mCipher = Cipher.getInstance(RSA_JAVA);
            mCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 v1.5 padding, the UTF-8 bytes must fit within the key size less 11
            // bytes, e.g. 245 bytes for a 2048-bit key. Longer text throws, and the result is "".
            byte[] enBytes = mCipher.doFinal(data.getBytes(encoding));
            data = Base64Util.encode(enBytes);
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }

        return data;
    }

    /**
     * @method privateKeyDecrypt
     * @Description: 私钥解密
     * @param data
     * @return
     */
    public static String privateKeyDecrypt(String data) {
        if (StringUtils.isEmpty(data)) {
            return "";
        }

        try {
            Cipher mCipher = Cipher.getInstance(RSA_ANDROID);
            mCipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The input is Base64-decoded before it is decrypted.
            byte[] deBytes = mCipher.doFinal(Base64Util.decode(data));
            data = new String(deBytes, encoding);
        } catch (Exception e) {
            // On failure the input string is returned unchanged, since data is not reset here.
            e.printStackTrace();
        }

        return data;
    }
}
