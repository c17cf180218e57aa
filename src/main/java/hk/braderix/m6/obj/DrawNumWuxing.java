/*
 * Pairs a number with a wuxing int, ordered by number.
 */
package hk.braderix.m6.obj;

public class DrawNumWuxing implements Comparable<DrawNumWuxing>{

	public int number;
	public int wuxing;

	@Override
	public int compareTo(DrawNumWuxing another){
		// Subtraction gives ascending order by number, and wuxing is ignored.
		return number - another.number;
	}
}
