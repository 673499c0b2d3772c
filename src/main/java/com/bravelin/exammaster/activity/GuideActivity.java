/*
 * Shows three inflated guide pages in a ViewPager and leaves for LoginActivity as soon as the last
 * page is selected or its skip view is tapped. Both exits first record through Utility.setIsGuide
 * that the guide has been seen. startToAct finishes this activity, so pressing back from login
 * does not return to the guide.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.bravelin.exammaster.LoginActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.GuideAdapter;
import com.bravelin.exammaster.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ViewPager guide_view_pager;
    private GuideAdapter guideAdapter;
    private List<View> mViewsList;
    private TextView img_guide_skip3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ImmersionBar.with(this).transparentStatusBar() //透明状态栏
                .transparentNavigationBar()  //透明导航栏
                .navigationBarColor(android.R.color.transparent)
                .navigationBarDarkIcon(true)
                .init();

        guide_view_pager = findViewById(R.id.guide_view_pager);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated without a parent; GuideAdapter receives them as a ready-made list.
        View  view1 = inflater.inflate(R.layout.guide_item1,null );
        View  view2 = inflater.inflate(R.layout.guide_item2,null );
        View  view3 = inflater.inflate(R.layout.guide_item3,null );
        img_guide_skip3 = view3.findViewById(R.id.img_guide_skip3);

        // Only the third page has a clickable view; the first two pages are passed through swiping
        // alone.
        img_guide_skip3.setOnClickListener(onClickListener);

        mViewsList = new ArrayList<>();
        mViewsList.add(view1);
        mViewsList.add(view2);
        mViewsList.add(view3);

        guide_view_pager.setAdapter(new GuideAdapter(mViewsList));
        guide_view_pager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
         // With three pages, selecting position 2 ends the guide. The check uses the list size, so
         // adding or removing pages moves the trigger along with them.
         if (position == mViewsList.size() -1){
             Utility.setIsGuide(this,true);
             startToAct();
         }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Switches on the view id, so any other view given this listener is ignored.
            switch (v.getId()){

                case R.id.img_guide_skip3:
                    Utility.setIsGuide(GuideActivity.this,true);
                    startToAct();
                    break;
            }
        }
    };

    private void  startToAct(){
        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        finish();
    }

}
