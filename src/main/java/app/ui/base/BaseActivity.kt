/*
 * Gives each screen a view binding and a fixed start-up order. onCreate builds the binding and
 * sets its root as content, then calls initData, initView and initListeners in that order, so
 * every hook can already use binding.
 */
package app.ui.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : ComponentActivity() {
    lateinit var binding: VB

    abstract fun createBinding(): VB

    open fun initData() {}

    open fun initView() {}

    open fun initListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        initData()
        initView()
        initListeners()
    }
}
