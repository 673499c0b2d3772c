/*
 * Holds the Context given at construction and returns it as the app-wide Singleton Context
 * binding.
 */
package com.bravelin.exammaster.di.module

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context = context
}
