/*
 * Passes the splitter's five tiles to saveImage in reverse order: fifthTile gets Insta9Square_1,
 * down to firstTile with Insta9Square_5, one call after another.
 */
package app.callback;

public class GridLabelFiveTask implements Runnable {
    public final GridSplitter host;

    public GridLabelFiveTask(GridSplitter splitter) {
        this.host = splitter;
    }

    public void run() {
        host.saveImage(host.fifthTile, "Insta9Square_1");
        host.saveImage(host.fourthTile, "Insta9Square_2");
        host.saveImage(host.thirdTile, "Insta9Square_3");
        host.saveImage(host.secondTile, "Insta9Square_4");
        host.saveImage(host.firstTile, "Insta9Square_5");
    }
}
