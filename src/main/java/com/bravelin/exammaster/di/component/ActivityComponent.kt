/*
 * Declares the Dagger component that injects activities. It depends on AppComponent for
 * application-wide bindings and uses ActivityModule for bindings tied to one activity. Each inject
 * method is a members-injection method: Dagger generates code that fills the @Inject fields, such
 * as mPresenter, of exactly the declared parameter type. A new activity that needs injection must
 * therefore get its own inject overload here, and then call it from its initInject hook. The two
 * properties let code holding the component fetch the Activity and RetrofitHelper directly.
 */
package com.bravelin.exammaster.di.component

import android.app.Activity

import com.bravelin.exammaster.LoginActivity
import com.bravelin.exammaster.SplashActivity
import com.bravelin.exammaster.activity.AboutActivity
import com.bravelin.exammaster.activity.ActivateUserInfoActivity
import com.bravelin.exammaster.activity.AgainstRuleActivity
import com.bravelin.exammaster.activity.AgentBillInfoActivity
import com.bravelin.exammaster.activity.AntiFakeActivity
import com.bravelin.exammaster.activity.AssistantActivity
import com.bravelin.exammaster.activity.BaseMineActivity
import com.bravelin.exammaster.activity.BindPhoneActivity
import com.bravelin.exammaster.activity.CoursePlayActivity
import com.bravelin.exammaster.activity.DistributeExecuteActivity
import com.bravelin.exammaster.activity.DistributorActivity
import com.bravelin.exammaster.activity.DistributorCardActivity
import com.bravelin.exammaster.activity.EditAgentBillActivity
import com.bravelin.exammaster.activity.MainActivity
import com.bravelin.exammaster.activity.MessageActivity
import com.bravelin.exammaster.activity.MessageInfoActivity
import com.bravelin.exammaster.activity.MessageListActivity
import com.bravelin.exammaster.activity.MyActiveCourseActivity
import com.bravelin.exammaster.activity.MyCollectListActivity
import com.bravelin.exammaster.activity.MyForbiddenActivity
import com.bravelin.exammaster.activity.OASystemActivity
import com.bravelin.exammaster.activity.OtherDetailRecordActivity
import com.bravelin.exammaster.activity.RelatedAgentActivity
import com.bravelin.exammaster.activity.SearchDistributorActivity
import com.bravelin.exammaster.activity.SearchStudentRecordActivity
import com.bravelin.exammaster.activity.SearchStudentResultActivity
import com.bravelin.exammaster.activity.SettingActivity
import com.bravelin.exammaster.activity.UserAreaActivity
import com.bravelin.exammaster.di.module.ActivityModule
import com.bravelin.exammaster.di.scope.ActivityScope
import com.bravelin.exammaster.retrofit.RetrofitHelper

import dagger.Component

/**
 * Bindings marked ActivityScope are created once per component instance. Dependencies of
 * AppComponent are visible only if AppComponent exposes them through provision methods.
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class])
interface ActivityComponent {
    /**
     * All the overloads share the name inject. Dagger tells them apart by parameter type, so the
     * parameter names have no effect.
     */
    fun inject(activity: SplashActivity)

    fun inject(activity: LoginActivity)

    fun inject(aboutActivity: AboutActivity)

    fun inject(activateUserInfoActivity: ActivateUserInfoActivity)

    fun inject(againstRuleActivity: AgainstRuleActivity)

    fun inject(agentBillInfoActivity: AgentBillInfoActivity)

    fun inject(antiFakeActivity: AntiFakeActivity)

    fun inject(assistantActivity: AssistantActivity)

    /**
     * Dagger matches the static parameter type, so injecting a subclass through this overload
     * fills only fields declared on BaseMineActivity and its supertypes.
     */
    fun inject(baseMineActivity: BaseMineActivity)

    fun inject(bindPhoneActivity: BindPhoneActivity)

    fun inject(activity: CoursePlayActivity)

    fun inject(distributeExecuteActivity: DistributeExecuteActivity)

    fun inject(mainActivity: MainActivity)

    fun inject(messageActivity: MessageActivity)

    fun inject(messageInfoActivity: MessageInfoActivity)

    fun inject(messageListActivity: MessageListActivity)

    fun inject(myActiveCourseActivity: MyActiveCourseActivity)

    fun inject(myCollectListActivity: MyCollectListActivity)

    fun inject(myForbiddenActivity: MyForbiddenActivity)

    fun inject(oaSystemActivity: OASystemActivity)

    fun inject(otherDetailRecordActivity: OtherDetailRecordActivity)

    fun inject(relatedAgentActivity: RelatedAgentActivity)

    fun inject(searchDistributorActivity: SearchDistributorActivity)

    fun inject(searchStudentRecordActivity: SearchStudentRecordActivity)

    fun inject(searchStudentResultActivity: SearchStudentResultActivity)

    fun inject(settingActivity: SettingActivity)

    fun inject(userAreaActivity: UserAreaActivity)

    fun inject(distributorActivity: DistributorActivity)

    fun inject(distributorCardActivity: DistributorCardActivity)

    fun inject(editAgentBillActivity: EditAgentBillActivity)

    /**
     * This provision property must be satisfiable from ActivityModule or AppComponent, or else
     * code generation fails at build time.
     */
    val activity: Activity

    /**
     * RetrofitHelper must likewise be bound by ActivityModule or exposed by AppComponent.
     */
    val retrofitHelper: RetrofitHelper
}
