/*
 * Comparator that ranks ads by their config's advertiseGrade in ascending order, so sorting with
 * it puts the lowest grade first.
 */
package app.advertise.load

import app.advert.BaseAdvertise

// 广告的显示优先级
class AdvertiseOrder(thisAdvertise: BaseAdvertise) : Comparator<BaseAdvertise> {
    val state: BaseAdvertise

    init {
        state = thisAdvertise // 传进来当前的广告
    }

    /**
     * Orders ads by advertiseGrade, lowest first.
     */
    override fun compare(first: BaseAdvertise, second: BaseAdvertise): Int {
        return compareValues(first.config.advertiseGrade, second.config.advertiseGrade)
    }
}
