/*
 * Runs the splash screen: a progress bar fills while the launch ad loads, then the main screen
 * opens. initView starts a 16 s animation, waits for the ad, cancels that animation and runs a 500
 * ms one, either directly or after a loaded interstitial is shown. Both animations hand
 * openMainIfResumed to their listeners, and the field animator holds whichever animation is
 * current.
 */
package com.v.xmaster.free.ui.launch

import android.animation.ValueAnimator
import android.content.Intent
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.advert.AdmobInterstitial
import app.nav.Destination
import app.advertise.load.AdvertisePool
import app.shared.common.core.databinding.ActivityLaunchBinding
import app.ui.base.BaseActivity
import app.ui.launch.CancelAwareAnimatorListener
import app.ui.launch.InvokeAction
import app.ui.launch.ProgressUpdateListener
import com.v.xmaster.free.ui.main.MainActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class LaunchActivity : BaseActivity<ActivityLaunchBinding>() {

    override fun createBinding() = ActivityLaunchBinding.inflate(layoutInflater)

    override fun initListeners() {
    }

    override fun initView() {
        lifecycleScope.launch {
            // This long animation also covers the timeout case: when withTimeout expires it
            // cancels this coroutine, so the steps below are skipped and this animation's action
            // is left to open the main screen.
            startProgressAnimation(binding.launchPro.max, 16000L) {
                openMainIfResumed()
            }
            coroutineScope {
                // Wait at most 15 s for the launch ad; the child delay keeps the splash for at least 1.5 s
                withTimeout(15000L) {
                    launch {
                        delay(1500L)
                    }
                    AdvertisePool.loadAd(Destination.Launch)?.join()
                }
            }
            // Stops the long animation so the short one takes over from the current progress.
            animator?.cancel()
            val action = {
                startProgressAnimation(binding.launchPro.max, 500L) {
                    openMainIfResumed()
                }
            }
            // The ad is shown only while this screen is in front; otherwise it is left in the pool
            // and the bar just finishes.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                when (val ad = AdvertisePool.pollAd(Destination.Launch)) {
                    is AdmobInterstitial -> ad.show(InvokeAction(action))
                    else -> action.invoke()
                }
            } else {
                action.invoke()
            }

        }

    }

    /**
     * Not calling super makes back presses do nothing on the splash screen.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Opens the main screen only while resumed, but always closes the launch screen
    private fun openMainIfResumed() {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                )
            )
        }
        finish()
    }

    private var animator: ValueAnimator? = null
    private fun startProgressAnimation(max: Int, durationMillis: Long, lastAction: () -> Unit) {
        animator?.cancel()
        // Starts from the current progress, so a bar at 40 of 100 animates 40 to 100 rather than
        // restarting at zero.
        animator = ValueAnimator.ofInt(binding.launchPro.progress, max).apply {
            duration = durationMillis
            interpolator = LinearInterpolator()
            addUpdateListener(ProgressUpdateListener(this@LaunchActivity, durationMillis, lastAction))
            addListener(CancelAwareAnimatorListener(this@LaunchActivity, durationMillis, lastAction))
            start()
        }
    }
}
