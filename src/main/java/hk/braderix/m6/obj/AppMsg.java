/*
 * Plain bean for an in-app message: an int id, an active string, a display-style code and the same
 * message in three languages.
 */
package hk.braderix.m6.obj;

public class AppMsg{
	/**
	 * Expected showStyle values; setShowStyle doesn't check against them, and as Strings they must
	 * be compared with equals.
	 */
	public static final String SHOW_TW = "TW";
	public static final String SHOW_HK = "HK";
	public static final String SHOW_ALL = "ALL";
	public static final String SHOW_BIG = "BIG";
	private int id;
	/**
	 * Stored as free text rather than a boolean, and nothing here checks its value.
	 */
	private String active;
	private String showStyle;//TW=只顯示臺灣版, HK=只顯示香港版, ALL=顯示所有版本, BIG=顯示在大訊息區
	private String zhTWText;//繁體訊息
	private String zhCNText;//簡體訊息
	private String enText;//英文訊息
	public int getId(){
		return id;
	}
	public String getActive(){
		return active;
	}
	public String getShowStyle(){
		return showStyle;
	}
	public String getZhTWText(){
		return zhTWText;
	}
	public String getZhCNText(){
		return zhCNText;
	}
	public String getEnText(){
		return enText;
	}
	public void setId(int id){
		this.id = id;
	}
	public void setActive(String active){
		this.active = active;
	}
	public void setShowStyle(String showStyle){
		this.showStyle = showStyle;
	}
	public void setZhTWText(String zhTWText){
		this.zhTWText = zhTWText;
	}
	public void setZhCNText(String zhCNText){
		this.zhCNText = zhCNText;
	}
	public void setEnText(String enText){
		this.enText = enText;
	}
}
