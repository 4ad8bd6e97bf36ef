package app.advertise.limit

/** 某类型的广告的展示和点击上限 */
class AdvertiseConfig(
    val impressionNum: Int,// 该类型的广告的单日展示上限
    val clickNum: Int, // 该类型的广告的单日点击上限
    val items: ArrayList<AdvertiseItem>?)
