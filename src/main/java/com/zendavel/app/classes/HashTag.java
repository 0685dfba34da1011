/*
 * Colors a tag inside a TextView and, when it is tapped, opens a search for that tag on
 * MainActivity. onClick finds its own span range in the text and drops the first character, e.g.
 * "#music" gives "music", then passes the word and the user id in a new UIDataStack. The context
 * must be a MainActivity, and updateDrawState must have run before a click.
 */
package com.zendavel.app.classes;

import android.content.Context;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.utils.Constants;

public class HashTag extends ClickableSpan {
	
	private Context context;
	private int userId;
	private TextPaint textPaint;
	
	public HashTag(Context ctx, int userId){		
		this.context = ctx;
		this.userId = userId;
	}
	@Override
	public void updateDrawState(TextPaint ds) {	
		textPaint = ds;
		ds.setColor(context.getResources().getColor(R.color.color_blue_btn));
	}

	@Override
	public void onClick(View widget) {		
		try{
			
			TextView tv = (TextView) widget;
	        Spanned s = (Spanned) tv.getText();
	        int start = s.getSpanStart(this);
	        int end = s.getSpanEnd(this);
	        
	        // The recolored paint is the one last passed to updateDrawState.
	        textPaint.setColor(context.getResources().getColor(R.color.black));
	        
	        String theWord = s.subSequence(start + 1, end).toString();
	       
	        UIDataStack expdCtrl = new UIDataStack();
	        expdCtrl.setUserId(userId);
	        expdCtrl.setSearchTag(theWord);	
	       ((MainActivity) context).addSelectedFragment(19, true, expdCtrl);
	        Constants.isHapnDetailBack = true;
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
