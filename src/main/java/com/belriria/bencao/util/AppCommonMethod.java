/*
 * Static helpers shared across the app: it holds the logged-in member and doctor in static fields,
 * shows toasts from any thread, normalises strings from the server, builds full image addresses,
 * renders QR bitmaps, converts text to full-width characters and makes MD5 hex digests.
 * getStringField feeds isEmpty and getImagePath, so both null and the text "null" count as absent.
 * The static fields are process-wide, and the last setter call decides what every getter returns.
 */
package com.belriria.bencao.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belriria.bencao.bean.AppDoctorBean;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.config.Constant;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 公用方法：当前登录的会员/医生、提示、字段处理、二维码
 */
public class AppCommonMethod {

	// 当前登录的会员
	private static AppMemberInfoResponse memberBean = new AppMemberInfoResponse();
	// 当前登录的医生
	private static AppDoctorBean doctorBean = new AppDoctorBean();

	/**
	 * Shared MD5 helper; MD5 keeps no state, so one instance can serve every caller.
	 */
	public static MD5 mademd5 = new MD5();

	/**
	 * Never returns null: if setMemberBean(null) cleared the field, a new empty object is created
	 * and kept.
	 */
	public static AppMemberInfoResponse getMemberBean() {
		if (memberBean == null) {
			memberBean = new AppMemberInfoResponse();
		}
		return memberBean;
	}

	public static void setMemberBean(AppMemberInfoResponse member) {
		memberBean = member;
	}

	/**
	 * Same rule as getMemberBean: a null field is replaced by an empty doctor object.
	 */
	public static AppDoctorBean getDoctorBean() {
		if (doctorBean == null) {
			doctorBean = new AppDoctorBean();
		}
		return doctorBean;
	}

	public static void setDoctorBean(AppDoctorBean doctor) {
		doctorBean = doctor;
	}

	/**
	 * 提示信息（在主线程显示）
	 */
	public static void toast(final String msg) {
		// Calls from background threads are posted to the main looper, so the toast shows later
		// rather than inline.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(Application.getInstance(), msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Application.getInstance(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Whitespace-only text counts as empty: "  " trims to length 0 and returns true.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null或"null"返回""
	 */
	public static String getStringField(String str) {
		if (str == null || "null".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * 为空时返回默认值
	 */
	public static String getStringField(String str, String defaultStr) {
		// Example: "null" becomes "", which is empty, so defaultStr is returned; " a " is not
		// empty and comes back untrimmed.
		String value = getStringField(str);
		return isEmpty(value) ? defaultStr : value;
	}

	/**
	 * 图片完整地址：相对路径加上图片服务器地址
	 */
	public static String getImagePath(String path) {
		String value = getStringField(path);
		if (isEmpty(value)) {
			return "";
		}
		// Absolute http/https addresses pass through; anything else, such as "img/a.jpg", gets
		// Constant.IMG_PATH in front.
		if (value.startsWith("http://") || value.startsWith("https://")) {
			return value;
		}
		return Constant.IMG_PATH + value;
	}

	/**
	 * 生成二维码图片
	 */
	public static Bitmap createQRImage(String content, int width, int height) {
		try {
			// Empty content returns null, and so does a WriterException from the encoder, so
			// callers must check for null.
			if (isEmpty(content)) {
				return null;
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Row-major fill: module (x, y) goes to index y * width + x; set modules become opaque
			// black and the rest opaque white.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 半角转换为全角（TextView换行整齐）
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Space 32 maps to the ideographic space 12288, and printable ASCII 33..126 shifts by
			// 65248 into the full-width block, so 'A' (65) becomes 65313; all other characters are
			// kept.
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * MD5摘要（32位小写十六进制）
	 */
	public static class MD5 {

		/**
		 * Each of the 16 digest bytes is masked to 0..255 and printed as two lowercase hex digits,
		 * giving 32 characters; str must not be null, and both checked exceptions are rethrown
		 * unchecked.
		 */
		public String toMd5(String str) {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
				StringBuilder sb = new StringBuilder();
				for (byte b : digest) {
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
