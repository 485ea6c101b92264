/*
 * Callback run to resume the caller's flow after a fullscreen-ad step.
 */
package app.ads;

public interface AdCompleteListener {
    void onComplete();
}
