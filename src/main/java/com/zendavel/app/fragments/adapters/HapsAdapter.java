/*
 * Binds published Hap posts to feed rows showing a title, a publisher line with a collaborator
 * count, like, comment and share counts, the post's age and a remote image. Rows are recycled
 * through a HapsHolder kept in the view tag. Each bind attaches a new image progress listener and
 * a GestureListener that gets the holder, the activity and this adapter, and touches on the image
 * feed its detector. The layout mode set by setHapsTipse decides which sections show, and
 * changeLikeStatus lets callers write a new like state and count back into the model list.
 */
package com.zendavel.app.fragments.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.custom.views.SocialStatusView;
import com.zendavel.app.fragments.adapters.holders.HapsHolder;
import com.zendavel.app.fragments.listener.GestureListener;
import com.zendavel.app.fragments.listener.ImageProgressListener;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

public class HapsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Hap> haps;
    /**
     * Cast to MainActivity when binding and on publisher taps, so it must be that activity.
     */
    private Activity activity;
    /**
     * Layout mode: 1 shows the title and social bar above the image; any other value shows the
     * comment section instead.
     */
    private int hapsType = 1;
    public HapsAdapter(Context context,Activity activity, ArrayList<Hap> haps) {
        this.context = context;
        this.activity = activity;
        this.haps = haps;
    }

    @Override
    public int getCount() {
        return haps.size();
    }

    /**
     * Writes the like state and count into the model at position, storing likeCnt as a string, so
     * 5 becomes "5". Rows read these values the next time they are bound.
     */
    public void changeLikeStatus(int position,String Status, int likeCnt)
    {
       haps.get(position).setLikeStatus(Status);
       haps.get(position).setLikeCount(likeCnt+"");
        Log.v("changeLikeStatus", "Status=>" + haps.get(position).getLikeStatus());
        Log.v("changeLikeStatus", "haps.get(position).setLikeStatus=>" + position);
    }

    @Override
    public Object getItem(int position) {
        return haps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setHapsTipse(int hapsTipse)
    {
        hapsType = hapsTipse;
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        try{
            HapsHolder holder;
            final int position = index;
            if (convertView == null) {
                holder = new HapsHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.published_item, null);
                holder.title =(TextView) convertView.findViewById(R.id.txtHapsTitle);
                holder.publicer = (TextView) convertView.findViewById(R.id.txtPublicBy);
                holder.socialStatusView = (SocialStatusView) convertView.findViewById(R.id.relHapsSocialStatusView);
                holder.commentsText = (TextView) convertView.findViewById(R.id.txtCommentsDetails);
                holder.commenter = (TextView) convertView.findViewById(R.id.txtPostByName);
                holder.image = (ImageView) convertView.findViewById(R.id.imgHapsPubliced);
                holder.likeAnim = (ImageView) convertView.findViewById(R.id.imgLikeAnimation);
                // Set only when the row is first inflated, so after recycling it keeps the first
                // index; hapnId below tracks the current one.
                holder.position = index;
                holder.progress = (ProgressBar) convertView.findViewById(R.id.progressImageLoader);
                convertView.setTag(holder);
                // The time label is hidden once here; the age is shown through the social status
                // view instead.
                convertView.findViewById(R.id.txtPublicedTime).setVisibility(View.GONE);
            }
            else {
                holder = (HapsHolder) convertView.getTag();
            }
            holder.hapnId = index;
            // Mode 1 also sizes the image box for the device and anchors it below the title bar.
            if(hapsType ==1){
                convertView.findViewById(R.id.relHapsTitleView).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.relHapsSocialStatusView).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.relPublicerPostDetailComment).setVisibility(View.GONE);
                RelativeLayout rel = (RelativeLayout) convertView.findViewById(R.id.relHapsImageBox);
                Utils.setDeviceWiseImageHeight(context, rel);
                RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) rel.getLayoutParams();
                imageParam.addRule(RelativeLayout.BELOW, R.id.relHapsTitleView);
                rel.setLayoutParams(imageParam);
            }
            else{
                convertView.findViewById(R.id.relHapsTitleView).setVisibility(View.GONE);
                convertView.findViewById(R.id.relHapsSocialStatusView).setVisibility(View.GONE);
                convertView.findViewById(R.id.relPublicerPostDetailComment).setVisibility(View.VISIBLE);
            }

            // Text binding has its own catch, so a bad title or name still leaves the counts,
            // image and gestures bound.
            try{
                String title = Utils.decodeURLString(haps.get(index).getTitle());
                holder.title.setText(title);
                String userName = Utils.decodeURLString(haps.get(index).getUserName());
                String collabCount = "";
                // Collaborator ids are comma separated: an empty string gives No collaborator, and
                // "4,9" gives (+2 Collaborator).
                if(haps.get(index).getCollaboratorId().equals("")){
                    collabCount = "No collaborator";
                }else{
                    collabCount = "(+"+haps.get(index).getCollaboratorId().split(",").length+" Collaborator)";
                }

                // The user name is wrapped in a font tag so Html.fromHtml renders it in the
                // highlight color.
                String text = "Published By <font color='#2abded'>" + userName + "</font>"+" "+collabCount ;
                holder.publicer.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            }catch (Exception e) {
                e.printStackTrace();
            }
            holder.publicer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the list at tap time using the captured position. It clears
                    // isProfileBack, then passes 10, true and a UIDataStack holding the user id to
                    // addSelectedFragment.
                    int userId = Integer.parseInt(haps.get(position).getUserId());
                    UIDataStack obj=new UIDataStack();
                    obj.setUserId(userId);
                    Constants.isProfileBack = false;
                    ((MainActivity)activity).addSelectedFragment(10, true,obj);
                }
            });

            // Counts arrive as strings and are parsed here; a non-numeric value throws and skips
            // the remaining steps through the outer catch.
            holder.socialStatusView.setComments(Integer.parseInt(haps.get(position).getCommentCount()));
            holder.socialStatusView.setLikes(Integer.parseInt(haps.get(position).getLikeCount()));
            holder.socialStatusView.setShares(Integer.parseInt(haps.get(position).getShareCount()));
            holder.socialStatusView.setShareHapObj(haps.get(position), (MainActivity)activity,holder.image);
            // The social bar's tag records the like state: 1 for a status of 1 and 0 for any other
            // number.
            if(Integer.parseInt(haps.get(position).getLikeStatus())==1){
                holder.socialStatusView.setTag(1);
            }else{
                holder.socialStatusView.setTag(0);
            }
            holder.socialStatusView.setStatusTime(Utils.getPublishedDuration(haps.get(position).getPublishDate()));
            // A new progress listener is stored on the holder on every bind so it drives this
            // row's spinner.
            holder.imageLoadingListener= new ImageProgressListener(holder.progress, holder);
            Utils.getImageLoader(context).displayImage(haps.get(position).getImagePath(), holder.image,holder.imageLoadingListener);
            // The like animation view carries the Hap itself, so code holding that view can reach
            // this row's model.
            holder.likeAnim.setTag(haps.get(position));

            // A fresh detector per bind ties gestures to this holder's current data and to this
            // adapter.
            holder.mGestureListener = new GestureListener(holder,activity, HapsAdapter.this);
            holder.mGestureDetector = new GestureDetector(holder.mGestureListener);
            final HapsHolder touchHolder = holder;

            holder.image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View p_view, MotionEvent p_event) {
                    Log.v("onTouch==>", "Touch");
                    // Every touch is forwarded and consumed, so the image gets no separate click
                    // handling.
                    touchHolder.mGestureDetector.onTouchEvent(p_event);
                    return true;
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
