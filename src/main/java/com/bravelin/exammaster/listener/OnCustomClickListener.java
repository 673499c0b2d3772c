/*
 * Groups the callback interfaces that list adapters call when an item is tapped: one for flat
 * lists, and one that can also report a group and child position for nested lists.
 */
package com.bravelin.exammaster.listener;

/**
 * 列表item的点击监听
 */
public interface OnCustomClickListener {

    /** 普通adapter的点击回调接口 */
    public interface OnItemClickCallback<T> {

        void onItemClick(int position, T data);

        /**
         * This is the variant for checkable items. Neither overload has a default body, so
         * implementers must write both.
         */
        void onItemClick(int position, T data, boolean isChecked);
    }

    /** 递归有多项内容的adapter的点击监听 */
    public interface OnItemClick<T> {

        void onItemClick(int position, T data);

        void onItemClick(int position, T data, boolean isChecked);

        void onItemClick(int groupPosition, int childPosition, T data);

    }

}
