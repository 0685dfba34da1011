/*
 * Replaces the support action bar's contents with a custom layout holding a title, an edit button,
 * a back icon and a setting icon, and gives subclasses methods to show, hide, relabel or fetch
 * those views. onCreate must run before any of those methods, since it fills the view fields. If
 * its setup throws, the exception is only logged and the fields may stay null. getResources is
 * overridden to wrap every Resources object so that the platform's narrow-split-bar flag reads as
 * true. Only the back icon has a click handler, and it goes back.
 */
package com.zendavel.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("ShowToast")
public class BaseActionBarActivity extends ActionBarActivity implements View.OnClickListener {

	@SuppressLint("NewApi")
	private TextView title;
	private Button edit;
	private ImageView back, setting;

	@Override
	@SuppressLint({ "InlinedApi", "InflateParams" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			getSupportActionBar().setTitle("");
			// MATCH_PARENT in both directions lets the custom view span the whole action bar
			// instead of wrapping its content.
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			View customActionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_top, null);
			title = (TextView) customActionBarView.findViewById(R.id.txtActionBarTitle);
			edit = (Button) customActionBarView.findViewById(R.id.action_edit);
			back = (ImageView) customActionBarView.findViewById(R.id.btnBack);
			setting = (ImageView) customActionBarView.findViewById(R.id.btnSetting);
			back.setOnClickListener(this);
			// The title and home are hidden after the custom view is set, so only the inflated
			// layout shows; the empty title set above keeps any default label out.
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(customActionBarView, params);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.btn_back));
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_actionbar)));
			getSupportActionBar().setSplitBackgroundDrawable(new ColorDrawable(Color.WHITE));
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "onCreate Exception=>" + e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void hideBottomActionBar(Context context) {
		// getIdentifier looks up the platform's own split bar id at run time; if no view has that
		// id, the null check leaves the screen unchanged.
		int id = context.getResources().getIdentifier("split_action_bar", "id", "android");
		View v = findViewById(id);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	// Forces the platform's "split action bar is narrow" flag to true
	private class ResourcesImpl extends Resources {

		int targetId = 0;

		ResourcesImpl(Resources resources) {
			super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
			targetId = getSystem().getIdentifier("split_action_bar_is_narrow", "bool", "android");
		}

		@Override
		public boolean getBoolean(int id) throws NotFoundException {
			if (targetId == id) {
				return true;
			}
			return super.getBoolean(id);
		}
	}

	@Override
	public Resources getResources() {
		// A new wrapper is built on every call, each reusing the assets, display metrics and
		// configuration of the real Resources.
		return new ResourcesImpl(super.getResources());
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Only the back icon registers this listener, so any other id falls through with no
		// action.
		switch(v.getId()){
		case R.id.btnBack:
			super.onBackPressed();
			break;
		}
	}
	
	public void hideBackButton(){
		setting.setVisibility(View.GONE);
		back.setVisibility(View.GONE);
	}
	
	public void showBackButton(){
		setting.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
	}
	
	public void setActionBarTitle(String t){
		title.setText(t);
	}
	
	public void hideMenuButton(){
		edit.setVisibility(View.GONE);
	}
	
	public void showMenuButton(){
		edit.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The setting and back icons share one slot: each of these methods shows one icon and hides
	 * the other.
	 */
	public void setSettingIcon(){
		setting.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
	}
	
	public void setBackIcon(){
		setting.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
	}
	
	public void setMenuButtonText(String text){
		edit.setText(text);
	}
	
	public Button getMenuButton(){
		return edit;
	}
	
	public ImageView getSettingButton(){
		return setting;
	}
	
	public ImageView getBackButton(){
		return back;
	}
	
	
	
}
