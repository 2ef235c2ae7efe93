/*
 * Date helpers for due dates. They format year, month and day strings with localized unit
 * suffixes, give the bounds of the selectable due-date range from the current clock, and compute
 * the days left until the due date saved in preferences. The six bound getters each read the
 * clock, format in the default time zone, and return 0 if their work throws. The remaining-days
 * method reads the saved due date through APP_Sharedpreference under key "myDueDate".
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BasicTool {

	/**
	 * Month "3" and day "5" become "03" and "05", each followed by its resource suffix. Any string
	 * that Integer.parseInt rejects, null included, gives the default_due_date text instead.
	 */
	public static String FormatDate(String year, String month, String day,
			Context context) {
		String strDate;
		try {
			int y = Integer.parseInt(year);
			int m = Integer.parseInt(month);
			int d = Integer.parseInt(day);
			strDate = BasicTool.getNumString(y)
					+ context.getString(R.string.due_year)
					+ BasicTool.getNumString(m)
					+ context.getString(R.string.due_month)
					+ BasicTool.getNumString(d)
					+ context.getString(R.string.due_day);
		} catch (Exception e1) {
			strDate = context.getString(R.string.default_due_date);
			e1.printStackTrace();
		}
		return strDate;
	}

	private static String getNumString(int n) {
		// Pads values below 10 with one zero, so 7 gives "07" while 12 stays "12".
		return n < 10 ? "0" + n : "" + n;
	}
	
	
	// earliest selectable due date: 14 days before today
	public static int getDueDateBeginYear() {
		int year = 0;
		try {
			// 14 days is 1,209,600,000 ms. The clock is read anew here and in each sibling getter,
			// so year, month and day come from separate readings.
			long begin_TimeMillis = System.currentTimeMillis()
					- 14 * (long) 86400000;
			Date beginDate = new Date(begin_TimeMillis);
			// Formatting to "yyyy" and parsing the text back yields the year as a plain int in the
			// default time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
			String dateString = simpleDateFormat.format(beginDate);
			year = Integer.parseInt(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return year;
	}

	public static int getDueDateBeginMonth() {
		int month = 0;
		try {
			long begin_TimeMillis = System.currentTimeMillis()
					- 14 * (long) 86400000;
			Date beginDate = new Date(begin_TimeMillis);
			// The "MM" pattern yields 1 to 12; for example "03" parses to 3.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
			String dateString = simpleDateFormat.format(beginDate);
			month = Integer.parseInt(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return month;

	}

	public static int getDueDateBeginDay() {
		int day = 0;
		try {
			long begin_TimeMillis = System.currentTimeMillis()
					- 14 * (long) 86400000;
			Date beginDate = new Date(begin_TimeMillis);
			// The "dd" pattern yields the day of the month, 1 to 31.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
			String dateString = simpleDateFormat.format(beginDate);
			day = Integer.parseInt(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}

	// latest selectable due date: 279 days after today
	public static int getDueDateEndYear() {
		int year = 0;
		try {
			long now_TimeMillis = System.currentTimeMillis();
			// 279 * 86400000 is 24,105,600,000, beyond int range, so both factors are cast to long
			// before multiplying.
			long end_TimeMillis = now_TimeMillis
					+ (long) 279 * (long) 86400000;
			Date endDate = new Date(end_TimeMillis);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
			String dateString = simpleDateFormat.format(endDate);
			year = Integer.parseInt(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return year;
	}

	public static int getDueDateEndMonth() {
		int month = 0;
		try {
			long now_TimeMillis = System.currentTimeMillis();
			long end_TimeMillis = now_TimeMillis
					+ (long) 279 * (long) 86400000;
			Date endDate = new Date(end_TimeMillis);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
			String dateString = simpleDateFormat.format(endDate);
			month = Integer.parseInt(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return month;
	}

	public static int getDueDateEndDay() {
		int day = 0;
		try {
			long now_TimeMillis = System.currentTimeMillis();
			long end_TimeMillis = now_TimeMillis
					+ (long) 279 * (long) 86400000;
			Date endDate = new Date(end_TimeMillis);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
			String dateString = simpleDateFormat.format(endDate);
			day = Integer.parseInt(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}

	// calculate remaining days from today, clamped to 0..279
	public static int computeFertilityRemainingDaysFromToday(
			Context currentContext) {
		// The pattern comes from a string resource, and this one formatter parses both dates so
		// they compare at the same precision.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				currentContext.getString(R.string.date_format));
		Date todayDate = new Date(System.currentTimeMillis());
		String todayDateStr = simpleDateFormat.format(todayDate);

		// Falls back to the default_due_date resource when nothing is saved under "myDueDate".
		String due_date = APP_Sharedpreference.getSharedpreferences(
				currentContext, "myDueDate",
				currentContext.getString(R.string.default_due_date));
		try {
			// Formatting today and parsing it back drops whatever the pattern omits, so with a
			// date-only pattern today becomes midnight, like the parsed due date.
			todayDate = simpleDateFormat.parse(todayDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date dueDate = null;
		try {
			// If the saved text does not parse, dueDate stays null and is passed to setTime below.
			dueDate = simpleDateFormat.parse(due_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar gregorianCalendarTodayDate = new GregorianCalendar();
		GregorianCalendar gregorianCalendarDueDate = new GregorianCalendar();
		gregorianCalendarTodayDate.setTime(todayDate);
		gregorianCalendarDueDate.setTime(dueDate);
		// Adding each date's zone and DST offsets compares local wall-clock times, so a DST shift
		// between the dates does not cost an hour and drop a day. Division truncates toward zero,
		// so a due date 10 days ahead gives 864,000,000 / 86,400,000 = 10.
		long dayCount = ((gregorianCalendarDueDate.getTimeInMillis()
				+ gregorianCalendarDueDate.get(Calendar.ZONE_OFFSET)
				+ gregorianCalendarDueDate.get(Calendar.DST_OFFSET))
				- (gregorianCalendarTodayDate.getTimeInMillis()
				+ gregorianCalendarTodayDate.get(Calendar.ZONE_OFFSET)
				+ gregorianCalendarTodayDate.get(Calendar.DST_OFFSET)))
				/ (1000 * 60 * 60 * 24);
		Log.i("Tool", "dayCount=" + dayCount);
		// For example, -3 becomes 0 and 300 becomes 279.
		if (dayCount < 0) {
			return 0;
		} else if (dayCount > 279) {
			return 279;
		} else {
			return (int) dayCount;
		}
	}
}
