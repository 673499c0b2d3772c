/*
 * Connects each listed activity to a presenter. Each inject call builds a new presenter around the
 * RetrofitHelper taken from the parent AppComponent and hands it to
 * BaseInjectActivity_MembersInjector.injectMPresenter. Instances come only from the nested
 * Builder, which needs both an ActivityModule and an AppComponent; the constructor stores the
 * AppComponent and runs initialize to set up the Activity provider. Several activities share a
 * presenter type, for example MainActivity and the three message screens all get MainPresenter.
 * Every call still makes its own presenter instance, so activities never share one presenter
 * object.
 */
package com.bravelin.exammaster.di.component;

import android.app.Activity;

import com.bravelin.exammaster.BaseInjectActivity_MembersInjector;
import com.bravelin.exammaster.LoginActivity;
import com.bravelin.exammaster.SplashActivity;
import com.bravelin.exammaster.activity.AboutActivity;
import com.bravelin.exammaster.activity.ActivateUserInfoActivity;
import com.bravelin.exammaster.activity.AgainstRuleActivity;
import com.bravelin.exammaster.activity.AgentBillInfoActivity;
import com.bravelin.exammaster.activity.AntiFakeActivity;
import com.bravelin.exammaster.activity.AssistantActivity;
import com.bravelin.exammaster.activity.BaseMineActivity;
import com.bravelin.exammaster.activity.BindPhoneActivity;
import com.bravelin.exammaster.activity.CoursePlayActivity;
import com.bravelin.exammaster.activity.DistributeExecuteActivity;
import com.bravelin.exammaster.activity.DistributorActivity;
import com.bravelin.exammaster.activity.DistributorCardActivity;
import com.bravelin.exammaster.activity.EditAgentBillActivity;
import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.activity.MessageActivity;
import com.bravelin.exammaster.activity.MessageInfoActivity;
import com.bravelin.exammaster.activity.MessageListActivity;
import com.bravelin.exammaster.activity.MyActiveCourseActivity;
import com.bravelin.exammaster.activity.MyCollectListActivity;
import com.bravelin.exammaster.activity.MyForbiddenActivity;
import com.bravelin.exammaster.activity.OASystemActivity;
import com.bravelin.exammaster.activity.OtherDetailRecordActivity;
import com.bravelin.exammaster.activity.RelatedAgentActivity;
import com.bravelin.exammaster.activity.SearchDistributorActivity;
import com.bravelin.exammaster.activity.SearchStudentRecordActivity;
import com.bravelin.exammaster.activity.SearchStudentResultActivity;
import com.bravelin.exammaster.activity.SettingActivity;
import com.bravelin.exammaster.activity.UserAreaActivity;
import com.bravelin.exammaster.di.module.ActivityModule;
import com.bravelin.exammaster.di.module.ActivityModule_ProvideActivityFactory;
import com.bravelin.exammaster.mvp.AgentBillPresenter;
import com.bravelin.exammaster.mvp.AntiFakePresenter;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;
import com.bravelin.exammaster.mvp.BaseMinePresenter;
import com.bravelin.exammaster.mvp.CourseInfoPresenter;
import com.bravelin.exammaster.mvp.MainPresenter;
import com.bravelin.exammaster.mvp.OASystemPresenter;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.retrofit.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private final DaggerActivityComponent activityComponent = this;

  /**
   * Wrapped in DoubleCheck, so the ActivityModule method runs at most once for this component, and
   * every later get returns that same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Parent component and the only source of the RetrofitHelper that every presenter here is built
   * with.
   */
  private final AppComponent appComponent;

  /**
   * Private, so callers must go through builder(), which checks that both arguments were set.
   */
  private DaggerActivityComponent(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(activityModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each presenter method returns a new object on every call. checkNotNullFromComponent throws
   * NullPointerException if the AppComponent returns a null RetrofitHelper, so a presenter is
   * never constructed with null. MainPresenter goes to MainActivity, MessageListActivity,
   * MessageActivity and MessageInfoActivity.
   */
  private MainPresenter mainPresenter() {
    return new MainPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used by CoursePlayActivity and MyCollectListActivity.
   */
  private CourseInfoPresenter courseInfoPresenter() {
    return new CourseInfoPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used by AboutActivity, AgainstRuleActivity, LoginActivity, BindPhoneActivity and
   * SettingActivity.
   */
  private PersonalPresenter personalPresenter() {
    return new PersonalPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used by MyActiveCourseActivity, SearchStudentRecordActivity, SearchStudentResultActivity and
   * OtherDetailRecordActivity.
   */
  private PrepareExamPresenter prepareExamPresenter() {
    return new PrepareExamPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used by OASystemActivity, UserAreaActivity and ActivateUserInfoActivity.
   */
  private OASystemPresenter oASystemPresenter() {
    return new OASystemPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used by AssistantActivity, DistributorActivity, SearchDistributorActivity,
   * DistributeExecuteActivity and DistributorCardActivity.
   */
  private AssistantSystemPresenter assistantSystemPresenter() {
    return new AssistantSystemPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used by EditAgentBillActivity, AgentBillInfoActivity and RelatedAgentActivity.
   */
  private AgentBillPresenter agentBillPresenter() {
    return new AgentBillPresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used only by AntiFakeActivity.
   */
  private AntiFakePresenter antiFakePresenter() {
    return new AntiFakePresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * Used only by BaseMineActivity.
   */
  private BaseMinePresenter baseMinePresenter() {
    return new BaseMinePresenter(Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper()));
  }

  /**
   * The Activity provider is the only state set up here; presenters are not cached, and are
   * created when inject is called.
   */
  private void initialize(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
  }

  /**
   * Returns the single Activity held by the DoubleCheck provider for this component.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each public inject override passes straight to a private injectX helper. Calling inject again
   * on the same activity builds a second, separate presenter and passes it in.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(CoursePlayActivity activity) {
    injectCoursePlayActivity(activity);
  }

  @Override
  public void inject(AboutActivity activity) {
    injectAboutActivity(activity);
  }

  @Override
  public void inject(MyActiveCourseActivity activity) {
    injectMyActiveCourseActivity(activity);
  }

  @Override
  public void inject(MyCollectListActivity activity) {
    injectMyCollectListActivity(activity);
  }

  @Override
  public void inject(MessageListActivity activity) {
    injectMessageListActivity(activity);
  }

  @Override
  public void inject(MessageActivity activity) {
    injectMessageActivity(activity);
  }

  @Override
  public void inject(MessageInfoActivity activity) {
    injectMessageInfoActivity(activity);
  }

  @Override
  public void inject(AgainstRuleActivity activity) {
    injectAgainstRuleActivity(activity);
  }

  /**
   * LoginActivity is wired to PersonalPresenter, not to a login-specific type.
   */
  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(BindPhoneActivity activity) {
    injectBindPhoneActivity(activity);
  }

  @Override
  public void inject(SettingActivity activity) {
    injectSettingActivity(activity);
  }

  @Override
  public void inject(OASystemActivity activity) {
    injectOASystemActivity(activity);
  }

  @Override
  public void inject(UserAreaActivity activity) {
    injectUserAreaActivity(activity);
  }

  @Override
  public void inject(ActivateUserInfoActivity activity) {
    injectActivateUserInfoActivity(activity);
  }

  @Override
  public void inject(AssistantActivity activity) {
    injectAssistantActivity(activity);
  }

  @Override
  public void inject(DistributorActivity activity) {
    injectDistributorActivity(activity);
  }

  @Override
  public void inject(SearchDistributorActivity activity) {
    injectSearchDistributorActivity(activity);
  }

  @Override
  public void inject(DistributeExecuteActivity activity) {
    injectDistributeExecuteActivity(activity);
  }

  @Override
  public void inject(DistributorCardActivity activity) {
    injectDistributorCardActivity(activity);
  }

  @Override
  public void inject(EditAgentBillActivity activity) {
    injectEditAgentBillActivity(activity);
  }

  @Override
  public void inject(AgentBillInfoActivity activity) {
    injectAgentBillInfoActivity(activity);
  }

  @Override
  public void inject(RelatedAgentActivity activity) {
    injectRelatedAgentActivity(activity);
  }

  @Override
  public void inject(AntiFakeActivity activity) {
    injectAntiFakeActivity(activity);
  }

  @Override
  public void inject(SearchStudentRecordActivity activity) {
    injectSearchStudentRecordActivity(activity);
  }

  @Override
  public void inject(SearchStudentResultActivity activity) {
    injectSearchStudentResultActivity(activity);
  }

  @Override
  public void inject(OtherDetailRecordActivity activity) {
    injectOtherDetailRecordActivity(activity);
  }

  /**
   * BaseMineActivity is the only activity given BaseMinePresenter.
   */
  @Override
  public void inject(BaseMineActivity activity) {
    injectBaseMineActivity(activity);
  }

  /**
   * Not cached here: each call asks the AppComponent again and repeats the null check, so it
   * returns whatever the parent returns.
   */
  @Override
  public RetrofitHelper getRetrofitHelper() {
    return Preconditions.checkNotNullFromComponent(appComponent.getRetrofitHelper());
  }

  /**
   * Each injectX helper makes the presenter listed at its factory method and sets it on the
   * activity through the members injector shared by all activities, then returns the same
   * instance.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mainPresenter());
    return instance;
  }

  private CoursePlayActivity injectCoursePlayActivity(CoursePlayActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, courseInfoPresenter());
    return instance;
  }

  private AboutActivity injectAboutActivity(AboutActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, personalPresenter());
    return instance;
  }

  private MyActiveCourseActivity injectMyActiveCourseActivity(MyActiveCourseActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, prepareExamPresenter());
    return instance;
  }

  private MyCollectListActivity injectMyCollectListActivity(MyCollectListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, courseInfoPresenter());
    return instance;
  }

  private MessageListActivity injectMessageListActivity(MessageListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mainPresenter());
    return instance;
  }

  private MessageActivity injectMessageActivity(MessageActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mainPresenter());
    return instance;
  }

  private MessageInfoActivity injectMessageInfoActivity(MessageInfoActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mainPresenter());
    return instance;
  }

  private AgainstRuleActivity injectAgainstRuleActivity(AgainstRuleActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, personalPresenter());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, personalPresenter());
    return instance;
  }

  private BindPhoneActivity injectBindPhoneActivity(BindPhoneActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, personalPresenter());
    return instance;
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, personalPresenter());
    return instance;
  }

  private OASystemActivity injectOASystemActivity(OASystemActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, oASystemPresenter());
    return instance;
  }

  private UserAreaActivity injectUserAreaActivity(UserAreaActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, oASystemPresenter());
    return instance;
  }

  private ActivateUserInfoActivity injectActivateUserInfoActivity(ActivateUserInfoActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, oASystemPresenter());
    return instance;
  }

  private AssistantActivity injectAssistantActivity(AssistantActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, assistantSystemPresenter());
    return instance;
  }

  private DistributorActivity injectDistributorActivity(DistributorActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, assistantSystemPresenter());
    return instance;
  }

  private SearchDistributorActivity injectSearchDistributorActivity(SearchDistributorActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, assistantSystemPresenter());
    return instance;
  }

  private DistributeExecuteActivity injectDistributeExecuteActivity(DistributeExecuteActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, assistantSystemPresenter());
    return instance;
  }

  private DistributorCardActivity injectDistributorCardActivity(DistributorCardActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, assistantSystemPresenter());
    return instance;
  }

  private EditAgentBillActivity injectEditAgentBillActivity(EditAgentBillActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, agentBillPresenter());
    return instance;
  }

  private AgentBillInfoActivity injectAgentBillInfoActivity(AgentBillInfoActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, agentBillPresenter());
    return instance;
  }

  private RelatedAgentActivity injectRelatedAgentActivity(RelatedAgentActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, agentBillPresenter());
    return instance;
  }

  private AntiFakeActivity injectAntiFakeActivity(AntiFakeActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, antiFakePresenter());
    return instance;
  }

  /**
   * SearchStudentRecordActivity and the next two helpers share PrepareExamPresenter with
   * MyActiveCourseActivity, each with its own instance.
   */
  private SearchStudentRecordActivity injectSearchStudentRecordActivity(
      SearchStudentRecordActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, prepareExamPresenter());
    return instance;
  }

  private SearchStudentResultActivity injectSearchStudentResultActivity(
      SearchStudentResultActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, prepareExamPresenter());
    return instance;
  }

  private OtherDetailRecordActivity injectOtherDetailRecordActivity(OtherDetailRecordActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, prepareExamPresenter());
    return instance;
  }

  private BaseMineActivity injectBaseMineActivity(BaseMineActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, baseMinePresenter());
    return instance;
  }

  /**
   * Collects both dependencies before construction. Each setter rejects null at once with
   * NullPointerException, and a later call to the same setter replaces the earlier value.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModuleParam) {
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      return this;
    }

    public Builder appComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }

    /**
     * Throws IllegalStateException if either activityModule or appComponent was never set; neither
     * has a default.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerActivityComponent(activityModule, appComponent);
    }
  }

  /**
   * Does nothing, so a SplashActivity passed here gets no presenter from this component.
   */
  @Override
  public void inject(SplashActivity activity) {

  }

  /**
   * Also empty: a MyForbiddenActivity passed here has no fields set.
   */
  @Override
  public void inject(MyForbiddenActivity activity) {

  }
}
