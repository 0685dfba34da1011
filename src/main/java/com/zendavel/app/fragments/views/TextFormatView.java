/*
 * Runs the text-editing toolbar over a photo frame. It creates a single CustomeEditView inside
 * mainFram, which the size and opacity seek bars, the colour strip, the colour-picker cursor and
 * the font list then restyle. The static last* fields remember size, opacity, colour, typeface and
 * text across edit views and instances, so a newly created edit view starts with the previous
 * styling. custEditText is null until addTextView builds it, and null again after deleteEditText
 * or setNullText; most handlers skip their work while it is null. Errors in each handler are
 * logged or printed and then swallowed.
 */
package com.zendavel.app.fragments.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zendavel.app.R;
import com.zendavel.app.custom.views.ColorCursor;
import com.zendavel.app.custom.views.CustomSeekBar;
import com.zendavel.app.custom.views.CustomeEditView;
import com.zendavel.app.fragments.adapters.FontListAdapter;
import com.zendavel.app.models.FontFile;
import com.zendavel.app.utils.FilterUtil;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

@SuppressLint("CutPasteId")
public class TextFormatView implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Shared by every instance. It is the sp size passed to setTextSize for each new edit view,
	 * and the size bar updates it.
	 */
	public static int  		lastTextSize=50; // default text size 50
	/**
	 * Alpha from 0 to 255, matching the opacity bar's max of 255.
	 */
	public static int  		lastAlpha=255; // default text opacity 100%
	public static int		lastColor=Color.WHITE; // default text color is White
	
	private Context 		context;
	private View 			fontView;
	private View 			mainFram;
	private SeekBar 		seekBarSize;
	private SeekBar			seekBarOpacity;
	private Bitmap		 	colorBmp;	
	private ImageView	 	colorImage;
	private ColorCursor     cursor;
	private ArrayList<FontFile> fonts;
	private CustomeEditView custEditText;
	private InputMethodManager  imm;
	
	public static Typeface lastTypeface;
	public static String   lastText;
	
	public TextFormatView(Context context,View fontView,View mainFram){
		this.context=context;
		this.fontView=fontView;
		this.mainFram=mainFram;
		this.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
	}
	
	// InitiAlizing Views 
	private void init(){
		try{
			fontView.findViewById(R.id.imgOpenKeyboard).setOnClickListener(this);
			fontView.findViewById(R.id.imgFontPickColor).setOnClickListener(this);
			fontView.findViewById(R.id.imgFontStyle).setOnClickListener(this);
			
			// Getting bitmap from image View
			colorImage=(ImageView) fontView.findViewById(R.id.imgColorPicker);
			// The picker image must be a BitmapDrawable. Otherwise the ClassCastException is
			// caught and logged, and the rest of init is skipped, leaving the seek bars and font
			// list unset.
			colorBmp=((BitmapDrawable) colorImage.getDrawable()).getBitmap();
			FilterUtil.getPixelsFromBitmap(colorBmp);
			
			// Cursor
			cursor=(ColorCursor) fontView.findViewById(R.id.imgColorPickerCursor);
			// custEditText is still null here; addTextView points the cursor at each edit view it
			// creates.
			cursor.setTextView(custEditText);
			cursor.setColorBitmap(colorBmp);
			
			//initializing seekbar
			seekBarSize=(SeekBar) fontView.findViewById(R.id.seekBarFontSize);
			seekBarOpacity=(SeekBar) fontView.findViewById(R.id.seekBarTextOpacity);
			// The max is set before the progress, so a stored alpha of 255 is not clamped to the
			// SeekBar default max of 100.
			seekBarOpacity.setMax(255);
			seekBarOpacity.setProgress(lastAlpha);
			seekBarOpacity.setOnSeekBarChangeListener(this);
			seekBarSize.setOnSeekBarChangeListener(this);
			seekBarSize.setMax(100);
			seekBarSize.setProgress(lastTextSize);
			setFontStyleArray();
			ListView fontList=(ListView) fontView.findViewById(R.id.listFontSyle);
			fontList.setAdapter(new FontListAdapter(context, fonts));
			fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// A font picked before any text exists is ignored and not remembered, because
					// lastTypeface is set only inside this check.
					if(custEditText!=null){
						// The row view's tag must hold the font path that Utils.getFontTypeface
						// expects.
						lastTypeface=Utils.getFontTypeface(context,(String)view.getTag());
						custEditText.setTypeface(lastTypeface);
					}
				}
			});
			// Changing Font Color
			((CustomSeekBar)fontView.findViewById(R.id.customSeekBarFontColor)).setOnSeekBarChangeListener(this);
		}catch (Exception e) {
			Log.e(getClass().getName(),"setFontView Error==>"+e.getMessage());
		}catch(OutOfMemoryError er){
			er.printStackTrace();
		}
	}
	
	// Hiding Keyboard
	private void hideKeyboard(){
		if(custEditText!=null){
			// The view stays unfocusable until showKeyboard or addTextView makes it focusable
			// again, so the requestFocus below has no effect.
			custEditText.setFocusable(false);
			imm.hideSoftInputFromWindow(custEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);          
			custEditText.requestFocus();
		}
	}
	// Show Keyboard
	private void showKeyboard(){
		if(custEditText!=null){
			custEditText.setFocusable(true);	
			imm.showSoftInput(custEditText, InputMethodManager.SHOW_IMPLICIT);
			custEditText.requestFocus();
		}
	}
	
	public CustomeEditView getEditText(){
		return this.custEditText;
	}
	public void setNullText(){
		custEditText=null;
	}
	
	public void removFocus(){
		if(custEditText!=null) custEditText.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		try{
			switch(v.getId()){
			
			case R.id.imgOpenKeyboard:
				// A rotated edit view is not reused. Its text is saved to lastText and the view is
				// removed, so addTextView builds a fresh one with the same text and the last
				// styling.
				if(custEditText!=null && custEditText.isRotate()){
					lastText=custEditText.getText().toString();
					deleteEditText();
				}
				addTextView();
				setKeyboardIconAsSelected();
				showKeyboard();
				break;
			
			case R.id.imgFontStyle:
				hideKeyboard();
				// With text present, the style and colour panels toggle against each other. An
				// empty edit view is removed instead, and when there is no edit view at all,
				// deleteEditText shows the No Text alert.
				if(isExist()){
					setTextIconAsSelected();
					Utils.disableViewWithAnim(new View[]{fontView.findViewById(R.id.relColorPickerView)},1,context);
					Utils.toggleViewAnim(new View[]{fontView.findViewById(R.id.relFontStyleView)},1,context);
				}else deleteEditText();
				break;
			case R.id.imgFontPickColor:
				hideKeyboard();
				if(isExist()){
					setColorIconAsSelected();
					Utils.disableViewWithAnim(new View[]{fontView.findViewById(R.id.relFontStyleView)},1,context);
					Utils.toggleViewAnim(new View[]{fontView.findViewById(R.id.relColorPickerView)},1,context);
				}else deleteEditText();
				break;
	     }			
			
		}catch(Exception e){
			Log.e(getClass().getName(), "onClick Error==>"+e.getMessage());
		}catch(OutOfMemoryError es){
			es.printStackTrace();
		}
	}
	
	private boolean isExist(){
		// True only when an edit view exists and holds at least one character; whitespace counts
		// as text.
		return !(custEditText==null || custEditText.getText().toString().equals(""));
	}
	
	// Deleting current Edit View
	public void deleteEditText(){
		try{
			if(custEditText!=null){
				((RelativeLayout)mainFram).removeView(custEditText);
				// Clearing the reference lets the next addTextView build a new view.
				custEditText=null;
			}else{
				// Showing Alert
				Utils.showAlertDialogBox(context,"No Text!", "Please insert some text before edit.",R.drawable.alert);				
			}
		}catch (Exception e) {
			Log.e(getClass().getName(),"deleteEditText Error==>"+e.getMessage());
		}catch(OutOfMemoryError er){
			er.printStackTrace();
		}
	}
	
	//add Multitext view
	@SuppressWarnings("deprecation")
	public void addTextView(){
		try{
			// Only one edit view exists at a time; a second call just refocuses the current one.
			if(custEditText==null){
				custEditText=new CustomeEditView(context);
				custEditText.setFocusable(true);
				custEditText.requestFocus();
				custEditText.setTextSize(lastTextSize);
				custEditText.setTextColor(lastColor);
				// lastText is null on first use. The selection below is set only when it is not
				// null, and it places the caret after the restored text.
				custEditText.setText(lastText);
				// Setting Alpha:: by default it is set to 100%
				setEditTextAlpha();
				if(lastText!=null) custEditText.setSelection(lastText.length());
				if(lastTypeface!=null) custEditText.setTypeface(lastTypeface);
				cursor.setTextView(custEditText);				
				((RelativeLayout)mainFram).addView(custEditText);
				showKeyboard();
				// getTextSize returns pixels while setTextSize took sp, so on a screen scaled by 2
				// a size of 50 gives 100 here. setProgress then fires onProgressChanged with
				// fromUser false, which leaves lastTextSize unchanged.
				int textSize=(int)custEditText.getTextSize();
				 ((SeekBar)fontView.findViewById(R.id.seekBarFontSize)).setProgress(textSize);
			}else{
				custEditText.setFocusable(true);
				custEditText.requestFocus();
			}
		}catch(Exception e){
			Log.e(getClass().getName(),"addTextView Error==>"+e.getMessage());
		}catch(OutOfMemoryError er){				
			er.printStackTrace();
		}
	}
	
	private void setEditTextAlpha(){
	  // Keeps the current RGB and swaps in lastAlpha. For example, with lastAlpha 128 and white
	  // text the result is 0x80FFFFFF.
	  int textColor=Color.argb(lastAlpha, Color.red(custEditText.getCurrentTextColor()), Color.green(custEditText.getCurrentTextColor()), Color.blue(custEditText.getCurrentTextColor()));
	  custEditText.setTextColor(textColor);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	try{
		// Programmatic progress changes, and moves made while there is no edit view, are ignored
		// and nothing is remembered.
		if(fromUser && custEditText!=null){
				if(seekBar==seekBarSize){
					lastTextSize=progress;
					// lastTextSize follows the bar all the way down, but sizes of 30 or less are
					// not applied to the current view. Dragging to 20 keeps the view's old size,
					// while the next edit view starts at 20.
					if(progress>30) custEditText.setTextSize(progress);
				}else if(seekBar==seekBarOpacity){
					lastAlpha=progress;
					setEditTextAlpha();
				}
				else if(seekBar instanceof CustomSeekBar){
					CustomSeekBar custom=(CustomSeekBar)seekBar;
					Utils.setProgressBarDrawable(custom.getCurrentColor(progress), seekBar,context);
					lastColor=custom.getCurrentColor(progress);
					// The chosen colour keeps the opacity set on the opacity bar.
					custEditText.setTextColor(lastColor);
					setEditTextAlpha();
				}
			}
		}catch(Exception e){				
			Log.e(getClass().getName(),"onProgressChanged Error==>"+e.getMessage());
		}catch(OutOfMemoryError er){
			er.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * Each of the three icon setters swaps all three toolbar icons, so exactly one of them shows
	 * its selected image.
	 */
	private void setTextIconAsSelected(){
		setDrawable(R.drawable.ic_keyboard,fontView.findViewById(R.id.imgOpenKeyboard));
		setDrawable(R.drawable.ic_pick_color,fontView.findViewById(R.id.imgFontPickColor));
		setDrawable(R.drawable.ic_selected_text,fontView.findViewById(R.id.imgFontStyle));
	}
	
	private void setColorIconAsSelected(){
		setDrawable(R.drawable.ic_keyboard,fontView.findViewById(R.id.imgOpenKeyboard));
		setDrawable(R.drawable.ic_selected_pick_color,fontView.findViewById(R.id.imgFontPickColor));
		setDrawable(R.drawable.ic_text,fontView.findViewById(R.id.imgFontStyle));
	}
	
	private void setKeyboardIconAsSelected(){
		setDrawable(R.drawable.ic_selected_keyboard,fontView.findViewById(R.id.imgOpenKeyboard));
		setDrawable(R.drawable.ic_pick_color,fontView.findViewById(R.id.imgFontPickColor));
		setDrawable(R.drawable.ic_text,fontView.findViewById(R.id.imgFontStyle));
	}
	
	private Drawable getDrawable(int drawable){
		return context.getResources().getDrawable(drawable);
	}
	
	private void setDrawable(int drawable,View view){
		ImageView img=(ImageView)view;
		img.setImageDrawable(getDrawable(drawable));
	}
	
	//Setting font style to array
	private void setFontStyleArray(){
		try{
			fonts=new ArrayList<FontFile>();
			Resources res = context.getResources();
			// The i-th asset file is paired with the i-th entry of R.array.font_style, so that
			// array must name the fonts in the same order and have at least as many entries.
			// Otherwise the exception ends the loop, and fonts keeps only the entries added so
			// far.
			String[] fileList=res.getAssets().list("fonts");
			if(fileList!=null){
				for(int i=0;i<fileList.length;i++){
					FontFile file=new FontFile();
					file.setFile("fonts/"+fileList[i]);
					file.setName(context.getResources().getStringArray(R.array.font_style)[i]);
					fonts.add(file);
				}
			}
		}catch (Exception e) {
			Log.e(getClass().getName(), "setFontStyleArray Error==>"+e.getMessage());
		}catch(OutOfMemoryError me){
			me.printStackTrace();
		}
	}
	
}
