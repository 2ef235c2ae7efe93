/*
 * Static helpers that parse numbers without throwing, format byte counts and millisecond durations
 * as text, and convert dp to pixels.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.helper;

import android.content.Context;

public class VideoFormatUtils  
{			
	public static final int INVALID_VALUE = -1;
	
	public static int parseIntSafe(String intString) 
	{
		// Unparsable or null input leaves -1, the same value as INVALID_VALUE. A valid "-1" also
		// yields -1, so the two cases look alike.
		int value = -1;
		try 
		{
			value = Integer.parseInt(intString);
		} 
		catch (NumberFormatException e) 
		{
			
		}			
		
		return value;
	}	
	
	public static long parseLongSafe(String longString) 
	{
		// Failure yields 0 here rather than -1, so a bad string and "0" give the same result.
		long value = 0;
		try 
		{
			value = Long.parseLong(longString);
		}
		catch (NumberFormatException e) 
		{
			
		}			
		
		return value;
	}
	
	public static String formatFileSize(long bytes) 
	{
		// Bytes are divided by 1024 twice and shown with two decimals in the default locale. For
		// example, 1572864 gives "1.50".
		double mbSize = ((double)bytes / 1024.0) / 1024.0;
		return String.format("%.2f", mbSize);
	}
	
	public static String formatDuration(int duration_ms) 
	{
		int duration_second = duration_ms / 1000;		
		int hour = duration_second / 3600;
		int minute = (duration_second - hour * 3600) / 60;
		// Example: 3725000 ms is 3725 s, which gives hour 1, minute 2 and second 5, so the result
		// is "01:02:05". Each part under 10 gets a leading zero.
		int second = duration_second - hour * 3600 - minute * 60;		
		
		String durationString = (hour < 10) ? "0"+hour+":" : hour+":";
		durationString += (minute < 10) ? "0"+minute+":" : minute+":";
		durationString += (second < 10) ? "0"+second : second;
		
		return durationString;
	}
	
	public static int dipToPx(Context context, int dip) {  
		float scale = context.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 is 4.5 + 0.5, which gives 5 px.
		return (int) (dip * scale + 0.5f);  
	}
}
