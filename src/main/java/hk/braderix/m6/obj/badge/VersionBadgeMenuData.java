/*
 * Mutable holder of a badge id with its current and latest version numbers.
 */
package hk.braderix.m6.obj.badge;

public class VersionBadgeMenuData {
    public int id;
    public long currentVersion;
    public long latestVersion;
}
