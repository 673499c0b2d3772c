/*
 * Builds the app-wide object graph. initialize chains ApiModule factories so that Retrofit.Builder
 * and OkHttpClient produce a Retrofit, the Retrofit produces AppService, and AppService produces
 * RetrofitHelper. Each of these providers is wrapped in DoubleCheck, so each object is made once
 * on its first get and then reused. Context is read from AppModule on every getContext call.
 * Instances come from the nested Builder, which requires an AppModule and creates a default
 * ApiModule when none is given.
 */
package com.bravelin.exammaster.di.component;

import android.content.Context;

import com.bravelin.exammaster.di.module.ApiModule;
import com.bravelin.exammaster.di.module.ApiModule_ProvideAppRetrofitFactory;
import com.bravelin.exammaster.di.module.ApiModule_ProvideAppServiceFactory;
import com.bravelin.exammaster.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.bravelin.exammaster.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.bravelin.exammaster.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.bravelin.exammaster.di.module.AppModule;
import com.bravelin.exammaster.di.module.AppModule_ProvideContextFactory;
import com.bravelin.exammaster.retrofit.AppService;
import com.bravelin.exammaster.retrofit.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private final DaggerAppComponent appComponent = this;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<AppService> provideAppServiceProvider;

  private Provider<Retrofit> provideAppRetrofitProvider;

  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private final AppModule appModule;

  private DaggerAppComponent(AppModule appModuleParam, ApiModule apiModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam, apiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before it is passed to a later factory, or that
   * factory would capture null. For example, the Retrofit provider needs the builder and client
   * providers, and AppService needs Retrofit. Nothing is built here; the first getRetrofitHelper
   * call starts the chain.
   */
  private void initialize(final AppModule appModuleParam, final ApiModule apiModuleParam) {
    this.provideRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitBuilderFactory.create(apiModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(apiModuleParam));
    this.provideAppRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideAppRetrofitFactory.create(apiModuleParam, provideRetrofitBuilderProvider, provideOkHttpClientProvider));
    this.provideAppServiceProvider = DoubleCheck.provider(ApiModule_ProvideAppServiceFactory.create(apiModuleParam, provideAppRetrofitProvider));
    this.provideRetrofitHelperProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitHelperFactory.create(apiModuleParam, provideAppServiceProvider));
  }

  /**
   * Not wrapped in DoubleCheck, so the AppModule method runs on each call.
   */
  @Override
  public Context getContext() {
    return AppModule_ProvideContextFactory.provideContext(appModule);
  }

  /**
   * The first call builds Retrofit.Builder, OkHttpClient, Retrofit, AppService and RetrofitHelper
   * in turn. Later calls on this component return that same helper.
   */
  @Override
  public RetrofitHelper getRetrofitHelper() {
    return provideRetrofitHelperProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private Builder() {
    }

    /**
     * Null is rejected at once with NullPointerException.
     */
    public Builder appModule(AppModule appModuleParam) {
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public Builder apiModule(ApiModule apiModuleParam) {
      this.apiModule = Preconditions.checkNotNull(apiModuleParam);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule was never set; apiModule is optional and falls
     * back to a new ApiModule.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(appModule, apiModule);
    }
  }
}
