/*
 * Passes the splitter's four tiles to saveImage in reverse order: fourthTile gets Insta9Square_1,
 * down to firstTile with Insta9Square_4, in turn.
 */
package app.callback;

public class GridLabelFourTask implements Runnable {
    public final GridSplitter host;

    public GridLabelFourTask(GridSplitter splitter) {
        this.host = splitter;
    }

    public void run() {
        host.saveImage(host.fourthTile, "Insta9Square_1");
        host.saveImage(host.thirdTile, "Insta9Square_2");
        host.saveImage(host.secondTile, "Insta9Square_3");
        host.saveImage(host.firstTile, "Insta9Square_4");
    }
}
