/*
 * Executor that runs a submitted Runnable from inside the next draw of the activity's decor view,
 * using a ViewTreeObserver draw listener. execute stores the runnable and then either forces a
 * redraw or posts an ActivityTask. onDraw runs the runnable. Once the activity's PendingActions
 * report ready, or the deadline passes, onDraw posts this object so that run() unregisters the
 * listener after the draw pass instead of inside it.
 */
package app.backpress;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.J_2;

import java.util.concurrent.Executor;

public final class ViewDrawExecutor implements Executor, ViewTreeObserver.OnDrawListener, Runnable {

    public final HostActivity activity;
    public Runnable pendingAction;
    /**
     * Ten seconds of uptime after construction; past it, an onDraw with nothing pending stops
     * listening.
     */
    public final long deadline = SystemClock.uptimeMillis() + 10000;
    public boolean drawPending = false;

    public ViewDrawExecutor(J_2 hostActivity) {
        this.activity = hostActivity;
    }

    public final void addDrawListener(View view) {
        // drawPending keeps the listener from being registered twice.
        if (!this.drawPending) {
            this.drawPending = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        // A runnable that has not run yet is replaced, so only the latest submission runs.
        this.pendingAction = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        if (this.drawPending) {
            // invalidate() is called on the main thread, and postInvalidate() is used from any
            // other thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            decorView.postOnAnimation(new ActivityTask(this, 1));
        }
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.pendingAction;
        if (runnable != null) {
            runnable.run();
            this.pendingAction = null;
            PendingActions pendingActions = this.activity.pendingActions;
            boolean ready;
            synchronized (pendingActions.lock) {
                ready = pendingActions.ready;
            }
            if (ready) {
                this.drawPending = false;
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        // Stop listening once the deadline has passed without a pending action
        if (SystemClock.uptimeMillis() > this.deadline) {
            this.drawPending = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
