/*
 * Pages through a fixed list of prebuilt guide views. Each page's key object is the view itself,
 * so isViewFromObject is an identity check and destroyItem removes exactly the view that
 * instantiateItem added.
 */
package com.bravelin.exammaster.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * @effect 引导页适配器，每页是一个已加载好的View
 */
public class GuideAdapter extends PagerAdapter {

    private List<View> mViewsList;

    public GuideAdapter(List<View> views) {
        this.mViewsList = views;
    }

    @Override
    public int getCount() {
        return mViewsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewsList.get(position);
        // A view can have only one parent, so destroyItem must remove it before ViewPager
        // instantiates the same position again; adding it while still attached would throw.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
