/*
 * Extends the common row holder with the add-on views that the history adapter fills: a section,
 * its two rows and the add-on ball images.
 */
package hk.braderix.m6.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class HomeDLTViewHolder extends HomeViewHolder {
    public LinearLayout addSection;
    public LinearLayout addRowOne;
    public LinearLayout addRowTwo;
    public List<ImageView> addBalls;
    private View rootView;

    public HomeDLTViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }
}
