/*
 * Mutable holder for one segment's values and frames plus its current progress.
 */
package app.animation;

public final class KeyframeData {
    public Object startValue;
    public float startFrame;
    public Object endValue;
    public float endFrame;
    public float startProgress;
    public float endProgress;
    public float progress;

}
