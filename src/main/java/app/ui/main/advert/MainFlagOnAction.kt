/*
 * Invoking it calls startResultActivity with the parent listener's activity and true.
 */
package app.ui.main.advert

import com.v.xmaster.free.ui.main.MainActivity

class MainFlagOnAction(val parent: MainCallbackAction) : () -> Unit {
    override fun invoke() {
        MainActivity.startResultActivity(parent.listener.activity, true)
    }
}
