/*
 * Result record in which every String starts empty, is_new starts as "N" and each list is a fresh
 * empty ArrayList per instance, so a new object has no null fields. Results, jiacai, wx, xiao and
 * tw each come as a sorted and an unsorted list pair, with tw holding strings and the rest
 * Integers.
 */
package hk.braderix.m6.json;

import java.util.ArrayList;
import java.util.List;

public class Hkm6ResultPushObj{
	
	public String draw_date = "";
	public String draw_date_week = "";
	public String draw_kei = "";
	public String score = "";
	public String animal = "";
	public List<Integer> sort_result = new ArrayList<Integer>();
	public List<Integer> unsort_result = new ArrayList<Integer>();
	public List<Integer> sort_jiacai = new ArrayList<Integer>();
	public List<Integer> unsort_jiacai = new ArrayList<Integer>();
	
	public List<Integer> sort_wx = new ArrayList<Integer>();
	public List<Integer> unsort_wx = new ArrayList<Integer>();
	public List<Integer> sort_xiao = new ArrayList<Integer>();
	public List<Integer> unsort_xiao = new ArrayList<Integer>();
	
	public List<String> sort_tw = new ArrayList<String>();
	public List<String> unsort_tw = new ArrayList<String>();
	
	public String te3wei = "";
	public String status = "";
	public String time2draw_sec = "";
	public String time2draw = "";
	public String last_update = "";
	/**
	 * The only non-empty default here; every other String starts as "".
	 */
	public String is_new = "N";
	public String timestamp = "";
	public String seq = "";
	
}
