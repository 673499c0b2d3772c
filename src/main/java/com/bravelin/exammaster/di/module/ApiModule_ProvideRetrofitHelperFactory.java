/*
 * Last link of the network chain: get() pulls an AppService from its provider and passes it to the
 * module, which wraps it in a RetrofitHelper. The static provideRetrofitHelper is what a component
 * calls when it resolves the service itself, and it throws if the module returns null.
 */
package com.bravelin.exammaster.di.module;

import com.bravelin.exammaster.retrofit.AppService;
import com.bravelin.exammaster.retrofit.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  private final Provider<AppService> appServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module,
      Provider<AppService> appServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    // The service is pulled again on every call; no helper is cached here.
    return provideRetrofitHelper(module, appServiceProvider.get());
  }

  public static ApiModule_ProvideRetrofitHelperFactory create(ApiModule module,
      Provider<AppService> appServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, appServiceProvider);
  }

  public static RetrofitHelper provideRetrofitHelper(ApiModule instance, AppService appService) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitHelper(appService));
  }
}
