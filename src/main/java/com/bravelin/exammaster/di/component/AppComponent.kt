/*
 * Exposes the app-wide Context and RetrofitHelper so dependent components can pull them; the
 * Kotlin properties surface as getContext and getRetrofitHelper, which DaggerFragmentComponent
 * calls.
 */
package com.bravelin.exammaster.di.component

import android.content.Context

import com.bravelin.exammaster.di.module.ApiModule
import com.bravelin.exammaster.di.module.AppModule
import com.bravelin.exammaster.retrofit.RetrofitHelper

import dagger.Component

import javax.inject.Singleton

/**
 * 应用级组件：Context 与网络请求入口。ActivityComponent 和 FragmentComponent 依赖它。
 */
@Singleton
@Component(modules = [AppModule::class, ApiModule::class])
interface AppComponent {
    val context: Context

    val retrofitHelper: RetrofitHelper
}
