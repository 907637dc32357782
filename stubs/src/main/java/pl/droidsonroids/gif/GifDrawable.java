// A small working replacement for android-gif-drawable's GifDrawable: shows a GIF file's first frame (Android's decoder).
package pl.droidsonroids.gif;

import java.io.File;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

	public GifDrawable(File file) throws IOException {
		super(null, decode(file));
	}

	private static Bitmap decode(File file) throws IOException {
		Bitmap frame = BitmapFactory.decodeFile(file.getPath());
		if (frame == null) throw new IOException("cannot decode " + file);
		return frame;
	}

	/** Frees the frame; the drawable then draws nothing. */
	public void recycle() {
		getBitmap().recycle();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!getBitmap().isRecycled()) super.draw(canvas);
	}
}
