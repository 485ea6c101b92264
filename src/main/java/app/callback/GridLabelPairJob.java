/*
 * Passes the splitter's two tiles to saveImage in reverse order: secondTile as Insta9Square_1,
 * firstTile as Insta9Square_2.
 */
package app.callback;

public class GridLabelPairJob implements Runnable {
    public final GridSplitter host;

    public GridLabelPairJob(GridSplitter splitter) {
        this.host = splitter;
    }

    public void run() {
        host.saveImage(host.secondTile, "Insta9Square_1");
        host.saveImage(host.firstTile, "Insta9Square_2");
    }
}
