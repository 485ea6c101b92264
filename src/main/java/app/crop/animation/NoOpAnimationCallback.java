/*
 * Callback whose methods all do nothing; FloatAnimator uses it as its default, and the constructor
 * ignores its argument.
 */
package app.crop.animation;

public class NoOpAnimationCallback implements AnimationCallback {

    public NoOpAnimationCallback(FloatAnimator floatAnimator) {}

    @Override
    public void onStart() {}

    @Override
    public void onUpdate(float fraction) {}

    @Override
    public void onEnd() {}
}
