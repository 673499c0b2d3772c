/*
 * Builds the network chain one step at a time: an empty Retrofit builder and a default
 * OkHttpClient feed the Retrofit instance, which creates the AppService implementation, which
 * RetrofitHelper then wraps. Each step is Singleton-scoped, so one chain serves the whole app
 * component.
 */
package com.bravelin.exammaster.di.module

import com.bravelin.exammaster.retrofit.AppService
import com.bravelin.exammaster.retrofit.CustomizeGsonConverterFactory
import com.bravelin.exammaster.retrofit.RetrofitHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 网络层：AppService 的相对路径都以 api/lywhapi/ 为基准。
 * 服务器地址：系统属性 exammaster.server，默认为原地址（与 KsHttp 相同）。
 */
@Module
class ApiModule {

    @Provides
    @Singleton
    fun provideRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun provideAppRetrofit(builder: Retrofit.Builder, client: OkHttpClient): Retrofit = builder
        .baseUrl(System.getProperty("exammaster.server", "https://api.service.example/") + "api/lywhapi/")
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(CustomizeGsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideAppService(retrofit: Retrofit): AppService = retrofit.create(AppService::class.java)

    @Provides
    @Singleton
    fun provideRetrofitHelper(appService: AppService): RetrofitHelper = RetrofitHelper(appService)
}
