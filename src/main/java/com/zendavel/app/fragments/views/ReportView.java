/*
 * Wires a report panel for one Hap: Cancel closes the panel and keyboard, and Submit checks the
 * text, closes the panel, and posts the report. init binds both buttons and opens the keyboard on
 * the text field. The outcome is shown in a dialog from onSuccess, after the panel has already
 * closed.
 */
package com.zendavel.app.fragments.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportView implements OnWebRequestListener {
	private Context context;
	private View view;
	private EditText reportText;
	private Hap hap;

	public ReportView(Context context, View v, Hap hap) {
		this.view = v;
		this.context = context;
		this.hap = hap;
		init();
	}

	private void init() {
		reportText = (EditText) view.findViewById(R.id.editReportText);
		view.findViewById(R.id.btnCancelReport).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) context).closeReportView();
				Utils.closeKeyBoard(context, reportText);
			}
		});

		view.findViewById(R.id.btnReportSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					reportText = (EditText) view.findViewById(R.id.editReportText);

					// Empty text only shows an alert and keeps the panel open; any non-empty text,
					// even spaces only, is sent.
					if (reportText.getText().toString().length() > 0) {
						((MainActivity) context).closeReportView();
						// The panel is closed before the request goes out, so any result appears
						// as a dialog over the underlying screen.
						sendWebRequest();
						Utils.closeKeyBoard(context, reportText);
					} else {
						Utils.showAlertDialogBox(context, "", "Please enter report text.", 0);
					}
				} catch (Exception e) {
					Log.e(getClass().getCanonicalName(), "Report submit OnClickListener=>" + e);
				}
			}
		});
		Utils.openKeyBoard(context, reportText);
	}

	@Override
	public void sendWebRequest() {
		if (Utils.checkInternetConenction(context)) {
			// The reporter's id comes from preferences with a default of "". The report text is
			// URL-encoded before it is put into the JSON body.
			String userId = Utils.getStringFromPreferences(context, "", "userId", "User");
			JSONObject json = new JSONObject();
			try {
				json.put("HapsID", hap.getId());
				json.put("HapsTitle", hap.getTitle());
				json.put("UserReportText", Utils.endcodeURLString(reportText.getText().toString()));
				json.put("UserID", userId);
				json.put("HapsOwnerID", hap.getUserId());
				new HttpAsyncTask(this, context, false).execute("UserHaps.php?action=SendInAppropriateHapsReportData", json.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			Utils.showAlertDialogBox(context, "", "No internet connection!", 0);
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			// On a "TRUE" result in any case, the text is cleared and the server's Message is
			// shown. Any other result shows a fixed retry message.
			if (json.getString("result").equalsIgnoreCase("TRUE")) {
				reportText.setText("");
				Utils.showAlertDialogBox(context, "", json.getString("Message"), 0);
			} else {
				Utils.showAlertDialogBox(context, "", "Report fail to send please try again.", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty, like onFail and onError below; only onSuccess produces feedback.
	 */
	@Override
	public void setView() {

	}

	@Override
	public void onFail(String errorMsg) {

	}

	@Override
	public void onError() {

	}
}
