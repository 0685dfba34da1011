// Stand-in for the GPUImage for Android library (a GL image renderer; GL cannot run here): jp.co.cyberagent.android.gpuimage.GPUImageView.
package jp.co.cyberagent.android.gpuimage;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows an image. GL cannot run here, so the image is shown and saved as it was given: the filter
 * is kept but not applied.
 */
public class GPUImageView extends FrameLayout {

	private final ImageView imageView;

	private Bitmap bitmap;

	private GPUImageFilter filter;

	public GPUImageView(Context context) {
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the image. */
	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
	}

	/** Keeps the filter; it touches no view, since callers set it from a background thread. */
	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** Draws the image again. */
	public void requestRender() {
		imageView.invalidate();
	}

	/**
	 * Saves the shown image as JPEG to Pictures/&lt;folder&gt;/&lt;fileName&gt;, adds it to MediaStore
	 * and then tells the listener its uri on the main thread. Nothing is told if saving fails.
	 */
	public void saveToPictures(String folder, String fileName, final GPUImage.OnPictureSavedListener listener) {
		// Saves on the caller's thread; the library saves in a background task.
		try {
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder + "/" + fileName);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
			final Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onPictureSaved(uri);
				}
			});
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "saveToPictures()=>" + e);
		}
	}
}
