/*
 * Describes a time zone by id, display name, offset in minutes and region. It can be filled from a
 * ContentValues row and formats its offset as a signed hours:minutes string. localTimeMillis
 * shifts the current time by the same offset.
 */
package app.model4;

import android.content.ContentValues;

import app.db.schema.DatabaseTable;

public class TimeZoneInfo {
	public String displayName;
	public long timeZoneId;
	public int offsetMinutes;
	public String region;

	public String formatOffset(){
		if(offsetMinutes == 0){
			// Zero gets its own branch so that it prints with a plus sign and two-digit fields.
			return "+00:00";
		}else{
			var offset = offsetMinutes;
			var sign = offset >= 0 ? "+" : "-";
			// Java division and remainder keep the sign of the offset, so both parts are made
			// positive and the sign is added once. For example, -330 gives -5 and -30, printed as
			// "-05:30", and 545 gives "+09:05".
			var hours = offset / 60; if(hours < 0){
				hours *= -1;
			}
			var minutes = offset % 60; if(minutes < 0){
				minutes *= -1;
			}

			return sign
					+ (hours >= 10 ? hours : "0" + hours)
					+ ":"
					+ (minutes >= 10 ? minutes : "0" + minutes);
		}
	}
	
	/**
	 * @return {@link System#currentTimeMillis()} shifted by {@link #offsetMinutes}
	 */
	public long localTimeMillis(){
		// The offset is turned into milliseconds; for example, 60 minutes adds 3,600,000.
		return System.currentTimeMillis() + (offsetMinutes * 60 * 1000);
	}

	public TimeZoneInfo() {
	}

	public TimeZoneInfo(ContentValues cursor){
		// Every column must hold a value, because the Long and Integer results are unboxed into
		// primitives. displayName is not read here.
		this.timeZoneId = cursor.getAsLong(DatabaseTable.TimeZoneColumns.TIME_ZONE_ID.name());
		this.offsetMinutes = cursor.getAsInteger(DatabaseTable.TimeZoneColumns.TIME_ZONE_OFFSET.name());
		this.region = cursor.getAsString(DatabaseTable.TimeZoneColumns.REGION.name());
	}

	public long getTimeZoneId() {
		return timeZoneId;
	}

	public String getRegion() {
		return region;
	}

	public int getOffsetMinutes() {
		return offsetMinutes;
	}
	
	public void setTimeZoneId(long timeZoneId) {
		this.timeZoneId = timeZoneId;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	public void setOffsetMinutes(int offsetMinutes) {
		this.offsetMinutes = offsetMinutes;
	}
}
