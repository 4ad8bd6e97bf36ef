/*
 * Holds one ad list per Destination, created up front for every value so that loadAd can append to
 * queuesByPlace[place] without a missing entry.
 */
package app.advertise.load

import app.advert.BaseAdvertise
import app.nav.Destination

// 全局只有一个 持有各个分类的展示队列
class AdvertiseQueues {
    // 每个Destination分类里的广告请加载成功后都会放进这个本地广告展示缓存队列
    // 广告的来源各种 所以都采用BaseAdvertise广告实例加载好的类的接口去存放一份在缓存列表里
    val queuesByPlace = mutableMapOf<Destination, ArrayList<BaseAdvertise>>()

    init {// 初始化广告池
        Destination.values().forEach {// 每个广告类型一个索引位置
            queuesByPlace[it] = arrayListOf()
        }
    }// init
}
