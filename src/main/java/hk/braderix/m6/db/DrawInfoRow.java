/*
 * Row model for one game's draw information. It holds the status and snowball, the previous draw's
 * number, time, bet amount, date, prize, result, prize unit and amount, jiacai and animal, and the
 * next draw's number, date and animal. It also keeps app update, notification and last-modified
 * bookkeeping. Every field but id and versionCode is a String, so numbers and dates are kept as
 * text and any parsing falls to callers. Accessors only copy references, with no validation.
 */
package hk.braderix.m6.db;

public class DrawInfoRow {

    /**
     * Primitive long, so an unset id reads as 0, unlike the boxed Long id in HistoryRow, which can
     * be null.
     */
    private long id;

    /**
     * Numeric version, kept apart from the text appVersionCode further down; the two are set
     * independently and nothing keeps them in step.
     */
    private int versionCode;

    private String status;

    private String snowball;

    private String gameName;

    private String preDrawKei;

    private String preDrawTime;

    private String preBetAmount;

    private String preDrawDate;

    /**
     * Prize data is split across preAwardPrize, preAwardPrizeUnit and preAwardPrizeAmount as
     * separate text fields, and nothing here ties them together.
     */
    private String preAwardPrize;

    private String preDrawResult;

    private String preAwardPrizeUnit;

    private String preAwardPrizeAmount;

    private String nextDrawKei;

    private String nextDrawDate;

    /**
     * A single String despite the name; any element layout inside it is decided by whoever sets
     * it.
     */
    private String drawDateArray;

    private String appsUpdate;

    private String appVersionCode;

    /**
     * Stored as text rather than a time type, so comparing two values here is a string comparison
     * unless they are parsed first.
     */
    private String lastNotifyTime;

    /**
     * A String rather than a boolean; the values it takes come from its callers.
     */
    private String notified;

    private String preDrawJiacai;

    private String preDrawAnimal;

    private String nextDrawAnimal;

    private String lastModifiedTime;

    /**
     * Each getter returns the stored reference as is, so a field that was never set comes back
     * null, or 0 for id and versionCode.
     */
    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppsUpdate() {
        return appsUpdate;
    }

    public String getDrawDateArray() {
        return drawDateArray;
    }

    public String getGameName() {
        return gameName;
    }

    public long getId() {
        return id;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getLastNotifyTime() {
        return lastNotifyTime;
    }

    public String getNextDrawAnimal() {
        return nextDrawAnimal;
    }

    public String getNextDrawDate() {
        return nextDrawDate;
    }

    public String getNextDrawKei() {
        return nextDrawKei;
    }

    public String getNotified() {
        return notified;
    }

    public String getPreAwardPrize() {
        return preAwardPrize;
    }

    public String getPreAwardPrizeAmount() {
        return preAwardPrizeAmount;
    }

    public String getPreAwardPrizeUnit() {
        return preAwardPrizeUnit;
    }

    public String getPreBetAmount() {
        return preBetAmount;
    }

    public String getPreDrawAnimal() {
        return preDrawAnimal;
    }

    public String getPreDrawDate() {
        return preDrawDate;
    }

    public String getPreDrawJiacai() {
        return preDrawJiacai;
    }

    public String getPreDrawKei() {
        return preDrawKei;
    }

    public String getPreDrawResult() {
        return preDrawResult;
    }

    public String getPreDrawTime() {
        return preDrawTime;
    }

    public String getSnowball() {
        return snowball;
    }

    public String getStatus() {
        return status;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Setters accept any value, including null or empty strings, and store it unchanged.
     */
    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppsUpdate(String appsUpdate) {
        this.appsUpdate = appsUpdate;
    }

    public void setDrawDateArray(String drawDateArray) {
        this.drawDateArray = drawDateArray;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLastNotifyTime(String lastNotifyTime) {
        this.lastNotifyTime = lastNotifyTime;
    }

    public void setNextDrawAnimal(String nextDrawAnimal) {
        this.nextDrawAnimal = nextDrawAnimal;
    }

    public void setNextDrawDate(String nextDrawDate) {
        this.nextDrawDate = nextDrawDate;
    }

    public void setNextDrawKei(String nextDrawKei) {
        this.nextDrawKei = nextDrawKei;
    }

    public void setNotified(String notified) {
        this.notified = notified;
    }

    public void setPreAwardPrize(String preAwardPrize) {
        this.preAwardPrize = preAwardPrize;
    }

    public void setPreAwardPrizeAmount(String preAwardPrizeAmount) {
        this.preAwardPrizeAmount = preAwardPrizeAmount;
    }

    public void setPreAwardPrizeUnit(String preAwardPrizeUnit) {
        this.preAwardPrizeUnit = preAwardPrizeUnit;
    }

    public void setPreBetAmount(String preBetAmount) {
        this.preBetAmount = preBetAmount;
    }

    public void setPreDrawAnimal(String preDrawAnimal) {
        this.preDrawAnimal = preDrawAnimal;
    }

    public void setPreDrawDate(String preDrawDate) {
        this.preDrawDate = preDrawDate;
    }

    public void setPreDrawJiacai(String preDrawJiacai) {
        this.preDrawJiacai = preDrawJiacai;
    }

    public void setPreDrawKei(String preDrawKei) {
        this.preDrawKei = preDrawKei;
    }

    public void setPreDrawResult(String preDrawResult) {
        this.preDrawResult = preDrawResult;
    }

    public void setPreDrawTime(String preDrawTime) {
        this.preDrawTime = preDrawTime;
    }

    public void setSnowball(String snowball) {
        this.snowball = snowball;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
