/*
 * Settings screen for the signed-in user: three switches for geolocation, push notifications and
 * public or private account, plus text rows that open other screens, reset the password or log
 * out. The user profile is read as JSON from preferences. Each switch change edits that object,
 * writes it back and sends the matching UserSettingRequest update. Text rows take touches through
 * a GestureDetector, and only a confirmed single tap reaches handleClickEvent, which acts on the
 * last touched view. After a confirm dialog, logout clears the cached haps lists and the stored
 * login and starts UserAuthActivity.
 */
package com.zendavel.app.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.gson.Gson;
import com.zendavel.app.HapsApplication;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.classes.UserSettingRequest;
import com.zendavel.app.models.response.User;
import com.zendavel.app.user.auth.UserAuthActivity;
import com.zendavel.app.user.auth.UserResetPwdActivity;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SettingFragment extends BaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,View.OnTouchListener{	
	/**
	 * Deserialised from the stored profile in onCreateView and written back to preferences after
	 * every switch change.
	 */
	private User user;
	private UserSettingRequest req;
	private MainActivity activity;
	private Switch switchGeolocation,switchPushNotification,switchUserAccount; 
	/**
	 * The view touched last; handleClickEvent reads it, so onTouch sets it before feeding the
	 * gesture detector.
	 */
	private View currentView;
	private GestureDetector gd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity=(MainActivity)getActivity();
		View v = inflater.inflate(R.layout.fragment_setting, container, false);
		req=new UserSettingRequest(activity);
		v.findViewById(R.id.txtShareSetting).setOnTouchListener(this);
		v.findViewById(R.id.txtHelp).setOnTouchListener(this);
		v.findViewById(R.id.txtRateThisApp).setOnTouchListener(this);
		v.findViewById(R.id.txtPrivacyPolicy).setOnTouchListener(this);
		v.findViewById(R.id.txtTermService).setOnTouchListener(this);
		v.findViewById(R.id.txtAboutVersion).setOnTouchListener(this);
		v.findViewById(R.id.txtResetPassword).setOnTouchListener(this);
		v.findViewById(R.id.txtFindMoreFriends).setOnTouchListener(this);
		String userProfile=Utils.getStringFromPreferences(activity, "", "userProfile", "User");
		user=new Gson().fromJson(userProfile, User.class);
		switchGeolocation=(Switch)v.findViewById(R.id.switchGeolocation);
		switchPushNotification=(Switch)v.findViewById(R.id.switchPushTofication);
		switchUserAccount=(Switch)v.findViewById(R.id.switchAccountPrivatePublic);				
		// Listeners are attached before setSwitchStatus runs, so each setChecked(true) there also
		// runs onCheckedChanged. That re-saves the profile and sends the update request for that
		// setting.
		switchGeolocation.setOnCheckedChangeListener(this);
		switchPushNotification.setOnCheckedChangeListener(this);
		switchUserAccount.setOnCheckedChangeListener(this);
		setSwitchStatus();
		v.findViewById(R.id.txtLogout).setOnTouchListener(this); 
		// Routes the activity's back button to onClick, which forwards it to onBackPressed.
		activity.getBackButton().setOnClickListener(this);
		activity.getSupportActionBar().show();
		activity.hideMenuButton();
		activity.setActionBarTitle("SETTING");
		activity.showBottomMenu(); 
		activity.setCurrenMenu(activity.current);
		activity.showBackButton();			
		activity.setBackIcon();
		gd=new GestureDetector(new MyGestureDectore());
		return v;
	}

	
	
	/**
	 * Only turns switches on; a value that doesn't match leaves the switch in its layout state.
	 * Account status is inverted: "0" means public and checks the switch. A null profile or field
	 * throws and is caught, which leaves the remaining switches unchanged.
	 */
	private void setSwitchStatus(){
		try{
			if(user.getUserGeoLocationSetting().equals("1")){
				switchGeolocation.setChecked(true);		
				switchGeolocation.setText(getResources().getString(R.string.geolocation_on));
			}
			if(user.getUserAccountStatus().equals("0")){
				switchUserAccount.setChecked(true);
				switchUserAccount.setText(getResources().getString(R.string.account_status_public));
			}
			if(user.getUserPushNotificationSetting().equals("1")){
				switchPushNotification.setChecked(true);
				switchPushNotification.setText(getResources().getString(R.string.push_notification_on));
			}
		}catch(Exception e){
            e.printStackTrace();
        }catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Empties the three application-wide haps caches, clears the back stack and finishes the
	 * activity. It then sets userId to "0" and the profile to empty in the "User" preferences
	 * before starting the sign-in screen. The activity still works as a Context after finish(),
	 * because finish only schedules teardown.
	 */
	private void logout(){
		try{
			HapsApplication app=(HapsApplication)activity.getApplication();
			app.hapsClose=new ArrayList<>();
			app.hapsLatest=new ArrayList<>();
			app.hapsPopular=new ArrayList<>();
						
			Utils.clearBackStack(activity);		
			activity.finish();
			Utils.putStringInPreferences(activity, "0", "userId", "User");
			Utils.putStringInPreferences(activity, "", "userProfile", "User");
			Intent loginIntent=new Intent(activity,UserAuthActivity.class);
			startActivity(loginIntent);
			
		}catch(Exception e){
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	private void showConfirmDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.application_name));
		builder.setMessage("Are you sure want to Logout?");
		// Not cancelable, so Back or a tap outside can't dismiss it. Only Yes, which dismisses and
		// logs out, or No closes it.
		builder.setCancelable(false);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {					
				dialog.dismiss();
				logout();
			}
		}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// Only the activity's back button is registered with this listener.
		switch(v.getId()){
			case R.id.btnBack:	activity.onBackPressed();
								break;
		}	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies the back icon again once the host activity has finished its own creation.
		activity.setBackIcon();
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		// status starts at "0", the off value for push and geolocation. For example, turning
		// geolocation on stores "1" with the "on" label. The account switch is inverted: checked
		// stores "0" (public) and unchecked stores "1" (private). In every case the profile is
		// saved to preferences before the update request is sent.
		String status="0";
		try{
			switch(buttonView.getId()){
				case R.id.switchPushTofication:
					if(isChecked){
						status="1";
						switchPushNotification.setText(getResources().getString(R.string.push_notification_on));
					}else{
						switchPushNotification.setText(getResources().getString(R.string.push_notification));					
					}
					user.setUserPushNotificationSetting(status);
					Utils.putStringInPreferences(activity, new Gson().toJson(user), "userProfile", "User");
					req.updatePushNotifaction();
					break;
				case R.id.switchGeolocation:
					if(isChecked){
						status="1";
						switchGeolocation.setText(getResources().getString(R.string.geolocation_on));
					}else{
						switchGeolocation.setText(getResources().getString(R.string.geolocation));
					}
					user.setUserGeoLocationSetting(status);
					Utils.putStringInPreferences(activity, new Gson().toJson(user), "userProfile", "User");
					req.updateGeolocation();
					break;
				case R.id.switchAccountPrivatePublic:
					if(isChecked){
						status="0";
						switchUserAccount.setText(getResources().getString(R.string.account_status_public));
					}else{
						status="1";
						switchUserAccount.setText(getResources().getString(R.string.account_status_private));
					}
					user.setUserAccountStatus(status);
					Utils.putStringInPreferences(activity, new Gson().toJson(user), "userProfile", "User");
					req.updateAccountStatus();
					break;
							
			}	
		}catch(Exception e){
            e.printStackTrace();
        }catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		currentView=v; 
		gd.onTouchEvent(event);
		// Returning true consumes every touch, so the views' own click handling never runs and
		// actions come only from the gesture detector.
		return true;
	}
	
	
	private void handleClickEvent(){
		// Four rows store their URL in the shared Constants.currentWebUrl before adding fragment
		// 21. Share settings, find friends and logout open their own screens or the dialog, and
		// reset password starts UserResetPwdActivity with isReset set.
		switch(currentView.getId()){
			case R.id.txtTermService:
								Constants.currentWebUrl=Constants.TERM_URL;
								activity.addSelectedFragment(21,true,null);
								break;
			case R.id.txtPrivacyPolicy:
								Constants.currentWebUrl=Constants.PRIVECY_POLICY_URL;
								activity.addSelectedFragment(21,true,null);
								break;
			case R.id.txtRateThisApp:
								Constants.currentWebUrl=Constants.RATE_URL;
								activity.addSelectedFragment(21,true,null);
								break;
			case R.id.txtHelp:
								Constants.currentWebUrl=Constants.HELP_URL;
								activity.addSelectedFragment(21,true,null);
								break;
			case R.id.txtShareSetting:
								activity.addSelectedFragment(22,true,null);	
								break;
			case R.id.txtLogout:
								showConfirmDialog();
								break;
			case R.id.txtFindMoreFriends:
								activity.addSelectedFragment(23,true,null);	
								break;
			case R.id.txtResetPassword:
								startActivity(new Intent(activity,UserResetPwdActivity.class).putExtra("isReset", true));
								break;
		}		
	}
	
	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {		
		// Sets the shared isProfileBack flag after the base class has handled the stack entry;
		// setCurrentObj does the same.
		super.changUIAsPerCurrent(stack);
		Constants.isProfileBack=true;		
	}

	@Override
	public void setCurrentObj(UIDataStack stack) {	
		super.setCurrentObj(stack);
		Constants.isProfileBack=true;		
	}
	
	/**
	 * onSingleTapConfirmed fires only once the detector is sure no second tap follows, so a double
	 * tap triggers no action. Errors from the handler are logged, not propagated.
	 */
	private class MyGestureDectore extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try{	
				Log.d(getClass().getName(), "onSingleTapConfirmed");
				handleClickEvent();
			}catch(Exception ex){
				Log.e(getClass().getName(), "onSingleTapConfirmed Error==>"+ex.getMessage());
			}
			return false;
		}
	}
}
