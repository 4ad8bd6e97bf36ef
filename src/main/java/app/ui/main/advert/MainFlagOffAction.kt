/*
 * Invoking it calls startResultActivity with the listener's activity and false.
 */
package app.ui.main.advert

import com.v.xmaster.free.ui.main.MainActivity

class MainFlagOffAction(val listener: MainActivity.DisconnectListener) : () -> Unit {
    override fun invoke() {
        MainActivity.startResultActivity(listener.activity, false)
    }
}
