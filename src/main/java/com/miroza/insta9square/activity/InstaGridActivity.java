/*
 * Takes an image path from the intent and shows it in a crop view, with row counts 1 to 5 under
 * three fixed columns. Picking a row count animates the crop frame to a columns:rows ratio. Save
 * crops the framed area off the main thread through the crop view. GridSaveTask then splits the
 * result into tiles, writes them as JPEGs into a new timestamped folder, records their names and
 * the folder in static fields and opens the results screen. A missing or empty path closes the
 * screen at once.
 */
package com.miroza.insta9square.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imaging.ImageHelper;
import app.crop.callback.BitmapLoadCallback;
import app.grid.DividerAdapter;
import app.model.SelectableLabel;

import com.miroza.insta9square.R;
import com.miroza.insta9square.cropimgview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Crops the picture to three columns by the chosen rows and cuts it into that grid of tiles.
 */
public class InstaGridActivity extends AppCompatActivity implements DividerAdapter.DividerItemListener, View.OnClickListener {

    /**
     * The file names of the last save, shared with the other makers and the results screen.
     */
    public static ArrayList<String> gridImageNames = new ArrayList<>();

    public static final int COLUMNS = 3;

    public CropImageView cropView;
    public String filePath;
    /**
     * Starts at 3, so onCreate selects the "3 x 3" label at position 2.
     */
    public int gridRows = 3;
    public ArrayList<SelectableLabel> items = new ArrayList<>();
    public DividerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_grid);
        filePath = getIntent().getStringExtra("filePath");
        if (filePath == null || filePath.isEmpty()) {
            Toast.makeText(this, getString(R.string.txt_sorry_something_went_wrong) + "\nSelected image is not valid", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView = findViewById(R.id.instaGridCropView);
        ImageHelper.showImage(getApplicationContext(), filePath, cropView);

        // Row counts 1 to 5, each under three columns.
        for (int rows = 1; rows <= 5; rows++) {
            items.add(new SelectableLabel(COLUMNS + " x " + rows));
        }
        adapter = new DividerAdapter(this, items, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView_instaGrid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Runs the normal selection path once so that the highlighted label and the frame ratio
        // agree from the start.
        onItemClick(gridRows - 1);

        findViewById(R.id.instaGridClose).setOnClickListener(this);
        findViewById(R.id.instaGridSave).setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Positions 0 to 4 map to 1 to 5 rows. For example, position 3 gives 4 rows and a 3:4
        // frame.
        gridRows = position + 1;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        // A 3:rows frame cut into 3 columns and that many rows gives square cells. For 3 x 2, a
        // 300 by 200 frame makes 100 by 100 cells.
        cropView.setCustomRatio(COLUMNS, gridRows, 350);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.instaGridClose) {
            finish();
        } else if (view.getId() == R.id.instaGridSave) {
            // The crop is taken from the full file, not the shown drawable, and the frame is read
            // now, before the work leaves the main thread.
            cropView.cropAsync(Uri.fromFile(new File(filePath)), new BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    new GridSaveTask().execute(bitmap);
                }

                @Override
                public void onError(Throwable error) {
                    Toast.makeText(getApplicationContext(), R.string.txt_sorry_something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Writes the tiles as Insta9Square_N.jpg in row order into a new folder, then opens the
     * results screen.
     */
    public class GridSaveTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        public Void doInBackground(Bitmap... bitmaps) {
            // The tiles are indexed by column and then row, which is how the loop below reads
            // them.
            Bitmap[][] tiles = ImageHelper.splitGrid(bitmaps[0], COLUMNS, gridRows);
            // The millisecond timestamp gives each save its own folder.
            File dir = new File(Environment.getExternalStorageDirectory() + "/Insta9Square/" + System.currentTimeMillis());
            dir.mkdirs();
            int count = 0;
            // Row-major order means count runs 1 to 3 across the first row, 4 to 6 across the
            // second, and so on, so the names follow reading order.
            for (int y = 0; y < gridRows; y++) {
                for (int x = 0; x < COLUMNS; x++) {
                    String name = "Insta9Square_" + (++count) + ".jpg";
                    try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                        tiles[x][y].compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The name is added even when the write above threw, because the catch only
                    // prints the stack trace.
                    gridImageNames.add(name);
                }
            }
            // The results screen reads the folder from this static field, so it has to be set
            // here, before onPostExecute starts that screen.
            YourGridsActivity.savedDirectory = dir;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Intent intent = new Intent(getApplicationContext(), YourGridsActivity.class);
            // Sends the "gm" marker and the column count to the results screen. finish then takes
            // this editor off the back stack.
            intent.putExtra("intentData", "gm");
            intent.putExtra("column", COLUMNS);
            startActivity(intent);
            finish();
        }
    }
}
