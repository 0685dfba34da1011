/*
 * Binds a list of Hap items to grid cells, each showing one remote image with a progress spinner
 * while it loads. Cells are recycled through an ExploreHolder stored as the view tag. Loading goes
 * through the shared image loader, with an ImageProgressListener that controls the spinner for
 * that holder.
 */
package com.zendavel.app.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.ImageProgressListener;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

public class ExploreAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<Hap> haps;
    public ExploreAdapter(Context context, ArrayList<Hap> haps) {
        this.context=context;
        this.haps = haps;
    }

    @Override
    public int getCount() {
        return haps.size();
    }

    @Override
    public Object getItem(int index) {
        return haps.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
    @Override
    public View getView(int index, View convertview, ViewGroup viewgroup) {

        try{
        ExploreHolder exploreHolder;
        // Only a fresh cell inflates the layout and looks up its children; a recycled one reuses
        // the holder kept in its tag.
        if(convertview==null)
        {
            exploreHolder = new ExploreHolder();
            convertview=LayoutInflater.from(context).inflate(R.layout.explore_grid_item, null);
            exploreHolder.image = (ImageView) convertview.findViewById(R.id.imageExplore);
            exploreHolder.progress  = (ProgressBar) convertview.findViewById(R.id.progressExploreItem);
            convertview.setTag(exploreHolder);
        }else{
            exploreHolder = (ExploreHolder) convertview.getTag();
        }
        // Each image is a square one third of the device width, so three cells fit across; for
        // example, a 1080 px wide screen gives 360 by 360.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getDeviceWidth(context)/3,Utils.getDeviceWidth(context)/3);
        exploreHolder.image.setLayoutParams(params);
        Utils.getImageLoader(context).displayImage(haps.get(index).getImagePath(), exploreHolder.image, new ImageProgressListener(exploreHolder.progress,exploreHolder));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertview;
    }
}
