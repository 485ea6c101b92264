package app.grid;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.imaging.ImageHelper;

import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.InstaGridActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * This is the adapter class that populates the image grid.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    // Member variables.
    public Activity activity;
    /**
     * File names relative to imageDir, indexed by adapter position in step with counts.
     */
    public ArrayList<String> imagePaths;
    public ArrayList<Integer> counts;
    public ImageSelectionListener listener;

    /**
     * Shared by every adapter instance. Bound paths are built as imageDir + "/" + name, for
     * example "dir/a.jpg", so it should be set before binding.
     */
    public static File imageDir;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;
        public TextView numberLabel;
        public View rowView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            image = itemView.findViewById(R.id.imagesYourGrid);
            numberLabel = itemView.findViewById(R.id.imageNumber);
        }
    }

    /**
     * Constructor.
     *
     * @param activity            The activity that creates an instance.
     * @param imagePaths          The image paths passed to the gridview's adapter.
     * @param counts              The numbers shown on the image labels.
     * @param listener            Notified when an image is clicked.
     */
    public ImageGridAdapter(Activity activity, ArrayList<String> imagePaths, ArrayList<Integer> counts, ImageSelectionListener listener) {

        this.activity = activity;
        this.imagePaths = imagePaths;
        this.counts = counts;
        this.listener = listener;
    }

    public interface ImageSelectionListener {
    }

    @Override
    public int getItemCount() {
        // The item count comes from InstaGridActivity.gridImageNames, not from imagePaths. Both imagePaths and
        // counts need at least gridImageNames.size() entries, or binding throws an index exception.
        if (InstaGridActivity.gridImageNames == null) {
            return 0;
        } else {
            return InstaGridActivity.gridImageNames.size();
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_display_image_recycler_view, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        // String.valueOf gives "null" for an unset imageDir, so this line does not throw on it.
        String image = String.valueOf(imageDir) + "/" + imagePaths.get(position);

        ImageHelper.showImage(activity, String.valueOf(Uri.parse(image)), holder.image);
        // Shows the count for the same position, so counts [1, 2] label the cells "1" and "2".
        holder.numberLabel.setText(String.valueOf(counts.get(position)));
        // A recycled holder may still wear the selected style of the cell that it showed before.
        holder.numberLabel.setBackgroundColor(ContextCompat.getColor(activity, R.color.activity_bg_color));
        holder.numberLabel.setTextColor(ContextCompat.getColor(activity, R.color.white));

        // Each bind sets a new listener, so a recycled holder carries the position of its latest
        // bind.
        holder.rowView.setOnClickListener(new ImageClickListener(this, position, holder));

    }
}
