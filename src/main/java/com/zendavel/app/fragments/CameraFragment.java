/*
 * Shows a live camera preview in a 4:3 band between two masking bars, hands one picture to the
 * rest of the app through the static Constants.bmp, then goes back. A shot goes through
 * jpegCallback: the JPEG bytes are decoded, saved through Utils.getImageUri, read back by file
 * path, rotated by RotationHandler according to isFrontCamera, made mutable and published, and the
 * file is deleted. A gallery pick takes two activity results: PICK_IMAGE resolves a path and
 * launches CropActivity, then CROP_IMAGE decodes the cropped file at half size. The Preview is
 * rebuilt in onCreateView and onResume and stopped on pause and destroy.
 */
package com.zendavel.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.RotationHandler;
import com.zendavel.app.cropping.activity.CropActivity;
import com.zendavel.app.custom.views.Preview;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.io.File;

public class CameraFragment extends BaseFragment implements OnClickListener {
	/**
	 * Root view, kept so that setCameraInFramLayout can find the preview container again when
	 * onResume calls it.
	 */
	private View v;
	private MainActivity activity;

	/**
	 * Replaced by a new Preview each time setCameraInFramLayout runs; the lifecycle methods and
	 * the shutter button all act on whichever instance is current.
	 */
	private Preview preview;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_camera, container, false);
		activity = (MainActivity) getActivity();
		v.findViewById(R.id.btnTakePicture).setOnClickListener(this);
		v.findViewById(R.id.imgPickFromGallery).setOnClickListener(this);
		v.findViewById(R.id.imgFrontCamera).setOnClickListener(this);
		v.findViewById(R.id.imgCancel).setOnClickListener(this);
		setCameraInFramLayout();
		return v;
	}

	/**
	 * Flips the shared Constants.cameraIndex between 0 and 1 and keeps isFrontCamera in step, so
	 * index 1 goes with front; any value other than 0 goes back to 0.
	 */
	private void toggleCameraMode() {
		if (Constants.cameraIndex == 0) {
			Constants.cameraIndex = 1;
			isFrontCamera = true;
		} else {
			Constants.cameraIndex = 0;
			isFrontCamera = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		preview.stopCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The camera is stopped whenever the fragment leaves the foreground, and onResume builds a
		// fresh Preview to bring it back.
		preview.stopCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera screen is full-screen, so the action bar and bottom menu are hidden on every
		// resume; other screens such as CollaborateFragment show the action bar again in their own
		// onResume.
		activity.getSupportActionBar().hide();
		activity.hideBottomMenu();
		activity.setCurrenMenu(activity.current);
		// onCreateView also calls this, so on a first start the Preview is built twice, once at
		// view creation and once here.
		setCameraInFramLayout();
	}

	/**
	 * Clears the preview FrameLayout, adds a new Preview bound to the activity, then pins view1 to
	 * the top and view2 to the bottom as equal bars. Errors, out-of-memory included, are only
	 * printed, and the layout stays as far as it got.
	 */
	private void setCameraInFramLayout() {
		try {
			((FrameLayout) v.findViewById(R.id.preview)).removeAllViews();
			preview = new Preview(getActivity());
			preview.setActivity(getActivity());
			((FrameLayout) v.findViewById(R.id.preview)).addView(preview);
			// Height of the masking bars above and below the 4:3 preview area
			int height = (Utils.getDeviceHeight(activity) - Utils
					.getDeviceWidth(activity) * 3 / 4) / 2;
			// Example: a 1080 x 1920 screen gives 1080 * 3 / 4 = 810 preview rows, so each bar is
			// (1920 - 810) / 2 = 555 px high.
			LayoutParams para1 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height);
			LayoutParams para2 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height);
			para1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			v.findViewById(R.id.view1).setLayoutParams(para1);
			para2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			v.findViewById(R.id.view2).setLayoutParams(para2);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passed to takePicture; it only logs the shutter moment.
	 */
	ShutterCallback shutterCallback = new ShutterCallback() {
		public void onShutter() {
			Log.d(this.getClass().getName(), "onShutter'd");
		}
	};

	/**
	 * Raw image data is ignored, and only the JPEG callback acts on the picture.
	 */
	PictureCallback rawCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	/**
	 * Request codes that tell onActivityResult which step returned: the gallery pick here, the
	 * crop in CROP_IMAGE.
	 */
	private static final int PICK_IMAGE = 1;
	PictureCallback jpegCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// The camera is stopped before decoding; the fragment is left at the end of this
				// path, so nothing restarts it here.
				preview.stopCamera();
				Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);

				// The bitmap is written out and its file path read back, because RotationHandler
				// works from a path rather than from the decoded bitmap.
				Uri uri = Utils.getImageUri(getActivity(), imageBitmap);

				String filePath = Utils.getRealPathFromURI(uri, getActivity());
				File imgFile = new File(filePath);

				Options opt = new Options();
				opt.inSampleSize = 2;
				// Front-camera shots get applyFrontOrientation and all others get
				// applyOrientation, so isFrontCamera has to match the lens Preview has open.
				if(isFrontCamera){
					Constants.bmp = new RotationHandler().applyFrontOrientation(imgFile.getAbsolutePath(),activity);	
				}else{
					Constants.bmp = new RotationHandler().applyOrientation(imgFile.getAbsolutePath(),activity);
				}
				// isPickFromGallery is set false for a camera shot here and true in the crop
				// branch of onActivityResult, so readers of Constants.bmp can tell the two sources
				// apart.
				Constants.isPickFromGallery = false;
				Constants.bmp = Utils.getMutableBitmap(Constants.bmp);
				// The saved image is deleted once the rotated bitmap is held in memory.
				imgFile.delete();
				Constants.isNewHaps = false;
				activity.onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.d(this.getClass().getName(), "onPictureTaken - jpeg");
		}
	};
	/**
	 * Chooses which rotation jpegCallback applies; toggleCameraMode keeps it in step with
	 * Constants.cameraIndex.
	 */
	private boolean isFrontCamera;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnTakePicture:

			// takePicture delivers the shutter, raw and JPEG callbacks in that order, and only the
			// JPEG one does real work.
			preview.camera.takePicture(shutterCallback, rawCallback,
					jpegCallback);

			break;
		case R.id.imgPickFromGallery:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			// The chosen image comes back to onActivityResult under PICK_IMAGE.
			startActivityForResult(photoPickerIntent, PICK_IMAGE);
			break;
		case R.id.imgCancel:
			getActivity().onBackPressed();
			break;
		case R.id.imgFrontCamera:
			isFrontCamera=true;
			toggleCameraMode();
			// The Preview is restarted only after Constants.cameraIndex has been flipped.
			preview.restartCamera();
			break;
		}

	}

	private static final int CROP_IMAGE = 2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("CameraFragment.onActivityResult()");
		System.err.println("requestCode " + requestCode);
		// Canceled results are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PICK_IMAGE) {
				// The picked content URI becomes a file path, which CropActivity receives as
				// imageUrl.
				String url = Utils.getRealPathFromURI(data.getData(),
						getActivity());
				startCroppActivity(url);
			} else if (requestCode == CROP_IMAGE) {
				try {
					preview.stopCamera();
					Constants.isNewHaps = false;
					Constants.isPickFromGallery = true;
					// CropActivity returns the cropped file's path in the image extra.
					// inSampleSize 2 halves each side while decoding (1080 x 810 becomes 540 x
					// 405), and the file is deleted afterwards.
					String image = data.getStringExtra("image");
					Options opt = new Options();
					opt.inSampleSize = 2;
					Bitmap bmp = BitmapFactory.decodeFile(
							image, opt);
					Constants.bmp = Utils.getMutableBitmap(bmp);

					File file = new File(image);
					file.delete();
					activity.onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}catch (OutOfMemoryError  e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Asks CropActivity for the same 4:3 shape as the camera band: on a 1080 px wide screen the
	 * extras are 1080 and 1080 * 3 / 4 = 810.
	 */
	private void startCroppActivity(String url) {
		try {
			Intent it = new Intent(activity, CropActivity.class);
			it.putExtra("imageUrl", url);
			it.putExtra("ASPECT_RATIO_X", Utils.getDeviceWidth(activity));
			it.putExtra("ASPECT_RATIO_Y",
					Utils.getDeviceWidth(activity) * 3 / 4);
			startActivityForResult(it, CROP_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
