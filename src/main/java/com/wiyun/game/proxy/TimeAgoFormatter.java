/*
 * Turns a timestamp into a relative label chosen by age. Recent times show seconds, minutes, or
 * hours with optional minutes; older times in the same month show days. Anything else becomes a
 * date from localized formats, with hour and minute added when includeTime is set. The Calendar
 * field is reused on every call.
 */
package com.wiyun.game.proxy;

import android.content.Context;

import com.wiyun.game.ResourceIds;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeAgoFormatter {
	private boolean includeTime;
	private Calendar calendar;
	
	public TimeAgoFormatter(boolean includeTime) {
		this.includeTime = includeTime;
		calendar = GregorianCalendar.getInstance();
	}
	
	public String formatTimeAgo(Context context, long time) {
		String s = null;
		long now = System.currentTimeMillis();
		long diff = now - time;
		// A difference of at most one second, including a time in the future, shows as one second.
		if (diff <= 1000L) { // just now
			s = String.format(ResourceIds.getString("wy_label_before_x_second"), 1);
		} else if (diff < 60 * 1000L) { // in seconds
			s = String.format(ResourceIds.getString("wy_label_before_x_second"), diff / 1000L);
		} else if (diff < 60 * 60 * 1000L) { // in minutes
			s = String.format(ResourceIds.getString("wy_label_before_x_minute"), diff / (60 * 1000L));
		} else if (diff < 24 * 60 * 60 * 1000L) { // in hours
			long hours = diff / (60 * 60 * 1000L);
			// Example: a diff of 5,400,000 ms gives 1 hour and 30 minutes, so the hour-and-minute
			// label is used.
			long minutes = (diff % (60 * 60 * 1000L)) / (60 * 1000L);
			if (minutes == 0L) {
				s = String.format(ResourceIds.getString("wy_label_before_x_hour"), hours);
			} else {
				s = String.format(ResourceIds.getString("wy_label_before_x_hour_minute"), hours, minutes);
			}
		} else { // otherwise, show date
			calendar.setTimeInMillis(now);
			int year0 = calendar.get(Calendar.YEAR);
			int month0 = calendar.get(Calendar.MONTH) + 1;
			int date0 = calendar.get(Calendar.DATE);
			// The calendar is set to time last, so the hour and minute passed to the date formats
			// belong to time, not to now.
			calendar.setTimeInMillis(time);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int date = calendar.get(Calendar.DATE);
			if (year0 == year && month0 == month) { // in days
				s = String.format(ResourceIds.getString("wy_label_before_x_day"), (date0 - date));
			} else if (year0 == year) { // this year
				s = String.format(includeTime ? 
						ResourceIds.getString("wy_date_format_MMddHHmm") : 
						ResourceIds.getString("wy_date_format_MMdd"), 
						month, date, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
			} else {
				s = String.format(includeTime ? 
						ResourceIds.getString("wy_date_format_yyyyMMddHHmm") : 
						ResourceIds.getString("wy_date_format_yyyyMMdd"), 
						year, month, date, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
			}
		}
		return s;
	}
}
