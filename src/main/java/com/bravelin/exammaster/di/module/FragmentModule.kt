/*
 * Supplies the fragment's host Activity; requireActivity throws IllegalStateException if the
 * fragment is not attached when this is called.
 */
package com.bravelin.exammaster.di.module

import android.app.Activity

import androidx.fragment.app.Fragment

import com.bravelin.exammaster.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val fragment: Fragment) {

    @Provides
    @FragmentScope
    fun provideActivity(): Activity = fragment.requireActivity()
}
