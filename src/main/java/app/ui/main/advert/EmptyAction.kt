/*
 * A shared no-op function object, usable wherever a callback is required.
 */
package app.ui.main.advert

/**
 * 空 Action
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
