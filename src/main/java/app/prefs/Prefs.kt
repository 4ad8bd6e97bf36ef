/*
 * Reads and writes Int and Long values in one private preferences file named app, fetched anew on
 * each call. Writes go through apply, so they are visible in memory at once and reach disk in the
 * background.
 */
package app.prefs

import android.content.Context
import com.v.xmaster.free.App

/** The app's own SharedPreferences. */
object Prefs {
    private val prefs get() = App.context.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getPref(key: String, default: Int) = prefs.getInt(key, default)

    fun getPref(key: String, default: Long) = prefs.getLong(key, default)

    fun putPref(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putPref(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
