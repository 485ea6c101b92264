/*
 * RecyclerView adapter that shows each SelectableLabel as a bordered text row. Selected items get
 * the selected border with background-colored text, while the others get the plain border with
 * white text. A tap on a row's frame goes through DividerClickListener to listener.onItemClick
 * with the bound position. The adapter does not change selection itself, so the caller must update
 * the selected flags and notify the adapter.
 */
package app.grid;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SelectableLabel;

import com.miroza.insta9square.R;

import java.util.ArrayList;

/**
 * This is the adapter class that populates the list of divider options.
 */
public class DividerAdapter extends RecyclerView.Adapter<DividerAdapter.DividerViewHolder> {
    // Member variables.
    public Activity activity;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    public ArrayList<SelectableLabel> items;
    /**
     * Read by DividerClickListener on every click, so it must be non-null while rows can be
     * tapped.
     */
    public DividerItemListener listener;

    /**
     * Caches the label and its clickable frame from row_image_divider_recycler_view.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public LinearLayout selectFrame;

        public DividerViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.row_item);
            selectFrame = itemView.findViewById(R.id.selectLayout);
        }
    }

    /**
     * Constructor.
     *  @param activity            The activity that creates an instance.
     * @param items          The selectable labels shown in the list.
     * @param listener       Notified when an item is clicked.
     */
    public DividerAdapter(Activity activity, ArrayList<SelectableLabel> items, DividerItemListener listener) {

        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public interface DividerItemListener {
        public void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public DividerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_image_divider_recycler_view, viewGroup, false);
        return new DividerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DividerViewHolder holder, int position) {

        holder.label.setText(items.get(position).text);

        // Both branches set the color and the background, so a recycled row never keeps the
        // previous item's style.
        if (items.get(position).selected) {
            holder.label.setTextColor(ContextCompat.getColor(activity, R.color.activity_bg_color));
            holder.selectFrame.setBackgroundResource(R.drawable.cropping_button_border_selected);
        } else {
            holder.label.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.selectFrame.setBackgroundResource(R.drawable.cropping_button_border);
        }

        // A new listener per bind captures this position; a row that moves without being rebound
        // reports its old position.
        holder.selectFrame.setOnClickListener(new DividerClickListener(this, position));

    }


}
