package com.alravia.ezoutdoor.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.model.Event;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens. Server times (event start/end, sign-in, win and comment
 * times) are epoch seconds; message times are epoch milliseconds. Dates are shown in the device's
 * time zone: "yyyy-MM-dd HH:mm" is the date-minute form that the date pickers show and parse back,
 * "MM-dd HH:mm" the short month-day-time form of the lists.
 */
public final class CommonUtils {
	private static final String TAG = CommonUtils.class.getName();

	private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String MONTH_DAY_TIME = "MM-dd HH:mm";
	private static final Pattern PHONE = Pattern.compile("(\\d{11})|(\\+\\d{3,})");

	/** ILocation.status of a user whose app is in the foreground (mobile status 1). */
	public static final String onlineLabel = "1";

	/** Name of the asset holding the emoji list, one "file.ext,token" line per emoji. */
	static final String EMOJI_ASSET = "emoji";

	private CommonUtils() {
	}

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** Seconds since the epoch, as the server's event times are. */
	public static long getNowTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	public static String getNowDateTime() {
		return format(DATE_TIME, System.currentTimeMillis());
	}

	public static String getNowShortTime() {
		return format("HH:mm", System.currentTimeMillis());
	}

	/** "MM-dd HH:mm" of a time in seconds. */
	public static String formatMonthDayTime(long seconds) {
		return format(MONTH_DAY_TIME, seconds * 1000);
	}

	/** "yyyy-MM-dd HH:mm" of a time in seconds; parseTimestamp reads it back. */
	public static String formatTimestamp(long seconds) {
		return format(DATE_MINUTE, seconds * 1000);
	}

	public static String formatDateMinute(Integer seconds) {
		return formatTimestamp(seconds.longValue());
	}

	public static String formatDateMinuteFromMillis(long millis) {
		return format(DATE_MINUTE, millis);
	}

	/** Turns a location time "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd HH:mm". */
	public static String formatDateMinuteFromMillis(String dateTime) throws ParseException {
		Date date = new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(dateTime);
		return format(DATE_MINUTE, date.getTime());
	}

	public static String formatDateTime(int seconds) {
		return format(DATE_TIME, seconds * 1000L);
	}

	public static String formatDateTimeFromMillis(long millis) {
		return format(DATE_TIME, millis);
	}

	/** "yyyy年MM月dd日" of a time in seconds. */
	public static String formatChineseDate(Integer seconds) {
		return format("yyyy年MM月dd日", seconds * 1000L);
	}

	/** Seconds of "yyyy-MM-dd HH:mm"; seconds of the minute are dropped. */
	public static long parseTimestamp(String dateMinute) throws ParseException {
		return new SimpleDateFormat(DATE_MINUTE, Locale.getDefault()).parse(dateMinute).getTime() / 1000;
	}

	/** Like parseTimestamp, for text the pickers wrote; text that does not parse gives 0. */
	public static long parseDateMinute(String dateMinute) {
		try {
			return parseTimestamp(dateMinute);
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}
	}

	/** Seconds of today's last minute, 23:59. */
	public static Integer getDayEndSeconds() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return (int) (calendar.getTimeInMillis() / 1000);
	}

	public static boolean isEventEnded(Event event) {
		return event.getEventEndTime() <= getNowTimestamp();
	}

	/** A duration in seconds as "1天2小时3分4秒"; days and hours only when there are any. */
	public static String formatChineseDuration(long seconds) {
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		StringBuilder builder = new StringBuilder();
		if (days > 0) {
			builder.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			builder.append(hours).append("小时");
		}
		return builder.append(seconds % 3600 / 60).append("分").append(seconds % 60).append("秒").toString();
	}

	/** The time left from now until target (both in seconds); 0 once target has passed. */
	public static String formatTimeSpan(long now, int target) {
		return formatChineseDuration(Math.max(0, target - now));
	}

	/** A duration in seconds as "HH:mm:ss". */
	public static String formatCountdown(int seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	/** Lower-case hex MD5 of the UTF-8 text; null when there is no text. */
	public static String md5Hex(String text) {
		if (text == null) {
			return null;
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** Drops a leading province ("...省") and city ("...市") from an address. */
	public static String stripCityPrefix(String address) {
		if (address == null) {
			return null;
		}
		int index = address.indexOf('省');
		String rest = index >= 0 ? address.substring(index + 1) : address;
		index = rest.indexOf('市');
		return index >= 0 ? rest.substring(index + 1) : rest;
	}

	public static String getLogoPath(Integer prizeId) {
		return ServerApi.prizeImageUrl + prizeId + "/logo.jpg";
	}

	public static boolean isNetworkAvailable(Context context) {
		return StreamUtils.isNetworkAvailable(context);
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Asks the settings widget to toggle GPS (honoured by older systems only). */
	public static void sendSettingsWidgetIntent(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:3"));
		context.sendBroadcast(intent);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void createCacheDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void deleteIfExists(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/** Downloads url into the app directory, showing the progress in kilobytes. */
	public static File downloadFile(String url, ProgressDialog progressDialog) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
		}
		progressDialog.setMax(Math.max(connection.getContentLength(), 0) / 1024);
		createCacheDir(StoragePaths.APP_DIR);
		File file = new File(StoragePaths.APP_DIR, url.substring(url.lastIndexOf('/') + 1));
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			long total = 0;
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				total += count;
				progressDialog.setProgress((int) (total / 1024));
			}
		} finally {
			StreamUtils.closeQuietly(out);
			StreamUtils.closeQuietly(in);
			connection.disconnect();
		}
		return file;
	}

	/** JPEG bytes of the bitmap, lowering the quality until they fit in maxKb kilobytes. */
	public static byte[] compressBitmapToBytes(Bitmap bitmap, boolean recycle, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	public static void saveBitmapAsJpeg(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			createCacheDir(file.getParent());
		}
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/** Writes the image file src to dst as JPEG of the given quality. */
	public static void compressImageFile(String src, String dst, int quality) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(src);
		if (bitmap == null) {
			throw new IOException("not an image: " + src);
		}
		OutputStream out = new FileOutputStream(dst);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}

	/** The bitmap scaled to width x height and cut to the circle inside it. */
	public static Bitmap toCircleBitmap(Bitmap bitmap, int width, int height) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		return output;
	}

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A 300 x 300 QR code of the text. */
	public static Bitmap createQrCode(String text) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** The lines of the emoji asset; empty when it can't be read. */
	public static List<String> readEmojiList(Context context) {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOJI_ASSET), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					lines.add(line.trim());
				}
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			StreamUtils.closeQuietly(reader);
		}
		return lines;
	}

	public static void copyLocation(BDLocation target, BDLocation source) {
		target.setLatitude(source.getLatitude());
		target.setLongitude(source.getLongitude());
		target.setRadius(source.getRadius());
		target.setSpeed(source.getSpeed());
		target.setDirection(source.getDirection());
		target.setTime(source.getTime());
		target.setLocType(source.getLocType());
		target.setAddrStr(source.getAddrStr());
	}

	/** total plus the metres from last to current; last then moves to current. */
	public static BigDecimal addDistance(BDLocation last, BDLocation current, BigDecimal total) {
		double metres = GeoDistance.distance(last.getLongitude(), last.getLatitude(), current.getLongitude(),
				current.getLatitude());
		copyLocation(last, current);
		return total.add(BigDecimal.valueOf(metres)).setScale(1, BigDecimal.ROUND_HALF_UP);
	}

	/** Kilocalories for walking the distance (metres): weight (kg) x km x 1.036; none without a weight. */
	public static BigDecimal calculateCost(long elapsedSeconds, BigDecimal distance, Double weight) {
		if (weight == null || elapsedSeconds <= 0) {
			return BigDecimal.ZERO;
		}
		return distance.multiply(BigDecimal.valueOf(weight * 1.036 / 1000)).setScale(1, BigDecimal.ROUND_HALF_UP);
	}
}
