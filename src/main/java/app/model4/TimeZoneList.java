/*
 * A result carrying a list of time zones that starts empty; setZones stores the given list
 * reference in place of it.
 */
package app.model4;

import java.util.ArrayList;

public class TimeZoneList extends ResultModel {
	public ArrayList<TimeZoneInfo> zones = new ArrayList<>();
	
	public ArrayList<TimeZoneInfo> getZones() {
		return zones;
	}
	
	public void setZones(ArrayList<TimeZoneInfo> zones) {
		this.zones = zones;
	}
}
