package com.netease.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static string, digest and unit helpers shared by the library and the app.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Upper-case hex MD5 of the UTF-8 bytes; null when the digest cannot be made.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lower-case hex MD5; the disk image cache names its files by it.
	 */
	public static String md5LowerCase(String s) {
		return md5(s).toLowerCase();
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Reads the stream to its end and closes it; null on a null stream or a read failure.
	 */
	public static byte[] readStream(InputStream is) {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Triple-DES (ECB, PKCS5) of the UTF-8 text, Base64 without line breaks. The 24-byte key is
	 * the stamp's bytes repeated, so the receiver decrypts with the stamp it is sent. Null on
	 * failure.
	 */
	public static String encryptTripleDes(String plain, String stamp) {
		try {
			byte[] seed = stamp.getBytes("UTF-8");
			byte[] key = new byte[24];
			for (int i = 0; i < key.length; i++) {
				key[i] = seed[i % seed.length];
			}
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Upper-case initial of the first character: its pinyin initial for a Chinese character, the
	 * letter itself for a Latin one, "#" for anything else.
	 */
	public static String toPinyinInitials(String s) {
		if (isEmpty(s)) {
			return "#";
		}
		String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(s.substring(0, 1));
		char c = latin.length() > 0 ? Character.toUpperCase(latin.charAt(0)) : '#';
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	/**
	 * Plain split on one character, keeping empty parts: "1..2" gives "1", "", "2". Null, such as
	 * a version never stored, gives no parts.
	 */
	public static String[] split(String s, char separator) {
		Vector parts = new Vector();
		if (s == null) {
			return new String[0];
		}
		int start = 0;
		int index;
		while ((index = s.indexOf(separator, start)) >= 0) {
			parts.add(s.substring(start, index));
			start = index + 1;
		}
		parts.add(s.substring(start));
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Formats a time in milliseconds, given as text, as yyyy-MM-dd; text that is no number comes
	 * back unchanged.
	 */
	public static String formatTimestamp(String millis) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return millis;
		}
	}
}
