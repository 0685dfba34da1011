// Stand-in for the GPUImage for Android library (a GL image renderer; GL cannot run here): jp.co.cyberagent.android.gpuimage.GPUImage.
package jp.co.cyberagent.android.gpuimage;

import android.net.Uri;

/**
 * Holds the listener that GPUImageView.saveToPictures calls.
 */
public class GPUImage {

	/** Told the uri of a saved picture, on the main thread. */
	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}
}
