/*
 * Declares the Dagger component that injects fragments. It depends on AppComponent and uses
 * FragmentModule, and it mirrors the activity component with one members-injection overload per
 * listed fragment type. A fragment left out of this list cannot be injected through it.
 */
package com.bravelin.exammaster.di.component

import android.app.Activity

import com.bravelin.exammaster.di.module.FragmentModule
import com.bravelin.exammaster.di.scope.FragmentScope
import com.bravelin.exammaster.fragment.AssistantActivateNoFragment
import com.bravelin.exammaster.fragment.AssistantActivatedFragment
import com.bravelin.exammaster.fragment.ManageStudyFragment
import com.bravelin.exammaster.fragment.MineFragment
import com.bravelin.exammaster.fragment.PrepareExamFragment
import com.bravelin.exammaster.fragment.RecodePractiseFragment
import com.bravelin.exammaster.fragment.TrialClassFragment
import com.bravelin.exammaster.retrofit.RetrofitHelper

import dagger.Component

/**
 * Scoped bindings live as long as one component instance, and getFragmentComponent builds a new
 * instance on every call.
 */
@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [FragmentModule::class])
interface FragmentComponent {
    fun inject(fragment: RecodePractiseFragment)

    fun inject(fragment: PrepareExamFragment)

    fun inject(fragment: ManageStudyFragment)

    fun inject(fragment: TrialClassFragment)

    fun inject(mineFragment: MineFragment)

    fun inject(assistantActivatedFragment: AssistantActivatedFragment)

    fun inject(assistantActivateNoFragment: AssistantActivateNoFragment)

    /**
     * These provision properties must be bound by FragmentModule or exposed by AppComponent for
     * the component to compile.
     */
    val activity: Activity

    val retrofitHelper: RetrofitHelper
}
