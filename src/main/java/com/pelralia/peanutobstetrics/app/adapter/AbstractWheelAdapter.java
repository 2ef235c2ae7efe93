package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.util.ArrayList;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter extends ObservableAdapter {

    /**
     * Text view resource. Used as a default view for adapter.
     */
    public static final int TEXT_VIEW_RESOURCE = -1;

    /**
     * No resource constant.
     */
    protected static final int NO_RESOURCE = 0;

    /**
     * Default text color
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

    /**
     * Selected text color
     */
    public static final int SELECTED_TEXT_COLOR = 0xFF700070;
    /**
     * Default text size
     */
    public static final int DEFAULT_TEXT_SIZE = 24;

    /**
     * Defaults are 24 for the selected item and 24 - 10 = 14 for the others.
     */
    private int selectedTextSize = DEFAULT_TEXT_SIZE;
    private int unselectedTextSize = DEFAULT_TEXT_SIZE - 10;
    // Text settings
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    // Current context
    protected Context context;
    // Layout inflater
    protected LayoutInflater inflater;

    // Items resources
    protected int itemResourceId;
    protected int itemTextResourceId;
    // Empty items resource
    protected int emptyResourceId;

    /**
     * Only the item at this index gets the selected size and colour. No method here changes it
     * after construction.
     */
    private int selectedIndex = 0;
    /**
     * Holds the text views handed out by getView, each added once, and exposed through
     * getItemViews.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Constructor
     *
     * @param context the current context
     */
    protected AbstractWheelAdapter(Context context) {
        // By default each item is a plain TextView created in code, the view itself holds the
        // text, and index 0 starts selected.
        this(context, TEXT_VIEW_RESOURCE);
    }

    /**
     * Constructor
     *
     * @param context                 the current context
     * @param itemResource            resource for item views
     * @param itemTextResourceId      resource for item text views
     * @param defaultSelectedPosition current selected text item view position
     */
    protected AbstractWheelAdapter(Context context, int itemResource,
                                   int itemTextResourceId, int defaultSelectedPosition, int selectedTextSize, int unselectedTextSize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResourceId;
        this.selectedIndex = defaultSelectedPosition;
        this.selectedTextSize = selectedTextSize;
        this.unselectedTextSize = unselectedTextSize;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // All subclasses must implement this method
    protected abstract CharSequence getItemText(int index);

    /**
     * Constructor
     *
     * @param context      the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when
     *                     instantiating views
     */
    protected AbstractWheelAdapter(Context context, int itemResource) {
        // With no text id, the created or inflated view must itself be a TextView. Selection
        // starts at 0, and the default selected and unselected sizes are used.
        this(context, itemResource, NO_RESOURCE, 0, DEFAULT_TEXT_SIZE, DEFAULT_TEXT_SIZE - 10);
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * Gets text color
     *
     * @return the text color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets text color
     *
     * @param textColor the text color to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Gets text size
     *
     * @return the text size
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * Sets text size
     *
     * @param textSize the text size to set
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Gets resource Id for items views
     *
     * @return the item resource Id
     */
    public int getItemResourceId() {
        return itemResourceId;
    }

    /**
     * Sets resource Id for items views
     *
     * @param itemResourceId the resource Id to set
     */
    public void setItemResourceId(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * Gets resource Id for text view in item layout
     *
     * @return the item text resource Id
     */
    public int getItemTextResourceId() {
        return itemTextResourceId;
    }

    /**
     * Sets resource Id for text view in item layout
     *
     * @param itemTextResourceId the item text resource Id to set
     */
    public void setItemTextResourceId(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Gets resource Id for items views
     *
     * @return the empty resource Id
     */
    public int getEmptyResourceId() {
        return emptyResourceId;
    }

    /**
     * Sets resource Id for empty items views
     *
     * @param emptyResourceId the empty resource Id to set
     */
    public void setEmptyResourceId(int emptyResourceId) {
        this.emptyResourceId = emptyResourceId;
    }

    @Override
    public View getView(int index, View cachedView, ViewGroup parent) {
        View view = null;
        // Out-of-range indexes get null rather than a view.
        if (index >= 0 && index < getCount()) {
            if (cachedView == null) {
                cachedView = createItemView(itemResourceId, parent);
            }
            TextView textView = findTextView(cachedView, itemTextResourceId);
            // The contains check keeps a recycled row from being listed twice.
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                String s = text.toString();
                // Text up to and including the first "#" is drawn in the transparent colour. For
                // example, "3#May" shows only "May" but still takes the width of "3#May".
                if (s.contains("#")) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(s);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.transparent));
                    ssb.setSpan(redSpan, 0, s.indexOf("#") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(ssb);
                } else {
                    textView.setText(text);
                }
                // Selection styling is applied on every bind, so a recycled view never keeps the
                // look of its former index.
                if (index == selectedIndex) {
                    textView.setTextSize(selectedTextSize);
                    // 选中后的字体颜色
                    textView.setTextColor(Color.parseColor("#ff6c6a"));
                } else {
                    textView.setTextSize(unselectedTextSize);
                    textView.setTextColor(Color.parseColor("#555555"));
                }
                // This runs after the selection styling, so for plain TextView items its colour
                // and size replace the selected and unselected ones.
                if (itemResourceId == TEXT_VIEW_RESOURCE) {
                    styleTextView(textView);
                }
            }
            view = cachedView;
        }
        return view;
    }

    @Override
    public View getDropDownView(View cachedView, ViewGroup parent) {
        // With the default emptyResourceId of NO_RESOURCE and no cached view, this returns null.
        View view = cachedView;
        if (view == null) {
            view = createItemView(emptyResourceId, parent);
        }
        if (emptyResourceId == TEXT_VIEW_RESOURCE && view instanceof TextView) {
            styleTextView((TextView) view);
        }
        return view;
    }

    /**
     * Styles a text view
     *
     * @param view the text view to style
     */
    protected void styleTextView(TextView view) {
        // textColor and textSize come from the setters, not from the selection state.
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        // 大小一样加粗
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * Returns text view associated with specified id value
     * if id==0 the method returns the view itself when it is a TextView
     *
     * @param view   the cache view
     * @param textId the text resource Id in the layout
     * @return the text view
     */
    private TextView findTextView(View view, int textId) {
        // A view of the wrong type becomes an IllegalStateException. A NO_RESOURCE id on a view
        // that is not a TextView gives null.
        TextView text = null;
        try {
            if (textId == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
            } else if (textId != NO_RESOURCE) {
                text = (TextView) view.findViewById(textId);
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return text;
    }

    /**
     * Creates a view from resource
     *
     * @param resource the resource Id
     * @param parent   the parent view
     * @return the new view
     */
    private View createItemView(int resource, ViewGroup parent) {
        // NO_RESOURCE yields no view, TEXT_VIEW_RESOURCE (-1) yields a bare TextView, and any
        // other value is inflated against parent without attaching.
        View view = null;
        switch (resource) {
            case NO_RESOURCE:
                view = null;
                break;

            case TEXT_VIEW_RESOURCE:
                view = new TextView(context);
                break;

            default:
                view = inflater.inflate(resource, parent, false);
                break;
        }
        return view;
    }
}
