package com.zendavel.app.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.utils.Constants;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseFragment implements View.OnClickListener {

	private View v; // For view object
	private WebView webview; // For webview object
	private MainActivity activity; // For getting activity instance
	private ImageView btnGoBack; // for back button
	private ImageView btnGoForward; // For forward button
	private ImageView btnReload; // For relaod button
	private ImageView btnShare; // For share button

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		// Registers this fragment as the current one in shared static state. Any later fragment
		// that sets the same field overwrites it.
		Constants.currentFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_webview, container, false);
		btnGoBack = (ImageView) v.findViewById(R.id.btnGoBack);
		btnGoForward = (ImageView) v.findViewById(R.id.btnGoForword);
		btnReload = (ImageView) v.findViewById(R.id.btnReload);
		btnShare = (ImageView) v.findViewById(R.id.btnShare);
		btnGoBack.setOnClickListener(this);
		btnGoForward.setOnClickListener(this);
		btnReload.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		// Set false at first time as no page has been seen as yet; setBackAndForwardStatus enables them
		btnGoBack.setEnabled(false);
		btnGoForward.setEnabled(false);
		
		activity = (MainActivity) getActivity();
		webview = (WebView) v.findViewById(R.id.webview);
		activity.getBackButton().setOnClickListener(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// With caching off, every load and reload comes from the network.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				/*
				 * Check back and forwards status on page finished
				 */
				setBackAndForwardStatus(view);
			}
		});
		// The URL is read from shared static state, so the caller must set Constants.currentWebUrl
		// before adding this fragment.
		webview.loadUrl(Constants.currentWebUrl);
		
		return v;
	}

	/*
	 * Set Back and forward Button Status
	 */
	private void setBackAndForwardStatus(WebView view) {
		/*
		 * Check for back and forward button status
		 * i. If pages traversed backward, the back button is shown selected
		 * ii. If pages traversed forword, the forward button is shown selected
		 * Each button is enabled only while there is a page to go to.
		 */
		btnGoBack.setEnabled(view.canGoBack());
		btnGoForward.setEnabled(view.canGoForward());
		if (view.canGoBack()) {
    		btnGoBack.setImageDrawable(getDrawable(R.drawable.ic_back_selected));
        } else {
        	btnGoBack.setImageDrawable(getDrawable(R.drawable.ic_back_unselected));
        }
		if (view.canGoForward()) {
			btnGoForward.setImageDrawable(getDrawable(R.drawable.ic_forward_selected));
        } else {
        	btnGoForward.setImageDrawable(getDrawable(R.drawable.ic_forward_unselected));
        }
	}
		
	/*
	 * Get Drawable from resources
	 */
	private Drawable getDrawable(int id) {
		return getResources().getDrawable(id);

	}

	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().show();
		activity.setActionBarTitle("hapn - Your Life is News");
		activity.hideMenuButton();
		activity.hideBottomMenu();
		activity.setBackIcon();
		activity.setCurrenMenu(activity.current);
	}

	@Override
	public void onClick(View vi) {
		switch (vi.getId()) {
		case R.id.btnBack:
			activity.onBackPressed();
			break;
			
		case R.id.btnGoBack:
			// Go back and show forward button selected
			webview.goBack();
			// The icon is set before the navigation completes. onPageFinished corrects both icons
			// once the page loads.
			btnGoForward.setImageDrawable(getDrawable(R.drawable.ic_forward_selected));
			break;
			
		case R.id.btnGoForword:
			// Go forward and show back button selected
			btnGoBack.setImageDrawable(getDrawable(R.drawable.ic_back_selected));
			webview.goForward();
			break;
		
		case R.id.btnReload:
			/*
			 * Reload page and show back and forward buttons unselected
			 */
			webview.reload();
			// These unselected icons are replaced when onPageFinished runs after the reload.
			btnGoBack.setImageDrawable(getDrawable(R.drawable.ic_back_unselected));
			btnGoForward.setImageDrawable(getDrawable(R.drawable.ic_forward_unselected));
			break;
		case R.id.btnShare:
			/*
			 * Open WebView Share dialog
			 */
			activity.openWebviewShare();
			break;
		default:
			break;
		}

	}

	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {

	}

	@Override
	public void setCurrentObj(UIDataStack stack) {

	}

}
