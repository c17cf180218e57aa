/*
 * Record of draw information in which every field is a String with no initial value, so each stays
 * null until assigned, and numbers and times are kept as text.
 */
package hk.braderix.m6.json;

public class DrawInfoObj{

	public String draw_date_array;
	public String notified;
	public String next_draw_animal;
	public String last_modified_time;
	public String game_name;
	public String pre_award_prize_amount;
	public String pre_draw_time;
	public String pre_draw_kei;
	public String snow_ball;
	public String pre_award_prize_unit;
	public String pre_bet_amount;
	public String apps_update;
	public String pre_draw_animal;
	public String pre_award_prize;
	public String pre_draw_result;
	public String status;
	public String last_notify_time;

	
}
