/*
 * Passes the splitter's three tiles to saveImage in reverse order, so thirdTile becomes
 * Insta9Square_1 and firstTile Insta9Square_3.
 */
package app.callback;

public class GridLabelThreeTask implements Runnable {
    public final GridSplitter host;

    public GridLabelThreeTask(GridSplitter splitter) {
        this.host = splitter;
    }

    public void run() {
        host.saveImage(host.thirdTile, "Insta9Square_1");
        host.saveImage(host.secondTile, "Insta9Square_2");
        host.saveImage(host.firstTile, "Insta9Square_3");
    }
}
