package app.ui.launch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.v.xmaster.free.ui.launch.LaunchActivity

/** Runs lastAction when the run reaches its end; a cancelled run ends without it. */
class CancelAwareAnimatorListener(
    activity: LaunchActivity,
    durationMillis: Long,
    private val lastAction: () -> Unit
) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    /**
     * onAnimationEnd also fires after a cancel, so the flag keeps lastAction from running on a
     * cancelled run.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) lastAction()
    }
}
