/*
 * Plain RecyclerView holder that exposes a content layout and six text views as public fields.
 * Whatever binds the row assigns these fields after inflation, and the holder also keeps the item
 * view in a private field.
 */
package hk.braderix.m6.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HomeJackPotViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout contentLayout;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;
    public TextView sixthText;
    private View rootView;

    public HomeJackPotViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }
}
