/*
 * Scans preview frames for MCaptureActivity until one yields a barcode. The constructor builds the
 * ZXing hints, starts the "decode" thread, starts the preview and requests a single frame for that
 * thread. decode runs there and posts DECODE_SUCCEEDED or DECODE_FAILED back to this main-looper
 * handler. A failure requests the next frame, and a success clears scanning and passes the result
 * and its thumbnail to the activity. quit clears the same flag and stops the camera and thread.
 */
package com.alravia.ezoutdoor.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alravia.ezoutdoor.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zbar.lib.MCaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a scan for MCaptureActivity: starts the camera preview, decodes one preview frame at a time
 * with ZXing on a background thread, and hands the first barcode found to the activity. Without
 * given formats it looks for QR codes.
 */
public final class CaptureHandler extends Handler {

	/**
	 * DECODE is the code requestPreviewFrame delivers frames under on decodeHandler; the other two
	 * travel from decode back to this handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final MCaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	/**
	 * Once false, after the first result or quit, handleMessage ignores everything, so no further
	 * frame is requested.
	 */
	private boolean scanning;

	public CaptureHandler(MCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so handleMessage and activity.handleDecode run on the UI
		// thread whichever thread constructs this.
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		Collection<BarcodeFormat> formats = decodeFormats;
		// A null or empty format list falls back to QR codes only.
		if (formats == null || formats.isEmpty()) {
			formats = EnumSet.of(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);

		// HandlerThread.getLooper returns null unless the thread has been started, so start must
		// come first.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};

		scanning = true;
		CameraManager.get().startPreview();
		// Only one frame is requested per round and the next only after DECODE_FAILED, so at most
		// one frame is in the reader at a time.
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/** Runs on the decode thread. */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		Bitmap image = null;
		// The luminance plane needs width*height bytes, e.g. 307200 for 640x480; a frame failing
		// this check counts as a failure and a new frame is requested.
		if (data != null && width > 0 && height > 0 && data.length >= width * height) {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				image = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
						source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			} catch (ReaderException e) {
				// no barcode in this frame
			} finally {
				// Runs after every attempt, found or not, so the next frame starts without state
				// from this one.
				reader.reset();
			}
		}
		if (result != null) {
			// Result at index 0 and thumbnail at 1, the order handleMessage unpacks.
			obtainMessage(DECODE_SUCCEEDED, new Object[] { result, image }).sendToTarget();
		} else {
			sendEmptyMessage(DECODE_FAILED);
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (!scanning) {
			return;
		}
		switch (message.what) {
		case DECODE_SUCCEEDED:
			// Cleared before the hand-off, so a stray DECODE_FAILED cannot request another frame
			// afterwards.
			scanning = false;
			Object[] found = (Object[]) message.obj;
			activity.handleDecode((Result) found[0], (Bitmap) found[1]);
			break;
		case DECODE_FAILED:
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			break;
		default:
			break;
		}
	}

	/** Stops the preview and the decode thread; results still on their way are dropped. */
	public void quit() {
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		// Drops replies the decode thread posted before it stopped.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
