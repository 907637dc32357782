// A small working replacement for KJFrame's BitmapCallBack: KJBitmap calls onFailure on the main thread.
package org.kymjs.kjframe.bitmap;

public abstract class BitmapCallBack {

	public void onFailure(Exception e) {
	}
}
