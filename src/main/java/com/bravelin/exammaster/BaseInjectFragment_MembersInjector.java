/*
 * Assigns the presenter that the dependency graph supplies to the fragment's mPresenter field; the
 * private constructor leaves only the static method.
 */
package com.bravelin.exammaster;

import com.bravelin.exammaster.mvp.BaseContract;

/**
 * Sets the injected presenter of a BaseInjectFragment.
 */
public final class BaseInjectFragment_MembersInjector {

  private BaseInjectFragment_MembersInjector() {
  }

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(BaseInjectFragment<T> instance,
      T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
