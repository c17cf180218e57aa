/*
 * Extends DrawViewHolder with the DA_LE_TOU card's extra-number views: a container, its two rows
 * and the extra ball list.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class JiacaiRowHolder extends DrawViewHolder {
    private View itemView2;
    public List jiacaiBalls;
    public LinearLayout jiacaiContainer;
    public LinearLayout jiacaiRowA;
    public LinearLayout jiacaiRowB;

    public JiacaiRowHolder(View itemView) {
        super(itemView);
        itemView2 = itemView;
    }
}
