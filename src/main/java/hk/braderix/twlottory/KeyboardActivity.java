/*
 * Base for keyboard screens: subclasses fill items, loadData and showSelectedDetails; formatCode
 * shortens nine-character codes.
 */
package hk.braderix.twlottory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class KeyboardActivity extends BaseActivity
{
	protected List items = null;
	
	public List getItems(){
		return items;
	}
	
	/**
	 * Only nine-character codes change, dropping characters 4 to 6: "ABCDEFGHI" becomes "ABCGHI".
	 * Null, empty or other lengths are returned unchanged.
	 */
	public String formatCode(String code)
	{
		if (StringUtils.isEmpty(code)){
			return code;
		}
		if(code.length() != 9){
			return code;
		}
		String first = code.substring(0,3);
		String last = code.substring(6);
		return first+last;
	}

	public abstract void loadData();

	public abstract void showSelectedDetails();
}
