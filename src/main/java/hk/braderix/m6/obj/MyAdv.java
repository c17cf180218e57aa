/*
 * Advert record holding an int id, source and target strings for zhTW, zhCN and en, an active
 * string, an int duration, a remark and a loaded Drawable, all through plain accessors with no
 * checks.
 */
package hk.braderix.m6.obj;

import android.graphics.drawable.Drawable;

public class MyAdv{

	private int id;
	/**
	 * Sources and targets are stored per language, and nothing here picks one by locale, so
	 * callers choose the matching getter.
	 */
	private String zhTWSrc;
	private String zhCNSrc;
	private String enSrc;
	private String active;
	/**
	 * Duration is an int with no unit or range enforced, and reads 0 when never set.
	 */
	private int duration;
	private String remark;
	private String zhTWTarget;
	private String zhCNTarget;
	private String enTarget;
	/**
	 * The only non-text field: an Android Drawable, null until setDrawable is called, kept
	 * separately from the source strings.
	 */
	private Drawable drawable;

	public int getId(){
		return id;
	}

	public String getZhTWSrc(){
		return zhTWSrc;
	}

	public String getZhCNSrc(){
		return zhCNSrc;
	}

	public String getEnSrc(){
		return enSrc;
	}

	public String getActive(){
		return active;
	}

	public int getDuration(){
		return duration;
	}

	public String getRemark(){
		return remark;
	}

	public String getZhTWTarget(){
		return zhTWTarget;
	}

	public String getZhCNTarget(){
		return zhCNTarget;
	}

	public String getEnTarget(){
		return enTarget;
	}

	public Drawable getDrawable(){
		return drawable;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setZhTWSrc(String zhTWSrc){
		this.zhTWSrc = zhTWSrc;
	}

	public void setZhCNSrc(String zhCNSrc){
		this.zhCNSrc = zhCNSrc;
	}

	public void setEnSrc(String enSrc){
		this.enSrc = enSrc;
	}

	public void setActive(String active){
		this.active = active;
	}

	public void setDuration(int duration){
		this.duration = duration;
	}

	public void setRemark(String remark){
		this.remark = remark;
	}

	public void setZhTWTarget(String zhTWTarget){
		this.zhTWTarget = zhTWTarget;
	}

	public void setZhCNTarget(String zhCNTarget){
		this.zhCNTarget = zhCNTarget;
	}

	public void setEnTarget(String enTarget){
		this.enTarget = enTarget;
	}

	public void setDrawable(Drawable drawable){
		this.drawable = drawable;
	}
}
