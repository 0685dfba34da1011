/*
 * Caches the avatar and text views of one search result row.
 */
package com.zendavel.app.fragments.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ExploreResultsHolder{
    ImageView image;
    TextView results;
}
