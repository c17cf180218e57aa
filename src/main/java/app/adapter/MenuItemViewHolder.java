package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one entry of the tools grid or the More menu. The adapter fills the fields after
 * construction.
 */
public class MenuItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout root;
    public ImageView icon;
    public TextView title;
    public ImageView badge;

    /**
     * The fields stay null until the adapter sets them. The constructor passes root only to the
     * superclass and leaves the root field unset.
     */
    public MenuItemViewHolder(View root) {
        super(root);
    }
}
