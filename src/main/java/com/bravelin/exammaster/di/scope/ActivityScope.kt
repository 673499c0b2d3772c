/*
 * Scope marking bindings that are kept once per activity-level component.
 */
package com.bravelin.exammaster.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
