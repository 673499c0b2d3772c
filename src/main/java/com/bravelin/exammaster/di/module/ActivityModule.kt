/*
 * Supplies the Activity it was built with as the Activity binding, kept once per ActivityScope.
 */
package com.bravelin.exammaster.di.module

import android.app.Activity

import com.bravelin.exammaster.di.scope.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    @ActivityScope
    fun provideActivity(): Activity = activity
}
