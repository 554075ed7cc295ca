/*
 * Encrypts and decrypts strings with Triple DES (DESede) through a shared singleton, using a
 * two-stage key. getSecondaryKey assembles a 24-character key from characters picked out of the
 * given key strings. getEKey uses that as a DESede key to decrypt the Base64 "{key}" property, and
 * the decrypted bytes become the key actually used. encrypt and decrypt repeat both stages on
 * every call, then turn UTF-8 text into Base64 ciphertext and back, and the cipher fields are
 * reinitialized each time, so no key is kept between calls.
 */
package com.brironia.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import java.util.Base64;

/**
 * 
 * This program uses javax.crypto API to secure private data.
 */
public class CryptoUtil {
	
	/**
	 * Each is initialized just before use within the same call: ecipher by encrypt, dcipher by
	 * decrypt and getEKey.
	 */
	Cipher ecipher;
	Cipher dcipher;
	// 8-byte Salt
	byte[] salt = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
	// Iteration count
	int iterationCount = 19;

	private CryptoUtil() {
	}

	private static CryptoUtil _instance = null;

	/**
	 * singleton class
	 * @return
	 */
	public static CryptoUtil getInstance() {
		// Created on the first call; later calls return that same object.
		if (_instance == null) {
			_instance = new CryptoUtil();
		}
		return _instance;
	}

	/**
	 * To encrypt plain text
	 * @param secretKeys
	 * @param plainText
	 * @return
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.security.spec.InvalidKeySpecException
	 * @throws javax.crypto.NoSuchPaddingException
	 * @throws java.security.InvalidKeyException
	 * @throws java.security.InvalidAlgorithmParameterException
	 * @throws javax.crypto.IllegalBlockSizeException
	 * @throws javax.crypto.BadPaddingException
	 * @throws java.io.IOException
	 */
	public String encrypt(String []secretKeys, String plainText) throws NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, IOException {

		byte[] secretKey  = getSecondaryKey(secretKeys);
		byte[] ekey=getEKey(secretKey);
	    // DESedeKeySpec uses the first 24 bytes of the key and throws InvalidKeyException if fewer
	    // are supplied.
	    KeySpec keySpec = new DESedeKeySpec(ekey);
	    SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);

		// The transformation names only the algorithm, so the provider's default mode and padding
		// apply; decrypt relies on the same defaults to reverse this.
		ecipher = Cipher.getInstance(key.getAlgorithm());
		ecipher.init(Cipher.ENCRYPT_MODE, key);

		String charSet = "UTF-8";
		byte[] in = plainText.getBytes(charSet);
		byte[] out = ecipher.doFinal(in);
		// Basic Base64 encoding produces a single line without line breaks.
		String encStr = Base64.getEncoder().encodeToString(out);
		return encStr;
	
	}



	/**
	 * To decrypt encrypted text
	 * @param secretKeys
	 * @param encryptedText
	 * @return
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.security.spec.InvalidKeySpecException
	 * @throws javax.crypto.NoSuchPaddingException
	 * @throws java.security.InvalidKeyException
	 * @throws java.security.InvalidAlgorithmParameterException
	 * @throws java.io.UnsupportedEncodingException
	 * @throws javax.crypto.IllegalBlockSizeException
	 * @throws javax.crypto.BadPaddingException
	 * @throws java.io.IOException
	 */
	public  String decrypt (String []secretKeys,String encryptedText)throws NoSuchAlgorithmException,
	InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
	UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException,IOException {
		
		byte[] secretKey  = getSecondaryKey(secretKeys);
		byte[] ekey=getEKey(secretKey);
		
	    KeySpec keySpec = new DESedeKeySpec(ekey);
	    SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
	    
		dcipher = Cipher.getInstance(key.getAlgorithm());
		dcipher.init(Cipher.DECRYPT_MODE, key);
		// The MIME decoder also accepts input split into lines, ignoring characters outside the
		// Base64 alphabet.
		byte[] enc = Base64.getMimeDecoder().decode(encryptedText);
		byte[] utf8 = dcipher.doFinal(enc);
		String charSet = "UTF-8";
		String plainStr = new String(utf8, charSet);

		return plainStr;
	}

	
	/**
	 * Returns the raw decrypted bytes, which encrypt and decrypt then use as their DESede key, so
	 * the property must decrypt to at least 24 bytes.
	 */
	public byte[] getEKey(byte[] skey) throws NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
			UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, IOException {
	    KeySpec keySpec = new DESedeKeySpec(skey);
	    SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
	    
	    CRFPropertiesReader propsReader= CRFPropertiesReader.getCRFPropertiesReader();
	    
	    String encryptedText= propsReader.getProperty("{key}");

		dcipher = Cipher.getInstance(key.getAlgorithm());
		dcipher.init(Cipher.DECRYPT_MODE, key);
		byte[] enc = Base64.getMimeDecoder().decode(encryptedText);
		byte[] eKey = dcipher.doFinal(enc);
		String charSet = "UTF-8";
		String plainStr = new String(eKey, charSet);

		
		return eKey;
	}
	
	//builds the 24-character secondary key from the given key strings
	 public byte[] getSecondaryKey(String[] secretKeys)
	   {
		 String secretKey = "";
		 // Slots 0 to 15 are addressed by one hex digit; a slot k below 8 is also copied to k+16,
		 // so slots 16 to 23 mirror 0 to 7, and slots never written keep the NUL char.
		 char[] chArray = new char[24];
		 String skey;
		 int len;
		 int j=0,k=0;
		 
		 // Each string contributes up to two chars: its first char, as a hex digit, is an index j
		 // into the string and its second is a slot k; its last and second-to-last chars give
		 // another j and k. Example "13xy01": j=1, k=3 puts '3' in slots 3 and 19, then j=1, k=0
		 // puts '3' in slots 0 and 16. Non-hex chars throw NumberFormatException, a j past the end
		 // throws StringIndexOutOfBoundsException, and later strings may overwrite slots.
		 for(int i=0; i< secretKeys.length; i++) {
			 skey = secretKeys[i];
			 j=  Integer.parseInt((new StringBuilder()).append(skey.charAt(0)).toString(),16);
			 k = Integer.parseInt((new StringBuilder()).append(skey.charAt(1)).toString(),16);
			 chArray[k] = skey.charAt(j);
             if(k+16 < chArray.length)
                 chArray[k+16] = chArray[k];
			 len = skey.length();
			 j = Integer.parseInt((new StringBuilder()).append(skey.charAt(len-1)).toString(),16);
             k = Integer.parseInt((new StringBuilder()).append(skey.charAt(len-2)).toString(),16);
			 chArray[k] = skey.charAt(j);
             if(k+16 < chArray.length)
                 chArray[k+16] = chArray[k];
		 }
		 for(int i=0; i< chArray.length; i++)
		 secretKey = (new StringBuilder()).append(secretKey).append(chArray[i]).toString();
		 // getBytes uses the platform default charset, so 24 chars yield 24 bytes only when each
		 // char encodes to one byte.
		 return secretKey.getBytes();
	   }
	 /**
	  * Only constructs an instance; no encryption is run.
	  */
	 public static void main(String args[]) throws Exception
	 {
		 new CryptoUtil();
		
	 }
	 
}
