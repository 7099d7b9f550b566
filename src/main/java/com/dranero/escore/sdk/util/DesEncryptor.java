/*
 * Encrypts a string's UTF-8 bytes with Triple DES in CBC mode with PKCS5 padding and returns the
 * ciphertext as text from Base64Encoder. The key and IV are built from fixed byte strings in the
 * code on every call, so equal inputs always produce equal output. Every JCE failure reaches the
 * caller as one of the declared checked exceptions.
 */
package com.dranero.escore.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
    
    /**
     * The key, the factory and the cipher are created fresh on each call, so no cipher object is
     * kept or shared between calls.
     */
    public static String encrypt(String value) 
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
    InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey key;
        Cipher cipher;  
        IvParameterSpec iv;
        
        // Create a new DESedeKeySpec object from the key string
        DESedeKeySpec myKeyspec = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());  
        
        // Create a new SecretKeyFactory object. Specify "DESede" for the algorithm
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");  
            
        // Generate a SecretKey object, and create a Cipher instance 
        key = keyfactory.generateSecret(myKeyspec );  
        // PKCS5 padding fills up to the 8-byte block size, so the ciphertext is the next multiple
        // of 8 above the input length: 10 bytes give 16, and 8 bytes also give 16.
        cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        
        // Set up key with initialization vector 
        iv = new IvParameterSpec("12345678".getBytes());  
        // CBC mode needs an 8-byte IV, and the same one is used on every call.
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        
        // Do the operation 
        byte[] cleartext  = value.getBytes("utf-8");
        byte[] ciphertext = cipher.doFinal(cleartext);
        
        // Because Base64Encoder adds a space after every 15 groups, the result contains spaces
        // once the ciphertext is longer than 45 bytes.
        return Base64Encoder.encode(ciphertext);
    }
}
