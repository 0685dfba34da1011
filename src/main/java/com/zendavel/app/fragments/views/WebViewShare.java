/*
 * Wires the web-page share panel. It shows Constants.currentWebUrl as the header, and its buttons
 * open that URL in an external viewer, hand it to an email app, or cancel. Each button closes the
 * panel through MainActivity.
 */
package com.zendavel.app.fragments.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.utils.Constants;

public class WebViewShare{
    
	private View v;
	private Context context;
	
	public WebViewShare(Context context,View v){
		this.v=v;
		this.context=context;
		init();
	}

	private void init() {
		// Show current url
		TextView link=(TextView)v.findViewById(R.id.txtShareViewHeader);
		// The header is filled once at construction, while the buttons read
		// Constants.currentWebUrl at click time.
		link.setText(Constants.currentWebUrl);
		// Open in New Browser
		v.findViewById(R.id.txtOpenInBrowser).setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i=new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.currentWebUrl));
				context.startActivity(i);
				((MainActivity)context).closeWebviewShare();				
			}
		});
			
		v.findViewById(R.id.txtMailLink).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Intent intent= new Intent(Intent.ACTION_SEND);
			       	// The message/rfc822 type narrows the chooser to apps that handle email; the
			       	// URL goes in as the body text.
			       	intent.setType("message/rfc822");
			       	intent.putExtra(Intent.EXTRA_TEXT, Constants.currentWebUrl);
			       	Intent mailer = Intent.createChooser(intent, "Send email...");
			       	context.startActivity(mailer);
			       	((MainActivity)context).closeWebviewShare();

			}
		});
			
			// Cancel
			v.findViewById(R.id.btnShareCancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainActivity)context).closeWebviewShare();
				}
			});	
		}	
	}
