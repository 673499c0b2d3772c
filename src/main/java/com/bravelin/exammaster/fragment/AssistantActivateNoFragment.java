/*
 * Overrides the activated-card list's data fetch to request unactivated cards instead. A non-empty
 * mParam1 asks for a lower-level list by that value; otherwise the list for curAssistantType is
 * requested. Both requests send curPage as a string.
 */
package com.bravelin.exammaster.fragment;

import android.text.TextUtils;

import com.bravelin.exammaster.mvp.ActivateInfoParam;
import com.bravelin.exammaster.mvp.LowerAssigncardParam;
import com.bravelin.exammaster.utils.ToolsUtil;

//未激活卡：同已激活卡列表，只换了接口
public class AssistantActivateNoFragment extends AssistantActivatedFragment {

    @Override
    void getPresenterData() {
        if (!TextUtils.isEmpty(mParam1)){
            mPresenter.getLowerNoActivateList(ToolsUtil.getInstance().getUerBean().getMembertoken(),new LowerAssigncardParam(mParam1,curPage+""));
        }else {
            mPresenter.getActivateNoCardList(ToolsUtil.getInstance().getUerBean().getMembertoken(),new ActivateInfoParam(curAssistantType,curPage+""));
        }
    }

    @Override
    protected void initInject() {
        // The static type of this selects the AssistantActivateNoFragment overload of inject.
        getFragmentComponent().inject(this);
    }
}
