/*
 * Holds the last load job per place and a main-thread scope whose SupervisorJob keeps one failed
 * load from cancelling the others.
 */
package app.advertise.load

import app.nav.Destination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

// 全局只有一个 持有各个广告分类的请求状态
class AdvertiseLoadState {
    // 每个索引存放每个页面展示的广告的请求情况 放着放着失活了可以检查一下
    val jobsByPlace = mutableMapOf<Destination, Job>()

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
