/*
 * Bundles the frame, icon, label and badge views of one bottom-bar tab so code can reach them
 * together.
 */
package hk.braderix.m6.bean;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BottomBarItemViewHolder {

    public FrameLayout frameTab;
    public ImageView imgTabIcon;
    public TextView lblTabText;
    public ImageView imgBadge;
}
