/*
 * Badge that is red while its click timestamp is strictly earlier than its update timestamp; equal
 * values read not red.
 */
package hk.braderix.m6.obj.badge;

public class TimestampBadgeMenu extends BadgeMenuBase {

    private TimestampBadgeMenuData data;

    public TimestampBadgeMenu(TimestampBadgeMenuData data) {
        super(data.id);
        this.data = data;
    }

    @Override
    public boolean isRed() {
        return data.clickTimestmap < data.updateTimestamp;
    }
}
