/*
 * Formats how long ago a timestamp packed as decimal digits was, and maps today's weekday to the
 * bit flag of the following day. Both read the device clock in the default time zone through
 * Calendar.
 */
package com.selravan.kids.extra;

import java.util.Calendar;

public class TimeUtils {

	private TimeUtils() {
	}

	/**
	 * Expects time as the digits yyyyMMddHHmmss in one long; each field is found by dividing, then
	 * subtracting the larger fields already taken.
	 */
	public static String getStayTime(long time) {

		int year = (int) (time / 10000000000l);
		int month = (int) (time / 100000000) - year * 100;
		int day = (int) (time / 1000000) - year * 10000 - month * 100;
		int hour = (int) (time / 10000.0) - year * 1000000 - month * 10000 - day * 100;
		int minute = (int) (time / 100.0 - year * 100000000.0 - month * 1000000
				- day * 10000.0- hour * 100.0);
		int second = (int) (time - year * 10000000000l - month * 100000000
				- day * 1000000 - hour * 10000.0- minute * 100.0) ;

		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1; the milliseconds keep the current
		// instant's value.
		calendar.set(year, month - 1, day, hour, minute, second);

		long stayTime = System.currentTimeMillis()
				- calendar.getTimeInMillis();

		StringBuilder builder = new StringBuilder();
		long quotient = 0;
		long remainder = 0;
		// Days and hours are appended only when at least one, minutes always; for example
		// 90,061,000 ms gives 1 day, 1 hour, 1 minute.
		quotient = stayTime / 1000 / 60 / 60 / 24;
		if (quotient >= 1) {
			stayTime = stayTime - quotient * (1000 * 60 * 60 * 24);
			builder.append(quotient).append("天");

		}
		quotient = stayTime / 1000 / 60 / 60;
		if (quotient >= 1) {
			stayTime = stayTime - quotient * (1000 * 60 * 60);
			builder.append(quotient).append("小时");
		}
		remainder = stayTime / 1000 / 60;
		builder.append(remainder).append("分");
		return builder.toString();
	}
	
	/**
	 * Sunday is bit 0 through Saturday bit 6, so each day returns the next day's bit and Saturday
	 * (7) wraps to 0x0001.
	 */
	public static int getNextDayOfWeek() {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		switch (dayOfWeek) {
		case 1:
			dayOfWeek = 0x0002;
			break;
		case 2:
			dayOfWeek = 0x0004;
			break;
		case 3:
			dayOfWeek = 0x0008;
			break;
		case 4:
			dayOfWeek = 0x0010;
			break;
		case 5:
			dayOfWeek = 0x0020;
			break;
		case 6:
			dayOfWeek = 0x0040;
			break;
		case 7:
			dayOfWeek = 0x0001;
			break;
		}
		return dayOfWeek;
	}
}
