/*
 * Updates the photo picker when an image is tapped, keeping each item's checked flag and the
 * activity's selectedPhotos list in step. totalPhotoSelect sets the mode. With 1, a tap moves the
 * single selection. Otherwise a tap unchecks a checked image, or checks a new one while the list
 * has room, and a full list shows a toast. The adapter's refreshItem redraws the cells whose state
 * changed.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.PhotoSelectActivity;

import app.model.SelectedPhoto;

public class PhotoSelectClickListener implements View.OnClickListener {
    public final PhotoSelectActivity.ImageAdapter.ImageViewHolder holder;

    public PhotoSelectClickListener(PhotoSelectActivity.ImageAdapter.ImageViewHolder holder, PhotoSelectActivity.ImageAdapter imageAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {


        // Single-selection mode: the new image replaces the previous selection
        if (holder.outer.outer.totalPhotoSelect == 1) {
            // A selectedPosition of -1 means this adapter has no selection yet. Tapping the
            // already selected cell unchecks it here and checks it again below, so it stays
            // selected.
            if (holder.outer.selectedPosition != -1) {
                holder.outer.outer.folders.get(holder.outer.folderIndex).items.get(holder.outer.selectedPosition).checked = false;
                holder.outer.refreshItem(holder.outer.selectedPosition);
            }


            holder.outer.outer.folders.get(holder.outer.folderIndex).items.get(holder.getAdapterPosition()).checked = true;
            holder.outer.selectedPosition = holder.getAdapterPosition();
            holder.outer.refreshItem(holder.outer.selectedPosition);

            // Clearing before adding keeps the list at exactly one entry, even if the earlier pick
            // came from another folder.
            holder.outer.outer.selectedPhotos.clear();
            holder.outer.outer.selectedPhotos.add(new SelectedPhoto(
                    holder.outer.folderIndex,
                    holder.getAdapterPosition(),
                    holder.outer.outer.folders.get(holder.outer.folderIndex).items.get(holder.getAdapterPosition()).path));
            // Returns early because the tapped cell was already redrawn above.
            return;


        } else if (holder.outer.outer.folders.get(holder.outer.folderIndex).items.get(holder.getAdapterPosition()).checked) {
            holder.outer.outer.folders.get(holder.outer.folderIndex).items.get(holder.getAdapterPosition()).checked = false;

            // Removes only the first entry whose folder index and position match, then stops
            // scanning.
            for (int x = 0; x < holder.outer.outer.selectedPhotos.size(); x++) {
                // This matches the entry added for this cell.
                if ((holder.outer.outer.selectedPhotos.get(x).folderIndex == holder.outer.folderIndex) && (holder.outer.outer.selectedPhotos.get(x).position == holder.getAdapterPosition())) {
                    holder.outer.outer.selectedPhotos.remove(x);
                    break;
                }
            }
        } else if (holder.outer.outer.selectedPhotos.size() < holder.outer.outer.totalPhotoSelect) {
            holder.outer.outer.folders.get(holder.outer.folderIndex).items.get(holder.getAdapterPosition()).checked = true;
            holder.outer.outer.selectedPhotos.add(new SelectedPhoto(
                    holder.outer.folderIndex,
                    holder.getAdapterPosition(),
                    holder.outer.outer.folders.get(holder.outer.folderIndex).items.get(holder.getAdapterPosition()).path));
        } else {

            Toast.makeText(holder.outer.outer.getApplicationContext(), R.string.txt_your_cant_select_more_than_one_image, Toast.LENGTH_SHORT).show();
            // Returns without redrawing because no state changed.
            return;

        }


        // Redraws the tapped cell after it has been unchecked or newly checked.
        holder.outer.refreshItem(holder.getAdapterPosition());
    }
}
