/*
 * Click handler that reports the position captured at bind time to the adapter's listener, which
 * must be non-null since onClick calls it unchecked.
 */
package app.grid;

import android.view.View;

public class DividerClickListener implements View.OnClickListener {
        // Member variables.
        public final int position;
        public final DividerAdapter adapter;

        public DividerClickListener(DividerAdapter imageAdapter, int pos) {
            adapter = imageAdapter;
            position = pos;
        }

        @Override
        public void onClick(View v) {
            adapter.listener.onItemClick(position);
        }
    }
