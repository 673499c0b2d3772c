// Replacement for xUtils3's org.xutils.http.RequestParams: the URI, connect timeout and save
// path of a download (what the app sets).
package org.xutils.http;

public class RequestParams {

    private String mUri;
    private int mConnectTimeout = 15000;
    private String mSaveFilePath;

    /**
     * Unlike xUtils3's RequestParams, there is no RequestParams(String uri) constructor, so the
     * URI can only be set through setUri.
     */
    public RequestParams() {
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public String getSaveFilePath() {
        return mSaveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        mSaveFilePath = saveFilePath;
    }
}
