/*
 * Turns the share panel's buttons into share actions. For the file-based targets, a click records
 * a numeric target code in shareType and starts Utils.startSaveFileTask with this object as its
 * FileTransectionListener. It then closes the panel. When the save finishes,
 * onTransactionCompleted reads shareType and hands off to the matching SocialShare call. shareType
 * is the only state that links a click to that later callback, so it is set before the task
 * starts. The text message, report and cancel buttons act at once, without a save.
 */
package com.zendavel.app.fragments.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.SocialShare;
import com.zendavel.app.fragments.listener.FileTransectionListener;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

public class ShareView implements FileTransectionListener  {
    
	private View v;
	/**
	 * Target codes: 1 Facebook, 2 Twitter, 3 email, 4 text message, 5 Instagram, 6 WhatsApp, 7
	 * report. Each new click overwrites the previous code.
	 */
	private int  shareType;
	private Context context;
	private SocialShare shareIntent;	
	
	public ShareView(Context context,View v){
		this.v=v;
		this.context=context;
		shareIntent=new SocialShare();
		init();
	}

	private void init() {
		//ShareWithFacebook
		v.findViewById(R.id.txtShareViewFB).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareType=1;
				// Only the save starts here; the share itself is started later from
				// onTransactionCompleted.
				Utils.startSaveFileTask((MainActivity)context,ShareView.this);
				((MainActivity)context).closeShareView();				
			}
			
		});
		
		// Share with Twitter
		v.findViewById(R.id.txtShareViewTwitter).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareType=2;
				Utils.startSaveFileTask((MainActivity)context,ShareView.this);
				((MainActivity)context).closeShareView();
			}
		});
		
		// Share with email
		v.findViewById(R.id.txtShareViewEmail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareType=3;
				Utils.startSaveFileTask((MainActivity)context,ShareView.this);
				((MainActivity)context).closeShareView();
			}
		});
		
		// SendTextMessage
		v.findViewById(R.id.txtShareViewTextMessage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareType=4;
				// No saved file is involved, so the message is sent directly rather than through
				// the save task.
				shareIntent.sendTextMessage((Activity)context);
				((MainActivity)context).closeShareView();
			}
		});
		
		// Report to hapner
		v.findViewById(R.id.txtShareViewReport).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareType=7;
				((MainActivity)context).closeShareView();
				((MainActivity)context).openReportView();
			}
		});
		
		// Instagram
		v.findViewById(R.id.txtShareViewInstagram).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				shareType=5;
				Utils.startSaveFileTask((MainActivity)context,ShareView.this);
				((MainActivity)context).closeShareView();				
			}
		});
		// WhatsApp
		v.findViewById(R.id.txtShareViewWhatsApp).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				shareType=6;
				Utils.startSaveFileTask((MainActivity)context,ShareView.this);
				((MainActivity)context).closeShareView();				
			}
		});		
		// Cancel
		v.findViewById(R.id.btnShareCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel discards the file held in Utils.file and the bitmap in Constants.bmp, so
				// neither is left over for a later share.
				if(Utils.file!=null && Utils.file.exists()) Utils.file.delete();
				Constants.bmp=null;
				((MainActivity)context).closeShareView();
			}
		});	
	}

	@Override
	public void onTransactionCompleted() {
		// Dispatches on the code stored by the last click. Code 4 is reached only if a save
		// completes while it is set. Code 7 does nothing because the report click opens its view
		// directly.
		switch(shareType){
		case 1:
			shareIntent.shareWithFacebook((Activity)context);
			break;
		case 2:
			shareIntent.share(Constants.TWITTER_PACKAGE,(Activity)context);
			break;
		case 4:
			shareIntent.sendTextMessage((Activity)context);
			break;
		case 3:
			shareIntent.share("gmail",(Activity)context);
			break;
		case 5:
			shareIntent.share(Constants.INSTAGRAM_PACKAGE,(Activity)context);
			break;
		case 6:
			shareIntent.share(Constants.WHATSAPP_PACKAGE,(Activity)context);
			break;
		case 7:
			
			break;
		}		
	}

	public void setOnResults(int requestCode, int resultCode, Intent data) {
		
	}
}
