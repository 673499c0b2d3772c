/*
 * Serializable holder that pairs a catalog list with its course info, so the two can be passed
 * together. Serializing it works only if the list instance, CatalogInfoBean and CourseInfoBean are
 * all serializable too.
 */
package com.bravelin.exammaster.model;

import com.bravelin.exammaster.mvp.CatalogInfoBean;
import com.bravelin.exammaster.mvp.CourseInfoBean;

import java.io.Serializable;
import java.util.List;

public class SaveBundleBean implements Serializable {
    private List<CatalogInfoBean> mCatalogList;
    private CourseInfoBean courseInfoBean;

    public List<CatalogInfoBean> getmCatalogList() {
        return mCatalogList;
    }

    public void setmCatalogList(List<CatalogInfoBean> mCatalogList) {
        this.mCatalogList = mCatalogList;
    }

    public CourseInfoBean getCourseInfoBean() {
        return courseInfoBean;
    }

    public void setCourseInfoBean(CourseInfoBean courseInfoBean) {
        this.courseInfoBean = courseInfoBean;
    }
}
