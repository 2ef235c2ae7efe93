/*
 * Shows a list of strings in a PopupWindow anchored under a view and reports the tapped row's
 * position to a listener. The constructor builds the whole view tree once: a RelativeLayout with
 * the caller's background holds a ListView. The ListView's inner adapter reads the shared items
 * list and the selectedPosition field. Callers add items and set a listener, then call
 * showAsDropDown. A tap on a row notifies the listener, moves the highlight to that row and
 * dismisses the popup.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.CCVideo.helper.VideoFormatUtils;
import com.pelralia.peanutobstetrics.app.R;

import java.util.ArrayList;

public class CCVideoPopupMenu implements AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;
	private OnItemSelectedListener listener;
	private ListView listView;
	private Context context;
	private ArrayList<String> items;
	/**
	 * The adapter highlights the row at this position. It starts from the constructor argument,
	 * and a value that matches no row, such as -1, highlights nothing.
	 */
	private int selectedPosition;

	public CCVideoPopupMenu(Context context, int backgroundResId, int selectedPosition) {
		this.context = context;
		this.selectedPosition = selectedPosition;
		items = new ArrayList<String>();
		
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundResource(backgroundResId);
		
		listView = new ListView(context);
		listView.setPadding(0, VideoFormatUtils.dipToPx(context, 3), 0, VideoFormatUtils.dipToPx(context, 3));
		relativeLayout.addView(listView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		listView.setAdapter(new PopupListAdapter());
		listView.setOnItemClickListener(this);

		// The width is a fixed dimension resource and the height wraps the list, so the popup
		// grows with the number of rows.
		popupWindow = new PopupWindow(relativeLayout, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches dismiss the popup on older platform versions.
		// A transparent one leaves the layout's own background resource as what is seen.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener gets the position before selectedPosition changes, so the old highlight is
		// still stored during the callback. With no listener set, the highlight stays where it
		// was, but the popup still closes.
		if (listener != null) {
			listener.onItemSelected(position);
			selectedPosition = position;
			listView.invalidate();
		}
		dismiss();
	}
	
	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}
	
	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Appends after any existing items. Rows read this list when they are laid out, so add items
	 * before calling showAsDropDown.
	 */
	public void addItems(String[] items) {
		for (String item : items) {
			this.items.add(item);
		}
	}

	public void addItem(String item) {
		items.add(item);
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		// The focus and outside-touch flags are changed after the window is already shown, so
		// update() is needed before the displayed window applies them.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private final class PopupListAdapter extends BaseAdapter {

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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Each call builds a new row and ignores convertView, so every row reflects the
			// current items and selectedPosition.
			RelativeLayout relativeLayout = new RelativeLayout(context);
			
			TextView textView = new TextView(context);
			textView.setTextSize(16.0f);
			textView.setText(items.get(position));
			textView.setTextColor(Color.WHITE);
			textView.setTag(position);
			
			if (selectedPosition == position) {
				relativeLayout.setBackgroundColor(0x8033b5e5);
			}
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(textView, layoutParams);
			// Rows are at least 26 dp tall, and dipToPx turns that into pixels for the screen
			// density.
			relativeLayout.setMinimumHeight(VideoFormatUtils.dipToPx(context, 26));
			return relativeLayout;
		}
	}
}
