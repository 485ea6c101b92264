/*
 * Shows a preview image read from a fixed file in external storage. Its title comes from the grid
 * number passed in the intent. The image plays a short shrink animation, and the back button
 * closes the screen.
 */
package com.miroza.insta9square.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.ScaleAnimationEndListener;

import com.miroza.insta9square.R;

import java.io.File;

/**
 * Shows the numbered preview that the FB grid maker saved beside its tiles.
 */
public class CropResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_result);
        // When the caller sends no current_grid extra this is 1, and the value fills the title
        // string's placeholder.
        int grid = getIntent().getIntExtra("current_grid", 1);
        ((TextView) findViewById(R.id.crop_result_title)).setText(getString(R.string.txt_grid_saved, grid));

        ImageView preview = findViewById(R.id.crop_result_image);
        File file = new File(Environment.getExternalStorageDirectory(), "andro_ninesquare_temp_screenshot.png");
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // view empty instead of failing.
        preview.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        // Shrinks the preview a little, then the end listener brings it back to full size.
        ScaleAnimation shrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale pivots on the view's centre (0.5 of its own size), and the listener gets the
        // same 0.9 factors this shrink ends on.
        shrink.setDuration(300);
        shrink.setAnimationListener(new ScaleAnimationEndListener(this, 0.9f, 0.9f, preview));
        preview.startAnimation(shrink);

        findViewById(R.id.crop_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
