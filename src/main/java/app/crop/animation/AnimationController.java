package app.crop.animation;

/**
 * An animation run through start and cancel, which reports its progress to one status callback.
 */
public interface AnimationController {

    /**
     * Cancels and ends the animation.
     */
    void cancel();

    /**
     * Sets the callback that will be used to report the current
     * animation status.
     *
     * @param callback the new animation status callback
     */
    void setCallback(AnimationCallback callback);

    /**
     * Starts an animation with the provided duration.
     *
     * @param duration the animation duration
     */
    void start(long duration);
}
