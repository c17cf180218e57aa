/*
 * Mutable holder for an access token, its secret, a user id and an expiry value. Fields start as
 * null or 0 and change only through the setters, which store values unchecked.
 */
package hk.braderix.m6.bean;

public class AccessInfo {

    private String accessToken;
    private String accessSecret;
    private String userID;
    private long expiresIn;

    public String getAccessSecret() {
        return accessSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returned as stored; this class fixes no unit or reference point for the value.
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    public String getUserID() {
        return userID;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
