/*
 * Mutable holder of a badge id and its click and update timestamps.
 */
package hk.braderix.m6.obj.badge;

public class TimestampBadgeMenuData {
    public int id;
    public long clickTimestmap;
    public long updateTimestamp;
}
