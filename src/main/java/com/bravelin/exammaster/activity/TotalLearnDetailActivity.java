/*
 * Lists course-log records, each shown as its s_time and its study duration, in a vertical
 * RecyclerView with dividers. onCreate sets up the adapter over mItemList, picks a token and
 * subscribes to getCourseLogList with KsHttp's schedulers. A successful response replaces the list
 * contents and refreshes the adapter. The subscription handle is kept so that onDestroy can
 * dispose of it.
 */
package com.bravelin.exammaster.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.CourseLogBean;
import com.bravelin.exammaster.utils.ToolsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TotalLearnDetailActivity extends BaseActivity {

    /**
     * Shared by reference with SelectAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<CourseLogBean> mItemList = new ArrayList<>();
    private SelectAdapter mAdapter;
    private Disposable mDisposable;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new SelectAdapter(TotalLearnDetailActivity.this, R.layout.total_learn_detail_item_layout, mItemList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        String select_token = getIntent().getStringExtra("select_token");
        String mToken = ToolsUtil.getInstance().getMembertoken();
        // A non-empty "select_token" extra replaces the signed-in member's token. A missing or
        // empty extra falls back to ToolsUtil's token.
        if (select_token != null && select_token.length() > 0) {
            mToken = select_token;
        }

        KsHttp.getApi().getCourseLogList(mToken).compose(KsHttp.applySchedulers()).subscribe(new Observer<BaseResponseBean<List<CourseLogBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Kept for onDestroy, which disposes of it so that a late response does not update
                // a destroyed screen.
                mDisposable = d;
                showLoadingBar();
            }

            @Override
            public void onNext(@NonNull BaseResponseBean<List<CourseLogBean>> response) {
                // A null response or null data leaves the current rows as they are; onComplete or
                // onError still hides the loading bar.
                if (response == null) {
                    return;
                }
                List<CourseLogBean> data = response.getData();
                if (data == null) {
                    return;
                }
                // Clearing before addAll replaces the rows instead of appending, so a response of
                // 3 items shows exactly 3 rows.
                mItemList.clear();
                mItemList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideLoadingBar();
            }

            @Override
            public void onComplete() {
                hideLoadingBar();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_total_learn_detail;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisposable.dispose();
    }

    private static class SelectAdapter extends RecyclerView.Adapter<SelectHolder> {

        private final Context mContext;
        private final int mLayoutId;
        private final List<CourseLogBean> mList;

        public SelectAdapter(Context context, int layout_id, List<CourseLogBean> list) {
            mContext = context;
            this.mLayoutId = layout_id;
            this.mList = list;
        }

        @NonNull
        @Override
        public SelectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new SelectHolder(LayoutInflater.from(mContext).inflate(mLayoutId, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SelectHolder holder, int i) {
            CourseLogBean item = mList.get(i);
            holder.mTitle.setText(item.getS_time());
            // The duration is appended after a fixed label exactly as the bean returns it, with no
            // unit conversion.
            holder.mSummary.setText("今日学习时长" + item.getStudy_duration());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Looks up android.R.id.title and android.R.id.summary, so the item layout must use those
     * framework ids for its two text views.
     */
    private static class SelectHolder extends RecyclerView.ViewHolder {

        public final TextView mTitle;
        public final TextView mSummary;

        public SelectHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(android.R.id.title);
            mSummary = itemView.findViewById(android.R.id.summary);
        }
    }
}
