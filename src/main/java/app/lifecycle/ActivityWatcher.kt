/*
 * Tracks the activity in the foreground in the shared resumed field, set on resume and cleared on
 * pause, for AdmobInterstitial.show to use. The field is only kept up to date once an instance is
 * registered as the application's lifecycle callbacks.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the resumed activity, for full-screen ads to show on. */
class ActivityWatcher(private val app: Application) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        resumed = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the pausing activity is the stored one, so a pause that arrives after
        // another activity's resume leaves the newer one in place.
        if (resumed === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        var resumed: Activity? = null
    }
}
