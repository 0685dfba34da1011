package com.zendavel.app.custom.views;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zendavel.app.utils.Constants;

import java.util.List;

/**
 * Live camera preview for the camera index in Constants.cameraIndex. The camera is opened when the
 * view is attached (or when its surface is created, if still closed) and released when the
 * surface goes away or the view is detached.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	/** The open camera, or null while none is open. */
	public Camera camera;
	private int cameraId;
	private Activity activity;
	private SurfaceHolder holder;

	public Preview(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
	}

	/**
	 * The activity whose display rotation sets the preview orientation.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The surface may be created before or after attach. The null check makes the camera open
		// only once.
		if (camera == null) {
			openCamera();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopCamera();
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			openCamera();
		}
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// startPreview stops any running preview first, so it is safe to call again on each
		// surface change.
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCamera();
	}

	/**
	 * Stops the preview and releases the camera; does nothing when it is already released.
	 */
	public void stopCamera() {
		if (camera == null) {
			return;
		}
		// The field is cleared before release. A second call, such as surfaceDestroyed followed by
		// onDetachedFromWindow, then returns early, and a failing release still leaves camera
		// null.
		Camera current = camera;
		camera = null;
		try {
			current.stopPreview();
			current.release();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "stopCamera()=>" + e);
		}
	}

	/**
	 * Releases the camera and opens the one now named by Constants.cameraIndex, showing it on the
	 * same surface when that surface is ready.
	 */
	public void restartCamera() {
		stopCamera();
		openCamera();
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			startPreview(holder);
		}
	}

	private void openCamera() {
		try {
			cameraId = Constants.cameraIndex;
			// An index past the device's cameras falls back to 0, for example index 1 on a device
			// with one camera.
			if (cameraId >= Camera.getNumberOfCameras()) {
				cameraId = 0;
			}
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			// Left null, so every later preview step does nothing.
			camera = null;
			Log.e(getClass().getCanonicalName(), "openCamera()=>" + e);
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			// The preview is stopped before the display, orientation and sizes change, because
			// preview size cannot change while it runs.
			camera.stopPreview();
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(getDisplayOrientation());
			setFourThreeSizes();
			camera.startPreview();
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "startPreview()=>" + e);
		}
	}

	/**
	 * Picks the largest 4:3 preview and picture sizes, matching the 4:3 area the camera screen
	 * leaves unmasked. Sizes stay as they are when the camera offers no 4:3 size.
	 */
	private void setFourThreeSizes() {
		try {
			Camera.Parameters params = camera.getParameters();
			Camera.Size previewSize = getFourThreeSize(params.getSupportedPreviewSizes());
			if (previewSize != null) {
				params.setPreviewSize(previewSize.width, previewSize.height);
			}
			Camera.Size pictureSize = getFourThreeSize(params.getSupportedPictureSizes());
			if (pictureSize != null) {
				params.setPictureSize(pictureSize.width, pictureSize.height);
			}
			camera.setParameters(params);
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "setFourThreeSizes()=>" + e);
		}
	}

	private Camera.Size getFourThreeSize(List<Camera.Size> sizes) {
		Camera.Size best = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				// Integer test for 4:3, for example 1600x1200 gives 4800 == 4800. With the ratio
				// fixed, the widest size is also the largest.
				if (size.width * 3 == size.height * 4 && (best == null || size.width > best.width)) {
					best = size;
				}
			}
		}
		return best;
	}

	/**
	 * The clockwise preview rotation for the camera's mounting and the display rotation; the front
	 * camera's preview is mirrored, hence its own formula.
	 */
	private int getDisplayOrientation() {
		int degrees = 0;
		// Without an activity the display counts as 0 degrees.
		if (activity != null) {
			switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Uses the id actually opened, after any fallback to 0, not Constants.cameraIndex.
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// For example, mounting 270 and display 0 give (360 - 270) % 360 = 90. Back camera,
			// mounting 90 and display 90, gives 0.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}
}
