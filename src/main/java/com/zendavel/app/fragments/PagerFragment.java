/*
 * Hosts a three-page ViewPager with a row of three tab buttons and keeps the two in step.
 * onCreateView finds the views and calls initPager, which sets up the host MainActivity's bars and
 * installs SectionsPagerAdapter on the child fragment manager along with a page-change listener.
 * Button clicks only move the pager. The page listener then calls setSelectedTab, so swipes and
 * clicks restyle the buttons through one path. A static reflective handle on the support
 * Fragment's private child-manager field is cleared in onDetach.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.lang.reflect.Field;

public class PagerFragment extends BaseFragment implements View.OnClickListener{
    private Button btnLates,btnPopular,btnCloseBy;
	private MainActivity activity;
	private ViewPager pager;   
	/**
	 * Null when the field lookup fails; in that case onDetach skips the reset.
	 */
	private static final Field sChildFragmentManagerField;       
  
    
	
	 // Reflective access to the child fragment manager, reset on detach
	 static {    
	        Field f = null;     
	        try {    
	            f = Fragment.class.getDeclaredField("mChildFragmentManager");   
	            f.setAccessible(true);      
	        } catch (NoSuchFieldException e) {      
	            Log.e("Error", "Error getting mChildFragmentManager field", e);   
	        }    
	       
	        sChildFragmentManagerField = f;  
	    }
  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity=(MainActivity)getActivity();
		Constants.currentFragment=this;
		View v = inflater.inflate(R.layout.fragment_main_tab, container, false);
		pager=(ViewPager)v.findViewById(R.id.pager);		
		btnLates=(Button)v.findViewById(R.id.btnLatest);
		btnLates.setOnClickListener(this);
		btnPopular=(Button)v.findViewById(R.id.btnPopular);
		btnPopular.setOnClickListener(this);
		btnCloseBy=(Button)v.findViewById(R.id.btnCloseBy);
		btnCloseBy.setOnClickListener(this);
		initPager();
		return v;
	}

	private void initPager(){
		activity.hideMenuButton();
		activity.hideBackButton();			
		activity.getSupportActionBar().show();
		activity.setActionBarTitle("HAPS");
		activity.showBottomMenu();
		activity.setCurrenMenu(1);
		try{				
			// The child manager nests the page fragments under this fragment rather than under the
			// activity's manager.
			pager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
			// Page 0 is already current and the listener is not installed yet, so no
			// onPageSelected call styles the first tab. It is highlighted directly on the next
			// line, and the other two buttons keep their layout styling.
			pager.setCurrentItem(0);
			setButtonAsSelected(btnLates,R.drawable.selected_haps_latest_bg);
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setSelectedTab(position);
				}
			});	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Serves exactly three pages. Position p maps to Utils.getSelectedFragment(p + 1), so page 0
	 * asks for 1. Titles come from the page_title array at the same index, so that array needs at
	 * least three entries.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return Utils.getSelectedFragment(position+1);				
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getStringArray(R.array.page_title)[position];
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("PagerFragment", "OnResume");
	}
	/**
	 * Handles positions 0 to 2, matching getCount; any other value changes nothing. For position 1
	 * the selected button gets the plain blue color because 0 is passed instead of a drawable.
	 * Popular always returns to plain white when deselected.
	 */
	private void setSelectedTab(int position){
		switch(position){
			case 0:
				setButtonAsSelected(btnLates,R.drawable.selected_haps_latest_bg);
				setButtonAsDiselected(btnPopular,0);		
				setButtonAsDiselected(btnCloseBy,R.drawable.haps_close_bg);				
				break;
			case 1: setButtonAsSelected(btnPopular,0);	
					setButtonAsDiselected(btnLates,R.drawable.haps_latest_bg);
					setButtonAsDiselected(btnCloseBy,R.drawable.haps_close_bg);
				break;
			case 2:		setButtonAsSelected(btnCloseBy,R.drawable.selected_haps_close_bg);
                        setButtonAsDiselected(btnPopular,0);
                        setButtonAsDiselected(btnLates, R.drawable.haps_latest_bg);
						break;				
		}
	}
	/**
	 * A bg of 0 means the solid blue color; any other value is a drawable resource id. Selecting a
	 * button also applies the BlueBtnStyle text appearance.
	 */
	private void setButtonAsSelected(Button btn,int bg){
		if(bg==0)
			btn.setBackgroundColor(getActivity().getResources().getColor(R.color.color_blue_btn));	
		else
			btn.setBackgroundDrawable(getActivity().getResources().getDrawable(bg));				
		
		btn.setTextAppearance(getActivity().getApplicationContext(), R.style.BlueBtnStyle);
	}
	/**
	 * Uses the same 0 convention, with white as the color. Only the text color is reset to blue,
	 * not the whole text appearance.
	 */
	private void setButtonAsDiselected(Button btn,int bg){
		if(bg==0)
			btn.setBackgroundColor(getActivity().getResources().getColor(R.color.color_white));	
		else
			btn.setBackgroundDrawable(getActivity().getResources().getDrawable(bg));				
		
		btn.setTextColor(getActivity().getResources().getColor(R.color.color_blue_btn));
	}
	 
	@Override
	public void onClick(View v) {
		// Only moves the pager; the page listener restyles the buttons when the position actually
		// changes.
		switch(v.getId()){
			case R.id.btnLatest: pager.setCurrentItem(0);
								break;
			case R.id.btnPopular: pager.setCurrentItem(1);
								break;
			case R.id.btnCloseBy: pager.setCurrentItem(2);
								break;
		}		
	}
	
	
	@Override
    public void onDetach() {    
        super.onDetach();      
        // Clearing the field on the detached fragment makes getChildFragmentManager build a new
        // child manager on the next attach instead of reusing the one bound to the earlier
        // activity.
        if (sChildFragmentManagerField != null) {    
            try {    
                sChildFragmentManagerField.set(this, null);   
            } catch (Exception e) {    
                Log.e("onDetach", "Error setting mChildFragmentManager field", e);  
            }    
        }    
    }
	
}
