/*
 * Holds a start time, an end time and an enabled flag, all mutable. Neither an order between start
 * and end nor a time unit is enforced here.
 */
package app.model4;

public class TimeRange {
	public long startTime;
	public long endTime;
	public boolean enabled;

	public TimeRange(long startTime, long endTime, boolean enabled) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.enabled = enabled;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
