package com.v.xmaster.free

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The host's part of running the app in Robolectric: the main looper, started activities, the screen. */
object Host {
    /** Runs the main looper (20 ms of its clock per 5 ms of real time, for pings) until done() holds. */
    fun runUntil(what: String, limitMillis: Long = 30_000L, done: () -> Boolean) {
        // clock counts looper milliseconds, not real ones. The default 30 000 ms limit allows 1
        // 500 rounds, which is at least 7.5 s of real sleep.
        var clock = 0L
        while (!done()) {
            // Checked after done(), so a condition that already holds passes even with a zero
            // limit.
            check(clock < limitMillis) { "no $what within ${limitMillis / 1000} s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Real time for work off the main thread, such as pings, which idling the looper does
            // not advance.
            Thread.sleep(5)
            clock += 20
        }
    }

    /** Lets the loads and ads still running finish, before Robolectric clears the looper for the next test. */
    fun drain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

    /**
     * Any showing dialog counts as the ad.
     */
    fun adShowing() = ShadowDialog.getLatestDialog()?.isShowing == true

    /** Launches the manifest's launcher activity. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Waits for the app to start an activity, then starts it as the system would. */
    fun startNext(what: String): Activity {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call yields a newer start or
        // null.
        runUntil(what) { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return start(next!!)
    }

    /** Hands the finished activity's result back to the activity that started it. */
    fun returnResult(from: Activity, to: Activity) =
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** What the activity shows: its texts, images and progress, and an ad dialog over it. */
    fun screen(activity: Activity): String {
        val lines = mutableListOf("[${activity.javaClass.simpleName}]")
        fun walk(view: View, depth: Int) {
            // A hidden view is skipped together with its children.
            if (view.visibility != View.VISIBLE) return
            // A view without an id is listed by its class name.
            val id = if (view.id > 0) activity.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
            when (view) {
                is TextView -> lines += "  ".repeat(depth) + "$id: ${view.text}"
                is ImageView -> lines += "  ".repeat(depth) + "$id: image " +
                    shadowOf(view.drawable ?: return).createdFromResId.let { if (it > 0) activity.resources.getResourceEntryName(it) else "none" }
                is ProgressBar -> lines += "  ".repeat(depth) + "$id: ${view.progress}/${view.max}"
                is ViewGroup -> for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
            }
        }
        walk(activity.findViewById(android.R.id.content), 0)
        // The ad dialog's content is a single TextView that holds the ad text.
        if (adShowing()) ShadowDialog.getLatestDialog().let { lines += "  ad dialog: " + (it.window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text }
        return lines.joinToString("\n")
    }
}
