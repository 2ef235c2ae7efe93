package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class NumberRangeAdapter extends AbstractWheelAdapter {
    /** The default min value */
	private static final int DEFAULT_MIN = 0;
    /** The default max value */
	public static final int DEFAULT_MAX = 9;
    // Values
    private int minValue;
    private int maxValue;
    
    private String format;

    /**
     * Constructor
     */
    public NumberRangeAdapter(Context context) {
        this(context, DEFAULT_MIN, DEFAULT_MAX);
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumberRangeAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }
    
    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string 
     */
    public NumberRangeAdapter(Context context, int minValue, int maxValue, String format) {
    	super(context);
    	
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indices outside 0..getCount()-1 return null instead of throwing.
        if (index >= 0 && index < getCount()) {
            // With min 1 and max 12, index 0 gives 1 and index 11 gives 12.
            int value = minValue + index;
            // format gets exactly one int argument, for example "%02d" turns 5 into "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Both ends are inclusive, so the default 0..9 gives 10 items.
        return this.maxValue - this.minValue + 1;
    }
}
