/*
 * Lets the user crop an image file to a fixed aspect ratio and returns the saved result to the
 * caller. The image path and ratio come from the intent extras, and the image is decoded at
 * reduced resolution into a CropImageView. The crop button takes the cropped bitmap on the UI
 * thread and writes it as a JPEG on a background thread. The file goes into a folder named after
 * the app on external storage. The path is then returned under IMAGE with RESULT_OK. A failed save
 * or the discard button returns RESULT_CANCELED.
 */
package com.zendavel.app.cropping.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.edmodo.cropper.CropImageView;
import com.zendavel.app.R;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends Activity {

	public static final String IMAGE_URL = "imageUrl";
	public static final String IMAGE = "image";
	public static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    public static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    /**
     * The 10:10 default only applies when the intent has no extras at all. With extras, a missing
     * ratio key yields 0.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    Bitmap croppedImage ;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	private File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop);
		final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		try {
			if (getIntent().getExtras() != null) {
				mAspectRatioX = getIntent().getIntExtra(ASPECT_RATIO_X, 0);
				mAspectRatioY = getIntent().getIntExtra(ASPECT_RATIO_Y, 0);
				String imgUrl = getIntent().getStringExtra(IMAGE_URL);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Decodes every second pixel in each dimension, so a 4000x3000 file becomes a
				// 2000x1500 bitmap, a quarter of the pixels.
				opt.inSampleSize = 2;
				Bitmap mBitmap = BitmapFactory.decodeFile(imgUrl, opt);
				cropImageView.setImageBitmap(mBitmap);
				cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
				// A fixed ratio keeps the crop box at the ratio given by the caller while the user
				// resizes it.
				cropImageView.setFixedAspectRatio(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cropping happens here on the UI thread; only the file write is moved to the
				// background.
				croppedImage = cropImageView.getCroppedImage();
				startSaveFileTask(croppedImage);								
			}
		});

		findViewById(R.id.btnDiscard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	public void startSaveFileTask(final Bitmap bmp) {
		try {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					saveInSdcard(bmp);
					return null;

				}

				@Override
				protected void onPostExecute(Void result) {
					// Runs on the UI thread after saveInSdcard returns, so file is already set or
					// cleared when sendResults reads it.
					sendResults();
					super.onPostExecute(result);
				}

			}.execute();
		} catch (Exception e) {
			Log.e(getClass().getName(), "shareFile Error==>" + e.getMessage());
		}
	}
	
	private void sendResults() {		
		// file is the field assigned by saveInSdcard in the background task, null when it failed.
		if (file == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent returnIntent = new Intent();
		returnIntent.putExtra(IMAGE, file.getAbsolutePath());
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	private void saveInSdcard(Bitmap bmp) {
		FileOutputStream out = null;
		try {
			File myDir = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + getResources().getString(R.string.app_name));
			if (!myDir.exists()) {
				myDir.mkdir();
			}
			// The name is the current time in milliseconds, so each crop gets a new file unless
			// two saves share a millisecond.
			String name = System.currentTimeMillis() + ".jpg";
			file = new File(myDir, name);
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting, trading file size for detail.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			// Clearing file makes sendResults report a cancel instead of returning a path to a
			// partly written image.
			file = null;
			e.printStackTrace();
		} finally {
			// This second close covers exceptions thrown before the first close. Any Throwable is
			// ignored, including when the stream was never opened.
			try {
				out.close();
			} catch (Throwable ignore) {
			}
		}
	}
}
