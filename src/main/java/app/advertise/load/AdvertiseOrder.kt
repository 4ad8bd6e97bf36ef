package app.advertise.load

import app.advert.BaseAdvertise

// 广告的显示优先级
class AdvertiseOrder<T>(thisAdvertise: BaseAdvertise) : Comparator<T> {
    val state: BaseAdvertise

    init {
        state = thisAdvertise // 传进来当前的广告
    }

    /**
     * Orders ads by advertiseGrade, lowest first; T must be BaseAdvertise at runtime.
     */
    override fun compare(first: T, second: T): Int {
        return compareValues((first as BaseAdvertise).config.advertiseGrade,
            (second as BaseAdvertise).config.advertiseGrade)
    }
}
