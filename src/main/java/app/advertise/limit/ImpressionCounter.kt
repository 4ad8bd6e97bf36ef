/*
 * Keeps one ad type's daily impression and click counts and persists them in Prefs under the key
 * plus Time, Impress and Click. On construction it restores the stored counts only when the stored
 * time falls on today; otherwise it starts from zero. Each update method first starts a new day if
 * the stored time is no longer today.
 */
package app.advertise.limit

import app.prefs.Prefs
import java.util.Calendar
import java.util.Date

/** 广告单独限制 （一个计数器存一个广告类型） */
class ImpressionCounter(var key: String) {// 每天清空此标记
    var impressions = 0// 现在展示了几次
    var clicks = 0// 现在点击了几次
    var time = 0L// 展示数据存档的日期

    init {
        val lastTime = Prefs.getPref("${key}Time", 0L)
        if (isSameDay(lastTime, System.currentTimeMillis())) {
            updateTime(lastTime)
            updateImpressions(Prefs.getPref("${key}Impress", 0))
            updateClicks(Prefs.getPref("${key}Click", 0))
        } else {
            updateTime(System.currentTimeMillis())
            updateImpressions(0)
            updateClicks(0)
        }
    }// init

    // 时间戳是否为同一天 true是同一天
    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        val c1 = Calendar.getInstance()
        c1.time = Date(timestamp1)// 拿到传过来的时间戳
        val c2 = Calendar.getInstance()
        c2.time = Date(timestamp2)// 一般会把当前的时间戳传进来 看看是不是同一天
        return c1[Calendar.ERA] == c2[Calendar.ERA] &&
            c1[Calendar.YEAR] == c2[Calendar.YEAR] &&
            c1[Calendar.DAY_OF_YEAR] == c2[Calendar.DAY_OF_YEAR]
    }// isSameDay

    fun updateClicks(count: Int) {
        if (isSameDay(time, System.currentTimeMillis())) {// 同一天直接记下
            clicks = count
            Prefs.putPref("${key}Click", count)// 这个广告现在点击了几下
        } else {// 第二天了 从头开始累积
            updateTime(System.currentTimeMillis())
            updateClicks(1)
            updateImpressions(0)
        }
    }

    fun updateImpressions(count: Int) {
        if (isSameDay(time, System.currentTimeMillis())) {// 同一天直接记下
            impressions = count
            Prefs.putPref("${key}Impress", count)// 这个广告现在展示了几次
        } else {// 第二天了 从头开始累积
            updateTime(System.currentTimeMillis())
            updateImpressions(1)
            updateClicks(0)
        }
    }

    fun updateTime(timestamp: Long) {
        time = timestamp
        Prefs.putPref("${key}Time", timestamp)// 展示数据存档的日期
    }
}
