/*
 * Describes one animation segment: a start and end value, the frames it spans, and either one
 * interpolator, per-axis x and y interpolators, or none. getStartProgress and getEndProgress turn
 * those frames into positions on a 0 to 1 scale spanning the composition's frame range. Each
 * result is computed on first request and cached in a public field, with Float.MIN_VALUE marking a
 * field as not yet computed. A keyframe with no composition always covers the whole range, 0 to 1.
 */
package app.animation;

import com.airbnb.lottie.LottieComposition;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe {
    public final LottieComposition composition;
    public final Object startValue;
    public Object endValue;
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    /**
     * Float.MIN_VALUE means not computed yet; the getters overwrite it on their first call, so
     * these must not be pre-set by callers.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public final float startFrame;
    /**
     * Nullable: null means the segment runs to the end of the composition, and getEndProgress then
     * returns 1.
     */
    public Float endFrame;

    public float cachedPathStartProgress = -3987645.8f;
    public float cachedPathEndProgress = -3987645.8f;
    public int cachedPathStartFrame = 784923401;
    public int cachedPathEndFrame = 784923401;
    public PointF startPathPoint = null;
    public PointF endPathPoint = null;

    public Keyframe(LottieComposition composition, Object startValue, Object endValue,
                    Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        xInterpolator = null;
        yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Point-valued form that keeps both a shared interpolator and separate x and y interpolators.
     */
    public Keyframe(LottieComposition composition, PointF startValue, PointF endValue, Interpolator interpolator,
                    Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * No shared interpolator and no end frame, so getEndProgress reports 1 once a composition is
     * set.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator xInterpolator,
                    Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Constant value for the whole timeline: no composition, so progress spans 0 to 1, and no
     * interpolators, so isStatic is true.
     */
    public Keyframe(Object startValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Example: composition frames 0 to 60 and startFrame 15 give (15 - 0) / (60 - 0) = 0.25.
     */
    public final float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            startProgress = (startFrame - composition.getStartFrame())
                    / (composition.getEndFrame() - composition.getStartFrame());
        }
        return startProgress;
    }

    public final float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Builds on the start progress rather than the composition start, so both ends
                // share one scale.
                final float startProgress = getStartProgress();
                final float frameDiff = endFrame - startFrame;
                // Example: startFrame 15, endFrame 45 over frames 0 to 60 give 30 / 60 = 0.5, plus
                // 0.25, so 0.75.
                final float progressDiff =
                        frameDiff / (composition.getEndFrame() - composition.getStartFrame());
                endProgress = progressDiff + startProgress;
            }
        }
        return endProgress;
    }

    /**
     * True only when none of the three interpolators is set, for example from the single-value
     * constructor.
     */
    public final boolean isStatic() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{"
                + "startValue="
                + startValue
                + ", endValue="
                + endValue
                + ", startFrame="
                + startFrame
                + ", endFrame="
                + endFrame
                + ", interpolator="
                + interpolator
                + '}';
    }
}
