/*
 * Profile record in which every field is a String, counts and levels included, so any numeric use
 * needs parsing by the caller.
 */
package hk.braderix.m6.json.forum.resp;

public class UserProfileItem{

	public String created_date;
	public String verify_ind;
	public String nick_name;
	public String avatar_small;
	public String activate_ind;
	public String lv_title;
	public String gs_lv;
	public String avatar_big;
	public String lv;
	public String num_fan;
	public String num_follow;
	public String gs_lv_title;
	public String num_topic;
	public String num_reply;
	public String num_friend;
	public String id;
	/**
	 * Only gender and has_followed start as empty strings; every other field starts null.
	 */
	public String gender = "";
	public String has_followed = "";
	public String qq;
	public String wechat;
	public String line;
	public String whatsapp;
	public String special_title;
	public String like;
	public String email;
	public String remark;
}
