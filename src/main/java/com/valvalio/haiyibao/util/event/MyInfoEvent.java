package com.valvalio.haiyibao.util.event;

import android.graphics.Bitmap;

/**
 * Event carrying the new avatar bitmap picked with the camera controller.
 */
public class MyInfoEvent {
	private Bitmap mBitmap;

	/**
	 * Holds the bitmap as given, so sender and receivers share one object; it may be null.
	 */
	public MyInfoEvent(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}
}
