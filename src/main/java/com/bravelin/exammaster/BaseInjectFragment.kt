/*
 * Serves as the fragment base for screens that get an MVP presenter through Dagger, injected
 * through getFragmentComponent. Injection and presenter setup run in onViewCreated before
 * BaseFragment's own onViewCreated, so the presenter exists before the loading bar lookup and
 * before initWidget in onActivityCreated. The toast helpers show short or long messages and skip
 * silently when the fragment has no activity. The BaseView state callbacks do nothing here, and
 * onDestroy detaches the view from the presenter.
 */
package com.bravelin.exammaster

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.bravelin.exammaster.di.component.DaggerFragmentComponent
import com.bravelin.exammaster.di.component.FragmentComponent
import com.bravelin.exammaster.di.module.FragmentModule
import com.bravelin.exammaster.mvp.BaseContract

import javax.inject.Inject

abstract class BaseInjectFragment<T : BaseContract.BasePresenter<*>> : BaseFragment(), BaseContract.BaseView {

    @Inject
    lateinit var mPresenter: T
    private var isErrorViewAdded: Boolean = false
    private val STATE_LOADING = 1
    private val STATE_ERROR = 2
    private var STATE_MAIN = 0
    private var currentState = STATE_MAIN
    var landUrl1 = ""

    protected abstract fun initInject()
    protected abstract fun initPresenter()

    fun getFragmentModule(): FragmentModule {
        return FragmentModule(this)
    }

    /**
     * Each call builds a new component that takes shared bindings from the application-wide
     * component.
     */
    fun getFragmentComponent(): FragmentComponent {
        return DaggerFragmentComponent.builder()
                .appComponent(BaseApplication.instance.appComponent)
                .fragmentModule(getFragmentModule())
                .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initInject()
        initPresenter()
        // Putting the subclass hooks first means that mPresenter is set before
        // BaseFragment.onViewCreated and before the later initWidget call.
        super.onViewCreated(view, savedInstanceState)
    }

    fun showLongToastGravity(msg: String) {
        // activity is null once the fragment is detached, and in that case no toast is shown.
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
    }

    fun showToastGravity(msg: String) {
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToastGravity(msg: String, gravity: Int) {
        if (activity != null) {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
            // The gravity is applied with x and y offsets of zero.
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    fun showLongToastGravity(msg: String, gravity: Int) {
        if (activity != null) {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    override fun onDestroy() {
        // This relies on onViewCreated having run initInject; if mPresenter was never set, the
        // lateinit read throws.
        mPresenter.detachView()
        super.onDestroy()
    }

    private fun hideCurrentView() {}

    /**
     * These BaseView callbacks are empty, so subclasses that want loading, error or main-state
     * handling must override them.
     */
    override fun stateError(msg: String) {}

    override fun stateLoading() {}

    override fun stateMain() {}
}
