/*
 * Holds one keyboard row: its root view plus per-column arrays of layouts, icons and titles that
 * the keyboard adapters fill when creating the holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class KeyboardItemViewHolder extends RecyclerView.ViewHolder {

    private View root;
    public LinearLayout[] layouts;
    public ImageView[] icons;
    public TextView[] titles;

    public KeyboardItemViewHolder(View root) {
        super(root);
        this.root = root;
    }
}
