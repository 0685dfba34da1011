/*
 * Groups one notification row's message text, profile picture and hap image views.
 */
package com.zendavel.app.fragments.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.app.custom.views.RoundedImageView;

class NotificationHolder {
	TextView notification;
	RoundedImageView profilePicture;
	ImageView image;
}
