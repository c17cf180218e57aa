/*
 * Keeps the root view of one RecyclerView row and exposes public container, title, icon and badge
 * view fields for an adapter to fill and bind.
 */
package hk.braderix.m6.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("WeakerAccess")
public class ToolsViewHolder extends RecyclerView.ViewHolder {
    private View rootView;

    public LinearLayout container;
    public TextView title;
    public ImageView icon;
    public ImageView badge;

    public ToolsViewHolder(View v) {
        super(v);
        rootView = v;
    }
}
