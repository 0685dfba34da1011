/*
 * Drives a form for creating a new hap or editing an existing one, with title, tags, story and a
 * photo. The mode is set by currentStack: when it is null the form creates, otherwise the first
 * hap in its details fills the form and the photo taps are switched off. Publishing runs in a
 * fixed order: the image view's drawing cache replaces Constants.bmp, an AsyncTask writes it as a
 * JPEG to external storage, and onPostExecute calls sendWebRequest, whose reply comes back to
 * onSuccess. Constants.bmp and the image flags in Constants are shared with the screen opened as
 * fragment 6.
 */
package com.zendavel.app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpPostAsynkTask;
import com.zendavel.app.models.request.CreateHaps;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.models.response.HapsCreatedResponse;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks, tag text changes, web replies and focus loss are all routed to this one instance.
 */
public class CreateNewHapsFragment extends BaseFragment implements
		View.OnClickListener,TextWatcher,OnWebRequestListener, View.OnFocusChangeListener {

	private Button btnPublish,btnReset;
	private MainActivity activity;
	private View view;
	private EditText title,tag,story;
	/**
	 * Temporary JPEG written by saveInSdcard on a background thread and read afterwards on the
	 * main thread by sendWebRequest and by onSuccess, which deletes it.
	 */
	private File file;
	/**
	 * Set to true only by the publish button in edit mode, so publishHaps skips the missing-photo
	 * check; editHaps and resetView set it back to false.
	 */
	private boolean isUpdate = false;
	/**
	 * Holds the hap being edited, reached both through getHapnDetails().getHapsDetail().get(0) and
	 * through getHap(); the two copies are updated together after a successful edit.
	 */
	private UIDataStack currentStack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The activity is taken first because the listener setup and editHaps below call it; the
		// cast requires the host to be MainActivity.
		activity = (MainActivity)getActivity();
		
		try {

			view = inflater.inflate(R.layout.fragment_create_new_hapn, container,false);
			// set photo tap listener
			view.findViewById(R.id.imgCreatHaps).setOnClickListener(this);			
			//enable high quality drawing cache for the photo area
			Utils.setDrawingCatchwithHighQuality(view.findViewById(R.id.relCreatNewHapsPhotoTap));
			//Add event to back button
			activity.getBackButton().setOnClickListener(this);
			// set text tap listener
			view.findViewById(R.id.txtCreatNewHaps).setOnClickListener(this);
			
			RelativeLayout rel=(RelativeLayout) view.findViewById(R.id.relCreatNewHapsPhotoTap);
			Utils.setDeviceWiseImageHeight(activity, rel);

			btnPublish = (Button)view.findViewById(R.id.btnCreatNewHapsPublish);
			btnPublish.setOnClickListener(this);
			
			btnReset = (Button)view.findViewById(R.id.btnCreatNewHapsReset);
			btnReset.setOnClickListener(this);
			
			title = (EditText)view.findViewById(R.id.editCreatNewHapsTitle);
			tag = (EditText)view.findViewById(R.id.editCreatNewHapsTags);
			tag.addTextChangedListener(this);
			story = (EditText)view.findViewById(R.id.editCreatNewHapsStory);
			
			//set foucs change event to remove key board
			title.setOnFocusChangeListener(this);
			tag.setOnFocusChangeListener(this);
			story.setOnFocusChangeListener(this);
			// editHaps runs last because it writes to title, tag, story and both buttons, which
			// must already be assigned.
			editHaps();
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// If inflation threw, view is still null and null is returned.
		return view;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The form saved on an earlier visit is restored after onCreateView; when editing, the
		// hap's own texts must win over it.
		if(currentStack!=null)
			editHaps();
	}
	
	/**
	 * Fills the form from the current hap when editing, otherwise prepares it for a new hap.
	 */
	private void editHaps() {
		activity.hideMenuButton();
		activity.hideBackButton();
		activity.getSupportActionBar().show();
		activity.showBottomMenu();
		activity.setCurrenMenu(activity.current);
		// Clears a publish flag left from an earlier update press.
		isUpdate = false;
		try {
			if(currentStack!=null)
			{
				// Only the first hap detail is shown; its texts are stored URL-encoded, so they
				// are decoded before display.
				Hap hap = currentStack.getHapnDetails().getHapsDetail().get(0);			
				
				title.setText(Utils.decodeURLString(hap.getTitle()));
				tag.setText(Utils.decodeURLString(hap.getHashTag()));
				story.setText(Utils.decodeURLString(hap.getHapsStory()));
				// In edit mode the photo hint is hidden and both photo taps are removed, so the
				// photo can't be replaced.
				view.findViewById(R.id.txtCreatNewHaps).setVisibility(View.GONE);
				view.findViewById(R.id.txtCreatNewHaps).setOnClickListener(null);
				view.findViewById(R.id.imgCreatHaps).setOnClickListener(null);
			
				Utils.getImageLoader(activity).displayImage(hap.getImagePath(), 
						((ImageView)view.findViewById(R.id.imgCreatHaps)));
				
				btnPublish.setText("UPDATE");
				btnReset.setText("CANCEL");
				activity.setActionBarTitle(Utils.decodeURLString(hap.getUserName()));
				activity.showBackButton();
			}
			else
			{
				title.setText("");
				tag.setText("");
				story.setText("");
				view.findViewById(R.id.txtCreatNewHaps).setVisibility(View.VISIBLE);
				view.findViewById(R.id.txtCreatNewHaps).setOnClickListener(this);
				view.findViewById(R.id.imgCreatHaps).setOnClickListener(this);
				btnPublish.setText("PUBLISH");
				btnReset.setText("RESET");
				activity.setActionBarTitle("CREATE NEW HAP");
				activity.hideBackButton();
				// A bitmap finished on the photo screen is shown instead of the placeholder, and
				// Constants.isNewHaps records which of the two cases applied.
				if(Constants.bmp != null && Constants.isDoneImageEdit) {
					((ImageView)view.findViewById(R.id.imgCreatHaps)).setImageBitmap(Constants.bmp);
					view.findViewById(R.id.txtCreatNewHaps).setVisibility(View.GONE);
					Constants.isNewHaps = false;
					
				} else {
					Constants.isNewHaps = true;
					((ImageView)view.findViewById(R.id.imgCreatHaps)).setImageDrawable(getResources().getDrawable(R.drawable.addimage_placholder));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the shared bitmap so the next create form opens with the placeholder rather than
		// an old photo.
		Constants.bmp = null;
	}
	
	@Override
	public void onClick(View v) {
		try {
			
			// The same fresh stack entry, with view id "1", is passed to fragment 6 from both
			// photo taps.
			UIDataStack currnetTab = new UIDataStack();
			currnetTab.setViewId("1");
			switch(v.getId()) {
			
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			
			
			case R.id.imgCreatHaps:
				// Tapping the photo after an edit has finished also sets Constants.isEditMore; the
				// hint text opens the screen without it.
				if(Constants.bmp != null && Constants.isDoneImageEdit)
					Constants.isEditMore = true;
				activity.addSelectedFragment(6, true, currnetTab);				
				break;

			case R.id.txtCreatNewHaps:
				activity.addSelectedFragment(6, true, currnetTab);
				break;
			
			// reset button
			case R.id.btnCreatNewHapsReset:
				// In create mode reset asks first; in edit mode the button reads CANCEL and just
				// leaves the screen.
				if(currentStack==null)
					showResetAlertDialog();
				else
					activity.onBackPressed();
			
			break;
			
			case R.id.btnCreatNewHapsPublish:
				if(currentStack==null)
					publishHaps();
				else
				{
					// Marking the press as an update lets publishHaps go on without a newly made
					// bitmap.
					isUpdate = true;
					publishHaps();
				}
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
	
	//reset all field of view
	private void resetView()
	{
		
			// With Constants.bmp cleared, a later create publish stops at the photo check until a
			// new photo is made.
			Constants.bmp = null;
			((ImageView)view.findViewById(R.id.imgCreatHaps)).
			setImageDrawable(getResources().getDrawable(R.drawable.addimage_placholder));
			view.findViewById(R.id.txtCreatNewHaps).setVisibility(View.VISIBLE);
			title.setText("");
			tag.setText("");
			story.setText("");
			isUpdate = false;
	}
	
	private void publishHaps() {
		try {
			// The drawing cache must be built before getDrawingCache is read below.
			view.findViewById(R.id.imgCreatHaps).buildDrawingCache();
			Utils.removeHapsEditMode();
			if(Constants.bmp == null && !isUpdate) {
				Utils.showAlertDialogBox(activity, "", "Please create new story streame.", R.drawable.alert);
			}
			else
			{
				// Whatever the image view shows, the finished photo or in edit mode the loaded
				// remote image, passes through Utils.getMutableBitmap and replaces Constants.bmp,
				// even when the title check below then stops.
				Constants.bmp = Utils.getMutableBitmap(view.findViewById(R.id.imgCreatHaps).getDrawingCache());
				// Only an empty title stops the publish; tags and story may be empty.
				if(title.getText().length() == 0) {
					Utils.showAlertDialogBox(activity, "No Haps Title","Please Enter Haps Title.", R.drawable.alert);
				} else {
					//uplaod file
					startSaveFileTask();
					
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}	
	}
	
	//restriction on edit text
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		try {
			
			// Limits tags to six space-separated parts: at seven, text after the last space is
			// cut, so "a b c d e f g" becomes "a b c d e f". Double spaces count as empty parts,
			// trailing spaces are dropped by split, and setText re-enters this method, repeating
			// the cut until six parts remain.
			if(tag.getText().length() > 0)
			{
				if(tag.getText().toString().split(" ").length>6)
				{
					String str = tag.getText().toString();
					str = str.substring(0,str.lastIndexOf(" "));					
					tag.setText(str);
					tag.setSelection(tag.getText().length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void changUIAsPerCurrent(UIDataStack currentObj) {
		
		// Stores the hap and refreshes the form at once, unlike setCurrentObj, which leaves the
		// refresh to onCreateView or onViewStateRestored.
		currentStack = currentObj;
		editHaps();
		super.changUIAsPerCurrent(currentObj);
	}

	@Override
	public void setCurrentObj(UIDataStack currentObj) {
		currentStack = currentObj;
		super.setCurrentObj(currentObj);
	}
	
	
	@Override
	public void sendWebRequest() {
		
		try {
			
			// Without a connection only the network status is shown; the saved JPEG stays on disk.
			if(Utils.checkInternetConenction(getActivity())) {
				activity.hideNetworkStatus();
				CreateHaps createHap = new CreateHaps();
				// Tags are prefixed with '#' and encoded once here and used by both modes.
				String tags = getHashTagEncodedString(tag.getText().toString().trim());
				Log.v("sendWebRequest", "after encode String=>" + tags);
				String action = "";
				if(currentStack==null)
				{
					createHap.setCollaboratorId("");
					createHap.setHapsStory(Utils.endcodeURLString((story.getText().toString().trim())));
					createHap.setHashTag(tags);
					// file comes from saveInSdcard; if writing failed it is null, this throws and
					// is caught below, and no request is sent.
					createHap.setImage(file.getAbsolutePath());
					// Coordinates come from Constants and become strings by concatenation with an
					// empty string.
					createHap.setLat(""+Constants.lat);
					createHap.setLng(""+Constants.lng);
					createHap.setTitle(Utils.endcodeURLString(title.getText().toString().trim()));
					createHap.setUserId(Utils.getStringFromPreferences(getActivity(), "", "userId", "User"));
					action="CreateHaps";
				}
				else
				{
					// Edit requests carry no image or location, only the texts, the user and the
					// id from currentStack.getHap().
					createHap.setTitle(Utils.endcodeURLString(title.getText().toString().trim()));
					createHap.setHashTag(tags);
					createHap.setHapsStory(Utils.endcodeURLString(story.getText().toString().trim()));
					createHap.setUserId(Utils.getStringFromPreferences(getActivity(), "", "userId", "User"));
					createHap.setHapId(currentStack.getHap().getId());
					action="EditHaps";
				}
				HttpPostAsynkTask task = new HttpPostAsynkTask(getActivity(), this);
				// The Gson JSON of createHap is posted to UserHaps.php with the action as a query
				// parameter; replies arrive through this fragment's OnWebRequestListener methods.
				task.execute("UserHaps.php?action="+action,new Gson().toJson(createHap));
			} else {
				activity.showNetworkStatus();
			}
		
		} catch(Exception e)
		{
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		try {
			// A reply whose result isn't TRUE, ignoring case, is dropped without a message and the
			// form keeps its contents.
			if(jsonObject.getString("result").equalsIgnoreCase("TRUE")){
				Constants.newHaps = new Gson().fromJson(jsonObject.toString(), HapsCreatedResponse.class);
				// The shared bitmap and the plain, unencoded title are attached here, before
				// resetView below clears Constants.bmp.
				Constants.newHaps.setFirstImage(Constants.bmp);
				Constants.newHaps.setHapTitle(title.getText().toString());
				
				// The local JPEG is only needed for the upload, so it is removed once the server
				// accepts the hap.
				if(file.exists()){
					file.delete();
				}
				
				if(currentStack==null)
				{
					// A new hap opens fragment 16 with no stack entry.
					activity.addSelectedFragment(16, true, null);
				}
				else
				{
					// The cached hap objects are updated in place so the previous screen shows the
					// edits without reloading; title, story and tags are stored encoded, as the
					// server sends them.
					String tags = getHashTagEncodedString(tag.getText().toString().trim());
					
					currentStack.getHapnDetails().getHapsDetail().get(0).setTitle(Utils.endcodeURLString(title.getText().toString().trim()));
					currentStack.getHapnDetails().getHapsDetail().get(0).setHapsStory(Utils.endcodeURLString(story.getText().toString().trim()));
					currentStack.getHapnDetails().getHapsDetail().get(0).setHashTag(tags);
					
					currentStack.getHap().setTitle(Utils.endcodeURLString(title.getText().toString().trim()));
					currentStack.getHap().setHapsStory(Utils.endcodeURLString(story.getText().toString().trim()));
					currentStack.getHap().setHashTag(tags);
					
					// The server's Message text is shown before returning to the previous screen.
					Utils.showAlertDialogBox(activity, "", jsonObject.getString("Message"), 0);				
					activity.onBackPressed();
				}
				// Runs in both modes, leaving the form empty and Constants.bmp null.
				resetView();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is done on error, so the form keeps its contents.
	 */
	@Override
	public void onError() {
		
	}

	@Override
	public void onFail(String failReason) {
		
	}

	@Override
	public void setView() {
		
	}
	
	//File save async task
	private void startSaveFileTask()
	{
		try
		{	
			// The JPEG is written off the main thread in both modes; onPostExecute runs on the
			// main thread, so sendWebRequest can read file and the views.
			new AsyncTask<Void, Void, Void>()
			{
				
				@Override
				protected Void doInBackground(Void... params) 
				{
					saveInSdcard();
					return null;
				}
				@Override
				protected void onPostExecute(Void result) 
				{
					//Update Remote server
					sendWebRequest();
					super.onPostExecute(result);
				}
			}.execute();
		}catch(Exception e){
			Log.e(getClass().getName(), "shareFile Error==>"+e.getMessage());
		}
	}

	private void saveInSdcard()
	{
		try
		{
			FileOutputStream out=null;
			try
			{
				// The folder is external storage plus Constants.APP_NAME; mkdir creates only that
				// last level.
				File folder=new File(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").
									 append(Constants.APP_NAME).toString());
				if(!folder.exists()) folder.mkdir();
				// Files are named by the current time in milliseconds, such as 12345.jpg.
				file=new File(folder, (new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg").toString()));
				out = new FileOutputStream(file);
	      	    // Quality 100 is the highest JPEG setting; a null Constants.bmp throws here and
	      	    // file is set to null.
	      	    Constants.bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	      	    out.flush();
	      	    out.close();
			}catch(Exception e){
				// A null file tells later code that no JPEG was written.
				file=null;
				e.printStackTrace();
			}finally{
				try
				{
					// Closing again in finally covers early exceptions; out may be null or already
					// closed, and anything thrown is ignored.
					out.close();
				}catch(Throwable ignore){ }
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prefixes each space-separated word with '#' unless it has one, joins the words with single
	 * spaces and URL-encodes the trimmed result; "food #fun" becomes "#food #fun" before encoding.
	 * Empty parts from double spaces stay empty, so two spaces remain. On an exception the string
	 * built so far is returned trimmed.
	 */
	private String getHashTagEncodedString(String value)
	{
		String str = "";
	
		try 
		{
			String[] tags = value.trim().split(" ");
			if(tags.length>0)
			{
				for(int i = 0; i<tags.length;i++)
				{
					tags[i] = addHashTagToString(tags[i]);
					str +=tags[i]+" ";
				}
			}
			else
			{
				str = addHashTagToString(value);
			}

			Log.v("getHashTagEncodedString", "befor encode String=>" + str);
			str = Utils.endcodeURLString(str.trim());
			Log.v("getHashTagEncodedString", "after encode String=>" + str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str.trim();
	}
	
	private String addHashTagToString(String str)
	{
		// Empty strings come back unchanged, so no bare '#' is produced.
		if(str.length() > 0 && str.charAt(0)!='#')
			str="#"+str;
		Log.v("addHashTagToString", "str=>" + str);
		return str;
	}
	
	/**
	 * Replaces each '+' with "%20", so "a+b" becomes "a%20b".
	 */
	private String replecePlusWithCode(String code)
	{
		if(code.contains("+"))
		{
			code = code.replace("+", "%20"); 
		}
		return code;
	}
	
	private void showResetAlertDialog()
	{
		// The dialog can't be cancelled by tapping outside; only Yes clears the form through
		// resetView.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.application_name));
        builder.setMessage(activity.getResources().getString(R.string.reset_hap_message));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.dismiss();	
				resetView();
			}
        }).setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.dismiss();
			}
		});
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Hides the keyboard when a field loses focus; the cast holds because only the three
		// EditTexts register this listener.
		if(!hasFocus)
		{
			Utils.closeKeyBoard(activity, (EditText) v);
		}
	}
	
}
