/*
 * Keeps a per-place queue of loaded ads, fills it in the background from parsed config and hands
 * out the best-graded ad on demand. pollAd and loadAd both ask the shared limiter first and then
 * call hasAdvertise, which prunes the queue in place. loadAd runs at most one active job per
 * place, tracked in AdvertiseLoadState, and that job appends to the AdvertiseQueues list.
 */
package app.advertise.load

import app.advert.AdmobInterstitial
import app.advert.AdmobNative
import app.advert.BaseAdvertise
import app.advertise.limit.AdvertiseConfig
import app.advertise.limit.AdvertiseItem
import app.advertise.limit.AdvertiseLimiter
import app.nav.Destination
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/** 按配置后台请求广告 并存储每个广告分类的待用广告列表
 * 取广告时从对应分类的列表里按优先级拿出一个 */
object AdvertisePool {
    var limiter = AdvertiseLimiter(0,0,null,null,
        null,null,null)
    private val queues: AdvertiseQueues by lazy { AdvertiseQueues() }
    var initialized = false
    private val statesLazy = lazy { AdvertiseLoadState() }

    /**
     * Null input gives null. Missing fields default to caps of 0, grade 1 and a waitTime of 5
     * seconds. A missing advertiseConfig array leaves items null, while an empty array gives an
     * empty list.
     */
    fun parseConfig(config: JSONObject?): AdvertiseConfig? {
        // 把json转配置后的类
        var result: AdvertiseConfig? = null
        if (config != null) {
            val impressionNum = config.optInt("impressionNum", 0)
            val clickNum = config.optInt("clickNum", 0)
            val adArray = config.optJSONArray("advertiseConfig")
            var itemArray: ArrayList<AdvertiseItem>? = null// 这里广告为空就是ArrayList为空
            if (adArray != null) {
                itemArray = ArrayList()
                for (i in 0 until adArray.length()) {
                    val ad = adArray.getJSONObject(i)
                    val advertiseId = ad.optString("advertiseId", "")
                    val advertiseFrom = ad.optString("advertiseFrom", "")
                    val advertiseType = ad.optString("advertiseType", "")
                    val advertiseGrade = ad.optInt("advertiseGrade", 1)
                    // 广告等待时间
                    val waitTime = ad.optInt("waitTime", 5)
                    itemArray.add(AdvertiseItem(
                        advertiseId,
                        advertiseFrom,
                        advertiseType,
                        advertiseGrade,
                        waitTime))
                }// 广告单项内容
            }// 如果没有广告的话这里会是空的
            result = AdvertiseConfig(impressionNum, clickNum, itemArray)
        }
        return result
    }// parseConfig

    // 当前场所是否有合适的广告可展示 不限广告种类 不去看点击和展示上限 只看有无合适的可展示
    fun hasAdvertise(place: Destination): Boolean {
        val available = ArrayList<BaseAdvertise>()// 经过筛选的广告
        // 只留下可用的广告
        queues.queuesByPlace[place]?.forEach {
            if (it.isShownRecently()) {
                available.add(it)
            }
        }
        // 再按照优先级排序好
        available.sortByDescending { it.config.advertiseGrade }
        // Storing the filtered list back drops every ad that failed the check from the queue, so
        // this call changes the pool as well as answering.
        queues.queuesByPlace[place] = available
        return available.isNotEmpty()// 有合适的广告
    }

    /** 取出一种广告给会话 这里只管从已有的展示队列里面拿一个广告出来就完事 */
    fun pollAd(place: Destination): BaseAdvertise? {
        if (limiter.isLimited(place)) {// 到了上限不展示 遵循限制
            return null
        }

        if (!hasAdvertise(place)) {// 每次都会检查是不是有合适的广告
            return null
        }

        // 按照优先级 拿一个出来
        val available = ArrayList<BaseAdvertise>()
        queues.queuesByPlace[place]?.forEach {
            if (it.isShownRecently()) {
                available.add(it)
            }
        }
        // Ascending order puts the highest grade at the end; for grades 1, 2, 2, the last grade 2
        // ad is the one removed.
        available.sortBy { it.config.advertiseGrade }
        queues.queuesByPlace[place] = available

        val thisAdvertise: BaseAdvertise? =
        if (available.isNotEmpty()) {
            // available is the list now stored in the queue, so removing from it takes the ad out
            // of the pool.
            available.removeAt(available.size - 1)
        } else {
            null
        }// 如果有值就从末尾拿出来
        return thisAdvertise
    }

    // 发起广告加载请求 ////////////////////////////////////////////////
    // 加载好的广告都是BaseAdvertise 放在队列里提取的时候扔给外面
    fun loadAd(place: Destination): Job? {
        if (limiter.isLimited(place)) {// 到了上限不加载 遵循限制
            return null
        }
        if (hasAdvertise(place)) {// 有合适的广告就不加载
            return null
        }
        val state = statesLazy.value
        val config = limiter.configFor(place)

        // Returning the running job lets callers share one load per place instead of starting a
        // second.
        if (state.jobsByPlace[place] != null) {
            if (state.jobsByPlace[place]!!.isActive) {// 还有正在加载的任务 直接返回 别重复加载了
                return state.jobsByPlace[place]!!
            }
        }

        state.jobsByPlace[place] = state.scope.launch {// 调起新的协程
            coroutineScope<Unit> {
                // Items are tried one at a time in config order; a null config or item list
                // launches a job that does nothing.
                config?.items?.forEach {
                    // waitTime is in seconds, so 5 gives a 5000 ms limit. After that the result is
                    // null and the next item is tried; an unknown advertiseType also gives null.
                    val loadedAd = withTimeoutOrNull((1000L * it.waitTime)) {// 等待时间内拿到就不再请求下一个
                        val advertise: BaseAdvertise? = when (it.advertiseType) {
                            "admIntAdvertise" -> AdmobInterstitial(place, it)// 实例化
                            "admNatAdvertise" -> AdmobNative(place, it)// 实例化
                            else -> null
                        }
                        advertise?.loadAd()// 请求
                    }
                    if (loadedAd != null) {
                        queues.queuesByPlace[place]?.add(loadedAd)
                        // Leaves coroutineScope so no further items are requested once one ad is
                        // queued.
                        return@coroutineScope
                    }// 超时或者没拿到 继续请求下一个
                }
            }
        }// 调起新的协程
        return state.jobsByPlace[place]
    }
}// AdPool
