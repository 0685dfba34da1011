package com.zendavel.app.httprequest;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.zendavel.app.fragments.listener.OnWebRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * HttpAsyncTask for bodies that may carry an image: when the JSON's "Image" names a readable
 * file, the file's bytes go along as "ImageData" (base64), read on the worker thread before
 * sending. Never shows a progress dialog, so it may be started off the main thread.
 */
public class HttpPostAsynkTask extends HttpAsyncTask {

	public HttpPostAsynkTask(Context context, OnWebRequestListener listener) {
		super(listener, context, false);
	}

	@Override
	protected String doInBackground(String... params) {
		// Needs at least two parameters. The first is passed on unchanged; the second is the JSON
		// body, which may gain ImageData.
		return super.doInBackground(params[0], withImageData(params[1]));
	}

	/**
	 * @return json with "ImageData" added when "Image" is a readable file; otherwise json unchanged
	 */
	private String withImageData(String json) {
		try {
			JSONObject body = new JSONObject(json);
			File file = new File(body.optString("Image"));
			// optString would also turn a number or an object into text, so the instanceof check
			// accepts only a real string path.
			if (body.opt("Image") instanceof String && file.isFile() && file.canRead()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				FileInputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						bytes.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				// NO_WRAP keeps the base64 on one line, so no line breaks end up inside the JSON
				// string.
				body.put("ImageData", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
				return body.toString();
			}
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "withImageData()=>" + e);
		}
		// Reached when there is no readable image or when parsing or reading failed. The body then
		// goes out exactly as given, without ImageData.
		return json;
	}
}
