/*
 * Serves as the base activity for screens that get an MVP presenter through Dagger. onCreate runs
 * the subclass hooks initInject and initPresenter before super.onCreate, so mPresenter is filled
 * before the base activity's own setup. getActivityComponent builds a component linked to the
 * application component for use by those hooks. onDestroy detaches the view from the presenter.
 */
package com.bravelin.exammaster

import android.os.Bundle

import com.bravelin.exammaster.di.component.ActivityComponent
import com.bravelin.exammaster.di.component.DaggerActivityComponent
import com.bravelin.exammaster.di.module.ActivityModule
import com.bravelin.exammaster.mvp.BaseContract

import javax.inject.Inject

abstract class BaseInjectActivity<T : BaseContract.BasePresenter<*>> : BaseActivity(), BaseContract.BaseView {
    @Inject
    lateinit var mPresenter: T
    private var browserCore: String = ""

    protected abstract fun initInject()
    protected abstract fun initPresenter()

    /**
     * Each read creates a new ActivityModule that is bound to this activity.
     */
    protected val activityModule: ActivityModule
        get() = ActivityModule(this)

    /**
     * Each call builds a fresh component, so objects scoped to ActivityScope are shared only
     * within one returned instance.
     */
    fun getActivityComponent(): ActivityComponent {
        return DaggerActivityComponent.builder()
                .appComponent(BaseApplication.getInstance().appComponent)
                .activityModule(activityModule)
                .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initInject()
        initPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // mPresenter must have been set by initInject; reading an unset lateinit property throws
        // UninitializedPropertyAccessException.
        mPresenter.detachView()
        super.onDestroy()
    }
}
