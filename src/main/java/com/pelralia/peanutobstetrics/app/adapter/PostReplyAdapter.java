/*
 * Backs a list of replies to one post: each row shows avatar, name, floor, reply target, text and
 * time, and its report and reply buttons get listener objects that call back into this adapter.
 * Replying needs a login, else the login screen opens; then membership in the circle is settled by
 * the cached PostDetailActivity.isJoined flag, or a membership query, an optional join dialog and
 * a join request, in that order, before ReplyPostActivity starts. Reporting asks for confirmation,
 * then queues a request whose outcome is shown as a toast. The listener classes read the
 * package-private context and circleId and call the package-private helpers.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.UI.ReplyPostActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.CircleImageView;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;
import com.pelralia.peanutobstetrics.app.model.ReplyItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PostReplyAdapter extends BaseAdapter {
    private final String logTag = "PostReplyAdapter";
    /**
     * Package-private so the listener classes can build toasts, dialogs and intents with it.
     */
    Context context;
    /**
     * The caller's list itself is stored, not copied; getCount, getItem and getView read it
     * directly.
     */
    private ArrayList<ReplyItem> replies;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private String postId;
    /**
     * Sent as circleid in the membership and join requests, and compared by JoinCircleListener
     * with the circle list screen's static circleId.
     */
    String circleId;
    /**
     * Reassigned on every getView call, so it only describes the row being bound during that call.
     */
    private ViewHolder viewHolder;

    /**
     * Stored as the row's tag so a recycled row reuses its child views without another
     * findViewById.
     */
    private class ViewHolder {
        public CircleImageView headImage;
        public TextView userName, floorNum, replyTo, replyContent, time, report, reply;
    }

    public PostReplyAdapter(Context context, ArrayList<ReplyItem> items, String postId, String circleId) {
        this.context = context;
        replies = items;
        this.postId = postId;
        this.circleId = circleId;
        inflater = LayoutInflater.from(context);
        // One options object shared by all rows: placeholders while loading and on failure, disk
        // cache only, and RGB_565 bitmaps to halve memory per pixel against ARGB_8888.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_pic_loading).showImageOnFail(R.drawable.list_pic_load_failed).cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when replies are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row already carries its holder as its tag; a new row is inflated and its
            // holder filled once.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.post_reply_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.replyItemHeadImage);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.replyItemUserName);
                viewHolder.floorNum = (TextView) convertView.findViewById(R.id.replyItemFloorNum);
                viewHolder.replyTo = (TextView) convertView.findViewById(R.id.replyItemReplyTo);
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.replyItemReplyContent);
                viewHolder.time = (TextView) convertView.findViewById(R.id.replyItemTime);
                viewHolder.report = (TextView) convertView.findViewById(R.id.replyItemReport);
                viewHolder.reply = (TextView) convertView.findViewById(R.id.replyItemReply);
                convertView.setTag(viewHolder);
            }
            final ReplyItem item = replies.get(position);
            ImageLoader.getInstance().displayImage(item.getHeadImageUrl(), viewHolder.headImage, imageOptions);
            viewHolder.userName.setText(item.getUserName());
            // The floor number is followed by the unit string, e.g. floor 3 shows as "3" plus
            // unit_floor.
            viewHolder.floorNum.setText(item.getFloor() + context.getString(R.string.unit_floor));
            viewHolder.replyTo.setText(item.getReplyTo());
            viewHolder.replyContent.setText(item.getContent());
            viewHolder.time.setText(item.getTime());
            // Fresh listeners are attached on each bind so a recycled row's buttons act on the
            // item it now shows.
            viewHolder.report.setOnClickListener(new ReportClickListener(this, item));
            viewHolder.reply.setOnClickListener(new ReplyClickListener(this, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * When AppUtils.isNotInitiativeExit(context) holds, shows a confirm dialog whose positive
     * button leads to reportReply; otherwise opens LogInActivity.
     */
    final void showReportDialog(final String replyId) {
        if (AppUtils.isNotInitiativeExit(context)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.post_detail_report_alert_title));
                builder.setMessage(context.getString(R.string.post_detail_report_alert_msg));
                builder.setNegativeButton(context.getString(R.string.post_detail_report_alert_cancel), new CancelReportListener(this));
                builder.setPositiveButton(context.getString(R.string.post_detail_report_alert_sure), new ReportConfirmListener(this, replyId));
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            context.startActivity(new Intent(context, LogInActivity.class));
        }
    }

    /**
     * Queues the report request through RequestManager and returns at once; the outcome arrives in
     * ReportResponseListener or ReportErrorListener.
     */
    final void reportReply(String replyId) {
        try {
            JsonObjectRequest reportReplyRequest = new JsonObjectRequest(buildReplyUrl(replyId), null,
                    new ReportResponseListener(this), new ReportErrorListener(this));
            RequestManager.getInstance(context).addToRequestQueue(reportReplyRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the report URL from ARTICLE_REPORT_URL and the common params, then access and userid only
     * when isNotInitiativeExit holds, then type=reply and the id. Every value is UTF-8
     * URL-encoded.
     */
    private String buildReplyUrl(String replyId) {
        String urlStr = "";
        try {
            urlStr = AppConstants.ARTICLE_REPORT_URL + CommonParam.commonParam();

            if (AppUtils.isNotInitiativeExit(context)) {
                urlStr += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8");
                urlStr += "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
            }
            urlStr += "&type=" + URLEncoder.encode("reply", "UTF-8");
            urlStr += "&id=" + URLEncoder.encode(replyId, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, for example a null replyId rejected by URLEncoder, the whole URL
            // becomes an empty string rather than a partial one.
            urlStr = "";
        }
        return urlStr;
    }


    /**
     * Short toast on the adapter's context, used by the report and join listeners.
     */
    final void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reply entry point: without a login it opens LogInActivity; with the cached isJoined flag it
     * opens the reply screen directly; otherwise membership is checked first.
     */
    final void handleReply(String replyFloorId, String replyFloorNumStr, String userName) {
        try {
            if (AppUtils.isNotInitiativeExit(context)) {
                if (PostDetailActivity.isJoined) {
                    openReplyActivity(replyFloorId, replyFloorNumStr, userName);
                } else {
                    joinCircleAndReply(replyFloorId, replyFloorNumStr, userName);
                }
            } else {
                context.startActivity(new Intent(context, LogInActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks CIRCLE_DETAIL_URL about membership in this circle. JoinStatusListener then opens the reply
     * screen or offers to join. Both listeners get the progress dialog and dismiss it.
     */
    private void joinCircleAndReply(final String replyFloorId, final String replyFloorNumStr, final String userName) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.wait_loading));
            progressDialog.show();

            String url = AppConstants.CIRCLE_DETAIL_URL + CommonParam.commonParam();
            // Unlike buildReplyUrl, token and userid are added unconditionally, because
            // handleReply only reaches this method when the login check has passed.
            url += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8");
            url += "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
            url += "&circleid=" + URLEncoder.encode(circleId, "UTF-8");
            JsonObjectRequest request = new JsonObjectRequest(url, null,
                    new JoinStatusListener(this, progressDialog, replyFloorId, replyFloorNumStr, userName), new JoinStatusErrorListener(this, progressDialog));
            RequestManager.getInstance(context).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from JoinStatusListener when the user is not a member; the reply target is passed on
     * to JoinDialogConfirmListener so a confirmed join can still open the reply screen.
     */
    final void showJoinDialog(final String replyFloorId, final String replyFloorNumStr, final String userName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.post_detail_join_alert_title));
        builder.setMessage(context.getString(R.string.post_detail_join_alert_msg));
        builder.setNegativeButton(context.getString(R.string.post_detail_join_alert_cancel), new JoinCancelListener(this));
        builder.setPositiveButton(context.getString(R.string.post_detail_join_alert_join), new JoinDialogConfirmListener(this, replyFloorId, replyFloorNumStr, userName));
        builder.show();
    }

    /**
     * Joins via CIRCLE_ADD_URL with op=add. On success JoinCircleListener opens the reply screen. No
     * progress dialog is shown here.
     */
    final void joinCircle(String replyFloorId, String replyFloorNumStr, String userName) {
        try {
            String url = AppConstants.CIRCLE_ADD_URL + CommonParam.commonParam();
            url += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8");
            url += "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
            url += "&op=" + URLEncoder.encode("add", "UTF-8");
            url += "&circleid=" + URLEncoder.encode(circleId, "UTF-8");
            JsonObjectRequest request = new JsonObjectRequest(url, null,
                    new JoinCircleListener(this, replyFloorId, replyFloorNumStr, userName), new JoinCircleErrorListener(this));
            RequestManager.getInstance(context).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of every reply path (handleReply, JoinStatusListener, JoinCircleListener): passes
     * the post id and the chosen floor's id, floor number text and user name as extras.
     */
    final void openReplyActivity(String replyFloorId, String replyFloorNumStr, String userName) {
        Intent replyIntent = new Intent(context, ReplyPostActivity.class);
        replyIntent.putExtra("postId", postId);
        replyIntent.putExtra("replyTo", replyFloorId);
        replyIntent.putExtra("replyFloor", replyFloorNumStr);
        replyIntent.putExtra("replyName", userName);
        context.startActivity(replyIntent);
    }
}
