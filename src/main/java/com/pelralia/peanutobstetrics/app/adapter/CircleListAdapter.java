/*
 * Backs a list of circles in which each row shows the circle's name, description and image, plus
 * an optional join button. Row clicks go through CircleItemClickListener to openPostList. Join
 * clicks go through CircleJoinClickListener to joinCircle, which either queues the join request or
 * opens the login screen. The request's callbacks reach back into this adapter's package-visible
 * context, source and showToast, so those members are shared with the listener classes.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.model.CircleItem;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Adapter for the circle list
 */
public class CircleListAdapter extends BaseAdapter {
    private final String logTag = "CircleAdapter";
    private LayoutInflater inflater;
    private ArrayList<CircleItem> circles;
    /**
     * Holds the views of the row most recently bound; it is reassigned on every getView call and
     * is only valid within that call.
     */
    private CircleListHolder holder;
    /**
     * When false, the join button is hidden on every row.
     */
    private boolean showJoin;
    /**
     * Package-visible so that the click and request listeners can show toasts and start activities
     * with it.
     */
    Context context;
    /**
     * Appended to the join broadcast action so that receivers can tell one adapter's joins from
     * another's.
     */
    String source;
    // imageLoader
    private DisplayImageOptions imageOptions;

    public CircleListAdapter(Context context, ArrayList<CircleItem> list,
                             boolean joinButton, String source) {
        this.context = context;
        this.circles = list;
        this.showJoin = joinButton;
        this.source = source;
        inflater = LayoutInflater.from(context);

        // Images are cached on disk but not in memory and are decoded as RGB_565, which takes two
        // bytes per pixel. Placeholder drawables show while an image loads and when it fails.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_pic_loading)
                .showImageOnFail(R.drawable.list_pic_load_failed)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row already carries its holder as its tag, so the findViewById lookups
            // run only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.circle_list_item, null);
                holder = new CircleListHolder();
                holder.backLayout = (RelativeLayout) convertView
                        .findViewById(R.id.circleItemBack);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.circleItemImage);
                holder.joinButton = (ImageView) convertView.findViewById(R.id.circleItemJoin);
                holder.title = (TextView) convertView
                        .findViewById(R.id.circleItemTitle);
                holder.desc = (TextView) convertView
                        .findViewById(R.id.circleItemDesc);
                convertView.setTag(holder);
            } else {
                holder = (CircleListHolder) convertView.getTag();
            }
            CircleItem circle = circles.get(position);
            holder.title.setText(circle.getName());
            holder.desc.setText(circle.getDescription());
            if (showJoin) {
                holder.joinButton.setVisibility(View.VISIBLE);
                // A joined circle gets a static badge and its listener is cleared, because a
                // recycled row may still carry a join listener from an earlier circle.
                if (circle.hasJoined()) {
                    AppUtils.displayDrawableImage(holder.joinButton, R.drawable.circle_list_already_join, false);
                    holder.joinButton.setOnClickListener(null);
                } else {
                    AppUtils.displayDrawableImage(holder.joinButton, R.drawable.circle_list_join, false);
                    holder.joinButton.setOnClickListener(new CircleJoinClickListener(this, circle, position));
                }
            } else {
                holder.joinButton.setVisibility(View.GONE);
            }

            // Called on every bind, including recycled rows, so the view shows this circle's image
            // and not the one bound before.
            ImageLoader.getInstance().displayImage(circle.getImageUrl(), holder.image, imageOptions);
            holder.backLayout.setOnClickListener(new CircleItemClickListener(this, circle));
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the row view is dropped and null is returned to the list.
            convertView = null;
        }
        return convertView;
    }

    private class CircleListHolder {
        public RelativeLayout backLayout;
        public ImageView image;
        public TextView title;
        public TextView desc;
        public ImageView joinButton;
    }

    /**
     * User click the join button
     */
    final void joinCircle(String circleId, int position) {
        // The request is sent only when isNotInitiativeExit returns true; otherwise the login
        // screen opens and nothing is sent.
        if (AppUtils.isNotInitiativeExit(context)) {
            requestJoin(circleId, position);
        } else {
            context.startActivity(new Intent(context, LogInActivity.class));
        }
    }

    /**
     * request to join the circle
     */
    private void requestJoin(String circleId, int position) {
        try {
            // Every query value is URL-encoded as UTF-8. The token and user id are read from
            // shared preferences with an empty default, and op is always "add".
            String joinUrl = AppConstants.CIRCLE_ADD_URL
                    + CommonParam.commonParam() + "&access="
                    + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
                    + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8")
                    + "&op=" + URLEncoder.encode("add", "UTF-8")
                    + "&circleid=" + URLEncoder.encode(circleId, "UTF-8");
            // All parameters travel in the URL. The success listener captures the row position so
            // that its broadcast can name the row.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(joinUrl,
                    null,
                    new CircleJoinSuccessListener(this, position),
                    new CircleJoinErrorListener(this));
            RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start post list activity
     */
    final void openPostList(String id, String name, String desc, String image, boolean hasJoined) {
        // The circle details go into static fields of CirclePostListActivity, not intent extras.
        // They must therefore be set before startActivity, and each later open overwrites them.
        CirclePostListActivity.circleId = id;
        CirclePostListActivity.circleName = name;
        CirclePostListActivity.circleDescription = desc;
        CirclePostListActivity.circleImage = image;
        CirclePostListActivity.pendingWritePost = hasJoined;
        Intent openCircleList = new Intent(context, CirclePostListActivity.class);
        context.startActivity(openCircleList);
    }

    /**
     * invoke in the inner click listener
     */
    final void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
