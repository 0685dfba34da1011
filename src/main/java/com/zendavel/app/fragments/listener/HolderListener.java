/*
 * Base for view holders that keep the bitmap ImageProgressListener loads for them.
 */
package com.zendavel.app.fragments.listener;

import android.graphics.Bitmap;

public class HolderListener {

	public Bitmap bmp;
}
