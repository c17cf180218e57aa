/*
 * Mutable user record combining login fields, profile text, social counters and a Rank/Bingo int
 * pair for each of ten games, reached through plain getters and setters. Each setter stores its
 * argument unchanged and each getter returns the stored field, so nothing is validated or derived
 * and callers own any consistency between fields. The class is Serializable with no transient
 * fields, so every instance field, password included, is part of its default serialized form.
 */
package hk.braderix.m6.json.forum;

import java.io.Serializable;

public class OldUser implements Serializable{

	/**
	 * Protected, as are id and errDesc, so subclasses and classes in this package can change it
	 * without going through the setter.
	 */
	protected String cacheKey;
	/**
	 * Four strings declared together; like every String field here they stay null until a setter
	 * runs, and each setter also accepts null.
	 */
	private String account, password, email, devplatform;
	/**
	 * Kept as a String rather than a boolean, so any text can be stored and no value is checked
	 * here.
	 */
	private String activateInd;
	/**
	 * Rank and Bingo fields come in pairs, one pair per game prefix from bigSmall through oddEven;
	 * unset ints read as 0, so a 0 can't be told apart from a value never assigned.
	 */
	private int bigSmallRank;
	private int bigSmallBingo;
	private int colorRank;
	private int colorBingo;
	private int dltRank;
	private int dltBingo;
	private int jq539Rank;
	private int jq539Bingo;
	private int pinMaRank;
	private int pinMaBingo;
	private int pinXiaoRank;
	private int pinXiaoBingo;
	private int teMaRank;
	private int teMaBingo;
	private int teXiaoRank;
	private int teXiaoBingo;
	private int wlcRank;
	private int wlcBingo;
	private int oddEvenRank;
	private int oddEvenBingo;
	/**
	 * Free-text profile strings; jointime and latestonline are kept as text, not parsed times, so
	 * ordering or comparing them is left to callers.
	 */
	private String expertise;
	private String gender;
	private String jointime;
	private String latestonline;
	private String location;
	/**
	 * Social counters stored as plain ints with no bounds check, so negative values are kept as
	 * given.
	 */
	private int numDislove;
	private int numLove;
	private int followers;
	private int numReply;
	private int numTopic;
	private int relation;
	private int score;
	/**
	 * Protected id sits beside the private uid; they are separate fields with separate accessors,
	 * and nothing keeps them in step.
	 */
	protected int id;
	private int uid;
	private int fans;
	private String face;
	private String name;
	/**
	 * The field name starts with "is", but the accessors are isRememberMe and setRememberMe, so
	 * bean-style mappers see the property as rememberMe; it defaults to false.
	 */
	private boolean isRememberMe;
	/**
	 * Protected and null by default; set through setErrDesc or directly by subclass or package
	 * code.
	 */
	protected String errDesc;
	
	/**
	 * Does nothing beyond Object's constructor, leaving all fields at Java defaults (null, 0,
	 * false) and giving reflection-based mappers an empty instance to fill through setters.
	 */
	public OldUser() {
		super();
	}

	public String getAccount() {
		return account;
	}

	public String getActivateInd() {
		return activateInd;
	}

	public int getBigSmallBingo() {
		return bigSmallBingo;
	}

	public int getBigSmallRank() {
		return bigSmallRank;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public int getColorBingo() {
		return colorBingo;
	}

	public int getColorRank() {
		return colorRank;
	}

	public String getDevplatform() {
		return devplatform;
	}

	public int getDltBingo() {
		return dltBingo;
	}

	public int getDltRank() {
		return dltRank;
	}

	public String getEmail() {
		return email;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public String getExpertise() {
		return expertise;
	}

	public String getFace() {
		return face;
	}

	public int getFans() {
		return fans;
	}

	public int getFollowers() {
		return followers;
	}

	public String getGender() {
		return gender;
	}

	public int getId() {
		return id;
	}

	public String getJointime() {
		return jointime;
	}

	public int getJq539Bingo() {
		return jq539Bingo;
	}

	public int getJq539Rank() {
		return jq539Rank;
	}

	public String getLatestonline() {
		return latestonline;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public int getNumDislove() {
		return numDislove;
	}

	public int getNumLove() {
		return numLove;
	}

	public int getNumReply() {
		return numReply;
	}

	public int getNumTopic() {
		return numTopic;
	}

	public int getOddEvenBingo() {
		return oddEvenBingo;
	}

	public int getOddEvenRank() {
		return oddEvenRank;
	}

	/**
	 * Returns the stored password string as is, with no masking.
	 */
	public String getPassword() {
		return password;
	}

	public int getPinMaBingo() {
		return pinMaBingo;
	}

	public int getPinMaRank() {
		return pinMaRank;
	}

	public int getPinXiaoBingo() {
		return pinXiaoBingo;
	}

	public int getPinXiaoRank() {
		return pinXiaoRank;
	}

	public int getRelation() {
		return relation;
	}

	public int getScore() {
		return score;
	}

	public int getTeMaBingo() {
		return teMaBingo;
	}

	public int getTeMaRank() {
		return teMaRank;
	}

	public int getTeXiaoBingo() {
		return teXiaoBingo;
	}

	public int getTeXiaoRank() {
		return teXiaoRank;
	}

	public int getUid() {
		return uid;
	}

	public int getWlcBingo() {
		return wlcBingo;
	}

	public int getWlcRank() {
		return wlcRank;
	}

	/**
	 * Returns false until setRememberMe(true) is called.
	 */
	public boolean isRememberMe() {
		return isRememberMe;
	}

	/**
	 * Setters overwrite their field with no checks, and a null String argument replaces any
	 * earlier value.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public void setActivateInd(String activateInd) {
		this.activateInd = activateInd;
	}

	public void setBigSmallBingo(int bigSmallBingo) {
		this.bigSmallBingo = bigSmallBingo;
	}

	public void setBigSmallRank(int bigSmallRank) {
		this.bigSmallRank = bigSmallRank;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void setColorBingo(int colorBingo) {
		this.colorBingo = colorBingo;
	}

	public void setColorRank(int colorRank) {
		this.colorRank = colorRank;
	}

	public void setDevplatform(String devplatform) {
		this.devplatform = devplatform;
	}

	public void setDltBingo(int dltBingo) {
		this.dltBingo = dltBingo;
	}

	public void setDltRank(int dltRank) {
		this.dltRank = dltRank;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public void setExpertise(String expertise) {
		this.expertise = expertise;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJointime(String jointime) {
		this.jointime = jointime;
	}

	public void setJq539Bingo(int jq539Bingo) {
		this.jq539Bingo = jq539Bingo;
	}

	public void setJq539Rank(int jq539Rank) {
		this.jq539Rank = jq539Rank;
	}

	public void setLatestonline(String latestonline) {
		this.latestonline = latestonline;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumDislove(int numDislove) {
		this.numDislove = numDislove;
	}

	public void setNumLove(int numLove) {
		this.numLove = numLove;
	}

	public void setNumReply(int numReply) {
		this.numReply = numReply;
	}

	public void setNumTopic(int numTopic) {
		this.numTopic = numTopic;
	}

	public void setOddEvenBingo(int oddEvenBingo) {
		this.oddEvenBingo = oddEvenBingo;
	}

	public void setOddEvenRank(int oddEvenRank) {
		this.oddEvenRank = oddEvenRank;
	}

	/**
	 * Stores the password as a plain String on the object, where getPassword and serialization can
	 * both reach it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setPinMaBingo(int pinMaBingo) {
		this.pinMaBingo = pinMaBingo;
	}

	public void setPinMaRank(int pinMaRank) {
		this.pinMaRank = pinMaRank;
	}

	public void setPinXiaoBingo(int pinXiaoBingo) {
		this.pinXiaoBingo = pinXiaoBingo;
	}

	public void setPinXiaoRank(int pinXiaoRank) {
		this.pinXiaoRank = pinXiaoRank;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	/**
	 * Writes the isRememberMe field, though the method name drops the "is" prefix.
	 */
	public void setRememberMe(boolean isRememberMe) {
		this.isRememberMe = isRememberMe;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTeMaBingo(int teMaBingo) {
		this.teMaBingo = teMaBingo;
	}

	public void setTeMaRank(int teMaRank) {
		this.teMaRank = teMaRank;
	}

	public void setTeXiaoBingo(int teXiaoBingo) {
		this.teXiaoBingo = teXiaoBingo;
	}

	public void setTeXiaoRank(int teXiaoRank) {
		this.teXiaoRank = teXiaoRank;
	}

	/**
	 * Sets uid only; id keeps its own value.
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setWlcBingo(int wlcBingo) {
		this.wlcBingo = wlcBingo;
	}

	public void setWlcRank(int wlcRank) {
		this.wlcRank = wlcRank;
	}
	
	
}
