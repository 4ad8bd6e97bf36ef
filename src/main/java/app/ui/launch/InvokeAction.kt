package app.ui.launch

/** Runs the launch screen's action once the launch ad is done. */
class InvokeAction(private val action: () -> Unit) : () -> Unit {
    /**
     * Wraps action so it can go wherever a () -> Unit is taken.
     */
    override fun invoke() {
        action()
    }
}
