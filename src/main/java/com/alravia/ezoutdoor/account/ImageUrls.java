package com.alravia.ezoutdoor.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alravia.ezoutdoor.core.ServerApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Image addresses on the file server and their copies on the device. A user's avatar is
 * userImageUrl + id + "/75x75/logo.jpg", an event's list image eventImageUrl + id +
 * "/200x135/logo.jpg" and its full image eventImageUrl + id + "/logo.jpg", a prize's image
 * prizeImageUrl + id + "/logo.jpg". A server file is kept locally under IMAGE_DIR at its path
 * relative to the file server root.
 */
public class ImageUrls {

	/** URLs of the photo wall being shown; the viewers index into it. */
	public static ArrayList<String> urls = new ArrayList<String>();
	public static ArrayList<String> imageList = urls;
	public static ArrayList<String> photoUrls = urls;

	private static final int TIMEOUT_MS = 15000;

	public static String getUserImageUrl(Integer userId) {
		return ServerApi.userImageUrl + userId + "/75x75/logo.jpg";
	}

	public static String getUserIconUrl(Integer userId) {
		return getUserImageUrl(userId);
	}

	public static String getAvatarUrl(Integer userId) {
		return getUserImageUrl(userId);
	}

	public static String userAvatarUrl(Integer userId) {
		return getUserImageUrl(userId);
	}

	public static String creatorAvatarUrl(Integer userId) {
		return getUserImageUrl(userId);
	}

	public static String getUserPhotoUrl(Integer userId) {
		return getUserImageUrl(userId);
	}

	public static String getUserAvatarUrl(Integer userId) {
		return getUserImageUrl(userId);
	}

	/** The event's list image (200x135). */
	public static String getEventImageUrl(Integer eventId) {
		return ServerApi.eventImageUrl + eventId + "/200x135/logo.jpg";
	}

	public static String eventImageUrl(Integer eventId) {
		return getEventImageUrl(eventId);
	}

	public static String eventCoverUrl(Integer eventId) {
		return getEventImageUrl(eventId);
	}

	/** The event's image at full size, as the image viewer shows it. */
	public static String eventUrl(Integer eventId) {
		return ServerApi.eventImageUrl + eventId + "/logo.jpg";
	}

	public static String buildEventUrl(Integer eventId) {
		return eventUrl(eventId);
	}

	public static String prizeImageUrl(Integer prizeId) {
		return ServerApi.prizeImageUrl + prizeId + "/logo.jpg";
	}

	/** The cached avatar file, e.g. IMAGE_DIR + "user42.jpg". */
	public static String getAvatarPath(Integer userId) {
		return StoragePaths.IMAGE_DIR + "user" + userId + ".jpg";
	}

	public static String getUserAvatarPath(Integer userId) {
		return getAvatarPath(userId);
	}

	/**
	 * The local copy of a server file, given by its URL or by its path relative to the file
	 * server root: "event/image/3/photowall/a.jpg" is kept at IMAGE_DIR +
	 * "event/image/3/photowall/a.jpg".
	 */
	public static String getLocalPath(String url) {
		String relative = url;
		if (relative.startsWith(ServerApi.ossRootUrl)) {
			relative = relative.substring(ServerApi.ossRootUrl.length());
		} else if (relative.contains("://")) {
			int slash = relative.indexOf('/', relative.indexOf("://") + 3);
			relative = slash < 0 ? "" : relative.substring(slash + 1);
		}
		while (relative.startsWith("/")) {
			relative = relative.substring(1);
		}
		return StoragePaths.IMAGE_DIR + relative;
	}

	public static String toFilePath(String url) {
		return getLocalPath(url);
	}

	/** Decodes a file on the device; null when it is missing or no image. */
	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Decodes a local file given by its own path, or the local copy of a server file. */
	public static Bitmap getLocalBitmap(String path) {
		return decodeBitmap(new File(path).exists() ? path : getLocalPath(path));
	}

	/**
	 * Downloads url into localPath unless that file is already there, then decodes it. Throws
	 * when the download fails (FileNotFoundException when the server has no such file).
	 */
	public static Bitmap loadBitmap(String url, String localPath) throws IOException {
		File file = new File(localPath);
		if (!file.exists()) {
			downloadToFile(url, file);
		}
		Bitmap bitmap = decodeBitmap(localPath);
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		return bitmap;
	}

	/**
	 * With keepCopy the image goes through its local copy (getLocalPath); otherwise it is
	 * decoded straight from the download.
	 */
	public static Bitmap loadBitmap(String url, boolean keepCopy) throws IOException {
		if (keepCopy) {
			return loadBitmap(url, getLocalPath(url));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		download(url, bytes);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		return bitmap;
	}

	/**
	 * Saves the body of url into file, creating its folder (which another download may be
	 * creating at the same time). The file appears only when the download is complete.
	 */
	public static void downloadToFile(String url, File file) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("cannot create " + dir);
		}
		File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
		OutputStream out = new FileOutputStream(part);
		try {
			download(url, out);
		} catch (IOException e) {
			out.close();
			part.delete();
			throw e;
		}
		out.close();
		if (!part.renameTo(file)) {
			part.delete();
			throw new IOException("cannot write " + file);
		}
	}

	private static void download(String url, OutputStream out) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			InputStream in = connection.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
