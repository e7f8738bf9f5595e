/*
 * Gathers static helpers: Wi-Fi checks that read the DHCP gateway of the connected Wi-Fi and
 * compare it with fixed addresses, an uppercase MD5 hex digest, zero-padded time and number
 * formatting, and byte-to-hex conversion. isChinese and getConnectInfo reach the system through
 * MyApplication.getContext(), so they need the application's onCreate to have run first; the other
 * network methods take a Context instead. No state is kept between calls.
 */
package com.app.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class function {

	/**
	 * True when the configured locale's language code ends with "zh".
	 */
	public static boolean isChinese() {
		return MyApplication.getContext().getResources().getConfiguration().locale.getLanguage().endsWith("zh");
	}

	/**
	 *
	 *
	 * <p>获取当前连接信息
	 *
	 * <p>return 已连接：
	 * <ul>
	 * <li>STA：sta
	 * <li>AP ：ap
	 *
	 * <p>return 无连接：null
	 */
	public static String getConnectInfo() {
		// With no connected active Wi-Fi network, mobile data included, this returns the string
		// "null", not a null reference.
		String type = "null";
		ConnectivityManager connectMgr = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NetInfo = connectMgr.getActiveNetworkInfo();
		if (NetInfo != null && NetInfo.getType() == ConnectivityManager.TYPE_WIFI && NetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
			WifiManager wifimsg = (WifiManager) MyApplication.getContext().getSystemService(Context.WIFI_SERVICE);
			// The gateway int holds the first octet in its low byte, so the bytes are printed low
			// to high: 0x0100A8C0 becomes 192.168.0.1. The & 0xFF after each shift drops sign bits
			// when the top byte is 128 or more.
			int ip = wifimsg.getDhcpInfo().gateway;
			String strip = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
			Log.d("getConnectInfo", "getConnectInfo: " + strip);
			if ((strip.equals("192.168.0.99"))) {
				type = "ap";
				Log.d("getConnectInfo", "ap: ");
			} else {
				type = "sta";
				Log.d("getConnectInfo", "sta: ");
			}
		} else {
			Log.d("getConnectInfo", "mobile: ");
		}
		return type;
	}

	/**
	 * Returns 0 with no active network, 1 when there is one but Wi-Fi is not connected, 2 or 3 for
	 * the two fixed gateway addresses below, and 4 for any other Wi-Fi gateway. The Wi-Fi state is
	 * checked on its own, so Wi-Fi counts even when another network is the active one.
	 */
	public static int getConnectInfoType(Context context) {
		int type = 0;
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo NetInfo = connectMgr.getActiveNetworkInfo();
		if (NetInfo == null) {  //没有连接
			type = 0;
		} else {
			if (wifiNetInfo != null && wifiNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {//已连接
				WifiManager wifimsg = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				int ip = wifimsg.getDhcpInfo().gateway;
				String strip = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
				switch (strip) {
					case "192.168.4.1":
						type = 3;
						break;
					case "192.168.16.254":
						type = 2;
						break;
					default:
						type = 4;
						break;
				}

			} else {
				type = 1;
			}
		}
		return type;
	}

	/**
	 * Returns the gateway as text only when it is one of the two fixed addresses also used by
	 * getConnectInfoType; in every other case, no connection included, it returns "0".
	 */
	public static String getIpString(Context context) {
		String type = "0";
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo NetInfo = connectMgr.getActiveNetworkInfo();
		if (NetInfo == null) {  //没有连接
		} else {
			if (wifiNetInfo != null && wifiNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {//已连接
				WifiManager wifimsg = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				int ip = wifimsg.getDhcpInfo().gateway;
				String strip = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
				if (strip.equals("192.168.16.254")) {
					type = strip;
				} else if (strip.equals("192.168.4.1")) {
					type = strip;
				} else {
					type = "0";
				}

			}
		}
		return type;
	}

	/**
	 * Returns the four Wi-Fi gateway octets in dotted order, or null when no active network is
	 * connected or Wi-Fi is not.
	 */
	public static int[] getConnectInfo2int(Context context) {
		int[] type = null;
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo NetInfo = connectMgr.getActiveNetworkInfo();
		if (NetInfo == null) {  //没有连接
			type = null;
		} else {
			if (wifiNetInfo != null && wifiNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {//已连接
				WifiManager wifimsg = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				DhcpInfo dhcpInfo = wifimsg.getDhcpInfo();
				int ip = dhcpInfo.gateway;
				type = new int[4];
				type[0] = ip & 0xFF;
				type[1] = (ip >> 8) & 0xFF;
				type[2] = (ip >> 16) & 0xFF;
				type[3] = ip >> 24 & 0xFF;

			}
		}
		return type;
	}

	/**
	 * Hashes the bytes of signStr in the platform default charset and returns the 16-byte digest
	 * as 32 uppercase hex digits. A null input or a missing MD5 provider throws inside the try and
	 * yields null after the stack trace is printed.
	 */
	public static String MD5(String signStr) {

		final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', };

		try {

			byte[] btInput = signStr.getBytes();

			MessageDigest mdInst = MessageDigest.getInstance("MD5");

			mdInst.update(btInput);

			byte[] md = mdInst.digest();

			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;

			for (byte byte0 : md) {

				// The byte is widened with its sign, so the mask after the shift is needed: byte
				// 0xF3 gives 15 then 3, that is "F3".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];

			}
			return new String(str);

		} catch (Exception e) {

			e.printStackTrace();

			return null;

		}

	}

	/**
	 * Pads to two digits: 7 becomes "07", 12 stays "12".
	 */
	public static String changeBig(int num) {
		if (num < 10) {
			return ("0" + String.valueOf(num));
		} else {
			return String.valueOf(num);
		}
	}

	/**
	 * Expects unpadded digits: "5" becomes "05"; text that is not an int throws
	 * NumberFormatException.
	 */
	public static String changeTime(String num) {
		if (Integer.parseInt(num) < 10) {
			return ("0" + num);
		} else {
			return num;
		}
	}

	/**
	 * Divides by 100 and rounds to two decimals by formatting and parsing back: "1234" gives
	 * 12.34, and "5" formats as ".05", read back as 0.05. DecimalFormat rounds half-even by
	 * default.
	 */
	public static float divide100(String num) {
		// The format's symbols are fixed to a dot, which parseFloat reads whatever the locale.
		DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
		String p = decimalFormat.format(Float.parseFloat(num) / 100);
		return Float.parseFloat(p);
	}


	/**
	 * Turns a count of minutes into "HH:MM": 125 gives "02:05". Negative parts are clamped to 0,
	 * so -30 gives "00:00"; hours above 99 print in full, 6000 giving "100:00".
	 */
	public static String TimeCountToTimer(int TimeCount) {
		int hour = TimeCount / 60;
		int minute = TimeCount % 60;
		if (hour < 0) {
			hour = 0;
		}
		if (minute < 0) {
			minute = 0;
		}
		String timer = "";

		if (hour < 10) {
			timer = timer + "0" + hour + ":";
		} else if (hour == 0) {
			timer = timer + "00" + ":";
		} else {
			timer = timer + hour + ":";
		}

		if (minute < 10) {
			timer = timer + "0" + minute;
		} else if (minute == 0) {
			timer = timer + "00";

		} else {
			timer = timer + minute;
		}
		return timer;
	}


	/**
	 * Writes str to the debug log under the fixed tag runningThread.
	 */
	public static void logTh(String str) {
		Log.d("runningThread", "runningThread: " + str);
	}


	/**
	 * Returns null for null or empty input; otherwise lowercase two-digit hex with a space after
	 * every byte, so {0x0A, (byte) 0xFF} gives "0a ff " with a trailing space.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// The mask turns negative bytes into 0..255 before formatting.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv + " ");
		}
		return stringBuilder.toString();
	}

	/**
	 * Same "HH:MM" shape as TimeCountToTimer but without clamping negatives: 75 gives "01:15".
	 */
	public static String getTimeCountformat(int TimeCount) {
		int hour = TimeCount / 60;
		int minute = TimeCount % 60;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append((hour < 10) ? "0" + hour : "" + hour).append(":").append((minute < 10) ? "0" + minute : "" + minute);
		return stringBuilder.toString();
	}

	/**
	 * Pads hour and minute separately to two digits: (9, 5) gives "09:05".
	 */
	public static String getHMformat(int hour, int minute) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append((hour < 10) ? "0" + hour : "" + hour).append(":").append((minute < 10) ? "0" + minute : "" + minute);
		return stringBuilder.toString();
	}

	/**
	 * Returns one uppercase two-character string per byte, with no separators: {0x0A, (byte) 0xFF}
	 * gives ["0A", "FF"]. A null array throws NullPointerException; an empty one gives an empty
	 * array.
	 */
	public static String[] bytesToHexStringArray(byte[] src) {
		String[] data = new String[src.length];
		for (int i = 0; i < src.length; i++) {
			StringBuilder stringBuilder = new StringBuilder("");
			String hv = Integer.toHexString(src[i] & 0xFF).toUpperCase();
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
			data[i] = stringBuilder.toString();
		}
		return data;
	}
}
