/*
 * Assigns the presenter that the dependency graph supplies to the activity's mPresenter field; the
 * private constructor leaves only the static method.
 */
package com.bravelin.exammaster;

import com.bravelin.exammaster.mvp.BaseContract;

/**
 * Sets the injected presenter of a BaseInjectActivity.
 */
public final class BaseInjectActivity_MembersInjector {

  private BaseInjectActivity_MembersInjector() {
  }

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(BaseInjectActivity<T> instance,
      T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
