/*
 * Holds one explore cell's image and spinner; extending HolderListener lets ImageProgressListener
 * receive it.
 */
package com.zendavel.app.fragments.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zendavel.app.fragments.listener.HolderListener;

class ExploreHolder extends HolderListener{
    ImageView image;
    ProgressBar progress;
}
