/*
 * Invoking it calls MainActivity.connectThen with a MainFlagOnAction wrapping itself as follow-up.
 */
package app.ui.main.advert

import com.v.xmaster.free.ui.main.MainActivity

class MainCallbackAction(val listener: MainActivity.ConnectListener) : () -> Unit {
    override fun invoke() {
        MainActivity.connectThen(listener.activity, MainFlagOnAction(this))
    }
}
