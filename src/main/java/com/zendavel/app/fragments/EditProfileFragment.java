/*
 * Lets the user edit the profile held in the UIDataStack and replace its picture. The fields are
 * filled from that profile. Tapping the picture opens a camera/gallery panel, and either result
 * goes through CropActivity before the cropped bitmap is shown. Saving takes this path:
 * saveProfile puts the shown bitmap in Constants.bmp and starts Utils.startSaveFileTask;
 * onTransactionCompleted then calls sendWebRequest, which posts the form with the Utils.file path.
 * onSuccess copies the returned user into the stack, clears both statics, and shows a dialog that
 * goes back. The static cameraFile and isCameraImage carry state from the camera result to the
 * crop result.
 */
package com.zendavel.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.cropping.activity.CropActivity;
import com.zendavel.app.custom.views.RoundedImageView;
import com.zendavel.app.fragments.listener.FileTransectionListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpPostAsynkTask;
import com.zendavel.app.models.response.User;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.DisplayOptionUtility;
import com.zendavel.app.utils.Utils;
import com.zendavel.app.utils.Validator;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends BaseFragment implements
		OnWebRequestListener, FileTransectionListener, View.OnClickListener {

	private MainActivity activity;
	private RoundedImageView imgProfilePicture;
	private EditText name, username, location, description;
	/**
	 * Path of the camera photo, kept from the PICK_CAMERA result until the CROP_IMAGE result
	 * deletes it; static, so every instance shares it.
	 */
	private static String cameraFile;
	/**
	 * True after a camera result and false after a gallery result; it decides which file the
	 * CROP_IMAGE branch deletes.
	 */
	private static boolean isCameraImage = false;
	private RelativeLayout relPickView;
	private TextView openCamera, openGallery;
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell the camera,
	 * gallery and crop results apart.
	 */
	private static final int PICK_CAMERA = 1, PICK_GALLERY = 2, CROP_IMAGE = 3;
	/**
	 * Set by setCurrentObj or changUIAsPerCurrent; setViewData, sendWebRequest and updateProfile
	 * all read and write the profile through it.
	 */
	private UIDataStack stack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View v = inflater.inflate(R.layout.fragment_edit_profile, container,
                false);
        try {
            activity.getSupportActionBar().show();
            activity.showMenuButton();
            activity.showBackButton();
            activity.setMenuButtonText("SAVE");
            activity.setActionBarTitle("EDIT PROFILE");
            activity.showBottomMenu();
            activity.setCurrenMenu(activity.current);

            relPickView = (RelativeLayout) v
                    .findViewById(R.id.relProfilePickturePickView);
            openCamera = (TextView) v.findViewById(R.id.txtTackPhoto);
            openGallery = (TextView) v.findViewById(R.id.txtChooseExisting);
            imgProfilePicture = (RoundedImageView) v
                    .findViewById(R.id.imgEditProfilePicture);
            name = (EditText) v.findViewById(R.id.editEditProfileName);
            username = (EditText) v
                    .findViewById(R.id.editEditProfileUsername);
            location = (EditText) v
                    .findViewById(R.id.editEditProfileLocation);
            description = (EditText) v
                    .findViewById(R.id.editEditProfileDescription);

            // Each of these clicks goes to onClick, which dispatches on the view id; the menu
            // button saves when its id is action_edit.
            activity.getBackButton().setOnClickListener(this);
            activity.getMenuButton().setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
            openCamera.setOnClickListener(this);
            openGallery.setOnClickListener(this);
            v.findViewById(R.id.btnClosePhotoPickView).setOnClickListener(this);
            // If no stack has been supplied yet, the exception this raises is caught inside
            // setViewData and the fields stay empty.
            setViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

	private void setViewData() {
		try {
			// Profile strings are kept URL-encoded and are decoded for display; sendWebRequest
			// encodes them again before posting.
			name.setText(Utils.decodeURLString(stack.getUserProfile()
					.getFirstName()));
			// Moves the cursor to the end of the prefilled text.
			name.setSelection(name.getText().length());
			username.setText(Utils.decodeURLString(stack.getUserProfile()
					.getUserName()));
			// The username stays read-only; closeImagePickView disables it again after re-enabling
			// the whole layout.
			username.setEnabled(false);
			location.setText(Utils.decodeURLString(stack.getUserProfile()
					.getUserLocation()));
			location.setSelection(location.getText().length());
			description.setText(Utils.decodeURLString(stack.getUserProfile()
					.getUserDescription()));
			Utils.getImageLoader(getActivity()).displayImage(
					stack.getUserProfile().getProfileImage(),
					imgProfilePicture,
					DisplayOptionUtility.getDisplayOptionProfile());
		} catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(getClass().getCanonicalName(), "onActivityResult=>" + Activity.RESULT_OK);
        try {
            // Cancelled results are ignored, so closing the camera, gallery or crop screen leaves
            // the picture unchanged.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == PICK_CAMERA) {
                    // The camera was told to write temp.jpg in the external storage root. This
                    // scans that directory for the name; if no match is found, f stays the
                    // directory itself and that path goes to the cropper.
                    File f = new File(Environment.getExternalStorageDirectory()
                            .toString());
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals("temp.jpg")) {
                            f = temp;
                            break;
                        }
                    }
                    cameraFile = f.getAbsolutePath();
                    isCameraImage = true;
                    startCroppActivity(f.getAbsolutePath());
                } else if (requestCode == PICK_GALLERY) {
                    // A gallery result is a content URI, which Utils resolves to a file path
                    // before cropping.
                    Uri selectedImageUri = data.getData();
                    isCameraImage = false;
                    String tempPath = Utils.getRealPathFromURI(selectedImageUri,
                            activity);
                    startCroppActivity(tempPath);
                } else if (requestCode == CROP_IMAGE) {
                    if (data != null) {
                        // CropActivity returns the path of the cropped file in the "image" extra.
                        String image = data.getStringExtra("image");
                        Bitmap bmp = BitmapFactory.decodeFile(image);
                        // The bitmap is now held by the view, so the files can be deleted;
                        // saveProfile later reads the picture back from this drawable.
                        imgProfilePicture.setImageBitmap(Utils.getMutableBitmap(bmp));

                        // For a camera source the temporary camera photo is deleted; otherwise the
                        // cropped output file is deleted, and the gallery original is kept.
                        if (isCameraImage) {
                            File file = new File(cameraFile);
                            file.delete();
                        } else {
                            File file = new File(image);
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void sendWebRequest() {
        try {
            // When offline, only the network status is shown and nothing is sent.
            if (Utils.checkInternetConenction(getActivity())) {
                activity.hideNetworkStatus();
                User user = new User();
                // The fields are trimmed and URL-encoded, the reverse of setViewData.
                user.setFirstName(Utils.endcodeURLString(name.getText().toString()
                        .trim()));
                user.setLocation(Utils.endcodeURLString(location.getText().toString()
                        .trim()));
                user.setUserDescription(Utils.endcodeURLString(description.getText()
                        .toString().trim()));
                user.setUserId(stack.getUserProfile().getId());
                // Utils.file is the file written by the save task that saveProfile started;
                // onSuccess clears it afterwards.
                user.setImage(Utils.file.getAbsolutePath());
                // The reply comes back to this fragment through onSuccess, onError or onFail.
                new HttpPostAsynkTask(activity, this).execute(
                        "User.php?action=UpdateUserProfile", new Gson()
                                .toJson(user));
            } else {
                activity.showNetworkStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // The server's "result" field is compared with "TRUE" ignoring case; any other value
            // goes to onFail.
            if (json.getString("result").equalsIgnoreCase("TRUE")) {
                UserUpdateResponse res = new Gson().fromJson(json.toString(),
                        UserUpdateResponse.class);
                // Writing the returned values into the shared stack profile lets other screens
                // that read it show the update.
                updateProfile(res.getUser());
                // Removes the cached image for the returned picture address so the new picture is
                // loaded instead of the old one.
                Utils.removeProfileFromCatch(res.getUser().getProfileImage(), activity);
                // Clears the static bitmap and file handed between saveProfile, the save task and
                // sendWebRequest, so the next save starts fresh.
                Constants.bmp = null;
                Utils.file = null;
                showResultsDialog(res.getMessage());
            } else {
                onFail("Profile getting faile due to some internal error, Please try again.");
            }
        } catch (JSONException e) {
            Log.e(getClass().getCanonicalName(), "onSuccess=>" + e);
        }
    }

    /**
     * Copies five display fields from the server's user into the stack profile; the id is left
     * unchanged.
     */
    private void updateProfile(User user) {
        stack.getUserProfile().setFirstName(user.getFirstName());
        stack.getUserProfile().setUserName(user.getUserName());
        stack.getUserProfile().setUserDescription(user.getUserDescription());
        stack.getUserProfile().setUserLocation(user.getUserLocation());
        stack.getUserProfile().setProfileImage(user.getProfileImage());
    }

	@Override
	public void onError() {
	}

    @Override
    public void onFail(String errorMsg) {
    }

    @Override
	public void setView() {
	}

	/**
	 * Same as setCurrentObj, and also refills the fields, because the views exist by the time this
	 * is called.
	 */
	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {
		super.changUIAsPerCurrent(stack);
		this.stack = stack;
		Constants.isProfileBack = true;
		setViewData();
	}

	@Override
	public void setCurrentObj(UIDataStack stack) {
		super.setCurrentObj(stack);
		this.stack = stack;
		Constants.isProfileBack = true;
	}

	/**
	 * Called when the save-file task started by saveProfile finishes; only then is the file ready
	 * to upload.
	 */
	@Override
	public void onTransactionCompleted() {
		sendWebRequest();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			case R.id.action_edit:
				saveProfile();
				break;
			case R.id.imgEditProfilePicture:
				// Disables the whole layout, then re-enables only the pick panel, so the panel is
				// the only thing that takes input while it slides in.
				Utils.enableDisableViewGroup((ViewGroup) getView(), false);
				Utils.enableDisableViewGroup(relPickView, true);
				activity.hideBottomMenu();
				Utils.enableViewWithAnim(new View[] { relPickView }, 1,
						getActivity());
				break;
			case R.id.btnClosePhotoPickView:
				closeImagePickView();
				break;
			case R.id.txtTackPhoto:
				closeImagePickView();
				// The full-size photo is written to temp.jpg, the name the PICK_CAMERA branch
				// searches for.
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, PICK_CAMERA);
				break;
			case R.id.txtChooseExisting:
				closeImagePickView();
				Intent target = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				target.setType("image/*");
				Intent chooserIntent = Intent.createChooser(target,
						"Select File");
				startActivityForResult(chooserIntent, PICK_GALLERY);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveProfile() {
		try {
			Validator validator = new Validator(activity);
			// Saving stops unless the name field is non-empty, with the validator showing the
			// given message.
			if (validator.checkNullValue(name, "Please enter Name")) {
				// Whatever is shown (the loaded or the cropped picture) is saved. A drawable that
				// is not a BitmapDrawable throws ClassCastException, which is caught below, and
				// nothing is saved.
				BitmapDrawable d = (BitmapDrawable) imgProfilePicture
						.getDrawable();
				Constants.bmp = Utils.getMutableBitmap(d.getBitmap());
				Utils.startSaveFileTask(activity, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startCroppActivity(String url) {
		Intent intent = new Intent(activity, CropActivity.class);
		intent.putExtra("imageUrl", url);
		// Equal X and Y ratios ask the cropper for a square image.
		intent.putExtra("ASPECT_RATIO_X", 200);
		intent.putExtra("ASPECT_RATIO_Y", 200);
		startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * Reverses the panel opening: re-enables the layout, keeps the username disabled, restores the
	 * bottom menu and animates the panel out.
	 */
	private void closeImagePickView() {
		Utils.enableDisableViewGroup((ViewGroup) getView(), true);
		username.setEnabled(false);
		activity.showBottomMenu();
		Utils.disableViewWithAnim(new View[] { relPickView }, 1, getActivity());
	}

    private void showResultsDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.application_name));
        builder.setMessage(msg);
        // The dialog can't be dismissed by tapping outside it, so the user must press Ok, which
        // also leaves the screen.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.onBackPressed();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
