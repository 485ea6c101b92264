/*
 * Robolectric tests of the photo picker. MediaRows is registered under the MediaStore authority
 * and answers the picker's image query with three fixed rows in two folders, Camera with two
 * photos and Pictures with one. openPicker opens PhotoSelectActivity for a single pick and waits
 * until the folder list has an adapter. row lays the list out so that its view holders exist, and
 * the tests tap rows, Next and Back, then read titles, counts, marks and the activity's result.
 */
package com.miroza.insta9square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miroza.insta9square.activity.PhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /** The media store's image rows as a device gives them, newest first as asked. */
    public static class MediaRows extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Each row holds a path, then a folder name, so the picker's projection must have exactly
         * two columns in that order; MatrixCursor rejects a row whose length differs from the
         * column count.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The assertion runs inside the query, so the picker's call fails if it asks for any
            // other order.
            assertEquals(MediaStore.Images.Media.DATE_TAKEN + " DESC", sortOrder);
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/new.jpg", "Camera"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/shot.jpg", "Pictures"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/old.jpg", "Camera"});
            return cursor;
        }

        /**
         * The picker only queries; the type, insert, delete and update calls are stubs that return
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Both fields are set fresh for each test by openPicker.
     */
    private PhotoSelectActivity activity;
    private RecyclerView list;

    @Before
    public void openPicker() throws InterruptedException {
        Host.freshProcess();
        // Binds MediaRows to the MediaStore authority, so content resolver queries for images
        // reach it.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(PhotoSelectActivity.class,
                new Intent().putExtra("totalPhotoSelect", 1)).setup().get();
        list = activity.findViewById(R.id.recyclerViewFolder);
        // Waits at most 10 seconds of real time, sleeping 20 ms and then running the main looper's
        // queued work on each pass. If the adapter never appears the loop just ends, and the first
        // use of the list fails.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * RecyclerView binds rows only after measure and layout, so each call lays the list out at
     * 1080 x 1920 first. Without it findViewHolderForAdapterPosition gives null and itemView
     * throws.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickOnePhotoFromAFolderAndReturnItsPath() {
        assertEquals(View.GONE, activity.findViewById(R.id.linProgressView).getVisibility());
        // Three rows collapse into two folders; Camera counts new.jpg and old.jpg.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Camera", text(row(0), R.id.tv_foldername));
        assertEquals("2", text(row(0), R.id.tv_count));
        assertEquals("Pictures", text(row(1), R.id.tv_foldername));

        // Opening Camera swaps the same list over to that folder's two photos.
        row(0).performClick();
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // A tap marks a photo; a tap on another moves the mark.
        row(0).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_select).getVisibility());
        // Photos keep the newest-first order, so row 1 in Camera is old.jpg, the path returned
        // below.
        row(1).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_select).getVisibility());

        activity.findViewById(R.id.tv_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/Camera/old.jpg", shadowOf(activity).getResultIntent().getStringExtra("imgUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWithoutAPickToastsAndBackLeavesTheFolderFirst() {
        // In the folder list, row 1 is Pictures; opening it does not pick a photo.
        row(1).performClick();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals(activity.getString(R.string.txt_please_select_image), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The first Back returns from the folder to the folder list titled Gallery; only the
        // second one closes the screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(activity.getString(R.string.txt_gallery), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
