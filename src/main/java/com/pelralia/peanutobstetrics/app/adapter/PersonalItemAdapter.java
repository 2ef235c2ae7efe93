/*
 * Backs the personal-center list. Each item is a map whose "itemTag" string picks the row's title,
 * icon, info text, red-dot state and tap listener. getView inflates or recycles a row through a
 * view holder, then checks the tag against each known value in turn; at most one matches. The tap
 * listeners in this package receive the adapter and read its context field to start screens.
 * Red-dot flags come from the MyApplication instance and the due-date text from shared
 * preferences, so a row shows their current values each time it is bound.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalItemAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so later edits the caller makes to the list are seen on the
     * next bind.
     */
    private ArrayList<HashMap<String,Object>> items;
    private LayoutInflater inflater = null;
    /**
     * Shared scratch reference reassigned on every getView call; it points only at the holder of
     * the row being bound right now.
     */
    private PersonalItemHolder holder;
    private String TAG = "PersonalItemAdapter"; 
    private MyApplication application;
    
    /**
     * Package-private so the click listeners in this package can start activities with it.
     */
    Context context;
    
    public PersonalItemAdapter(Context context, ArrayList<HashMap<String,Object>> items) {
    	this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        // Throws ClassCastException if the application context is not a MyApplication.
        application = (MyApplication)context.getApplicationContext();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with an item when the list changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View currView = convertView;
        try {
            if(currView == null){
            	LayoutInflater vi = this.inflater;
                // Inflating without a parent means layout attributes on the item's root are not
                // applied from a parent.
                currView =  vi.inflate(R.layout.personal_list_item, null);
                
                holder = new PersonalItemHolder();
                holder.backView = (LinearLayout) currView.findViewById(R.id.personalItem_Back);
                holder.leftIcon = (ImageView) currView.findViewById(R.id.personalItem_Left);
                holder.titleText = (TextView) currView.findViewById(R.id.personalItem_Title);
                holder.rightArrow = (ImageView) currView.findViewById(R.id.personalItem_Right);
                holder.infoText = (TextView) currView.findViewById(R.id.personalItem_Info);
                holder.redPoint = (ImageView) currView.findViewById(R.id.personalItem_RedPoint);
                holder.bottomLine = (ImageView) currView.findViewById(R.id.personalItemBottomLine);
 
                // The holder is stored on the view so a recycled row skips the findViewById
                // lookups.
                currView.setTag(this.holder);
            } else {
                holder = (PersonalItemHolder)currView.getTag();
            }
            
            // Reset on every bind because a recycled view may carry state from another row.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.rightArrow.setVisibility(View.VISIBLE);
            // The last row hides its divider. With 5 items, position 4 gets INVISIBLE and
            // positions 0 to 3 get VISIBLE; INVISIBLE still keeps the line's space.
            if (position == items.size()-1) {
            	holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
            	holder.bottomLine.setVisibility(View.VISIBLE);
            }
            
            AppUtils.displayDrawableImage(holder.rightArrow, R.drawable.personal_right_arrow_small, false);
            
            // A missing itemTag makes the equals call below throw NullPointerException, and a
            // non-String value throws ClassCastException here. The catch swallows either one and
            // leaves the row with its recycled content.
            String itemTag = (String)items.get(position).get("itemTag");
            
            // Every branch sets the info text visibility, title, red dot, click listener and icon,
            // so a recycled row never shows another tag's state. A new tag branch must set all
            // five. A tag that matches no branch keeps the recycled values.
            if (itemTag.equals("myDueDate")) {
            	holder.infoText.setVisibility(View.VISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_my_due_date));
            	holder.infoText.setText(getDueDateText());
            	holder.redPoint.setVisibility(View.GONE);
            	// A new listener is made on each bind and replaces the one the recycled row had.
            	holder.backView.setOnClickListener(new DueDateClickListener(this));
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_set_due, false);
            }
            
            if (itemTag.equals("myTopic")) {
            	holder.infoText.setVisibility(View.INVISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_my_topic));
            	holder.redPoint.setVisibility(View.GONE);
            	holder.backView.setOnClickListener(new MyTopicClickListener(this));
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_topic, false);
            }
            
            if (itemTag.equals("myFavourite")) {
            	holder.infoText.setVisibility(View.INVISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_my_favourite));
            	holder.redPoint.setVisibility(View.GONE);
            	holder.backView.setOnClickListener(new FavouriteClickListener(this));
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_favourite, false);
            }
            
            if (itemTag.equals("discount")) {
            	holder.infoText.setVisibility(View.VISIBLE);
            	holder.infoText.setText(getDiscountText());
            	holder.titleText.setText(context.getString(R.string.personal_discount));
            	holder.backView.setOnClickListener(new CouponClickListener(this));
            	// The discount dot follows isShownFailDialog. The consultation and points rows use
            	// isShownCallDialog and isShownCompleteDialog in the same way.
            	if (application.isShownFailDialog()) {
            		holder.redPoint.setVisibility(View.VISIBLE);
            	} else {
            		holder.redPoint.setVisibility(View.GONE);
            	}
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_coupon, false);
            }
            
            if (itemTag.equals("consultationRecord")) {
            	holder.infoText.setVisibility(View.INVISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_consultation_record));
            	holder.backView.setOnClickListener(new ConsultRecordClickListener(this));
            	if (application.isShownCallDialog()) {
            		holder.redPoint.setVisibility(View.VISIBLE);
            	} else {
            		holder.redPoint.setVisibility(View.GONE);
            	}
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_consult_record, false);
            }
            
            if (itemTag.equals("accountBalance")) {
            	holder.infoText.setVisibility(View.VISIBLE);
            	holder.infoText.setText(getAccountBalanceText());
            	holder.titleText.setText(context.getString(R.string.personal_account_balance));
            	holder.redPoint.setVisibility(View.GONE);
            	holder.backView.setOnClickListener(new BalanceClickListener(this));
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_user_balance, false);
            }
            
            if (itemTag.equals("myPoints")) {
            	holder.infoText.setVisibility(View.VISIBLE);
            	holder.infoText.setText(getPointsText());
            	holder.titleText.setText(context.getString(R.string.personal_my_points));
            	holder.backView.setOnClickListener(new MyPointsClickListener(this));
            	if (application.isShownCompleteDialog()) {
            		holder.redPoint.setVisibility(View.VISIBLE);
            	} else {
            		holder.redPoint.setVisibility(View.GONE);
            	}
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_points, false);
            }
            
            if (itemTag.equals("personalProfile")) {
            	holder.infoText.setVisibility(View.INVISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_profile_title));
            	holder.backView.setOnClickListener(new PersonalProfileClickListener(this));
            	holder.redPoint.setVisibility(View.GONE);
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_profile, false);
            }
            
            if (itemTag.equals("personalActivity")) {
            	holder.infoText.setVisibility(View.INVISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_activity_title));
            	holder.backView.setOnClickListener(new PersonalActivityClickListener(this));
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_activity, false);
            	
            	holder.redPoint.setVisibility(View.GONE);
                // The dot is shown unless the saved Applist_ActivityRedPointId equals the current
                // push token. When nothing is saved, the default "no" is compared instead.
                if (!application.getPushToken().equals(SharedPrefsHelper.getString(context, "Applist_ActivityRedPointId", "no"))) {
                    holder.redPoint.setVisibility(View.VISIBLE);
                }
            }
            
            if (itemTag.equals("settingAndHelp")) {
            	holder.infoText.setVisibility(View.INVISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_setting_and_help));
            	holder.redPoint.setVisibility(View.GONE);
            	
            	holder.backView.setOnClickListener(new SettingAndHelpClickListener(this));
            	
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_setting_and_help, false);
            }
            
            if (itemTag.equals("suggestion")) {
            	holder.infoText.setVisibility(View.INVISIBLE);
            	holder.titleText.setText(context.getString(R.string.personal_suggestion));
            	holder.redPoint.setVisibility(View.GONE);
            	// This row makes Umeng feedback calls instead of starting one of this app's
            	// activities.
            	holder.backView.setOnClickListener(new FeedbackClickListener(this));
            	AppUtils.displayDrawableImage(holder.leftIcon, R.drawable.personal_feedback, false);
            }
            
        } catch (Exception e) {
            // Failures during binding are printed and swallowed. The view is still returned,
            // half-bound if the failure came after inflation.
            e.printStackTrace();
        }
        
        return currView;
    }
    
    /**
     * Caches a row's child views; stored as that row view's tag.
     */
    private class PersonalItemHolder {
    	public LinearLayout backView;
    	
        public ImageView leftIcon;
          public ImageView rightArrow;
          public ImageView redPoint;
          
        public TextView titleText;
        public TextView infoText;
        
        public ImageView bottomLine;
    }
    
    /**
     * Reads myDueDate from shared preferences and also writes it into the application object, so
     * binding this row has that side effect. The default_due_date string and an empty value both
     * count as unset and show no_due_date; any other stored text is shown as it is.
     */
    private String getDueDateText() {
    	String itemText = "";
    	application.setDueDate(SharedPrefsHelper.getString(context,"myDueDate",context.getString(R.string.default_due_date)));
    	if(application.getDueDate().equals(context.getString(R.string.default_due_date)) || application.getDueDate().equals("")) {
    		itemText = context.getString(R.string.no_due_date);
    	} else {
    		itemText = application.getDueDate();
    	}
    	return itemText;
    }
    
    private String getDiscountText() {
    	String itemText = "";
    	
    	
    	
    	return itemText;
    }
    
    private String getAccountBalanceText() {
    	String itemText = "";
    	
    	
    	
    	return itemText;
    }
    
    private String getPointsText() {
    	String itemText = "";
    	
    	
    	
    	return itemText;
    }
    
}
