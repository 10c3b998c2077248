package app.review

import androidx.fragment.app.DialogFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * After a good review was stored: Play's in-app review runs when its request came through, and
 * the dialog closes either way.
 */
class ReviewFlowListener(private val manager: ReviewManager, private val dialog: DialogFragment) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        // task.result is read only after a success; a failed request skips the flow.
        if (task.isSuccessful) manager.launchReviewFlow(dialog.requireActivity(), task.result)
        // Runs on both paths, so the dialog never stays open waiting on Play.
        dialog.dismiss()
    }
}
