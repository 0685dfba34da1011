/*
 * Supplies the thumbnails of a horizontal effect picker. Each position shows one preview drawable
 * over a selectable background. Each view carries the matching filter type as its tag, so a
 * selection handler can read which filter was picked. The drawable list is built once in the
 * constructor and does not change afterwards.
 */
package com.zendavel.app.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zendavel.app.R;
import com.zendavel.app.image.filter.GPUImageFilterTools;

public class EffectAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Drawable ids in display order; the entry at index i must line up with
     * FilterType.values()[i], because getView pairs them by position.
     */
    private int[] effects;

    public EffectAdapter(Context context)
    {
        this.context = context;
        setEffectsArrays();
    }

    @Override
    public int getCount()
    {
        return effects.length;
    }

    @Override
    public Object getItem(int position)
    {
        return effects[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent)
    {
        // A new 80 by 80 thumbnail is built on every call; convertView is not reused.
        ImageView thumb = new ImageView(context);
        Gallery.LayoutParams params = new Gallery.LayoutParams(80,80);
        thumb.setLayoutParams(params);
        thumb.setTag(GPUImageFilterTools.FilterType.values()[position]);
        thumb.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_gallery_item));
        thumb.setImageDrawable(context.getResources().getDrawable(effects[position]));
        return thumb;
    }

    
     private void setEffectsArrays(){
    effects =new int[]{R.drawable.old1977,R.drawable.amaro,R.drawable.brannan ,
    R.drawable.earlybird,R.drawable.hefe,R.drawable.hudson,R.drawable.inkwell,
    R.drawable.lomofi,R.drawable.lordkelvin,R.drawable.nashville,R.drawable.normal,
    R.drawable.rise,R.drawable.sierra,R.drawable.sutro,R.drawable.toaster,R.drawable.valencia,
    R.drawable.walden,R.drawable.xpro2};
    }
}
