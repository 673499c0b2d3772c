package com.bravelin.exammaster.activity;

//违背规则：MineFragment打开的就是AgainstRuleActivity（inject(AgainstRuleActivity)给它PersonalPresenter）
public class MyForbiddenActivity extends AgainstRuleActivity {
}
