/*
 * Draw input record whose fields are all strings, with numList a list of strings; none is
 * initialised.
 */
package hk.braderix.m6.obj;

import java.util.List;

public class Drawing_INPUT{

	public String gameName;
	public String drawDate;
	public String time2drawSec;
	public String drawKei;
	public String status;
	public String seq;
	public List<String> numList;
}
