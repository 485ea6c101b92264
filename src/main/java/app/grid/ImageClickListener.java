/*
 * Handles a tap on an image-grid cell. When the adapter has a listener, it joins
 * ImageGridAdapter.imageDir with the cell's name to form a file path. On KitKat or later it then
 * stores a FileProvider content URI for that file in YourGridsActivity.imageUri and clicks the
 * activity's shareInstagramButton. In every case the cell's number label is then restyled as
 * selected.
 */
package app.grid;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.callback.YourGridsListener;

import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.YourGridsActivity;

import java.io.File;
import java.util.Objects;

public class ImageClickListener implements View.OnClickListener {
        // Member variables.
        public final int position;
        public final ImageGridAdapter.ImageViewHolder holder;
        public final ImageGridAdapter adapter;

        public ImageClickListener(ImageGridAdapter imageAdapter, int pos,
                                  ImageGridAdapter.ImageViewHolder holder) {
            adapter = imageAdapter;
            position = pos;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                String image = adapter.imagePaths.get(position);
                // The listener must actually be a YourGridsListener, or this cast throws
                // ClassCastException.
                YourGridsListener gridsListener = (YourGridsListener) adapter.listener;
                // Directory d and name 3.jpg give d/3.jpg; a null imageDir yields the text null as
                // prefix.
                String imagePath = ImageGridAdapter.imageDir + "/" + image;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Publish the chosen image's content URI and trigger the activity's button.
                    YourGridsActivity.imageUri = FileProvider.getUriForFile(Objects.requireNonNull(gridsListener.activity),
                            "com.miroza.insta9square.provider", new File(imagePath));
                    gridsListener.activity.shareInstagramButton.performClick();
                }
            }
            // Only this holder is restyled; onBindViewHolder resets the style, so the mark lasts
            // until the row is rebound.
            holder.numberLabel.setBackground(ContextCompat.getDrawable(adapter.activity, R.drawable.item_shape_selected));
            holder.numberLabel.setTextColor(ContextCompat.getColor(adapter.activity, R.color.overlay));
        }
    }
