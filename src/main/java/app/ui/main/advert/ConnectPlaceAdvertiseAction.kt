/*
 * A no-argument function object that launches connectPlaceAdvertise in the activity's lifecycle
 * scope, which later calls onDone.
 */
package app.ui.main.advert

import androidx.lifecycle.lifecycleScope
import com.v.xmaster.free.ui.main.MainActivity
import kotlinx.coroutines.launch

class ConnectPlaceAdvertiseAction(val activity: MainActivity, val onDone: () -> Unit) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch {
            connectPlaceAdvertise(this@ConnectPlaceAdvertiseAction)
        }
    }
}
