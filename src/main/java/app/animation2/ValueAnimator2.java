/*
 * Advances a keyframe-based property animation by one frame and pushes the new values onto a
 * target. advanceFrame fixes the start time on the first frame, turns elapsed time into a
 * fraction, clamps it or wraps it for repeats, mirrors it when reversing, eases it with the time
 * interpolator, then evaluates each holder's keyframe set and writes the value through a setter, a
 * writer or a reflected method. It casts this to TargetAnimator, so it works only on that
 * subclass. setValues installs the holders and must be called before frames are advanced, since
 * advanceFrame reads values without a null check.
 */
package app.animation2;

import android.animation.TimeInterpolator;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import dialog.PhoneDialogFactory;
import pool.ObjectPool;
import property.ValueSetter;
import property.ValueWriter;

public abstract class ValueAnimator2 extends BaseAnimator {
    public static final ThreadLocal animatorThreadLocal = new ThreadLocal();
    public static final ObjectPool pool4 = new ObjectPool(4);
    public static final ObjectPool pool5 = new ObjectPool(5);
    public static final ObjectPool pool6 = new ObjectPool(6);
    public static final ObjectPool pool7 = new ObjectPool(7);
    public static final ObjectPool pool8 = new ObjectPool(8);
    public static final long DEFAULT_DURATION = 10L;
    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    public long startTime;
    /**
     * A negative seekTime means no seek is pending; advanceFrame uses a non-negative one once, on
     * the first frame, and then resets it to -1.
     */
    public long seekTime;
    public PropertyHolder[] values;
    public HashMap valuesByName;

    public AccelerateDecelerateInterpolator timeInterpolator;
    public boolean reversing;
    public long duration;
    /**
     * playState 0 means not yet started, and advanceFrame moves it to 1; only states 1 and 2
     * compute and write values.
     */
    public int playState;
    public boolean initialized;
    public int repeatCount;
    public boolean started;
    public boolean ended;
    public long playTime;
    public ArrayList pendingCallbacks;

    public final boolean advanceFrame(long frameTime) {
        if (this.playState == 0) {
            this.playState = 1;
            long seekTime = this.seekTime;
            if (seekTime < 0L) {
                startTime = frameTime;
            } else {
                // Resume from the seeked position, then clear the seek.
                startTime = frameTime - seekTime;
                this.seekTime = -1L;
            }
        }
        int playState = this.playState;
        boolean done = false;
        if (playState == 1 || playState == 2) {
            long duration = this.duration;
            float fraction;
            // Example: duration 500 with 250 ms elapsed gives 0.5; a duration of 0 or less jumps
            // straight to the end.
            if (duration > 0L) {
                fraction = (float) (frameTime - startTime) / duration;
            } else {
                fraction = 1.0F;
            }
            if (fraction >= 1.0F) {
                // A non-negative repeatCount ends the animation: the fraction is clamped to 1 and
                // done is reported.
                if (this.repeatCount >= 0) {
                    fraction = Math.min(fraction, 1.0F);
                    done = true;
                } else {
                    ArrayList listeners = this.listeners;
                    if (listeners != null && listeners.size() > 0) {
                        C2.h_2.D(this.listeners.get(0));
                        throw null;
                    }
                    // Example: a fraction of 1.25 adds 1 to repeatCount, leaves 0.25 and moves
                    // startTime one duration forward.
                    this.repeatCount += (int) fraction;
                    fraction %= 1.0F;
                    startTime += this.duration;
                    done = false;
                }
            } else {
                done = false;
            }
            // Reversing mirrors the fraction, so 0.3 of the way in plays as 0.7.
            float iterationFraction = this.reversing ? 1.0F - fraction : fraction;
            TargetAnimator animator = (TargetAnimator) this;
            float interpolated = animator.timeInterpolator.getInterpolation(iterationFraction);
            int numberOfProperties = animator.values.length;
            for (int i = 0; i < numberOfProperties; i++) {
                PropertyHolderItem holder = (PropertyHolderItem) animator.values[i];
                KeyframeSet keyframeSet = holder.keyframeSet;
                ArrayList keyframes = keyframeSet.keyframes;
                int size = keyframeSet.size;
                float value;
                // Evaluates the keyframes at the interpolated fraction.
                compute: {
                    // With exactly two keyframes, the start, end and range are computed on first
                    // use and cached; needsInit is cleared so later frames reuse them.
                    if (size == 2) {
                        if (keyframeSet.needsInit) {
                            keyframeSet.needsInit = false;
                            keyframeSet.startValue = ((Keyframe) keyframes.get(0)).value;
                            keyframeSet.range = (keyframeSet.endValue = ((Keyframe) keyframes.get(1)).value) - keyframeSet.startValue;
                        }
                        TimeInterpolator interpolator = keyframeSet.interpolator;
                        float keyframeFraction;
                        // A set-level interpolator eases the already interpolated fraction a
                        // second time.
                        if (interpolator != null) {
                            keyframeFraction = interpolator.getInterpolation(interpolated);
                        } else {
                            keyframeFraction = interpolated;
                        }
                        EvaluatorHolder evaluator = keyframeSet.evaluator;
                        if (evaluator == null) {
                            float startValue = keyframeSet.startValue;
                            // Example: start 10, end 30 (range 20) and fraction 0.25 give 10 +
                            // 0.25*20 = 15.
                            value = keyframeFraction * keyframeSet.range + startValue;
                        } else {
                            Float startValue = keyframeSet.startValue;
                            Float endValue = keyframeSet.endValue;
                            // Any evaluator is cast to PhoneDialogFactory, so an evaluator of
                            // another class throws ClassCastException here.
                            value = ((PhoneDialogFactory) evaluator).evaluate(keyframeFraction, startValue, endValue).floatValue();
                        }
                    } else if (interpolated <= 0.0F) {
                        Keyframe first = (Keyframe) keyframes.get(0);
                        Keyframe second = (Keyframe) keyframes.get(1);
                        float startValue = first.value;
                        float endValue = second.value;
                        float startFraction = first.fraction;
                        float endFraction = second.fraction;
                        TimeInterpolator interpolator = second.interpolator;
                        // Example: keyframes at fractions 0 and 0.5 with an eased fraction of -0.1
                        // give (-0.1 - 0) / 0.5 = -0.2.
                        float intervalFraction = ((interpolator != null ? interpolator.getInterpolation(interpolated) : interpolated) - startFraction) / (endFraction - startFraction);
                        EvaluatorHolder evaluator = keyframeSet.evaluator;
                        if (evaluator == null) {
                            value = com.google.android.gms.common.internal.a.b(endValue, startValue, intervalFraction, startValue);
                        } else {
                            Float start = startValue;
                            Float end = endValue;
                            value = ((PhoneDialogFactory) evaluator).evaluate(intervalFraction, start, end).floatValue();
                        }
                    } else if (!(interpolated >= 1.0F)) {
                        Keyframe previous = (Keyframe) keyframes.get(0);
                        int index = 1;
                        while (index < size) {
                            Keyframe next = (Keyframe) keyframes.get(index);
                            if (interpolated < next.fraction) {
                                TimeInterpolator interpolator = next.interpolator;
                                float eased = interpolator != null ? interpolator.getInterpolation(interpolated) : interpolated;
                                float previousFraction = previous.fraction;
                                // Example: keyframes at 0, 0.5 and 1 with 0.75 stop at index 2 and
                                // give (0.75 - 0.5) / 0.5 = 0.5.
                                float intervalFraction = (eased - previousFraction) / (next.fraction - previousFraction);
                                float startValue = previous.value;
                                float endValue = next.value;
                                EvaluatorHolder evaluator = keyframeSet.evaluator;
                                if (evaluator == null) {
                                    value = com.google.android.gms.common.internal.a.b(endValue, startValue, intervalFraction, startValue);
                                    break compute;
                                }
                                Float start = startValue;
                                Float end = endValue;
                                value = ((PhoneDialogFactory) evaluator).evaluate(intervalFraction, start, end).floatValue();
                                break compute;
                            }
                            index++;
                            previous = next;
                        }
                        // If no keyframe's fraction exceeds the current one, the last keyframe's
                        // value is used as it is.
                        size--;
                        value = ((Keyframe) keyframes.get(size)).value;
                    } else {
                        // A fraction of 1 or more is taken against the last interval, so overshoot
                        // carries past the last value; this needs at least two keyframes.
                        Keyframe previous = (Keyframe) keyframes.get(size - 2);
                        size--;
                        Keyframe last = (Keyframe) keyframes.get(size);
                        float startValue = previous.value;
                        float endValue = last.value;
                        float startFraction = previous.fraction;
                        float endFraction = last.fraction;
                        TimeInterpolator interpolator = last.interpolator;
                        float intervalFraction = ((interpolator != null ? interpolator.getInterpolation(interpolated) : interpolated) - startFraction) / (endFraction - startFraction);
                        EvaluatorHolder evaluator = keyframeSet.evaluator;
                        if (evaluator == null) {
                            value = com.google.android.gms.common.internal.a.b(endValue, startValue, intervalFraction, startValue);
                        } else {
                            Float start = startValue;
                            Float end = endValue;
                            value = ((PhoneDialogFactory) evaluator).evaluate(intervalFraction, start, end).floatValue();
                        }
                    }
                }
                // The value is stored on its holder first; the writing pass below reads it once
                // every holder has been computed.
                holder.animatedValue = value;
            }
            ArrayList updateListeners = animator.pendingCallbacks;
            if (updateListeners != null && updateListeners.size() > 0) {
                C2.h_2.D(animator.pendingCallbacks.get(0));
                throw null;
            }
            int length = animator.values.length;
            for (int i = 0; i < length; i++) {
                PropertyHolderItem holder = (PropertyHolderItem) animator.values[i];
                Object[] args = holder.args;
                Object target = animator.target;
                ValueSetter setter = holder.setter;
                // A ValueSetter is preferred, then a ValueWriter, then a reflected method; a
                // holder with none of these is skipped.
                if (setter != null) {
                    setter.set(target, holder.animatedValue);
                } else {
                    ValueWriter writer = holder.writer;
                    if (writer != null) {
                        writer.set(target, holder.animatedValue);
                    } else if (holder.setterMethod != null) {
                        try {
                            // The holder's args array is reused on each frame, so it must have at
                            // least one slot.
                            args[0] = holder.animatedValue;
                            holder.setterMethod.invoke(target, args);
                        } catch (InvocationTargetException ex) {
                            // Reflection failures are only logged, so the other holders are still
                            // written on this frame.
                            Log.e("PropertyValuesHolder", ex.toString());
                        } catch (IllegalAccessException ex) {
                            Log.e("PropertyValuesHolder", ex.toString());
                        }
                    }
                }
            }
        }
        // done is true only after a non-repeating animation reaches a fraction of 1 or more.
        return done;
    }

    /**
     * Sets the values, per property, being animated between.
     *
     * @param values A set of property holders whose values will be animated
     *               between over time.
     */
    final public void setValues(final PropertyHolder... values) {
        final int length = values.length;
        // The array is kept as given, not copied, so later changes to it show up in the animation.
        this.values = values;
        valuesByName = new HashMap(length);
        for (int i = 0; i < length; ++i) {
            final PropertyHolder values2 = values[i];
            // Holders that share a propertyName leave only the last one in the map, while the
            // array keeps all of them.
            valuesByName.put(values2.propertyName, values2);
        }
        // Cleared so the animator is marked as needing initialization for the new holders.
        initialized = false;
    }

    public abstract void onInitialize();
}
