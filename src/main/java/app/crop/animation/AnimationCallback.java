package app.crop.animation;

/**
 * Receives start, per-frame fraction and end events. onEnd also covers cancellation.
 */
public interface AnimationCallback {

    /**
     * Called before the animation starts.
     */
    void onStart();

    /**
     * Called while fractional time progresses.
     *
     * @param fraction the running animation fraction
     */
    void onUpdate(float fraction);

    /**
     * Called when the animation ends either because the current
     * fractional time value reached 1.0 or because the animation
     * has been cancelled.
     */
    void onEnd();
}
