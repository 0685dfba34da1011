/*
 * Copies a bitmap's pixels into a static [x][y] array and reads them back with clamping, so a
 * pixel is fetched from a cached array rather than from the bitmap on each read.
 * getPixelsFromBitmap has to run on a bitmap of the same size before getPixelsColor is called.
 */
package com.zendavel.app.utils;

import android.graphics.Bitmap;

public class FilterUtil {

	/**
	 * Indexed [x][y], sized to the last bitmap passed in.
	 */
	public static int[][] rgbPixels;

	public enum FilterType {
		I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_NORMAL, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
	};

	public static void getPixelsFromBitmap(Bitmap bmp) {
		try {
			// Reallocates only when the width or height changes; a same-size bitmap reuses the
			// array and overwrites every entry.
			if (rgbPixels == null || rgbPixels.length != bmp.getWidth() || rgbPixels[0].length != bmp.getHeight()) {
				rgbPixels = new int[bmp.getWidth()][bmp.getHeight()];
			}
			for (int i = 0; i < bmp.getWidth(); i++) {
				for (int j = 0; j < bmp.getHeight(); j++) {
					rgbPixels[i][j] = bmp.getPixel(i, j);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Coordinates past the right or bottom edge return the bottom-right pixel. For a 100x50
	 * bitmap, (120, 10) returns rgbPixels[99][49].
	 */
	public static int getPixelsColor(int i, int j, Bitmap bmp) {
		if (i < bmp.getWidth() && j < bmp.getHeight())
			return rgbPixels[i][j];
		else
			return rgbPixels[bmp.getWidth() - 1][bmp.getHeight() - 1];
	}

}
