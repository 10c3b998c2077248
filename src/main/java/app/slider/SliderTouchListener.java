/*
 * Touch listener for a SliderLayout that calls its b method when a finger lifts (ACTION_UP, value
 * 1). It returns false, so the event is not consumed and the view's other touch handling still
 * runs.
 */
package app.slider;

import android.view.MotionEvent;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;

public final class SliderTouchListener implements View.OnTouchListener {
    public final SliderLayout slider;

    public SliderTouchListener(SliderLayout sliderLayout) {
        this.slider = sliderLayout;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            int ignored = SliderLayout.A;
            this.slider.b();
        }
        return false;
    }
}
