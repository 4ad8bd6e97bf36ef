package app.ui.launch

import android.animation.ValueAnimator
import com.v.xmaster.free.ui.launch.LaunchActivity

/** Moves the launch progress bar with the animated value. */
class ProgressUpdateListener(
    private val activity: LaunchActivity,
    durationMillis: Long,
    lastAction: () -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // This assumes the animator produces Int values. A float animator would throw
        // ClassCastException here.
        activity.binding.launchPro.progress = animation.animatedValue as Int
    }
}
