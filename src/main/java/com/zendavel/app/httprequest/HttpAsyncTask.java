package com.zendavel.app.httprequest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.utils.Utils;

import org.json.JSONObject;

/**
 * Posts a JSON body to Constants.ACTION_URL + the relative url given to execute(url, json), through
 * Utils.sendHttpRequest. The listener gets exactly one callback on the main thread: onSuccess for
 * any answer that parses as a JSON object (callers read "result" themselves), onError otherwise.
 * After cancel there is no callback. A progress dialog shows only when asked for, and is
 * dismissed before the callback.
 */
public class HttpAsyncTask extends AsyncTask<String, Void, String> {

	private OnWebRequestListener listener;
	private Context context;
	private boolean showProgress;
	private ProgressDialog progressDialog;
	/**
	 * Written on the worker thread and read on the main thread in onPostExecute.
	 */
	private volatile boolean failed;

	/** Takes the transport's error report on the worker thread, so the caller is never called there. */
	private final OnWebRequestListener capture = new OnWebRequestListener() {
		@Override
		public void onError() {
			failed = true;
		}

		@Override
		public void onSuccess(JSONObject result) {
		}

		@Override
		public void onFail(String msg) {
		}

		@Override
		public void sendWebRequest() {
		}

		@Override
		public void setView() {
		}
	};

	public HttpAsyncTask(OnWebRequestListener listener, Context context, boolean showProgress) {
		this.listener = listener;
		this.context = context;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait...");
			// The user cannot dismiss the dialog while the request runs.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * @param params the url relative to Constants.ACTION_URL, then the JSON body
	 */
	@Override
	protected String doInBackground(String... params) {
		try {
			// capture takes the transport's error report instead of listener, so the listener
			// hears only once, from onPostExecute.
			return Utils.sendHttpRequest(capture, params[0], params[1]);
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "doInBackground()=>" + e);
			failed = true;
			// An empty body makes onPostExecute call onError.
			return "";
		}
	}

	@Override
	protected void onPostExecute(String body) {
		dismissProgress();
		JSONObject json = null;
		// An answer that is not a JSON object, such as an HTML page or a JSON array, ends in
		// onError.
		if (!failed && body != null && body.length() > 0) {
			try {
				json = new JSONObject(body);
			} catch (Exception e) {
				Log.e(getClass().getCanonicalName(), "onPostExecute()=>" + e);
			}
		}
		if (json != null) {
			listener.onSuccess(json);
		} else {
			listener.onError();
		}
	}

	@Override
	protected void onCancelled() {
		// Only the dialog is closed. A cancelled task gives the listener no callback.
		dismissProgress();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Set to null so a later dismiss does nothing.
		progressDialog = null;
	}
}
