/*
 * Injects presenters into fragments: a Builder takes a FragmentModule and the app component, and
 * each inject overload hands the fragment a newly built presenter wrapping the app component's
 * RetrofitHelper. Four fragments share the PrepareExamPresenter type, MineFragment gets
 * PersonalPresenter, and both assistant card fragments get AssistantSystemPresenter. The host
 * Activity is resolved lazily from the fragment module and then reused for the component's life.
 */
package com.bravelin.exammaster.di.component;

import android.app.Activity;

import com.bravelin.exammaster.BaseInjectFragment_MembersInjector;
import com.bravelin.exammaster.di.module.FragmentModule;
import com.bravelin.exammaster.di.module.FragmentModule_ProvideActivityFactory;
import com.bravelin.exammaster.fragment.AssistantActivateNoFragment;
import com.bravelin.exammaster.fragment.AssistantActivatedFragment;
import com.bravelin.exammaster.fragment.ManageStudyFragment;
import com.bravelin.exammaster.fragment.MineFragment;
import com.bravelin.exammaster.fragment.PrepareExamFragment;
import com.bravelin.exammaster.fragment.RecodePractiseFragment;
import com.bravelin.exammaster.fragment.TrialClassFragment;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.retrofit.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Fragment-level injector, kept by hand like DaggerActivityComponent. Each inject call builds a
 * new presenter from the app component's RetrofitHelper.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() calls the module and later calls return that same
   * Activity; a first call made before the fragment is attached makes requireActivity throw.
   */
  private Provider<Activity> provideActivityProvider;

  private final AppComponent appComponent;

  private DaggerFragmentComponent(FragmentModule fragmentModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    // Only the provider is set up here; the module is not asked for the Activity until getActivity
    // is first called.
    this.provideActivityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(fragmentModuleParam));
  }

  public static Builder builder() {
    return new Builder();
  }

  private PrepareExamPresenter prepareExamPresenter() {
    // Nothing is cached: each call builds a new presenter, so two injected fragments never share
    // one. checkNotNullFromComponent throws if the app component returns null.
    return new PrepareExamPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  private PersonalPresenter personalPresenter() {
    return new PersonalPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  private AssistantSystemPresenter assistantSystemPresenter() {
    return new AssistantSystemPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public RetrofitHelper getRetrofitHelper() {
    // Delegated to the app component on each call; a null from it throws here rather than later
    // inside a presenter.
    return Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper());
  }

  @Override
  public void inject(RecodePractiseFragment fragment) {
    // The presenter is written into the fragment's field through the base-fragment injector, so
    // the fragment must extend BaseInjectFragment and call inject before it uses mPresenter.
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, prepareExamPresenter());
  }

  @Override
  public void inject(PrepareExamFragment fragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, prepareExamPresenter());
  }

  @Override
  public void inject(ManageStudyFragment fragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, prepareExamPresenter());
  }

  @Override
  public void inject(TrialClassFragment fragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, prepareExamPresenter());
  }

  @Override
  public void inject(MineFragment mineFragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(mineFragment, personalPresenter());
  }

  @Override
  public void inject(AssistantActivatedFragment assistantActivatedFragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(assistantActivatedFragment, assistantSystemPresenter());
  }

  @Override
  public void inject(AssistantActivateNoFragment assistantActivateNoFragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(assistantActivateNoFragment, assistantSystemPresenter());
  }

  /**
   * Both the fragment module and the app component are required.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder fragmentModule(FragmentModule fragmentModuleParam) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModuleParam);
      return this;
    }

    public Builder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    /**
     * Both requirements are checked here, so a missing module or app component fails at build time
     * with its type named, not on first use.
     */
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFragmentComponent(fragmentModule, appComponent);
    }
  }
}
