/*
 * Splits one source image into numbered tiles for one of eleven layouts, chosen by the layout
 * value 1 to 11, and saves single tiles as PNG files. The constructor computes the cell sizes in
 * input-width pixels and creates a timestamped output folder. drawLayout then stamps numbered
 * badges on the preview canvas, rescales the source to 1000 px wide, recomputes the cell sizes at
 * that scale and crops the tiles. It then starts a runnable that receives this instance, so the
 * runnable can reach the tile fields and saveImage. Any other layout value draws nothing and cuts
 * no tiles.
 */
package app.callback;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.miroza.insta9square.R;

import app.imaging.BitmapResizer;
import app.outlined.OutlinedHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All fields are public and mutable, and the runnables started by drawLayout read them from
 * another thread, so values set before the thread starts are the ones that matter.
 */
public class GridSplitter {

    public Context mContext;
    /**
     * drawLayout replaces sourceBitmap with a resized copy and fills only as many tiles as the
     * layout has cells; the rest stay null, for example only firstTile and secondTile in layouts 9
     * to 11.
     */
    public Bitmap sourceBitmap,canvasBitmap,firstTile,secondTile,thirdTile,fourthTile,fifthTile,badgeBitmap;
    /**
     * halfSize, thirdSize and margin first hold input-width pixels, for the badges, and drawLayout
     * then overwrites them with output-width pixels, for the crops. iconX and iconY are written by
     * setIconPosition and read by the very next draw calls.
     */
    public int layout,halfSize,thirdSize,margin,targetSize,iconX,iconY,scaledLineThickness,scaledMargin;
    public Canvas canvas;
    public Paint textPaint;
    public File destination;
    public String storagePath;

    /**
     * canvasBitmap must be mutable, because the Canvas constructor throws for an immutable bitmap.
     * lineThickness is measured on the same scale as inputWidth.
     */
    public GridSplitter(Context context,Bitmap sourceBitmap, Bitmap canvasBitmap , int inputWidth, int layout, int lineThickness) {
        this.mContext=context;
        this.sourceBitmap = sourceBitmap;
        this.layout=layout;
        this.canvasBitmap = canvasBitmap;
        canvas = new Canvas(this.canvasBitmap);
        this.textPaint = new Paint();
        // Text size is a fifteenth of the canvas width, so a 1080 px canvas gives 72 px labels.
        this.textPaint.setTextSize(canvasBitmap.getWidth()/15);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // The decoded resource is replaced at once by a square copy a tenth of the canvas width,
        // 108 px for a 1080 px canvas. It is scaled without filtering and ignores the canvas
        // height.
        this.badgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_icon);
        this.badgeBitmap = Bitmap.createScaledBitmap(this.badgeBitmap, this.canvasBitmap.getWidth() / 10, this.canvasBitmap.getWidth() / 10, false);
        // Preview geometry uses integer division, so inputWidth 1000 gives halfSize 500 and
        // thirdSize 333.
        this.halfSize = inputWidth / 2;
        this.thirdSize = inputWidth / 3;
        // The line thickness is the gap between cells: each cell edge sits half of it away from the
        // split line, so two neighbouring cells are lineThickness apart.
        this.margin = lineThickness / 2;
        this.targetSize = 1000;
        // Converts the gap to the 1000 px output width. For example, inputWidth 900 and
        // lineThickness 12 give 12/900*1000 = 13.33, which truncates to 13, so scaledMargin is 6.
        this.scaledLineThickness = (int) (((float) lineThickness / inputWidth) * this.targetSize);
        this.scaledMargin=this.scaledLineThickness/2;

        // Root of shared external storage; the app folder and the per-run folder are built beneath
        // it.
        storagePath = Environment.getExternalStorageDirectory().toString();

        // The folder name is precise to the second, so splitters created within the same second
        // share one folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd'_'HHmmss").format(new Date());
        File appDirectory = new File(storagePath + "/Insta9Square");
        this.destination = new File(appDirectory, timeStamp);

        // mkdirs also creates the missing app folder above the timestamp folder.
        if (!destination.exists()) {
            destination.mkdirs();
        }
    }

    // Draws numbered badges on the preview canvas, then rescales the source to the target width and cuts it into tiles.
    public void drawLayout(){

        // Layout 1 has two square cells on top and three cells in a row below. Each badge follows
        // the same three steps: centre it in the cell, draw it, then draw its number over it.
        if (layout == 1){
            setIconPosition(0, 0, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            // The paint is centre-aligned, so the x from addWidthFraction is the centre of the
            // text; the y is worked out from the badge's bottom edge, iconY plus its height.
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, 0, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(0, this.halfSize + this.margin, this.thirdSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.thirdSize+this.margin, this.halfSize + this.margin, this.thirdSize - this.margin*2, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("4", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.thirdSize*2+this.margin, this.halfSize + this.margin, this.thirdSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("5", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);
            // Keeps the aspect ratio at 1000 px wide: a 1080 x 1350 source gives (1350 / 1080) *
            // 1000 = 1250 px high. This and the next three lines must come after the badges, which
            // need the preview-scale values they overwrite.
            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            // From here on margin is the output-scale half gap, for example 6 for a 12 px line on
            // a 900 px input.
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            // In this layout only, thirdSize is one less than a third: 1000 / 3 - 1 = 332. The
            // bottom row's three cells then end at x 996 instead of 999.
            this.thirdSize = (sourceBitmap.getWidth() / 3)-1;

            // Top row at 1000 px with margin 6: cells 494 wide, the second starting at x 506,
            // leaving a 12 px gap.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0, 0, halfSize - margin, halfSize - margin);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, halfSize + margin, 0, halfSize - margin, halfSize - margin);
            // Logs the resized width, the sum halfSize + thirdSize, and the resized height.
            Log.d("Bmpppppp"," "+this.sourceBitmap.getWidth()+" "+(halfSize + margin + thirdSize-margin)+"   "+sourceBitmap.getHeight());
            // Bottom row starts at y 506. The middle cell loses margin on both sides: x 338, width
            // 320, ending at 658. The right cell starts at 670, so every gap is 12. The source
            // must be at least 832 px high after resizing, or createBitmap throws for a region
            // outside the bitmap.
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, 0, halfSize + margin, thirdSize - margin, thirdSize - margin);
            this.fourthTile = Bitmap.createBitmap(sourceBitmap, thirdSize+margin, halfSize + margin, thirdSize-margin*2, thirdSize - margin);
            this.fifthTile = Bitmap.createBitmap(sourceBitmap, thirdSize*2+margin, halfSize + margin, thirdSize - margin, thirdSize - margin);


            // drawLayout returns without waiting for this thread, so the caller cannot assume the
            // runnable has finished.
            Thread th = new Thread(new GridLabelFiveTask(this));
            th.start();

        }
        else if (layout == 2){

            // Layout 2 has two square cells stacked on the left and three cells stacked on the
            // right.
            setIconPosition(0, 0, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(0, this.halfSize + this.margin, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, 0, this.halfSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, this.thirdSize+this.margin, this.halfSize - this.margin, this.thirdSize - this.margin*2);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("4", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, this.thirdSize*2+this.margin, this.halfSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("5", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            // Here thirdSize is a full third, 333 at 1000 px, unlike layout 1.
            this.thirdSize = sourceBitmap.getWidth() / 3;

            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0, 0, this.halfSize - this.margin, this.halfSize - this.margin);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, 0, this.halfSize + this.margin, this.halfSize - this.margin, this.halfSize - this.margin);
            // Right column at 1000 px, margin 6: y 0 height 327, then y 339 height 321, then y 672
            // height 327, ending at 999. Each cell's height is set from the width, so the source
            // must be at least 1000 px high.
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, this.halfSize + this.margin, 0, this.halfSize - this.margin, this.thirdSize - this.margin);
            this.fourthTile = Bitmap.createBitmap(sourceBitmap, this.halfSize + this.margin, this.thirdSize + this.margin, this.halfSize - this.margin, this.thirdSize - this.margin * 2);
            this.fifthTile = Bitmap.createBitmap(sourceBitmap, this.halfSize + this.margin, this.thirdSize * 2 + this.margin, this.halfSize - this.margin, this.thirdSize - this.margin);

            Thread th = new Thread(new GridLabelFiveJob(this));
            th.start();
        }

        else if (layout == 3){
            // Layout 3 is a 2 x 2 grid of equal square cells.
            setIconPosition(0, 0, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, 0, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(0, this.halfSize + this.margin, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, this.halfSize + this.margin, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("4", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;

            // At 1000 px with margin 6, each cell is 494 x 494 and the lower and right cells start
            // at 506. The resized source must be at least 1000 px high.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0, 0, halfSize - margin, halfSize - margin);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, halfSize + margin, 0, halfSize - margin, halfSize - margin);
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, 0, halfSize + margin, halfSize - margin, halfSize - margin);
            this.fourthTile = Bitmap.createBitmap(sourceBitmap, halfSize + margin, halfSize + margin, halfSize - margin, halfSize - margin);

            Thread th = new Thread(new GridLabelFourTask(this));
            th.start();

        }

        else if (layout == 4){

            // Layout 4 has one large cell on the left, running the full height, and three cells
            // stacked on the right. Before resizing, these badge positions mix the source's own
            // pixel size with thirdSize and margin taken from inputWidth.
            setIconPosition(0, 0, this.sourceBitmap.getWidth() - this.thirdSize - this.margin, this.sourceBitmap.getHeight());
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.sourceBitmap.getWidth() - this.thirdSize + margin, 0, this.thirdSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.sourceBitmap.getWidth() - this.thirdSize + margin, this.thirdSize + this.margin, this.thirdSize - this.margin, this.thirdSize - this.margin*2);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.sourceBitmap.getWidth() - this.thirdSize+this.margin, this.thirdSize*2+this.margin, this.thirdSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("4", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;

            // Left cell at 1000 px: 1000 - 333 - 6 = 661 wide and full height. The right column
            // starts at x 673 and is 327 wide.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0,  0, sourceBitmap.getWidth() - thirdSize - margin, sourceBitmap.getHeight());
            this.secondTile = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth() - thirdSize+margin, 0, thirdSize - margin, thirdSize - margin);
            // The middle right cell loses margin above and below: y 339, height 321.
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth() - thirdSize + margin, thirdSize+margin, thirdSize-margin, thirdSize - margin*2);
            this.fourthTile = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth() - thirdSize + margin, thirdSize*2+margin, thirdSize - margin, thirdSize - margin);

            Thread th = new Thread(new GridLabelFourJob(this));
            th.start();

        }

        else if (layout == 5){

            // Layout 5 has one large cell across the top and three cells in a row at the bottom,
            // measured up from the bottom edge by thirdSize.
            setIconPosition(0, 0, this.sourceBitmap.getWidth() , this.sourceBitmap.getHeight() - this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(0, this.sourceBitmap.getHeight() - this.thirdSize + this.margin, this.thirdSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.thirdSize + this.margin, this.sourceBitmap.getHeight() - this.thirdSize + this.margin, this.thirdSize - this.margin*2, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.thirdSize*2+this.margin, this.sourceBitmap.getHeight() - this.thirdSize + this.margin, this.thirdSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("4", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;

            // For a resized 1000 x 1000 source, the top cell is 661 high and the bottom row starts
            // at y 673. The source must be at least thirdSize + margin high, or the top cell's
            // height is zero or less and createBitmap throws.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0,  0, sourceBitmap.getWidth(), sourceBitmap.getHeight() - thirdSize - margin);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, 0, sourceBitmap.getHeight() - thirdSize+margin, thirdSize - margin, thirdSize - margin);
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, thirdSize + margin, sourceBitmap.getHeight() - thirdSize + margin, thirdSize-margin*2, thirdSize - margin);
            this.fourthTile = Bitmap.createBitmap(sourceBitmap, thirdSize*2+margin, sourceBitmap.getHeight() - thirdSize + margin, thirdSize - margin, thirdSize - margin);

            Thread th = new Thread(new GridLabelFourRunnable(this));
            th.start();

        }

        else if (layout == 6){

            // Layout 6 has a full-width strip of height halfSize on top and two square halves
            // below.
            setIconPosition(0, 0, this.sourceBitmap.getWidth(), this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(0, this.halfSize + this.margin, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, this.halfSize+this.margin, this.halfSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;

            // The top strip is 494 high at 1000 px with margin 6, and the lower cells start at y
            // 506, so the source needs at least 1000 px of height.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0,  0, sourceBitmap.getWidth(), halfSize - margin);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, 0, halfSize + margin, halfSize - margin, halfSize - margin);
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, halfSize + margin, halfSize + margin,  halfSize - margin, halfSize - margin);

            Thread th = new Thread(new GridLabelThreeTask(this));
            th.start();

        }

        else if (layout == 7){

            // Layout 7 has a full-width top cell and two half-width cells at the bottom, each
            // thirdSize high.
            setIconPosition(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight() - this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(0, this.sourceBitmap.getHeight() - this.thirdSize + this.margin, this.halfSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, this.sourceBitmap.getHeight() - this.thirdSize + this.margin, this.halfSize - this.margin, this.thirdSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;

            // Bottom cells at 1000 x 1000: y 673, widths 494 each, heights 327, the right one
            // starting at x 506.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0,  0, sourceBitmap.getWidth(), sourceBitmap.getHeight() - thirdSize - margin);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, 0, sourceBitmap.getHeight() - thirdSize+margin, halfSize - margin, thirdSize - margin);
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, halfSize + margin, sourceBitmap.getHeight() - thirdSize+margin, halfSize-margin, thirdSize - margin);

            Thread th = new Thread(new GridLabelThreeJob(this));
            th.start();

        }

        else if (layout == 8){

            // Layout 8 has a large left cell running the full height and two cells stacked on the
            // right, each about half the width tall.
            setIconPosition(0, 0, this.sourceBitmap.getWidth() - this.thirdSize - this.margin, this.sourceBitmap.getHeight());
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.sourceBitmap.getWidth() - this.thirdSize + this.margin, 0, this.thirdSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.sourceBitmap.getWidth() - this.thirdSize + this.margin, this.halfSize+this.margin, this.thirdSize - this.margin, this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("3", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;

            // Right column at 1000 px: x 673, width 327; the upper cell is 494 high and the lower
            // starts at y 506.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0,  0, sourceBitmap.getWidth() - thirdSize - margin, sourceBitmap.getHeight());
            this.secondTile = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth() - thirdSize + margin, 0, thirdSize - margin, halfSize - margin);
            this.thirdTile = Bitmap.createBitmap(sourceBitmap, sourceBitmap.getWidth() - thirdSize + margin, halfSize + margin, thirdSize - margin, halfSize - margin);

            Thread th = new Thread(new GridLabelThreeRunnable(this));
            th.start();

        }

        else if (layout == 9){
            // Layout 9 has two side-by-side cells whose height is the full halfSize, so no gap is
            // taken off vertically.
            setIconPosition(0, 0, this.halfSize - this.margin, this.halfSize);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, 0, this.halfSize - this.margin, this.halfSize);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;

            // Tiles are 494 x 500 at 1000 px with margin 6, cut from the top of the source only.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0,  0, halfSize - margin, halfSize);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, halfSize + margin, 0, halfSize - margin, halfSize);

            Thread th = new Thread(new GridLabelPairRunnable(this));
            th.start();
        }

        else if (layout == 10){
            // Layout 10 has two side-by-side cells, each running the full source height.
            setIconPosition(0, 0, this.halfSize - this.margin, this.sourceBitmap.getHeight());
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(this.halfSize + this.margin, 0, this.halfSize - this.margin, this.sourceBitmap.getHeight());
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0,  0, halfSize - margin, sourceBitmap.getHeight());
            this.secondTile = Bitmap.createBitmap(sourceBitmap, halfSize + margin, 0, halfSize - margin, sourceBitmap.getHeight());

            Thread th = new Thread(new GridLabelPairTask(this));
            th.start();
        }
        else if (layout == 11){
            // Layout 11 has two full-width cells stacked one above the other, each halfSize minus
            // margin high.
            setIconPosition(0, 0, this.sourceBitmap.getWidth(), this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("1", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            setIconPosition(0, this.halfSize + this.margin, this.sourceBitmap.getWidth(), this.halfSize - this.margin);
            canvas.drawBitmap(badgeBitmap, iconX, iconY, textPaint);
            canvas.drawText("2", OutlinedHelpers.addWidthFraction(badgeBitmap, 2, iconX), OutlinedHelpers.subtractHeightFraction(badgeBitmap, 4, iconY + badgeBitmap.getHeight()), textPaint);

            this.sourceBitmap = BitmapResizer.resize(sourceBitmap, targetSize, (int) ((float) sourceBitmap.getHeight() / sourceBitmap.getWidth() * targetSize));
            this.margin = scaledMargin;
            this.halfSize = sourceBitmap.getWidth() / 2;
            this.thirdSize = sourceBitmap.getWidth() / 3;
            // At 1000 px the top cell is 1000 x 494 and the lower one starts at y 506, so the
            // source needs at least 1000 px of height.
            this.firstTile = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), halfSize - margin);
            this.secondTile = Bitmap.createBitmap(sourceBitmap, 0, halfSize + margin, sourceBitmap.getWidth(), halfSize - margin);
            Thread th = new Thread(new GridLabelPairJob(this));
            th.start();
            // Only this layout waits for its runnable, so drawLayout returns after it finishes. An
            // interruption while waiting is swallowed, and the method then returns early.
            try{th.join();}
            catch (Exception e){}
        }


    }

    /**
     * Writes a bitmap to the per-instance destination folder and registers it with the media
     * store. Any exception is printed and not passed on, so the caller cannot tell that a save
     * failed.
     */
    public void saveImage(Bitmap bitmap, String filename) {

        // The name gets a .png suffix through the helper, so callers pass a bare name. An existing
        // file with that name is overwritten.
        filename=OutlinedHelpers.concat(filename,".png");
        File file = new File(destination, filename);

        try {
            FileOutputStream outPut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPut);
            outPut.flush();
            outPut.close();

            // The media row stores the file path, the PNG type and the current time as the date
            // taken. It is inserted only after the file was written without an exception.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

            mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // The scan broadcast asks the media scanner to index the new file too, so galleries
            // can pick it up.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(scanIntent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // Places the badge in the center of the given cell.
    public final void setIconPosition(int startX, int startY, int width, int height){
        // Integer halves: a cell at x 506, 494 wide, with a 100 px badge gives 247 + 506 - 50 =
        // 703.
        iconX=((width / 2) + startX) - (badgeBitmap.getWidth() / 2);
        // The y follows the same pattern: the cell's vertical centre, startY + height / 2, is
        // passed through OutlinedHelpers.subtractHeightFraction with the badge and a divisor of 2.
        iconY=OutlinedHelpers.subtractHeightFraction(badgeBitmap, 2, ((height / 2) + startY));
    }


}
