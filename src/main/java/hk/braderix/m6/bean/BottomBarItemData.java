/*
 * Public mutable state for one bottom-bar tab: position, checked flag, per-state icons, labels and
 * text colors, and a badge flag.
 */
package hk.braderix.m6.bean;

public class BottomBarItemData {

    public int position;
    public boolean check;
    public int checkIcon;
    public int uncheckIcon;
    public String checkLabel;
    public String uncheckLabel;
    public int checkTextColor;
    public int uncheckTextColor;
    public boolean showBadge;

}
