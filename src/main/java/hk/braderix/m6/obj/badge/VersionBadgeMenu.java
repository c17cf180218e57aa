/*
 * Badge that is red only when latestVersion is strictly greater than currentVersion, e.g. 5 over
 * 4; equal values read not red.
 */
package hk.braderix.m6.obj.badge;

public class VersionBadgeMenu extends BadgeMenuBase {

    private VersionBadgeMenuData data;

    public VersionBadgeMenu(VersionBadgeMenuData data) {

        super(data.id);
        this.data = data;
    }

    @Override
    public boolean isRed() {
        return data.latestVersion > data.currentVersion;
    }
}
