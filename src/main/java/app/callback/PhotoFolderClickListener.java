/*
 * When a folder row is tapped, the photo picker switches to that folder. It builds a new
 * ImageAdapter for the tapped adapter position, shows the folder's last name segment as the title
 * and installs the adapter on the recycler view.
 */
package app.callback;

import android.view.View;

import com.miroza.insta9square.activity.PhotoSelectActivity;

import java.io.File;

public class PhotoFolderClickListener implements View.OnClickListener {
    public final PhotoSelectActivity.FolderAdapter.FolderViewHolder holder;

    public PhotoFolderClickListener(PhotoSelectActivity.FolderAdapter.FolderViewHolder holder, PhotoSelectActivity.FolderAdapter folderAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The folder's name is treated as a path only so getName can take its last segment; for
        // example "/storage/DCIM/Camera" shows as "Camera".
        File file = new File(holder.outer.outer.folders.get(holder.getAdapterPosition()).name);
        holder.outer.outer.imageAdapter = holder.outer.outer.new ImageAdapter(holder.getAdapterPosition());
        holder.outer.outer.titleView.setText(file.getName());
        holder.outer.outer.recyclerView.setAdapter(holder.outer.outer.imageAdapter);
    }
}
