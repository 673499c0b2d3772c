/*
 * Plays the lessons of one course in an embedded player view, but only after the camera permission
 * is granted and a face-check screen reports a matching person. The chain runs cameraTask,
 * startCollect, the face screen, onActivityResult, initData and requestCatalogInfo.
 * onCatalogInfoLoaded then fills mCatalogList, which the catalog adapter shares, and picks
 * currentPlayPos. initPlaySuperVideo starts the lesson at currentPlayPos from its stored watch
 * time, player callbacks update currentPlayTime, and switchRecordTime reports progress before a
 * lesson change or close. A timer that lives between onResume and onPause counts playing seconds
 * per lesson, and saveInstanceNum with the saved bundle lets a recreated screen reopen the same
 * lesson, mode and time.
 */
package com.bravelin.exammaster.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.blankj.utilcode.util.PermissionUtils;
import com.bravelin.exammaster.BaseApplication;
import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.CatalogItemAdapter;
import com.bravelin.exammaster.face.QualityConfig;
import com.bravelin.exammaster.face.QualityConfigManager;
import com.bravelin.exammaster.face.SharedPreferencesUtil;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.listener.OnDialogClickListener;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.CatalogInfoBean;
import com.bravelin.exammaster.mvp.CollectCatalogBean;
import com.bravelin.exammaster.mvp.CollectDelSingleParam;
import com.bravelin.exammaster.mvp.CourseInfoBean;
import com.bravelin.exammaster.mvp.CourseInfoContract;
import com.bravelin.exammaster.mvp.CourseInfoParam;
import com.bravelin.exammaster.mvp.CourseInfoPresenter;
import com.bravelin.exammaster.mvp.CourseInfoResultBean;
import com.bravelin.exammaster.mvp.CoursePlayRecordParam;
import com.bravelin.exammaster.mvp.UserVideoParam;
import com.bravelin.exammaster.utils.Logger;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.view.TipsDialog;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;
import com.tencent.rtmp.TXLiveBase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class CoursePlayActivity extends BaseInjectActivity<CourseInfoPresenter> implements CourseInfoContract.View, SuperPlayerView.OnSuperPlayerViewCallback, PermissionUtils.SimpleCallback {

    private final String tag = "CoursePlayActivity";
    private NestedScrollView nestedScroll_catalog;
    private SuperPlayerView mSuperPlayerView;
    private RecyclerView rv_catalog_list;
    private CatalogItemAdapter catalogItemAdapter;
    private ImageView img_catalog_collect_state;
    private FrameLayout frame_video;
    /**
     * Read from the launching intent in initData; course_id and course_resource_id select the
     * lesson list, and course_id is also sent with each play record.
     */
    private String course_id, course_resource_id, cate_title;
    /**
     * Holds -1 when the intent carries no count, which hides the count label; onCatalogInfoLoaded
     * overwrites it with the loaded list size.
     */
    private int cate_total_class;
    private TextView tv_playing_catalog_name, tv_playing_catalog_class;
    private ProgressBar progressBar_cur_video_play;

    /**
     * The single permission checked before the face screen opens; it is also passed to the
     * rationale check in onDenied.
     */
    private String permissions = Manifest.permission.CAMERA;
    private ImageView img_cover_bg;
    /**
     * The same list instance is handed to the adapter in initView, so it is cleared and refilled
     * in place, and every change needs notifyDataSetChanged.
     */
    private List<CatalogInfoBean> mCatalogList = new ArrayList<>();
    /**
     * Index into mCatalogList of the current lesson. It must stay below the list size wherever it
     * is used with get(). It is restored from the saved bundle.
     */
    private int currentPlayPos = 0;
    private boolean isPlaying = false;
    private View mClassActionBar;
    /**
     * Request code for the face screen; onActivityResult acts only on this code.
     */
    private final int request_code = 307;
    private final int request_code1 = 308;
    /**
     * Member token read once in onCreate and used for play records and for removing a favourite,
     * while the other requests read the token fresh.
     */
    private String userToken;
    /**
     * Lesson last started by initPlaySuperVideo; it stays null until the first start.
     */
    private CatalogInfoBean curCatalogPlayBean;
    /**
     * Watch-time baseline of the current lesson, taken when the lesson starts; -1 marks that
     * progress was just submitted.
     */
    private long currentPlayRecord = -1;
    /**
     * Latest position from playProgress, stored as int; switchRecordTime compares it with the
     * baseline.
     */
    private int currentPlayTime = 0;
    private TextView tv_play_cur_time, tv_play_total_time, tv_play_speed;
    private ImageView img_play_video_bg, img_click_play;
    private PopupWindow speedPopup;

    private SeekToMedia seekToMedia;
    private MediaPlayer mediaPlayer;
    private SeekBar seekbar_play_progress;
    private SurfaceView sfv_show;
    private SurfaceHolder surfaceHolder;
    /**
     * Stays true while the screen is closing or being recreated. playEnd checks it so a stop
     * caused by teardown does not advance to the next lesson, and onResume clears it.
     */
    private boolean isActDestory = false;

    /**
     * Holds 0 when no fullscreen change happened, 10 after entering fullscreen and 11 after
     * leaving it. It survives recreation through the bundle and decides whether
     * onCatalogInfoLoaded restores a lesson and autoplays it.
     */
    private int saveInstanceNum = 0;
    /**
     * Play time restored from the bundle; it is written as the lesson's watch time so the restored
     * lesson starts there.
     */
    private int saveInstanceTime = 0;

    /**
     * Portrait speed dialog, built once in confirmSpeedDialog and only shown again afterwards.
     */
    private TipsDialog tipsDialog;
    private ImageView img_finish_act;
    private ImageView img_max_play_screenn;
    /**
     * Player position at the last counted tick. A tick counts only when the position has moved, so
     * a stalled player adds nothing.
     */
    private long mLastPlayPos = -1;
    /**
     * Lesson whose seconds mStatisticsSecond holds; it stays empty until the first counted tick.
     */
    private String mLastPlayId = "";
    /**
     * Seconds counted for mLastPlayId since the last report.
     */
    private long mStatisticsSecond;
    /**
     * Id of the lesson being played, set in playUpdateUI; the timer compares it with mLastPlayId
     * to detect a lesson change.
     */
    private String mCurPlayCourseId;
    /**
     * Both are created in onResume and cancelled in onPause, so they exist only while the screen
     * is in front.
     */
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Course info from the catalog response. The timer does nothing while it is null, and
     * addToCollect sends an empty order when it is null.
     */
    private CourseInfoBean courseInfoBean;

    /**
     * Runs setup in a fixed order: window flags, restored state, face SDK config, views,
     * listeners, then the camera check that starts the gate chain. The catalog is not requested
     * here; it loads only after the face screen reports a match.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A null bundle means a fresh start, so the defaults stay: index 0, mode 0 and time 0.
        if (savedInstanceState != null) {
            saveInstanceNum = savedInstanceState.getInt("saveInstanceNum", 0);
            currentPlayPos = savedInstanceState.getInt("currentPlayPos", 0);
            saveInstanceTime = savedInstanceState.getInt("currentPlayTime", 0);
        }
        userToken = ToolsUtil.getInstance().getUerBean().getMembertoken();
        // The face config is loaded before the camera check, because the face screen opened later
        // reads it.
        initLicense();//初始化license
        initView();
        // Must follow initView, because the listeners attach to the views it looked up.
        initListener();
        // Created before any save can happen, because onSaveInstanceState reads it.
        seekToMedia = new SeekToMedia();
        cameraTask();
    }

    /**
     * Close handler called from a view; it takes the same close path as the back key and the
     * small-screen return button.
     */
    @Override
    public void finishCurAct(View view) {
        isActDestory = true;
        finishAct();
    }

    /**
     * Saves the lesson index and play time. When the screen is recreated for a configuration
     * change, it then tears down the player; a screen that only goes to the background keeps it,
     * and onResume continues the paused playback. isActDestory is set first so the resulting
     * playEnd does not switch lessons. The play time is stored under "currentPlayTime" and read
     * back into saveInstanceTime.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.loge(tag, "onSaveInstanceState", "onSaveInstanceState:" + seekToMedia.getSeekToMediaPos());
        outState.putInt("saveInstanceNum", saveInstanceNum);
        outState.putInt("currentPlayPos", currentPlayPos);
        outState.putInt("currentPlayTime", currentPlayTime);
        if (isChangingConfigurations()) {
            isActDestory = true;
            configurationFinishAct();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_play;
    }

    /**
     * Called only after a matching face check. It reads the course ids and labels from the intent,
     * falling back to the app name when no title is given. It starts the catalog request before
     * filling the header, so the header is set before the asynchronous response arrives.
     */
    private void initData() {
        Intent mIntent = getIntent();
        course_id = mIntent.getStringExtra("course_id");
        course_resource_id = mIntent.getStringExtra("course_resource_id");
        cate_title = mIntent.getStringExtra("cate_title");
        if (cate_title == null) {
            cate_title = getString(R.string.app_name);
        }
        cate_total_class = mIntent.getIntExtra("cate_total_class", -1);
        requestCatalogInfo();
        tv_playing_catalog_name.setText(cate_title);
        // The class count label shows only if the intent gave a count; its text is written later
        // by onCatalogInfoLoaded.
        if (cate_total_class != -1) {
            tv_playing_catalog_class.setVisibility(View.VISIBLE);
        } else {
            tv_playing_catalog_class.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the lesson list for course_id and course_resource_id and passes the data to
     * onCatalogInfoLoaded. The loading bar shown on subscribe is hidden on error, on completion or
     * when data arrives.
     */
    private void requestCatalogInfo() {
        String userToken = ToolsUtil.getInstance().getMembertoken();
        CourseInfoParam mCourseInfoParam = new CourseInfoParam(course_id, course_resource_id, 1);
        KsHttp.getApi().getCourseResourceList(userToken, mCourseInfoParam)
                .compose(KsHttp.<BaseResponseBean<CourseInfoResultBean>>applySchedulers())
                .subscribe(new Observer<BaseResponseBean<CourseInfoResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingBar();
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(BaseResponseBean<CourseInfoResultBean> response) {
                        // A null response is dropped; a response with null data still reaches
                        // onCatalogInfoLoaded, which ignores it.
                        if (response != null) {
                            onCatalogInfoLoaded(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows a toast and nothing retries. The list stays empty,
                        // so the play button then reports an error.
                        hideLoadingBar();
                        showToast("加载课程列表失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingBar();
                    }
                });
    }

    private void initView() {
        img_cover_bg = this.findViewById(R.id.img_cover_bg);
        mClassActionBar = findViewById(R.id.class_action_bar);
        tv_playing_catalog_name = this.findViewById(R.id.tv_playing_catalog_name);
        tv_playing_catalog_class = this.findViewById(R.id.tv_playing_catalog_class);
        img_catalog_collect_state = this.findViewById(R.id.img_catalog_collect_state);
        progressBar_cur_video_play = this.findViewById(R.id.progressBar_cur_video_play);
        img_play_video_bg = this.findViewById(R.id.img_play_video_bg);
        img_click_play = this.findViewById(R.id.img_click_play);
        nestedScroll_catalog = this.findViewById(R.id.nestedScroll_catalog);
        frame_video = this.findViewById(R.id.frame_video);
        mSuperPlayerView = this.findViewById(R.id.sv_videoplayer);
        // This screen receives fullscreen, float and close events from the player view through the
        // callback interface it implements.
        mSuperPlayerView.setPlayerViewCallback(this);
        TXLiveBase.setLogLevel(0);
        // Gives the favourite icon its tag before any click, because the click handler casts that
        // tag to int.
        defaultViewCollect();
        rv_catalog_list = this.findViewById(R.id.rv_catalog_list);
        catalogItemAdapter = new CatalogItemAdapter(this, mCatalogList, callback);
        rv_catalog_list.setAdapter(catalogItemAdapter);
        rv_catalog_list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Wires player events and two buttons. Progress feeds currentPlayTime, the end of a lesson
     * advances the list, and restart and seek adjust the watch-time baseline used by
     * switchRecordTime.
     */
    private void initListener() {
        mSuperPlayerView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void playStart() {

            }

            @Override
            public void playProgress(long current, long duration) {
                // The long position is kept as int for switchRecordTime. The spinner shown by
                // playSuperPlayUI is hidden once the progress passes zero.
                currentPlayTime = (int) current;
                if (progressBar_cur_video_play.getVisibility() == View.VISIBLE && current > 0) {
                    progressBar_cur_video_play.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayRestart() {
                Logger.loge(tag, tag, "---onPlayRestart-----");
                // Restarting from the beginning resets the baseline and the stored watch time to
                // 0, so the next start and the next record both count from the start.
                currentPlayRecord = 0;
                curCatalogPlayBean.setCourse_resource_watch_time(0);
                mSuperPlayerView.setStartTime(0);
            }

            @Override
            public void playEnd() {
                if (progressBar_cur_video_play.getVisibility() == View.VISIBLE) {
                    progressBar_cur_video_play.setVisibility(View.GONE);
                }
                Logger.loge(tag, "playEnd: current=" + mSuperPlayerView.getCurrentPosition(), "当前playEnd:" + mSuperPlayerView.getCurCatalogDuration());
                if (mCatalogList.size() > 0) {
                    // A lesson counts as finished when its stored watch time is within 2 of the
                    // duration. With a duration of 600, a stored 598 is finished and playback
                    // stays put, while a stored 300 moves on. Moving on also needs a screen that
                    // is not closing and a positive duration and position, which skips end events
                    // from a player that never ran.
                    boolean isFinishPlay = mCatalogList.get(currentPlayPos).getCourse_resource_watch_time() >= mSuperPlayerView.getCurCatalogDuration() - 2;
                    if (!isActDestory && !isFinishPlay && mSuperPlayerView.getCurCatalogDuration() > 0 && mSuperPlayerView.getCurrentPosition() > 0) {
                        Logger.loge(tag, tag + "onDestroy", "--------");
                        isPlaying = false;
                        switchToNext();
                    }
                }
            }

            @Override
            public void onSeek(int pos) {
                // Only a seek to before the baseline changes anything: it lowers the stored watch
                // time, which switchRecordTime reads as the next baseline. Example: with a
                // baseline of 300, a seek to 100 and then progress 400 gives 400 - 100 = 300 to
                // report.
                if (currentPlayRecord > pos) {
                    if (curCatalogPlayBean != null) {
                        Logger.loge(tag, "->onSeek:", String.valueOf(pos));
                        curCatalogPlayBean.setCourse_resource_watch_time(pos);
                    }
                }
            }
        });
        img_click_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing needs a loaded list; before the catalog arrives a tap only shows an
                // error toast.
                if (mCatalogList.size() > 0) {
                    initPlaySuperVideo();
                } else {
                    showToast("视频播放出错了", Gravity.CENTER);
                }
            }
        });
        img_catalog_collect_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag mirrors the icon, so it tells whether the current lesson is a favourite;
                // adding one also needs a loaded list.
                if ((int) img_catalog_collect_state.getTag() != R.drawable.icon_yes_collect) {
                    if (mCatalogList.size() > 0) {
                        addToCollect();
                    }
                } else {
                    cancelCollect();
                }
            }
        });
    }

    /**
     * Swaps the cover and the play button for the player and shows the loading spinner, which
     * playProgress or playEnd hides later. Each view is changed only when its visibility differs.
     */
    private void playSuperPlayUI() {
        if (img_play_video_bg.getVisibility() != View.GONE) {
            img_play_video_bg.setVisibility(View.GONE);
        }
        if (img_click_play.getVisibility() != View.GONE) {
            img_click_play.setVisibility(View.GONE);
        }
        if (mSuperPlayerView.getVisibility() != View.VISIBLE) {
            mSuperPlayerView.setVisibility(View.VISIBLE);
        }
        if (progressBar_cur_video_play.getVisibility() != View.VISIBLE) {
            progressBar_cur_video_play.setVisibility(View.VISIBLE);
        }
    }

    //添加到收藏
    private void addToCollect() {
        // Marks the current lesson as a favourite through the presenter; the progress dialog is
        // dismissed in addCollectSuccess or addCollectFail.
        showMsgProgressDialog();
        CatalogInfoBean catalogInfoBean = mCatalogList.get(currentPlayPos);
        // courseInfoBean comes from the catalog response, which may carry none.
        mPresenter.addCollect(ToolsUtil.getInstance().getUerBean().getMembertoken(), catalogInfoBean.getCourse_id(),
                catalogInfoBean.getId(), courseInfoBean == null ? "" : courseInfoBean.getSort_order(), catalogInfoBean.getName());
    }

    //取消收藏
    private void cancelCollect() {
        // Removes the current lesson from the favourites by course id and lesson id; the result
        // arrives in deleteCollectSuccess or deleteCollectFail.
        showMsgProgressDialog();
        CatalogInfoBean catalogInfoBean = mCatalogList.get(currentPlayPos);
        mPresenter.deleteSingleCollect(userToken, new CollectDelSingleParam(catalogInfoBean.getCourse_id(), catalogInfoBean.getId()));
    }

    /**
     * Each time the screen comes to the front, this restarts the per-second counting timer and
     * resumes a player that was playing or paused. It also brings a floating player back into the
     * window and reapplies immersive mode in fullscreen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The screen is back in front (after the face screen, for example): no longer torn down.
        isActDestory = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTask = new TimerTask() {
            // Runs on the timer's thread every second, holding the task's lock, which onPause also
            // takes. A tick counts only while the player is playing and its position has moved.
            // When the lesson id differs from the counted one, the old lesson's seconds are
            // reported first. Example: after 40 seconds on lesson A, lesson B starts; the next
            // tick sends (A, 40), switches to B and counts 1.
            @Override
            public synchronized void run() {
                if (courseInfoBean == null) {
                    return;
                }
                if (mSuperPlayerView != null
                        && mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                        && mCurPlayCourseId != null
                        && mLastPlayPos != mSuperPlayerView.getCurrentPosition()) {
                    mLastPlayPos = mSuperPlayerView.getCurrentPosition();
                    if (!mCurPlayCourseId.equals(mLastPlayId)) {

                        // Nothing is sent for the first lesson, because mLastPlayId is still
                        // empty, or when no seconds were counted.
                        if (mLastPlayId != null && mLastPlayId.length() > 0 && mStatisticsSecond > 0) {
                            UserVideoParam userVideoParam = new UserVideoParam(mLastPlayId, mStatisticsSecond);
                            mPresenter.addUserVideoTime(ToolsUtil.getInstance().getUerBean().getMembertoken(), userVideoParam);
                        }
                        mStatisticsSecond = 0;
                        mLastPlayId = mCurPlayCourseId;
                    }
                    mStatisticsSecond++;
                }
            }
        };
        //每一秒执行一次run
        mTimer = new Timer();
        // The first tick runs at once and the next ones every 1000 ms. A new Timer is needed each
        // time, because onPause cancels the old one and a cancelled Timer cannot schedule again.
        mTimer.schedule(mTask, 0, 1000);
        Logger.loge(tag, "onResume", "onResume");
        // An idle player, such as one not yet started, is left alone.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
        // Returning to a fullscreen player needs the immersive flags again, since the system bars
        // can come back while the screen is away; the class action bar is hidden too.
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            if (mClassActionBar != null) {
                mClassActionBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the counting, reports the counted seconds and pauses the player. In float mode the
     * player is not paused and keeps playing outside the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The task is cancelled first, so no further tick starts after the report below.
        mTask.cancel();
        mTimer.purge();//使用该方法移除任何已经取消的Task，释放内存
        mTimer.cancel();
        mTimer = null;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sends the seconds counted so far so they are kept across the pause, then resets the
        // counter. mLastPlayId is kept, so after resume the same lesson keeps counting without
        // another send. The task's lock keeps a tick that is still running out of the counter.
        synchronized (mTask) {
            if (mCurPlayCourseId != null && mCurPlayCourseId.length() > 0 && mStatisticsSecond > 0) {
                UserVideoParam userVideoParam = new UserVideoParam(mCurPlayCourseId, mStatisticsSecond);
                mPresenter.addUserVideoTime(ToolsUtil.getInstance().getUerBean().getMembertoken(), userVideoParam);
                mStatisticsSecond = 0;
            }
        }
        Logger.loge(tag, "onPause", "onPause state :" + mSuperPlayerView.getPlayerState());
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }

    /**
     * Starts the lesson at currentPlayPos; it needs a non-empty list and an index in range.
     * playUpdateUI sets the id the timer watches, and the baseline is read from the stored watch
     * time. setStartTime must come before playWithModel so the lesson resumes where it was left.
     * Example: a stored watch time of 120 gives a baseline of 120 and a start at 120.
     */
    private void initPlaySuperVideo() {
        Logger.loge(tag, "initPlaySuperVideo---playStart-", "initPlaySuperVideo:" + currentPlayPos);
        playSuperPlayUI();
        curCatalogPlayBean = mCatalogList.get(currentPlayPos);
        curCatalogPlayBean.setPlaying(true);
        catalogItemAdapter.notifyDataSetChanged();
        playUpdateUI(curCatalogPlayBean);
        currentPlayRecord = curCatalogPlayBean.getCourse_resource_watch_time();
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        // The lesson's video name serves as the play URL.
        superPlayerModel.url = curCatalogPlayBean.getVideo_name();
        Logger.loge(tag, "url:" + curCatalogPlayBean.getCourse_resource_watch_time(), superPlayerModel.url);
        isPlaying = true;
        mSuperPlayerView.setStartTime(curCatalogPlayBean.getCourse_resource_watch_time());
        mSuperPlayerView.playWithModel(superPlayerModel);
    }

    /**
     * Changing mCurPlayCourseId is what makes the next timer tick report the previous lesson's
     * seconds; the favourite icon follows the new lesson.
     */
    private void playUpdateUI(CatalogInfoBean catalogInfoBean) {
        mCurPlayCourseId = catalogInfoBean.getId();
        updateViewCollect(curCatalogPlayBean);
    }

    /**
     * Catalog tap handler. The old lesson is unmarked and its progress recorded while
     * currentPlayPos and curCatalogPlayBean still point to it. Only then does the index move to
     * the tapped row and the new lesson start.
     */
    private final OnCustomClickListener.OnItemClickCallback<CatalogInfoBean> callback = new OnCustomClickListener.OnItemClickCallback<CatalogInfoBean>() {
        @Override
        public void onItemClick(int pos, CatalogInfoBean catalogInfoBean) {
            mCatalogList.get(currentPlayPos).setPlaying(false);
            switchRecordTime(false);
            isPlaying = false;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            currentPlayPos = pos;
            catalogInfoBean.setPlaying(true);
            catalogItemAdapter.notifyDataSetChanged();
            initPlaySuperVideo();
        }

        // The three-argument form is ignored by this screen.
        @Override
        public void onItemClick(int pos, CatalogInfoBean catalogInfoBean, boolean isDown) {
        }
    };

    /**
     * Sets the icon, the tag and the lesson's isfav to 1 together, so updateViewCollect shows the
     * same state if the lesson is played again.
     */
    @Override
    public void addCollectSuccess(String msg) {
        dismissProgressDialog();
        img_catalog_collect_state.setImageResource(R.drawable.icon_yes_collect);
        img_catalog_collect_state.setTag(R.drawable.icon_yes_collect);
        mCatalogList.get(currentPlayPos).setIsfav(1);
    }

    /**
     * On failure the icon and tag stay as they were, and only the message is shown.
     */
    @Override
    public void addCollectFail(String error) {
        dismissProgressDialog();
        showToast(error, Gravity.CENTER);
    }

    /**
     * Mirror of addCollectSuccess, with isfav set to 0.
     */
    @Override
    public void deleteCollectSuccess(String msg) {
        dismissProgressDialog();
        img_catalog_collect_state.setImageResource(R.drawable.icon_no_collect);
        img_catalog_collect_state.setTag(R.drawable.icon_no_collect);
        mCatalogList.get(currentPlayPos).setIsfav(0);
    }

    @Override
    public void deleteCollectFail(String error) {
        dismissProgressDialog();
        showToast(error, Gravity.CENTER);
    }

    @Override
    public void getCollectListSuccess(List<CollectCatalogBean> catalogList) {

    }

    @Override
    public void getCollectListFail(String error) {
    }

    /**
     * Back always closes through finishAct and returns true, so the default back handling does not
     * also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isActDestory = true;
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Close path. Progress is recorded first, while currentPlayTime and the lesson are still
     * current. Then the media is released and the screen finished; resetPlayer is skipped in float
     * mode.
     */
    private void finishAct() {
        switchRecordTime(true);
        releaseMedia();
        isPlaying = false;
        Logger.loge(tag, tag + "onDestroy", "onDestroy");
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            Logger.loge(tag, tag + "onDestroy----", "FLOAT");
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * Same teardown as finishAct but without finish(), because the system recreates the screen
     * itself.
     */
    private void configurationFinishAct() {
        switchRecordTime(true);
        releaseMedia();
        isPlaying = false;
        Logger.loge(tag, tag + "onDestroy", "onDestroy");
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.loge(tag, "onStop", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.loge(tag, "onDestroy", "onDestroy");
    }

    /**
     * Records the ended lesson, then moves to the next index and wraps to 0 after the last one:
     * with 5 lessons, index 4 goes to 0.
     */
    private void switchToNext() {
        mCatalogList.get(currentPlayPos).setPlaying(false);
        switchRecordTime(false);
        if (currentPlayPos < mCatalogList.size() - 1) {
            currentPlayPos = currentPlayPos + 1;
        } else {
            currentPlayPos = 0;
        }
        mCatalogList.get(currentPlayPos).setPlaying(true);
        catalogItemAdapter.notifyDataSetChanged();
        initPlaySuperVideo();
    }

    /**
     * The field is set to null after release, so later calls skip it.
     */
    private void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * An isfav of 0 means not a favourite and any other value means a favourite. The tag is set
     * along with the icon because the click handler reads the tag.
     */
    private void updateViewCollect(CatalogInfoBean catalogInfoBean) {
        boolean isCollected = catalogInfoBean.getIsfav() == 0 ? false : true;//0未收藏，1已收藏
        if (isCollected) {
            img_catalog_collect_state.setImageResource(R.drawable.icon_yes_collect);
            img_catalog_collect_state.setTag(R.drawable.icon_yes_collect);
        } else {
            img_catalog_collect_state.setImageResource(R.drawable.icon_no_collect);
            img_catalog_collect_state.setTag(R.drawable.icon_no_collect);
        }
    }

    /**
     * Starting state, set before any lesson is known.
     */
    private void defaultViewCollect() {
        img_catalog_collect_state.setImageResource(R.drawable.icon_no_collect);
        img_catalog_collect_state.setTag(R.drawable.icon_no_collect);
    }

    /**
     * Reports the watched progress of the current lesson when it has grown by more than 15 since
     * the baseline, which is the lesson's stored watch time; a baseline of -1 stops the call.
     * Example: stored 100 and current 130 give 30, so the stored time becomes 130 and a record
     * carrying 30 and 130 is sent. A current of 110 gives 10 and sends nothing.
     */
    private void switchRecordTime(boolean isClose) {
        // An empty list, before the catalog loads, records nothing.
        if (mCatalogList.size() > 0) {
            currentPlayRecord = mCatalogList.get(currentPlayPos).getCourse_resource_watch_time();
            if (currentPlayRecord == -1) {
                return;
            }
            long playRecordTime = currentPlayTime - currentPlayRecord;
            Logger.loge(tag, "okhttp:" + currentPlayTime, playRecordTime + "===:" + currentPlayRecord);
            if (playRecordTime > 15) {
                Logger.loge(tag, "okhttp--submit", "=============");
                // After a submit the stored watch time equals currentPlayTime, so a call right
                // after finds a difference of 0 and sends nothing again.
                currentPlayRecord = -1;
                if (curCatalogPlayBean != null) {
                    curCatalogPlayBean.setCourse_resource_watch_time(currentPlayTime);
                    CoursePlayRecordParam mCoursePlayRecordParam = new CoursePlayRecordParam(course_id,
                            curCatalogPlayBean.getId(), playRecordTime + "", "0", currentPlayTime + "");
                    mPresenter.addPlayRecord(userToken, mCoursePlayRecordParam);
                }
            }
        }
    }

    /**
     * The stored watch time was already updated before the request, so success needs no further
     * change.
     */
    @Override
    public void addPlayRecordSuccess(String msg) {
    }

    /**
     * Formats milliseconds as mm:ss with two-digit padding. Example: 65000 gives 1 minute 5
     * seconds, "01:05". Minutes are not capped, so 3,600,000 gives "60:00".
     */
    private String calcPlayTime(int millisecond) {
        int mm = millisecond / (1000 * 60);
        int ss = millisecond % (1000 * 60) / 1000;

        StringBuilder str = new StringBuilder();
        if (mm < 10) {
            str.append("0" + mm);
            str.append(":");
        } else {
            str.append(mm);
            str.append(":");
        }
        if (ss < 10) {
            str.append("0" + ss);
        } else {
            str.append(ss);
        }
        return str.toString();
    }

    /**
     * 全屏播放
     */
    @Override
    public void onStartFullScreenPlay() {
        // The player view calls this when it enters fullscreen; landscapeScreen records mode 10
        // for recreation.
        landscapeScreen();
    }

    /**
     * 恢复窗口模式播放
     */
    @Override
    public void onStopFullScreenPlay() {
        Logger.loge("onStopFullScreenPlay", "onStopFullScreenPlay");
        // Leaving fullscreen records mode 11 through portraitScreen.
        portraitScreen();
    }

    /**
     * 点击悬浮窗模式的关闭按钮
     */
    @Override
    public void onClickFloatCloseBtn() {
        // Only logged; closing the float window needs no action here.
        Logger.loge("onClickFloatCloseBtn", "onClickFloatCloseBtn");
    }

    /**
     * 点击小屏模式的关闭按钮
     */
    @Override
    public void onClickSmallReturnBtn() {
        // Handled like the back key.
        Logger.loge("onClickSmallReturnBtn", "onClickSmallReturnBtn");
        isActDestory = true;
        finishAct();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    /**
     * Mode 10 makes a recreated screen reopen in fullscreen and autoplay at the saved time. The
     * catalog and the action bar are hidden so the player has the window to itself.
     */
    private void landscapeScreen() {
        saveInstanceNum = 10;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nestedScroll_catalog.setVisibility(View.GONE);
        if (mClassActionBar != null) {
            mClassActionBar.setVisibility(View.GONE);
        }
    }

    private void portraitScreen() {
        // Mode 11 makes a recreated screen restore the window player and autoplay; the catalog and
        // the action bar come back.
        saveInstanceNum = 11;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        postResetImmersionBar();
        nestedScroll_catalog.setVisibility(View.VISIBLE);
        if (mClassActionBar != null) {
            mClassActionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the lesson list, updates the count label and picks the lesson to show. When a
     * fullscreen change was saved, it restarts that lesson at the saved time. Mode 0 only selects
     * the lesson, and playback waits for the play button.
     */
    private void onCatalogInfoLoaded(CourseInfoResultBean infoResultBean) {
        hideLoadingBar();
        if (infoResultBean != null) {
            courseInfoBean = infoResultBean.getInfo();

            if (mCatalogList.size() > 0) {
                // Cleared in place because the adapter holds this list.
                mCatalogList.clear();
            }
            mCatalogList.addAll(infoResultBean.getCourselist());
            // The count from the intent is replaced by the real list size.
            cate_total_class = mCatalogList.size();
            tv_playing_catalog_class.setText("总课时：" + cate_total_class + "节");
            String videoId = "0";
            if (infoResultBean.getInfo() != null) {
                videoId = infoResultBean.getInfo().getId();
            }
            // Selects the lesson whose id matches the course info id. That id is "0" when info is
            // missing. If nothing matches, or a fullscreen mode is being restored, the current
            // (possibly restored) index is kept. Every lesson needs a non-null id for equals.
            for (int i = 0; i < mCatalogList.size(); i++) {
                if (saveInstanceNum == 0 && mCatalogList.get(i).getId().equals(videoId)) {
                    currentPlayPos = i;
                    updateViewCollect(mCatalogList.get(i));
                    break;
                }
            }
            catalogItemAdapter.notifyDataSetChanged();
            // In mode 10 the saved time overwrites the lesson's stored watch time, so
            // initPlaySuperVideo uses it as both start and baseline. Example: a saved time of 250
            // starts the lesson at 250.
            if (saveInstanceNum == 10) {
                nestedScroll_catalog.setVisibility(View.GONE);
                mSuperPlayerView.landFullScreen();
                if (mCatalogList.size() > 0) {
                    Logger.loge("saveInstanceTime-->", "saveInstanceTime:" + saveInstanceTime);
                    mCatalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                    initPlaySuperVideo();
                } else {
                    showToast("视频播放出错了", Gravity.CENTER);
                }
            } else if (saveInstanceNum == 11) {
                mSuperPlayerView.portFullScreen();
                if (mCatalogList.size() > 0) {
                    Logger.loge("saveInstanceTime-->", "saveInstanceTime:" + saveInstanceTime);
                    mCatalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                    initPlaySuperVideo();
                } else {
                    showToast("视频播放出错了", Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Does the same selection and landscape restore as onCatalogInfoLoaded, but matches against
     * courseInfoBean, which must be non-null; mode 11 is not handled here.
     */
    private void initUIData() {
        String videoId = courseInfoBean.getId();
        // A landscape restore keeps its restored index.
        for (int i = 0; i < mCatalogList.size(); i++) {
            if (saveInstanceNum != 10 && mCatalogList.get(i).getId().equals(videoId)) {
                currentPlayPos = i;
                updateViewCollect(mCatalogList.get(i));
                break;
            }
        }
        catalogItemAdapter.notifyDataSetChanged();
        if (saveInstanceNum == 10) {
            nestedScroll_catalog.setVisibility(View.GONE);
            mSuperPlayerView.landFullScreen();
            if (mCatalogList.size() > 0) {
                Logger.loge("saveInstanceTime-->", "saveInstanceTime:" + saveInstanceTime);
                mCatalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                initPlaySuperVideo();
            } else {
                showToast("视频播放出错了", Gravity.CENTER);
            }
        }
    }

    /**
     * Portrait speed chooser, built once and reused. On each check change the chosen button gets
     * the marker "  (当前)" and the others lose it; then the speed is applied and the dialog closed.
     */
    private void confirmSpeedDialog() {
        if (tipsDialog == null) {
            tipsDialog = TipsDialog.createBottomDialog(this, R.layout.layout_portrait_play_speed);
            final RadioGroup group_play_speed = tipsDialog.findViewById(R.id.group_play_speed);
            TextView tv_close_play_speed2 = tipsDialog.findViewById(R.id.tv_close_play_speed2);
            tv_close_play_speed2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                }
            });
            group_play_speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int i = 0; i < group_play_speed.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) group_play_speed.getChildAt(i);
                        if (radioButton.isChecked()) {
                            radioButton.setText(radioButton.getText() + "  (当前)");
                        } else {
                            String checkButtonText = radioButton.getText().toString();
                            if (checkButtonText.indexOf("(") != -1) {
                                // Cuts from two characters before "(", which removes the marker
                                // and its two spaces: "X  (当前)" has "(" at index 3 and becomes
                                // "X".
                                radioButton.setText(checkButtonText.substring(0, checkButtonText.indexOf("(") - 2));
                            } else {
                                radioButton.setText(checkButtonText);
                            }
                        }
                    }
                    switch (checkedId) {
                        case R.id.rt_play_speed75:
                            setPlayerSpeed(0.75f);
                            tipsDialog.dismiss();
                            break;
                        case R.id.rt_play_speed1:
                            setPlayerSpeed(1);
                            tipsDialog.dismiss();
                            break;
                        case R.id.rt_play_speed125:
                            setPlayerSpeed(1.25f);
                            tipsDialog.dismiss();
                            break;
                        case R.id.rt_play_speed15:
                            setPlayerSpeed(1.5f);
                            tipsDialog.dismiss();
                            break;
                        case R.id.rt_play_speed2:
                            setPlayerSpeed(2.0f);
                            tipsDialog.dismiss();
                            break;
                    }
                }
            });
            // Child 1 is taken as the normal speed. Clicking it after the listener is set marks it
            // and applies speed 1, so the listener must be attached first.
            RadioButton speed_normal = (RadioButton) group_play_speed.getChildAt(1);
            speed_normal.performClick();//默认播放倍率为x1
            // The dialog is not cancelable, so only the close text or a choice dismisses it.
            tipsDialog.setCancelable(false);
            tipsDialog.show();
        } else if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Landscape version of the chooser: a full-height popup at the right edge of the video frame,
     * with the close text and the divider hidden. It is built once, and later calls only show it
     * again.
     */
    private void showSpeedPopup() {
        if (speedPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_landscape_play_speed, null);
            speedPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final RadioGroup group_play_speed = contentView.findViewById(R.id.group_play_speed);
            TextView tv_close_play_speed2 = contentView.findViewById(R.id.tv_close_play_speed2);
            View view_speed_divider = contentView.findViewById(R.id.view_speed_divider);
            tv_close_play_speed2.setVisibility(View.GONE);
            view_speed_divider.setVisibility(View.GONE);
            speedPopup.setTouchable(true);
            // Being focusable and outside-touchable, the popup is dismissed by a tap outside it.
            speedPopup.setOutsideTouchable(true);
            speedPopup.setFocusable(true);
            speedPopup.setClippingEnabled(false);
            speedPopup.showAtLocation(frame_video, Gravity.RIGHT, 0, 0);
            speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            group_play_speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Logger.loge(tag, tag + "RadioGroup", "RadioGroup");
                    for (int i = 0; i < group_play_speed.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) group_play_speed.getChildAt(i);
                        radioButton.setTextColor(getResources().getColor(
                                R.drawable.rt_textff_selector));
                        if (radioButton.isChecked()) {
                            radioButton.setText(radioButton.getText() + "  (当前)");
                        } else {
                            String checkButtonText = radioButton.getText().toString();
                            if (checkButtonText.indexOf("(") != -1) {
                                radioButton.setText(checkButtonText.substring(0, checkButtonText.indexOf("(") - 2));
                            } else {
                                radioButton.setText(checkButtonText);
                            }
                        }
                    }
                    switch (checkedId) {
                        case R.id.rt_play_speed75:
                            setPlayerSpeed(0.75f);
                            speedPopup.dismiss();
                            break;
                        case R.id.rt_play_speed1:
                            setPlayerSpeed(1);
                            speedPopup.dismiss();
                            break;
                        case R.id.rt_play_speed125:
                            setPlayerSpeed(1.25f);
                            speedPopup.dismiss();
                            break;
                        case R.id.rt_play_speed15:
                            setPlayerSpeed(1.5f);
                            speedPopup.dismiss();
                            break;
                        case R.id.rt_play_speed2:
                            setPlayerSpeed(2.0f);
                            speedPopup.dismiss();
                            break;
                    }
                }
            });
            for (int i = 0; i < group_play_speed.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) group_play_speed.getChildAt(i);
                radioButton.setTextColor(getResources().getColor(
                        R.drawable.rt_textff_selector));
            }
            RadioButton speed_normal = (RadioButton) group_play_speed.getChildAt(1);
            speed_normal.performClick();//默认播放倍率为x1
        } else if (!speedPopup.isShowing()) {
            speedPopup.showAtLocation(frame_video, Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Applies the speed only through the MediaPlayer field, and only on Android 6.0 and later,
     * where PlaybackParams exists. Any exception from these calls is caught and printed.
     */
    private void setPlayerSpeed(float playSpeed) {
        Log.e("当前版本", android.os.Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //6.0或者更高的运行方式
        {
            try {
                if (mediaPlayer != null) {
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(playSpeed);//倍速
                    mediaPlayer.setPlaybackParams(playbackParams);
                }
                Log.e("mediaPlayer", "mediaPlayer" + (mediaPlayer == null));
                Log.e("mediaPlayer", "mediaPlayer" + (mediaPlayer.isPlaying()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With the permission held, the cover is hidden and the face prompt shown. Without it the
     * cover stays, and hasCameraPermission has already started the request, whose result comes to
     * onGranted or onDenied.
     */
    @AfterPermissionGranted(126)
    public void cameraTask() {
        if (hasCameraPermission()) {
            img_cover_bg.setVisibility(View.GONE);
            startCollect();
        } else {
            img_cover_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the face-check notice. Confirming opens the liveness screen or the plain detection
     * screen, chosen by an app-wide flag, for a result under request_code; cancelling closes this
     * screen.
     */
    public void startCollect() {
        confirmNormalDialog("温馨提示", "针对用户看课人脸认证不通过问题，请保证注册和看课时人脸是同一个人，保证面部无遮挡光线充足，且一经注册人脸将不予更改，请谨慎操作！！！", "确定", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                if (BaseApplication.isActionLive) {
                    Intent intent = new Intent(CoursePlayActivity.this, FaceLivenessExpActivity.class);
                    intent.putExtra("activity_type", 1);
                    startActivityForResult(intent, request_code);
                } else {
                    Intent intent = new Intent(CoursePlayActivity.this, FaceDetectExpActivity.class);
                    intent.putExtra("activity_type", 1);
                    startActivityForResult(intent, request_code);
                }
            }

            @Override
            public void onDialogCancel() {
                finish();
            }
        });
    }

    /**
     * Acts only on an OK result from the face screen: a match loads the catalog and a mismatch
     * closes the screen. Any other result leaves the catalog unloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request_code && resultCode == RESULT_OK) {
            boolean isSamePerson = data.getBooleanExtra("isSamePerson", false);
            if (isSamePerson) {
                initData();
            } else {
                finish();
            }
        }
    }

    /**
     * 判断相机权限
     *
     * @return 是否;
     */
    private boolean hasCameraPermission() {
        // Below Android 6.0 the permission is granted at install, so this returns true. Otherwise
        // a missing permission starts a request as a side effect and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(permissions)) {
                Logger.loge(tag, "frament", "permissions");
                PermissionUtils.permission(permissions).callback(this).request();
                return false;
            }
        }
        return true;
    }

    /**
     * Same as the granted branch of cameraTask.
     */
    @Override
    public void onGranted() {
        img_cover_bg.setVisibility(View.GONE);
        startCollect();
    }

    /**
     * After a denial, no rationale usually means the user chose not to be asked again, so the
     * settings prompt is offered; otherwise the screen closes.
     */
    @Override
    public void onDenied() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions);
        Logger.loge(tag, "frament:" + ActivityCompat.shouldShowRequestPermissionRationale(this, permissions), showRationale + "onDenied:" + ActivityCompat.shouldShowRequestPermissionRationale(this, permissions));
        if (!showRationale) {
            goSetPermission();
        } else {
            finish();
        }

    }

    /**
     * Opens this app's details page in the system settings. The screen finishes either way, so the
     * flow starts over when the user opens it again.
     */
    private void goSetPermission() {
        confirmNormalDialog("温馨提示", "您需要开通拍照权限进行人脸识别", "去开启", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDialogCancel() {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.loge(tag, tag, "requestCode:" + requestCode
                + "|permissions:" + (permissions.length > 0 ? permissions[0] : "")
                + "|grantResults:" + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""));
        // Only the first result is read, since a single permission is requested.
        if (grantResults.length > 0) {
            // An empty result, from an interrupted request, closes the screen.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                img_cover_bg.setVisibility(View.GONE);
                startCollect();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 初始化离线授权文件
     */
    private void initLicense() {
        // The SDK is initialized only if the quality config loaded. The init result is only
        // logged, so a failure does not stop the screen.
        if (!setFaceConfig()) {
            return;
        }
        FaceSDKManager.getInstance().initialize(this,
                "YOUR_LICENSE_ID", "idl-license.face-android", new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        Log.d("CoursePlay", "Face sdk initSuccess.");
                    }

                    @Override
                    public void initFailure(int errCode, String errMsg) {
                        Log.e("CoursePlay", "Face sdk initFailure. errCode=" + errCode + ", errMsg=" + errMsg);
                    }
                });
    }

    /**
     * Builds the face SDK config from a quality level: the level saved under "quality_save", or
     * the app default when none is saved (-1). Thresholds come from the quality file for that
     * level, and fixed values cover the rest. It returns false, leaving the config untouched, when
     * the file yields no config.
     */
    private boolean setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        SharedPreferencesUtil util = new SharedPreferencesUtil(this);
        int qualityLevel = (int) util.getSharedPreference("quality_save", -1);
        if (qualityLevel == -1) {
            qualityLevel = BaseApplication.qualityLevel;
        }
        QualityConfigManager manager = QualityConfigManager.getInstance();

        manager.readQualityFile(getApplicationContext(), qualityLevel);
        QualityConfig values = manager.getConfig();
        if (values == null) {
            return false;
        }

        // 设置模糊度阈值
        config.setBlurnessValue(values.getBlur());
        // 设置最小光照阈值（范围0-255）
        config.setBrightnessValue(values.getMinIllum());
        // 设置最大光照阈值（范围0-255）
        config.setBrightnessMaxValue(values.getMaxIllum());
        // 设置左眼遮挡阈值
        config.setOcclusionLeftEyeValue(values.getLeftEyeOcclusion());
        // 设置右眼遮挡阈值
        config.setOcclusionRightEyeValue(values.getRightEyeOcclusion());
        // 设置鼻子遮挡阈值
        config.setOcclusionNoseValue(values.getNoseOcclusion());
        // 设置嘴巴遮挡阈值
        config.setOcclusionMouthValue(values.getMouseOcclusion());
        // 设置左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(values.getLeftContourOcclusion());
        // 设置右脸颊遮挡阈值
        config.setOcclusionRightContourValue(values.getRightContourOcclusion());
        // 设置下巴遮挡阈值
        config.setOcclusionChinValue(values.getChinOcclusion());

        // 设置人脸姿态角阈值
        config.setHeadPitchValue(values.getPitch());
        config.setHeadYawValue(values.getYaw());
        config.setHeadRollValue(values.getRoll());

        // 设置可检测的最小人脸阈值
        config.setMinFaceSize(200);

        // 设置非人脸与闭眼阈值
        config.setNotFaceValue(0.6f);
        config.setEyeClosedValue(0.7f);

        // 设置抠图高、宽
        config.setCropHeight(640);
        config.setCropWidth(480);

        // 设置加密类型
        config.setSecType(0);

        // 设置活体检测类型
        config.setLivenessTypeList(BaseApplication.livenessList);
        // 设置是否活体检测随机动作
        config.setLivenessRandom(BaseApplication.isLivenessRandom);

        // 设置活体检测声音提示
        config.setSound(BaseApplication.isOpenSound);

        // The values set from here down are fixed and not read from the quality file.
        config.setScale(1.0f);

        config.setCacheImageNum(3);

        config.setEnlargeRatio(1.5f);

        // 超时设置
        config.setTimeDetectModule(15 * 1000);

        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1);

        // Stores the filled config with the SDK manager so the face screens opened later use it.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    /**
     * Plain holder of a position, a duration and a seek flag, with no logic of its own.
     */
    private class SeekToMedia {
        private int seekToMediaPos;
        private int duration;
        private boolean isSeekToMedia;//是否滑动到指定进度

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isSeekToMedia() {
            return isSeekToMedia;
        }

        public void setSeekToMedia(boolean seekToMedia) {
            isSeekToMedia = seekToMedia;
        }

        public int getSeekToMediaPos() {
            return seekToMediaPos;
        }

        public void setSeekToMediaPos(int seekToMediaPos) {
            this.seekToMediaPos = seekToMediaPos;
        }
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    protected void initInject() {
        // Fills the injected members, mPresenter among them, through the activity component.
        Logger.loge(tag, "initInject", "initInject");
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        Logger.loge(tag, "initPresenter", "initPresenter");
        // Attaching this view routes the presenter's results to the callbacks in this class.
        mPresenter.attachView(this);
    }

    @Override
    public void addUserVideoTimeSuccess(String msg) {
    }

    @Override
    public void addUserVideoTimeFail(String error) {
        // A failure is only logged. The counter was reset before sending, so these seconds are not
        // sent again.
        Logger.loge("addUserVideoTimeFail", error);
    }
}
