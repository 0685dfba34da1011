/*
 * Shows search results as rows of decoded text, optionally with a user avatar, and sends row taps
 * back to the owning ExploreSearchFragment by position. The caller picks the mode with setIsUsers.
 * For user results, the response must be supplied through setObj before the list binds, because
 * avatars are read from its user list at the same index as the text item.
 */
package com.zendavel.app.fragments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.ExploreSearchFragment;
import com.zendavel.app.utils.DisplayOptionUtility;
import com.zendavel.app.utils.Utils;

public class ExploreSearchResultsAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private boolean isUsers;
    /**
     * Search response used only in user mode; its user list must be at least as long as items.
     */
    private UIDataStack obj;
    private ExploreSearchFragment fragment;

    public ExploreSearchResultsAdapter(Context context, String[] items,ExploreSearchFragment fragment) {
        this.context=context;
        this.items=items;
        this.fragment = fragment;
    }

    public void setIsUsers(boolean isUsers){
        this.isUsers = isUsers;
    }


    @Override
    public int getCount() {
        return items.length;
    }
    public void setObj(UIDataStack obj){
        this.obj=obj;
    }
    @Override
    public Object getItem(int index) {
        return items[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int index, View convertview, ViewGroup viewgroup) {
        try{
            ExploreResultsHolder resultHolder;
            // Copied into a final local so the click listener below can capture it.
            final int position = index;
            if(convertview==null){
                resultHolder = new ExploreResultsHolder();
                convertview = LayoutInflater.from(context).inflate(R.layout.explore_search_item, null);
                resultHolder.image= (ImageView) convertview.findViewById(R.id.imgExploreSearchUser);
                resultHolder.results = (TextView) convertview.findViewById(R.id.txtExploreSearchResults);
                convertview.setTag(resultHolder);
            }else{
                resultHolder = (ExploreResultsHolder) convertview.getTag();
            }
            // In user mode the avatar is loaded for the same index; otherwise the image is hidden
            // so a recycled row does not show a stale avatar.
            if(isUsers){
                resultHolder.image.setVisibility(View.VISIBLE);
                Utils.getImageLoader(context).displayImage(obj.getSearchUserRes().getUsers().get(index).getProfileImage(), resultHolder.image, DisplayOptionUtility.getDisplayOptionFriends());
            }else{
                resultHolder.image.setVisibility(View.GONE);
            }
            resultHolder.results.setText(Utils.decodeURLString(items[index]));
            // The listener is replaced on every bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            convertview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    fragment.viewResultsDetails(position);

                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertview;
    }
}
