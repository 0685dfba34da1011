/*
 * Lets the user build a photo for a hap: a tap on the empty image opens fragment 8, a filter can
 * be picked from the effect gallery, and text can be laid over the picture through TextFormatView.
 * Pressing DONE captures the drawing view into Constants.bmp. When viewId is 1 the fragment just
 * goes back; otherwise a save-file task runs with this fragment as its listener, and
 * onTransactionCompleted then uploads the saved file through sendWebRequest. The bitmaps and flags
 * are static fields on Constants that other screens share. setCurrentObj or changUIAsPerCurrent
 * must run first so that viewId and obj are set.
 */
package com.zendavel.app.fragments;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.EffectAdapter;
import com.zendavel.app.fragments.listener.FileTransectionListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.fragments.views.TextFormatView;
import com.zendavel.app.httprequest.HttpPostAsynkTask;
import com.zendavel.app.image.filter.GPUImageFilterTools;
import com.zendavel.app.models.request.CreateHaps;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class performs the creation of a new hap photo.
 * 
 */
public class AddHapsFragment extends BaseFragment implements View.OnClickListener,
		OnWebRequestListener,FileTransectionListener {
	
	/** {@link GPUImageView} object Reference. */
	private GPUImageView mGPUImageView;
	
	/** {@link GPUImageFilter} object Reference. */
	private GPUImageFilter mFilter;
	
	/** Object Reference of {@link UIDataStack}. */
	private UIDataStack obj;

	/** {@link MainActivity} object Reference. */
	private MainActivity activity;

	/** {@link ImageView} object Reference. */
	private ImageView imageView;
	
	/** {@link EditText} object Reference. */
	private EditText editCaption;

	/** {@link View} object Reference. */
	private View view, drawingView;

	/** View id taken from the provided {@link UIDataStack}. */
	private int viewId;

	/** {@link TextFormatView} object Reference. */
	private TextFormatView textFormat;

	/**
	 * Adds nothing beyond the base behaviour; all setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity is assigned in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated, so it is not null here.
		activity.setMenuButtonText("DONE");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_add_photo,
				container, false);

		// Must be set before the activity's shared menu and back buttons are bound below.
		activity = (MainActivity) getActivity();
		
		try {
			imageView = (ImageView) view.findViewById(R.id.imgAddHapsTap);
			imageView.setOnClickListener(this);
			Utils.setDrawingCatchwithHighQuality(imageView);
			
			view.findViewById(R.id.txtTapToCreate).setOnClickListener(this);
			view.findViewById(R.id.imgAddPicture).setOnClickListener(this);
			view.findViewById(R.id.imgOpentEffectMenu).setOnClickListener(this);
			view.findViewById(R.id.imgOpentTextMenu).setOnClickListener(this);
			// The activity's own menu and back buttons are pointed at this fragment, so their
			// clicks reach this onClick instead of an earlier fragment's.
			activity.getMenuButton().setOnClickListener(this);
			activity.getBackButton().setOnClickListener(this);
			
			mGPUImageView = (GPUImageView) view.findViewById(R.id.imgFilter);
			
			drawingView = view.findViewById(R.id.relAddHapsPhotoTap);
			// The filter view and the drawing view get the same device-dependent height.
			Utils.setDeviceWiseImageHeight(activity, (RelativeLayout) view.findViewById(R.id.relFilterView));
			Utils.setDeviceWiseImageHeight(activity, (RelativeLayout) drawingView);
			Utils.setDrawingCatchwithHighQuality(drawingView);
			
			editCaption = (EditText) view.findViewById(R.id.editCaption);
			// Closes the soft keyboard as soon as the caption loses focus.
			editCaption.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						Utils.closeKeyBoard(activity, (EditText) v);
					}
				}
			});
			
			// The text editor works on drawingView, the same view whose drawing cache becomes
			// Constants.bmp on DONE.
			textFormat = new TextFormatView(getActivity(),
					view.findViewById(R.id.relTextBottomMenu), drawingView);
			
			
			Gallery effects = (Gallery)view.findViewById(R.id.galleryImageEffect);
	        effects.setAdapter(new EffectAdapter(getActivity()));

	        effects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	// The filter type is carried as the tag of the tapped item view.
	            	GPUImageFilterTools.FilterType filterType = (GPUImageFilterTools.FilterType)view.getTag();
	            	// I_NORMAL restores the unfiltered copy kept in changUIAsPerCurrent, and every
	            	// other filter starts from that copy, so filters never stack on earlier output.
	            	if(filterType == GPUImageFilterTools.FilterType.I_NORMAL){
	            		imageView.setImageBitmap(Constants.normalBmp);
	            		Log.v(getClass().getName(),"onItemClick Effect Type=>Normal");
	            	}else{
	            		mGPUImageView.setImage(Constants.normalBmp);
	            		switchFilterTo(GPUImageFilterTools.createFilterForType(activity,filterType));
	            		mGPUImageView.requestRender();
	            	}
	            }   
	        });
	         
	        // The gallery starts with position 10 selected.
	        effects.setSelection(10);
			
			
			 // These flags mark an unfinished edit in add-hap mode; the back button sets them back
			 // to true and 0.
			 Constants.isDoneImageEdit = false;
		 	 Constants.isAddHap = 1;
		 	 activity.setMenuButtonText("DONE");
			activity.setActionBarTitle("ADD PHOTO");
			activity.getSupportActionBar().show();
			activity.showMenuButton();
			activity.showBackButton();
			activity.hideBottomMenu();
			// setView reads viewId, which stays 0 (caption shown) if no UIDataStack has been
			// passed in yet.
			setView();
			
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return view;
	}
	

	/**
	 * Its Implement the actual new Specified Effect and create
	 * new image.
	 * @param filter
	 * 			Apply new {@link GPUImageFilter}.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
	    // In the background step the filter is only replaced when none is set or the new one has a
	    // different class, so picking the same filter type again keeps the current instance.
	    // onPostExecute then runs on the UI thread and saves the rendered result to the pictures
	    // folder "Hapn".
	    try {
	    	new AsyncTask<Void, Void, Void>() {
	            @Override
	            protected Void doInBackground(Void... params) {
	                if (mFilter == null
	                        || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
	                    mFilter = filter;
	                    mGPUImageView.setFilter(mFilter);
	                }
	                return null;
	            }
	            @Override
	            protected void onPostExecute(Void result) {
	            	// The file name is the current time in milliseconds followed by ".jpg".
	            	mGPUImageView.saveToPictures("Hapn", "" + System.currentTimeMillis() + ".jpg", new GPUImage.OnPictureSavedListener() {
	    				@Override
	    				public void onPictureSaved(Uri uri) {
	    					Log.e(getClass().getCanonicalName(), "Uri =>" + uri);
	    					// Only editableBmp takes the filtered result; normalBmp keeps the
	    					// unfiltered copy that the next filter starts from.
	    					Constants.editableBmp = Utils.getMutableBitmap(BitmapFactory.decodeFile(Utils.getRealPathFromURI(uri,activity)));
	    					imageView.setImageBitmap(Constants.editableBmp);
	    					// The saved picture is only needed to read the filtered bitmap back
	    					File f = new File(Utils.getRealPathFromURI(uri,activity));
	    					f.delete();
	    				}
	    			});
	            }
	        }.execute();

	    } catch (Exception e) {
	        e.printStackTrace();
	    }catch (OutOfMemoryError e) {
	        e.printStackTrace();
	    }
	}
	

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.btnBack:
					// Leaving by back ends add-hap mode and marks the edit as done.
					Constants.isDoneImageEdit = true;
					Constants.isAddHap = 0;
					activity.getSupportFragmentManager().popBackStack();
					break;
				// DONE: if a picture exists, text editing is closed, an empty text overlay is
				// deleted and non-empty text is kept in the static lastText. The composed view is
				// then captured as the new Constants.bmp.
				case R.id.action_edit:
					try {
						if (Constants.bmp != null) {
							textFormat.removFocus();
							if (textFormat.getEditText() != null) {
								Utils.closeKeyBoard(getActivity(),textFormat.getEditText());
								if (textFormat.getEditText().getText().length() == 0) {
									textFormat.deleteEditText();
								} else {
									TextFormatView.lastText = textFormat.getEditText().getText().toString();
								}
							}
							// buildDrawingCache runs first so that the cache holds the current
							// overlays when it is read.
							drawingView.buildDrawingCache();
							Constants.bmp = Utils.getMutableBitmap(drawingView.getDrawingCache());
							imageView.setDrawingCacheEnabled(false);
							// With viewId 1 the picture is only handed back; any other value saves
							// and uploads it.
							if(viewId==1){
								Constants.isDoneImageEdit = true;
								activity.onBackPressed();
							}else{
								Constants.isDoneImageEdit = true;
								Utils.startSaveFileTask(activity,this);
							}
						} else {
							// With no picture yet, DONE simply leaves the screen.
							activity.onBackPressed();
							if (textFormat.getEditText() != null)
								Utils.closeKeyBoard(getActivity(),textFormat.getEditText());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.imgAddPicture:
					// The add-picture icon, the image and the "tap to create" text all open the
					// same fragment 8.
					activity.addSelectedFragment(8, true, null);
					break;
				case R.id.imgOpentEffectMenu:
					// The effect and text menus respond only once a picture exists.
					if (Constants.bmp != null) {
						Utils.toggleViewAnim(new View[] { view
								.findViewById(R.id.galleryImageEffect) }, 1,
								getActivity());
					}
					break;
				case R.id.imgOpentTextMenu:
					if (Constants.bmp != null) {
						// Opening the text menu hides the effect gallery and the photo menu, shows
						// the text controls and adds a new text view.
						Utils.disableViewWithAnim(new View[] { view
								.findViewById(R.id.galleryImageEffect) }, 1,
								getActivity());
						Utils.disableViewWithAnim(new View[] { view
								.findViewById(R.id.relAddPhotoMenu) }, 1,
								getActivity());
						Utils.enableViewWithAnim(new View[] { view
								.findViewById(R.id.relTextBottomMenu) }, 1,
								getActivity());
						textFormat.addTextView();
					}
					break;
				case R.id.imgAddHapsTap:
					activity.addSelectedFragment(8, true, null);
					break;
				case R.id.txtTapToCreate:
					activity.addSelectedFragment(8, true, null);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {
		// getViewId returns a String; a non-numeric value throws NumberFormatException, which is
		// not caught here.
		viewId = Integer.parseInt(stack.getViewId());
		obj = stack;
		// Both copies start as the current picture, and normalBmp is the baseline that I_NORMAL
		// restores.
		Constants.editableBmp = Constants.bmp;
		Constants.normalBmp = Constants.bmp;
		Constants.isDoneImageEdit = false;
	 	Constants.isAddHap = 1;
	 	activity.setMenuButtonText("DONE");
		activity.setActionBarTitle("ADD PHOTO");
		super.changUIAsPerCurrent(stack);
	}
	
	@Override
	public void setCurrentObj(UIDataStack stack) {
		viewId = Integer.parseInt(stack.getViewId());
		obj = stack;
		super.setCurrentObj(stack);
	}

	@Override
	public void sendWebRequest() {
		try {
			// When offline, only the network status is shown and no request is sent.
			if (Utils.checkInternetConenction(activity)) {
				activity.hideNetworkStatus();
				CreateHaps createHap = new CreateHaps();
				createHap.setHapId(obj.getHapId());
				// The caption is URL-encoded, the image is the path of Utils.file, lat and lng
				// become strings, and the user id comes from preferences. The whole object is
				// posted as JSON to the addHapsPhoto action, with the reply sent to onSuccess.
				createHap.setDescription(Utils.endcodeURLString(editCaption.getText().toString()));
				createHap.setImage(Utils.file.getAbsolutePath());
				createHap.setLat("" + Constants.lat);
				createHap.setLng("" + Constants.lng);
				createHap.setUserId(Utils.getStringFromPreferences(getActivity(), "", "userId", "User"));
				new HttpPostAsynkTask(getActivity(),this).execute(new String[] {
						"UserHaps.php?action=addHapsPhoto",
						new Gson().toJson(createHap) });
			} else {
				activity.showNetworkStatus();
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "sendWebRequest()=>" + e);
		}
	}
	
	@Override
	public void onSuccess(JSONObject json) {
		try {
			// Only a result of "TRUE", in any letter case, counts; any other reply leaves the
			// screen unchanged.
			if (json.getString("result").equalsIgnoreCase("TRUE")) {
				if (Utils.file.exists()) {
					Utils.file.delete();
				}
				// With viewId 2 the picture and caption are cleared and the new hap is added to
				// obj before going back.
				if(viewId==2){
					Constants.bmp = null;
					editCaption.setText("");
					addNewCreatedImageIntoObj(json.getJSONArray("HapsDetail"));
				}
				activity.onBackPressed();
			}
		} catch (JSONException e) {
			Log.e(getClass().getCanonicalName(), "onSuccess()=>" + e);
		}
	}
	
	/**
	 * Builds a {@link Hap} from the first entry of the response and adds it
	 * to the hap details of {@link #obj}, if present.
	 * @param jsonArray
	 * 				{@link JSONArray} object Reference.
	 */
	private void addNewCreatedImageIntoObj(JSONArray jsonArray){
		// Only the first array element is read; an empty array throws, the exception is caught and
		// nothing is added. Nothing is added either when obj has no hap details.
		Hap hap=new Hap();
		try {
			hap.setId(jsonArray.getJSONObject(0).getString("HapsID"));
			hap.setUserId(jsonArray.getJSONObject(0).getString("UserID"));
			hap.setHapsStory(jsonArray.getJSONObject(0).getString("Description"));
			hap.setUserName(jsonArray.getJSONObject(0).getString("UserName"));
			hap.setImagePath(jsonArray.getJSONObject(0).getString("ImagePath"));
			hap.setPublishDate(jsonArray.getJSONObject(0).getString("DateCreate"));
			if(obj.getHapnDetails()!=null)
				obj.getHapnDetails().getHapsDetail().add(hap);
			
			Log.e(getClass().getSimpleName(), "addNewCreatedImageIntoObj=>"+new Gson().toJson(hap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failure message is ignored.
	 */
	@Override
	public void onFail(String errorMsg) {

	}

	/**
	 * A request error is ignored.
	 */
	@Override
	public void onError() {

	}
	
	@Override
	public void setView() {
		try {
			// Path 1 never uploads, so it has no use for a caption.
			if (viewId == 1) {
				editCaption.setVisibility(View.GONE);
			} else {
				editCaption.setVisibility(View.VISIBLE);
			}
			// A new hap drops any earlier picture, so the tap prompt shows.
			if (Constants.isNewHaps) {
				Constants.bmp = null;
			}
			
			// isEditMore takes priority and reshows the edited bitmap with a new text view. Once a
			// picture is shown, the image's click listener is removed so tapping it no longer
			// opens picture selection.
			if (Constants.isEditMore) {
				imageView.setImageBitmap(Constants.editableBmp);
				textFormat.addTextView();
				imageView.setOnClickListener(null);
				activity.setActionBarTitle("ADD PHOTO");
				view.findViewById(R.id.txtTapToCreate).setVisibility(View.GONE);
			} else if (Constants.bmp != null) {
				imageView.setImageBitmap(Constants.bmp);
				imageView.setOnClickListener(null);
				activity.setActionBarTitle("ADD PHOTO");
				view.findViewById(R.id.txtTapToCreate).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.txtTapToCreate).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "setView()=>" + e);
		}
	}

	@Override
	public void onTransactionCompleted() {
		// Runs when the save-file task started on DONE finishes, so the upload always comes after
		// the file exists.
		sendWebRequest();
	}
}
