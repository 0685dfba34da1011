/*
 * Lists fonts as text rows. Each row is labelled with the font's name, drawn in that font and
 * tagged with its file path, so a selection handler can load the same file.
 */
package com.zendavel.app.fragments.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.app.R;
import com.zendavel.app.models.FontFile;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FontFile> fontFile;

    public FontListAdapter(Context context, ArrayList<FontFile> fontFile) {
        this.context = context;
        this.fontFile = fontFile;
    }

    @Override
    public int getCount() {
        return this.fontFile.size();
    }

    @Override
    public Object getItem(int index) {
        return fontFile.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertview, ViewGroup viewgroup) {
        // A fresh row is inflated each time; convertView is not reused.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.font_text, null);
        try {
            view.setText(fontFile.get(index).getName());
            view.setTag(fontFile.get(index).getFile());
            // This one file gets the fixed label Clippy and keeps the default typeface instead of
            // its own.
            if(fontFile.get(index).getFile().equals("fonts/PWSmallIcons.ttf"))
                view.setText("Clippy");
            else
                view.setTypeface(Utils.getFontTypeface(context, fontFile.get(index).getFile()));
        } catch (Exception e) {
            // Any failure is only logged, so the row is still returned with whatever was set
            // before the error.
            Log.e(getClass().getName(), "getView Error==>" + e.getMessage());
        }
        return view;
    }
}
