/*
 * Two text fields, both starting as empty strings rather than null.
 */
package hk.braderix.m6.json;

public class NextDrawDateBeforeAlertObj{

	public String before_alert_sec = "";
	public String date_time_str = "";

	
}
