package app.advertise.load

import app.advert.BaseAdvertise

// 广告的显示优先级
class AdvertiseOrder<T>(thisAdvertise: BaseAdvertise) : Comparator<T> {
    val state: BaseAdvertise

    init {
        state = thisAdvertise // 传进来当前的广告
    }

    /**
     * Both arguments read the advertiseGrade of the single ad passed to the constructor. The
     * values compared do not depend on first or second.
     */
    override fun compare(first: T, second: T): Int {
        return compareValues(state.config.advertiseGrade,
            state.config.advertiseGrade)
    }
}
