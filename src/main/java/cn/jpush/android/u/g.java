/*
 * Static helpers: the great-circle distance in meters between two coordinates, joining strings, a
 * SimpleDateFormat cached per pattern and per thread, turning a JSONArray into a list of non-empty
 * strings, closing without throwing, and reading a stream fully into bytes. The only shared state
 * is map b, which holds one ThreadLocal per pattern. Its entries are created under lock a and
 * never removed.
 */
package cn.jpush.android.u;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class g {
	/**
	 * Lock that serializes creation of new ThreadLocal entries in b.
	 */
	private final static Object a = new Object();
	/**
	 * Maps a date pattern to a ThreadLocal, so each thread gets its own SimpleDateFormat, which is
	 * not thread-safe to share.
	 */
	private static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> b = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

	/**
	 * Haversine distance with longitude given first and all inputs in degrees. The result is in
	 * meters, rounded to four decimals.
	 */
	public static double a(final double lng1, final double lat1, final double lng2, final double lat2) {
		double earthRadius = 6378137.0; //地球半径，单位:米
		double radLat1 = lat1 * (Math.PI / 180);
		double radLat2 = lat2 * (Math.PI / 180);

		double halfLatDiff = (radLat1 - radLat2) / 2;
		// PI/360 converts to radians and halves in one step; a 2 degree difference gives 2*PI/360
		// = 0.01745 rad.
		double halfLngDiff = (lng1 - lng2) * (Math.PI / 360);

		// Central angle in radians, 2*asin(sqrt(hav)); multiplying by the radius turns it into arc
		// length.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(halfLatDiff), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(halfLngDiff), 2)));
		s = s * earthRadius;
		// Rounds to four decimals, e.g. 1234.567891 m becomes 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * Appends the connector after every element, then drops one trailing character. That removes
	 * the whole connector only when it is one character long; ["a","b"] with "," gives "a,b,",
	 * then "a,b". An empty collection yields "".
	 */
	public static String a(Collection<String> list, String connector) {
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			sb.append(str).append(connector);
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * The first lookup takes no lock. The second lookup under the lock keeps two threads that race
	 * on a new pattern from installing different ThreadLocals. get() then builds this thread's
	 * formatter on first use.
	 */
	public static SimpleDateFormat a(String pattern) {
		ThreadLocal<SimpleDateFormat> threadLocal = b.get(pattern);

		if (threadLocal == null) {
			synchronized (a) {
				threadLocal = b.get(pattern);

				if (threadLocal == null) {
					threadLocal = new DateFormatThreadLocal(pattern);
					b.put(pattern, threadLocal);
				}
			}
		}

		return threadLocal.get();
	}

	/**
	 * A null or empty array gives an empty list. Entries whose optString is empty are skipped, so
	 * ["a","",3] becomes ["a","3"].
	 */
	public static ArrayList<String> a(JSONArray array) {
		ArrayList<String> list = new ArrayList<>();
		if (array == null || array.length() == 0) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			String value = array.optString(i);
			if (!TextUtils.isEmpty(value)) {
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * initialValue creates the per-thread formatter with Locale.ENGLISH, so month and day names do
	 * not follow the device locale.
	 */
	private static class DateFormatThreadLocal extends ThreadLocal {
		/** 日期格式 */
		private String a;

		DateFormatThreadLocal(String pattern) {
			this.a = pattern;
		}

		protected SimpleDateFormat a() {
			return new SimpleDateFormat(a, Locale.ENGLISH);
		}

		@Override
		protected Object initialValue() {
			return a();
		}
	}

	/**
	 * 关闭流
	 * @param closeable 可关闭的
	 */
	public static void a(Closeable closeable) {
		// A null argument is ignored, and a failing close is printed rather than thrown.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从流中获取的byte[]
	 * @param inputStream	输入流
	 * @return	byte[]
	 * @throws IOException
	 */
	public static byte[] a(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			throw new IOException("InputStream is null");
		}
		// available() is only an estimate and a single read may fill fewer bytes, so the stream is
		// read to its end.
		return b(inputStream);
	}

	/**
	 * 从流中得到byte[]
	 * @param is 输入流
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] b(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("InputStream is null");
		}

		// Only the buffer is closed here; the input stream stays open and belongs to the caller.
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			byte[] tmp = new byte[1024];
			int count = 0;
			// Reads 1024-byte chunks until read returns -1, writing only the count bytes each read
			// actually filled.
			while ((count = is.read(tmp)) != -1) {
				outputStream.write(tmp, 0, count);
			}
			return outputStream.toByteArray();
		} finally {
			a(outputStream);
		}
	}
}
