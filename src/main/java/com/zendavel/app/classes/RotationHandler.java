package com.zendavel.app.classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

/**
 * Turns a photo taken by the camera upright. The file has been re-encoded through MediaStore, so
 * it carries no EXIF orientation; the rotation comes from the camera's mounting (CameraInfo) and
 * the display rotation instead.
 */
public class RotationHandler {

	public RotationHandler() {
	}

	/**
	 * Back camera photo, decoded at half size. Null when the file cannot be decoded.
	 */
	public Bitmap applyOrientation(String filePath, Activity activity) {
		return rotate(filePath, activity, Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/**
	 * Front camera photo, decoded at half size and mirrored like the preview was. Null when the
	 * file cannot be decoded.
	 */
	public Bitmap applyFrontOrientation(String filePath, Activity activity) {
		return rotate(filePath, activity, Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	private Bitmap rotate(String filePath, Activity activity, int facing) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Halves each side, so 3264x2448 decodes to 1632x1224, a quarter of the pixels.
		opt.inSampleSize = 2;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);
		if (bmp == null) {
			return null;
		}
		Camera.CameraInfo info = getCameraInfo(facing);
		// Without camera information the image is kept as decoded.
		if (info == null) {
			return bmp;
		}
		int degrees = getDisplayDegrees(activity);
		Matrix matrix = new Matrix();
		if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera, for example mounting 270 and display 90, gives (270 + 90) % 360 = 0.
			matrix.postRotate((info.orientation + degrees) % 360);
			// Applied after the rotation, this mirrors horizontally in the output's own
			// coordinates.
			matrix.postScale(-1, 1);
		} else {
			// Back camera, for example mounting 90 and display 270, gives (90 - 270 + 360) % 360 =
			// 180.
			matrix.postRotate((info.orientation - degrees + 360) % 360);
		}
		// filter true smooths the resampled pixels.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	/**
	 * The first camera with the given facing, or null when there is none or it cannot be read.
	 */
	private Camera.CameraInfo getCameraInfo(int facing) {
		try {
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				// When several cameras share a facing, the first one wins.
				if (info.facing == facing) {
					return info;
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "getCameraInfo()=>" + e);
		}
		return null;
	}

	private int getDisplayDegrees(Activity activity) {
		try {
			switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "getDisplayDegrees()=>" + e);
		}
		// ROTATION_0, an unknown value or a failure all count as 0 degrees.
		return 0;
	}
}
