/*
 * Holds one ad's parsed settings and orders ads so that a higher advertiseGrade sorts first.
 */
package app.advertise.limit

/** 某个广告的配置 */
class AdvertiseItem(
    val advertiseId: String,
    val advertiseFrom: String,
    val advertiseType: String,
    val advertiseGrade: Int, // 广告优先级 2 > 1
    val waitTime: Int,
) : Comparable<AdvertiseItem> {
    override operator fun compareTo(other: AdvertiseItem): Int {
        return when {
            advertiseGrade == other.advertiseGrade -> 0
            // Grade 2 against grade 1 gives -1, which puts the grade 2 ad first.
            advertiseGrade > other.advertiseGrade -> -1
            else -> 1
        }
    }

    override fun toString() =
        "advertiseId $advertiseId advertiseFrom $advertiseFrom advertiseType $advertiseType advertiseGrade $advertiseGrade"
}
