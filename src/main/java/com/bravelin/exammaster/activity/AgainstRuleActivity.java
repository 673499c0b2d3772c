/*
 * Lists the member's rule-violation records. onCreate asks the presenter for them with the stored
 * member token, and the success callback fills a plain text list. Each row shows the record time
 * formatted to the minute, then two spaces and the content.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.PersonalContract;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.RuleRecordBean;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;

import java.util.ArrayList;
import java.util.List;

//违背规则：会员的违规记录（时间和内容），没有记录时显示空提示
public class AgainstRuleActivity extends BaseInjectActivity<PersonalPresenter> implements PersonalContract.View {

    private ListView lv_rule_list;
    private TextView tv_rule_empty;

    @Override
    public int getLayout() {
        return R.layout.activity_my_forbidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv_rule_list = findViewById(R.id.lv_rule_list);
        tv_rule_empty = findViewById(R.id.tv_rule_empty);
        // getUerBean must already hold a user here, because its member token is read without a
        // null check.
        mPresenter.getAgainstRuleList(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    @Override
    public void getAgainstRuleListSuccess(List<RuleRecordBean> list) {
        List<String> items = new ArrayList<>();
        if (list != null) {
            for (RuleRecordBean bean : list) {
                // addtime is in seconds. For example, 1600000000 becomes 1600000000000 ms, and the
                // 1000L keeps the multiplication in long so it cannot overflow int.
                items.add(Utility.formatDateTimeToMinute(bean.getAddtime() * 1000L) + "  " + bean.getContent());
            }
        }
        // Each result gets a new adapter that replaces the previous rows; a null or empty list
        // shows the empty hint instead of the list.
        lv_rule_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        lv_rule_list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        tv_rule_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
