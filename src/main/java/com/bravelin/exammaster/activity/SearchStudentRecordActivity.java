/*
 * Reads a student number from a text field and, on submit, opens SearchStudentResultActivity with
 * it under the "studentID" extra, where the lookup itself happens. The injected
 * PrepareExamPresenter is attached, but this screen issues no request.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;

//查询学员学习记录：输入学号，结果页按学号查询
public class SearchStudentRecordActivity extends BaseInjectActivity<PrepareExamPresenter> implements PrepareExamContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the anonymous click listener below can read it.
        final EditText edit_student_id = findViewById(R.id.edit_student_id);
        findViewById(R.id.submit_button_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so input of only spaces counts as empty and is rejected with a toast;
                // for example, "  123 " is sent as "123".
                String studentID = edit_student_id.getText().toString().trim();
                if (studentID.isEmpty()) {
                    showToast("请输入学员学号");
                    return;
                }
                // Only a non-empty number gets here, so the result screen always receives a value
                // under "studentID".
                Intent intent = new Intent(SearchStudentRecordActivity.this, SearchStudentResultActivity.class);
                intent.putExtra("studentID", studentID);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_student_record;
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
