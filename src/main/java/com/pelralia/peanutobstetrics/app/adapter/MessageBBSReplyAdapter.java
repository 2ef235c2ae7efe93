/*
 * Backs the list of forum reply messages in the message center. getView fills a row from a
 * Message2 and attaches a MessageBBSReplyClickListener only to clickable messages. That listener
 * calls requestReplies before opening the post, and requestReplies queues a Volley GET whose
 * result goes to ReplySuccessListener or ReplyErrorListener. The adapter's context is shared with
 * the listener for starting activities.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.model.Message2;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.util.ArrayList;

public class MessageBBSReplyAdapter extends BaseAdapter {
	private final String tag = "MessageBBSReplyAdapter";
	private LayoutInflater inflater;

	/**
	 * This field is package-visible so that MessageBBSReplyClickListener can start
	 * PostDetailActivity with it.
	 */
	Context context;
	private ArrayList<Message2> items;

	/**
	 * This field is reassigned on every getView call and is valid only within that call.
	 */
	private ViewHolder holder;

	public MessageBBSReplyAdapter(Context context, ArrayList<Message2> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_center_bbsreply_list_item,
						null);

				holder = new ViewHolder();
				holder.back = (RelativeLayout) convertView
						.findViewById(R.id.messageBBSReplyBack);
				holder.name = (TextView) convertView
						.findViewById(R.id.messageBBSReplyName);
				holder.time = (TextView) convertView
						.findViewById(R.id.messageBBSReplyTime);
				holder.title = (TextView) convertView
						.findViewById(R.id.messageBBSReplyTitle);
				holder.summary = (TextView) convertView
						.findViewById(R.id.messageBBSReplySummary);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.messageBBSReplyHeadIcon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every row gets the same default head icon, which also overwrites whatever a recycled
			// view showed.
			AppUtils.displayDrawableImage(holder.headIcon, R.drawable.post_small_head, false);

			Message2 info = items.get(position);

			holder.time.setText(info.getTime());

			holder.name.setText(info.getName());

			holder.title.setText(info.getTitle());

			holder.summary.setText(info.getSummary());

			// The listener is cleared for non-clickable messages. Otherwise a recycled view would
			// keep the listener of the item it showed before.
			if (info.isClickable()) {
				holder.back
						.setOnClickListener(new MessageBBSReplyClickListener(this, info));
			} else {
				holder.back.setOnClickListener(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		public RelativeLayout back;
		public TextView name, time, title, summary;
		public ImageView headIcon;
	}

	/**
	 * Appends the token, the user id and msgid to MESSAGE_READ_URL and the common parameters,
	 * each URL-encoded as UTF-8. Missing prefs become empty values, and msgid "a b" becomes "a+b".
	 * The response goes to ReplySuccessListener or ReplyErrorListener, and a null msgid throws and
	 * is printed.
	 */
	final void requestReplies(String msgid) {
		try {
			String url = AppConstants.MESSAGE_READ_URL + CommonParam
					.commonParam()
					+ "&access="
					+ URLEncoder.encode(SharedPrefsHelper.getString(context,
							"token", ""), "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(SharedPrefsHelper.getString(context,
							"userid", ""), "UTF-8") + "&msgid="
					+ URLEncoder.encode(msgid, "UTF-8");
			// A null request body makes this a GET. The listener objects receive this adapter.
			JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null,
					new ReplySuccessListener(this), new ReplyErrorListener(this));
			RequestManager.getInstance(context).addToRequestQueue(jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
