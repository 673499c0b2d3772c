/*
 * Defines view and presenter contracts for statistics, area and activated-user requests; each
 * presenter call takes a token, and the view receives success or fail callbacks.
 */
package com.bravelin.exammaster.mvp

interface OASystemContract
{
   // Every callback has an empty default body, so a view overrides only what it needs.
   interface View: BaseContract.BaseView
   {
      fun getStatisticsDataSuccess(statisticsBean: StatisticsBean?) {}
      fun getStatisticsDataFail(msg: String) {}

      fun getAreaInfoSuccess(areaList: List<AreaBean>?) {}

      fun getAreaInfoFail(msg: String) {}

      fun getActivateUserDataSuccess(dataList: ActivateListBean?) {}

      fun getActivateUserDataFail(msg: String) {}
   }

   interface Presenter<T>: BaseContract.BasePresenter<T>
   {
      fun getStatisticsData(token: String)

      fun getAreaInfo(token: String)

      fun getActivateUserData(token: String, param: ActivateInfoParam)

      fun getActivateYData(token: String, param: ActivateInfoParam)
   }
}
