/*
 * Caches a row's profile image, name text and follow button views for reuse.
 */
package com.zendavel.app.fragments.adapters;

import android.widget.TextView;

import com.zendavel.app.custom.views.RoundedImageView;

class HapsUserHolder {
	RoundedImageView profilePicture;
	TextView shareIntent;
	TextView follow;
}
