/*
 * Holds the views of one game row on the home list; the home adapter fills its public fields right
 * after inflating and reads them when binding.
 */
package hk.braderix.m6.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Home 頁面，一般遊戲資訊
 */
public class HomeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows the itemView field inherited from RecyclerView.ViewHolder and holds the same view.
     */
    private View itemView;

    public LinearLayout rootLayout;
    public LinearLayout resultLayout;

    public TextView titleText;
    public TextView countText;
    public TextView resultText;

    public ImageView iconImage;
    public List<ImageView> numberImages;

    public HomeViewHolder(View itemView) {
        super (itemView);
        this.itemView = itemView;
    }
}
