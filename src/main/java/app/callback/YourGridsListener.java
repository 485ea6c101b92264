/*
 * ImageGridAdapter selection listener that holds a YourGridsActivity and declares no methods of
 * its own.
 */
package app.callback;

import app.grid.ImageGridAdapter;
import com.miroza.insta9square.activity.YourGridsActivity;

public class YourGridsListener implements ImageGridAdapter.ImageSelectionListener {
    public final YourGridsActivity activity;

    public YourGridsListener(YourGridsActivity activity) {
        this.activity = activity;
    }

}
