/*
 * A sign-up row that inflates sign_up_view into itself and styles it with an integer type. Type 1
 * uses ic_fb with white text, 2 uses ic_twitter with white text, and 3 uses ic_mail with dark grey
 * text, each with its own background selector. The type and title come from the SignUpAttr XML
 * attributes, and setType restyles the row later.
 */
package com.zendavel.app.custom.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.app.R;

public class SignUpView extends RelativeLayout {
	private String title;
	/**
	 * Defaults to 1 both here and when the XML attribute is missing.
	 */
	private int type=1;
	private View view;
	private Context context;

	public SignUpView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SignUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.SignUpAttr, 0, 0);
		type = typedArray.getInteger(R.styleable.SignUpAttr_signUpIconType, 1);
		title = typedArray.getString(R.styleable.SignUpAttr_signUpTitle);
		typedArray.recycle();
		// init must run before setView, which reads the inflated view. The title is read before
		// init, so init already shows it.
		init();
		setView();
	}

	private void init() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// When inflate is given a root, it attaches the layout to that root and returns the root,
		// so view is this SignUpView and the background set in setView covers the whole row.
		view = LayoutInflater.from(context).inflate(R.layout.sign_up_view,this);
		view.setLayoutParams(params);
		((TextView) view.findViewById(R.id.txtSignUp)).setText(title);
	}

	public void setType(int type) {
		this.type = type;
		setView();
	}


	@SuppressLint("NewApi")
	private void setView() {
		try {
			// These defaults remain for a type outside 1 to 3; type 7, for example, gets ic_fb
			// with the plain fb_bg background instead of a selector.
			Bitmap bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_fb);
			int borderColor=Color.WHITE;
			int txtColor=Color.WHITE;
			Drawable bg=context.getResources().getDrawable(R.drawable.fb_bg);
			switch (type) {
			case 1: {
				bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_fb);
				borderColor=Color.WHITE;
				txtColor=Color.WHITE;
				bg=context.getResources().getDrawable(R.drawable.selector_fb_signup);
				break;
			}
			case 2: {
				bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_twitter);
				borderColor=Color.WHITE;
				txtColor=Color.WHITE;
				bg=context.getResources().getDrawable(R.drawable.selector_twitter_bg);
				break;
			}
			case 3: {
				bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_mail);
				borderColor=Color.DKGRAY;
				txtColor=Color.DKGRAY;
				bg=context.getResources().getDrawable(R.drawable.selector_email_bg);
				break;
			}
			}

			view.setBackground(bg);
			((ImageView)view.findViewById(R.id.imgIcon)).setImageBitmap(bmp);
			view.findViewById(R.id.borderHorizantal).setBackgroundColor(borderColor);
			((TextView) view.findViewById(R.id.txtSignUp)).setText(title);
			((TextView) view.findViewById(R.id.txtSignUp)).setTextColor(txtColor);
		} catch (Exception e) {
			// On any failure, such as a missing child id, the exception is printed and whatever
			// styling was already applied stays.
			e.printStackTrace();
		}
	}

}
