/*
 * Binds CirclePost objects into circle post rows and routes taps on them. A row tap opens the
 * post's detail screen; when circle links are enabled, a tap on the circle name loads that circle.
 * Rows are inflated once and then recycled through a view holder stored as the view's tag.
 * loadCircle builds a circle-detail URL with credentials from shared preferences and queues a
 * Volley JSON request; its callbacks receive the adapter and the progress dialog it opened.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.model.CirclePost;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PostListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount and getItem read it directly.
	 */
	private ArrayList<CirclePost> posts;
	/**
	 * Scratch reference reassigned on each getView call; it is not tied to any one row.
	 */
	private PostItemHolder holder;
	
	Context context;
	/**
	 * Fixed at construction; decides whether rows show a tappable circle name.
	 */
	private boolean showCircleLink;
	
	private final String TAG = "PostListAdapter"; 
	private LayoutInflater inflater;
	
	public PostListAdapter(Context context, ArrayList<CirclePost> posts, boolean showCircleLink) {
		this.context = context; 
		this.posts = posts;
		this.showCircleLink = showCircleLink;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow posts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currView = convertView;
        try {
            if(currView == null) {
                currView =  inflater.inflate(R.layout.circle_posts_list_item, null);
                
                holder = new PostItemHolder();
                holder.backView = (LinearLayout) currView.findViewById(R.id.postsListItemBack);
                holder.headIcon = (ImageView) currView.findViewById(R.id.postsListItemHeadIcon);
                holder.replyIcon = (ImageView) currView.findViewById(R.id.postsListItemReplyIcon);
                holder.bottomBlank = (ImageView) currView.findViewById(R.id.postsListItemBottomBlank);
                holder.hasPicIcon = (ImageView) currView.findViewById(R.id.postsListItemHasPic);
                holder.essenceIcon = (ImageView) currView.findViewById(R.id.postsListItemIsEssence);
                
                holder.authorName = (TextView) currView.findViewById(R.id.postsListItemAuthorName);
                holder.timeText = (TextView) currView.findViewById(R.id.postsListItemTimeText);
                holder.postTitle = (TextView) currView.findViewById(R.id.postsListItemPostTitle);
                holder.postDesc = (TextView) currView.findViewById(R.id.postsListItemPostDesc);
                holder.circleName = (TextView) currView.findViewById(R.id.postsListItemPostCircleName);
                holder.replyCountText = (TextView) currView.findViewById(R.id.postsListItemReplyNumText);
                
                // Stored on the view so a recycled row skips the findViewById lookups.
                currView.setTag(holder);
            } else {
                holder = (PostItemHolder)currView.getTag();
            }
            
            CirclePost post = posts.get(position);
            
            holder.authorName.setText(post.getAuthorName());
            holder.timeText.setText(post.getTime());
            holder.postDesc.setText(post.getDesc());
            holder.circleName.setText(post.getCircleName());
            // Appending "" yields a String, so setText takes the text overload. If getReplyCount
            // returns an int, setText(int) would look it up as a resource id.
            holder.replyCountText.setText(post.getReplyCount() + "");
            
            AppUtils.displayDrawableImage(holder.headIcon, R.drawable.post_small_head, false);
            AppUtils.displayDrawableImage(holder.replyIcon, R.drawable.post_reply_icon, false);
            
            holder.postTitle.setText(post.getTitle());
            
            // Visibility is set in both branches because a recycled row may still show the icon
            // from another post.
            if (post.isEssence()) {
                holder.essenceIcon.setVisibility(View.VISIBLE);
                AppUtils.displayDrawableImage(holder.essenceIcon, R.drawable.post_essence, false);
            } else {
                holder.essenceIcon.setVisibility(View.GONE);
            }
            
            if (post.hasPic()) {
                holder.hasPicIcon.setVisibility(View.VISIBLE);
                AppUtils.displayDrawableImage(holder.hasPicIcon, R.drawable.post_pic, false);
            } else {
                holder.hasPicIcon.setVisibility(View.GONE);
            }
            
            // When hidden, the circle name keeps any listener from an earlier bind, but a GONE
            // view takes no taps.
            if (this.showCircleLink) {
                holder.circleName.setVisibility(View.VISIBLE);
                holder.circleName.setOnClickListener(new CircleClickListener(this,post));
            } else {
                holder.circleName.setVisibility(View.GONE);
            }
            
            // A fresh listener per bind captures this position's post, so a recycled row does not
            // open the post it showed before.
            holder.backView.setOnClickListener(new PostClickListener(this,post));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		// The view is returned even if an exception left it only partly bound, or null if
		// inflation itself failed.
		return currView;
	}

	private class PostItemHolder
	{	
		public LinearLayout backView;
		
		public ImageView headIcon;
		public ImageView replyIcon;
		public ImageView bottomBlank;
		public ImageView hasPicIcon;
		public ImageView essenceIcon;
		
		public TextView authorName;
		public TextView timeText;
		public TextView postTitle;
		public TextView postDesc;
		public TextView circleName;
		public TextView replyCountText;
	}

    /**
     * Shows a loading dialog first, then builds the request URL from the circle-detail base and
     * the common parameters.
     */
    final void loadCircle(String circleId) {
    	try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.wait_loading));
            dialog.show();
            
            String urlString = AppConstants.CIRCLE_DETAIL_URL + CommonParam.commonParam();
            
            // 添加access和userid字段
            if (AppUtils.isNotInitiativeExit(context)) {
                // Credentials are added only when isNotInitiativeExit is true; missing preferences
                // become empty values. Each value is URL-encoded as UTF-8, so a "&" or "=" inside
                // a token cannot split the query.
                urlString += 
                            "&access="+URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")+
                            "&userid="+URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
            }
            
            // circleid is always appended last. A null circleId makes URLEncoder.encode throw, and
            // the catch below takes the exception.
            urlString += "&circleid="+URLEncoder.encode(circleId, "UTF-8");
            
            // With a null request body this Volley constructor sends a GET. The same dialog is
            // handed to both callbacks, which also get the adapter.
            JsonObjectRequest circleRequest = new JsonObjectRequest(
                    urlString, null,
                    new CircleInfoListener(this,dialog),
                    new CircleInfoErrorListener(this,dialog));
            
            // The request runs asynchronously; loadCircle returns as soon as it is queued.
            RequestManager.getInstance(context).addToRequestQueue(circleRequest);
        } catch (Exception e) {
            // Failures while building or queuing the request are only printed; the caller gets no
            // signal.
            e.printStackTrace();
        }
    }
	
	/**
	 * Called from PostClickListener; the id reaches PostDetailActivity under the "postId" key.
	 */
	final void openPostDetail(String postId) {
	    Intent intent = new Intent(context,PostDetailActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
	}
	
}
