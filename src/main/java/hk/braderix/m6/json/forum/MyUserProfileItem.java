/*
 * Pairs a password string with a UserProfileItem, and both start null.
 */
package hk.braderix.m6.json.forum;

import hk.braderix.m6.json.forum.resp.UserProfileItem;

public class MyUserProfileItem{

	public String password;
	public UserProfileItem userProfileItem;
}
