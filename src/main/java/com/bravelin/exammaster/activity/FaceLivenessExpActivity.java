/*
 * Runs the liveness capture screen and, once a face passes, sends the highest-scored source image
 * to the face service, either to register the user's face or to check it against the one already
 * stored. After capture, getBestImage picks the image and calls getBdToken, which fetches an
 * access token from the backend asynchronously. Its callback thread then runs blocking calls:
 * addToBdLibrary then submitFace for registration (activity_type 0), or searchFace then
 * submitFaceLog for recognition. Registration always ends by opening MainActivity, and recognition
 * by returning RESULT_OK with an isSamePerson boolean. The field base64ImageByte carries the image
 * between steps, and one progress dialog covers the whole network chain.
 */
package com.bravelin.exammaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravelin.exammaster.BaseApplication;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.BaiduTokenBean;
import com.bravelin.exammaster.mvp.BaiduTokenResponseBean;
import com.bravelin.exammaster.mvp.BdFaceLibraryResponseBean;
import com.bravelin.exammaster.mvp.BdFaceSearchResponseBean;
import com.bravelin.exammaster.mvp.BdFaceBean;
import com.bravelin.exammaster.mvp.BdFaceLibraryParam;
import com.bravelin.exammaster.mvp.BdFaceSearchParam;
import com.bravelin.exammaster.mvp.SearchFaceBean;
import com.bravelin.exammaster.mvp.SubmitFaceParam;
import com.bravelin.exammaster.mvp.SubmitLogParam;
import com.bravelin.exammaster.utils.MyCrashHandler;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;
import com.bravelin.exammaster.view.TimeoutDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FaceLivenessExpActivity extends FaceLivenessActivity implements TimeoutDialog.OnTimeoutDialogClickListener {

    // 服务器地址：系统属性 exammaster.server，默认为原地址（后台与百度人脸接口各自的原地址）
    private static final String SERVER = System.getProperty("exammaster.server", "https://backend.example/");
    private static final String BAIDU = System.getProperty("exammaster.server", "https://aip.baidubce.com/");

    /**
     * Created anew on each timeout by showMessageDialog; onRecollect and onReturn dismiss it
     * through this reference.
     */
    private TimeoutDialog mTimeoutDialog;

    /**
     * Base64 text of the chosen source image, written by getBestImage and read later by
     * addToBdLibrary or searchFace as the request image.
     */
    private String base64ImageByte;

    /**
     * Created lazily on first use and then reused, so every step of the chain shows and hides the
     * same dialog.
     */
    private AppCompatDialog progressDialog;
    private OkHttpClient okHttpClient;
    /**
     * Read from the launching intent's "activity_type" extra. 0, which is also the default when
     * the extra is missing, selects registration; any other value selects recognition.
     */
    private int activity_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tv_live_face_agreement comes from the superclass. Tapping it opens AboutActivity with
        // aggrement_type 3.
        tv_live_face_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceLivenessExpActivity.this, AboutActivity.class);
                intent.putExtra("aggrement_type",3);//活体检测协议
                startActivity(intent);
            }
        });
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler());
        activity_type = getIntent().getIntExtra("activity_type",0);
        // One client is shared by the token, registration, search and log requests.
        okHttpClient = new OkHttpClient();
        BaseApplication.addDestroyActivity(this,"FaceLivenessExpActivity");

    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveness) {
        // The superclass handles the event first. Both branches below then rely on state it owns,
        // namely mIsCompletion and mViewBg.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLiveness);
        // The images are used only when the status is OK and the superclass reports the whole
        // liveness sequence as complete. Statuses other than OK or timeout get no extra handling
        // here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }
    }

    /**
     * Sorts each map's entries by score, highest first, and keeps the top source image. It then
     * starts the network chain through getBdToken in every case, whether or not an image was
     * found.
     */
    private void getBestImage(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {



        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0){

            List<Map.Entry<String,ImageInfo>> infoList=new ArrayList<>(base64ImageCropMap.entrySet());

            Collections.sort(infoList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    // Each key is split on "_" and its third part is parsed as a float. For
                    // example, a key whose third part is 0.92 sorts before one with 0.85. A key
                    // with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
                    // non-numeric part throws NumberFormatException.
                    String key1 = o1.getKey();
                    String[] s1 = key1.split("_");
                    key1 = s1[2];


                    String key2 = o2.getKey();
                    String[] s2 = key2.split("_");
                    key2 = s2[2];

                    // The arguments are swapped (key2 compared to key1), which gives descending
                    // order.
                    return Float.valueOf(key2).compareTo(Float.valueOf(key1));

                }
            });
        }

        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0){

                // 按 key 中第三段的分值降序排列，取最高分图片
                List<Map.Entry<String,ImageInfo>> imgFileList=new ArrayList<>(base64ImageSrcMap.entrySet());

                Collections.sort(imgFileList, new Comparator<Map.Entry<String, ImageInfo>>() {
                    @Override
                    public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                        String key1 = o1.getKey();
                        String[] s1 = key1.split("_");
                        key1 = s1[2];


                        String key2 = o2.getKey();
                        String[] s2 = key2.split("_");
                        key2 = s2[2];

                        return Float.valueOf(key2).compareTo(Float.valueOf(key1));

                    }
                });



            // After the descending sort, index 0 holds the highest score. When the source map is
            // null or empty, this assignment is skipped and the field keeps whatever value it had
            // before.
            base64ImageByte =  imgFileList.get(0).getValue().getBase64();
        }

        // Called after both branches, so the progress dialog and token request start even when no
        // image was chosen.
        getBdToken();



    }

    /**
     * Builds a non-cancelable dialog whose buttons call back into onRecollect or onReturn. onPause
     * is then invoked directly while the dialog is up, and onRecollect pairs it with an onResume
     * call.
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        onPause();
    }

    @Override
    public void finishFaceAct() {
        if (activity_type == 0){ //活体人脸注册 结束
            finish();
        }else {//人脸识别 结束
            upToPreAct(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        onResume();
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        finishFaceAct();
    }

    /**
     * Every registration path, whether it succeeds or fails, ends here: it opens MainActivity and
     * closes this screen.
     */
    private void startAct() {
        startActivity(new Intent(FaceLivenessExpActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Shows the progress dialog and asks the backend for an access token asynchronously. Both
     * callbacks run on an OkHttp background thread, which is why the blocking calls that follow
     * can use execute() and why toasts go through runOnUiThread.
     */
    private void getBdToken() {

        showProgressDialog();

        Request request = new Request.Builder().url(SERVER + "api/lywhapi//baiduaccesstoken").build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the flow the same way as a missing token: registration
                // goes to MainActivity, and recognition returns a failed match.
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FaceLivenessExpActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
                    }
                });
                if (activity_type == 0){
                    startAct();
                }else {
                    upToPreAct(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                  try {


                      // Any parse error, a missing body, or a null responseBean is caught by the
                      // catch below and handled like a failed token fetch.
                      BaiduTokenResponseBean responseBean = new Gson().fromJson(response.body().string(), BaiduTokenResponseBean.class);
                      BaiduTokenBean data = responseBean.getData();

                      // A reply without data is treated as a failure, so no face-service request
                      // is made.
                      if (data != null) {

                          if (activity_type == 0){//人脸注册

                              // The token from the response is passed on as the access_token query
                              // parameter of the face-service call.
                              addToBdLibrary(data.getAccess_token());

                          }else {//识别人脸

                              searchFace(data.getAccess_token());
                          }


                      } else {
                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  Toast.makeText(FaceLivenessExpActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
                              }
                          });
                          if (activity_type == 0){
                              startAct();
                          }else {
                              upToPreAct(false);
                          }


                      }
                  }catch (Exception exception){

                      // Unlike the branches above, this path runs the toast and the navigation
                      // together inside runOnUiThread.
                      exception.printStackTrace();
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              Toast.makeText(FaceLivenessExpActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
                              if (activity_type == 0){
                                  startAct();
                              }else {
                                  upToPreAct(false);
                              }
                          }
                      });

                  }


            }
        });

    }

    //对人脸进行注册
    private void addToBdLibrary(String token ){


        // The token goes in the URL query, and the body carries the image, its type "BASE64", the
        // group "lywh001" and the current user id.
        String url  =  BAIDU + "rest/2.0/face/v3/faceset/user/add?access_token=" + token;

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson( new BdFaceLibraryParam(base64ImageByte, "BASE64",
                "lywh001", ToolsUtil.getInstance().getUerBean().getUserid())));

        Request request = new Request.Builder().url(url).post(body).build();

        try {
            // This is a blocking call; it runs on the token callback's background thread.
            Response response = okHttpClient.newCall(request).execute();

            if (response.isSuccessful()){

                BdFaceLibraryResponseBean bdFaceLog = new Gson().fromJson(response.body().string(), BdFaceLibraryResponseBean.class);

                BdFaceBean result = bdFaceLog.getResult();

                // The service's log_id and face_token are forwarded to the backend. If result is
                // null, getFace_token throws, and the catch below treats it as a failed
                // registration.
                submitFace(bdFaceLog.getLog_id(),result.getFace_token());



            }else {
                // A non-2xx reply gets its response closed here because its body is never read.
                response.close();
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FaceLivenessExpActivity.this, "人脸注册失败", Toast.LENGTH_LONG).show();
                    }
                });
                startAct();
            }


        }catch(Exception e){
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FaceLivenessExpActivity.this, "人脸注册失败", Toast.LENGTH_LONG).show();
                }
            });
            startAct();
        }


    }

    /**
     * Records the registration on the backend using the member token header. Only a 2xx reply
     * stores log_id through Utility.saveLogID, but every outcome, including an exception,
     * dismisses the dialog and opens MainActivity.
     */
    private void submitFace(String log_id, String face_token) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new SubmitFaceParam(log_id, face_token)));


        Request request = new Request.Builder()
                .url(SERVER + "api/lywhapi//facereg")
                .addHeader("membertoken", ToolsUtil.getInstance().getUerBean().getMembertoken())
                .post(body).build();

        try {

            Response response = okHttpClient.newCall(request).execute();
            // The body is never read, so the response is closed at once. isSuccessful below checks
            // only the status code, which is still available after closing.
            response.close();

            if (response.isSuccessful()) {
                dismissProgressDialog();
                Utility.saveLogID(this,log_id);
                startAct();

            } else {
                dismissProgressDialog();
                startAct();
            }


        } catch (Exception e) {
            dismissProgressDialog();
            startAct();
        }

    }

    //人脸搜索
    private void searchFace(String token ){

        // Searches the group "lywh001" with the chosen image. Any failure, whether a non-2xx
        // reply, a parse error or a null result or user list, is logged as "0" (not the same
        // person).
        String url  =  BAIDU + "rest/2.0/face/v3/search?access_token=" + token;

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson( new BdFaceSearchParam(base64ImageByte, "BASE64",
                "lywh001", ToolsUtil.getInstance().getUerBean().getUserid())));

        Request request = new Request.Builder().url(url).post(body).build();

        try {
            Response response = okHttpClient.newCall(request).execute();

            if (response.isSuccessful()){

                BdFaceSearchResponseBean bdFaceSearchLog = new Gson().fromJson(response.body().string(), BdFaceSearchResponseBean.class);

                List<SearchFaceBean> user_list = bdFaceSearchLog.getResult().getUser_list();

                // 当前用户且相似度高于 80 才算同一人
                boolean isSamePerson = false;
                // The whole list is scanned, and any single entry that qualifies sets the flag.
                // For example, entries (other user, 95) and (current user, 85) give true, while
                // (current user, 80) gives false because the comparison is strict.
                for (int i = 0;i < user_list.size();i ++){

                    if (user_list.get(i).getUser_id().equals(ToolsUtil.getInstance().getUerBean().getUserid()) && user_list.get(i).getScore() > 80){
                        isSamePerson = true;

                    }
                }

                if (isSamePerson){
                    submitFaceLog("1");
                }else {
                    submitFaceLog("0");
                }





            }else {
                response.close();
                dismissProgressDialog();
                submitFaceLog("0");

            }


        }catch(Exception e){
            dismissProgressDialog();
            submitFaceLog("0");

        }

    }

     /**
      * Posts the match outcome ("1" or "0") to the backend log. The caller's result depends only
      * on isSamePerson, so a failed or throwing log request does not change what is returned.
      */
     private void submitFaceLog(String isSamePerson) {

         RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new SubmitLogParam(isSamePerson)));


         Request request = new Request.Builder()
                 .url(SERVER + "api/lywhapi//facelog")
                 .addHeader("membertoken", ToolsUtil.getInstance().getUerBean().getMembertoken())
                 .post(body).build();

         try {

             Response response = okHttpClient.newCall(request).execute();
             response.close();

             dismissProgressDialog();

                 if (response.isSuccessful()) {

                             if (isSamePerson.equals("1")){
                                 upToPreAct(true);
                             }else {
                                 upToPreAct(false);
                             }

                             } else {

                             if (isSamePerson.equals("1")){
                                 upToPreAct(true);
                             }else {
                                 upToPreAct(false);
                             }

                            }


                } catch (Exception e) {

                    dismissProgressDialog();

                    if (isSamePerson.equals("1")){
                        upToPreAct(true);
                    }else {
                        upToPreAct(false);
                    }

                }

     }

     /**
      * Always returns RESULT_OK and carries the outcome in the "isSamePerson" extra, so the caller
      * has to read the extra to tell a match from a failure. The retry toast is shown only for a
      * failed match.
      */
     private void upToPreAct(boolean isSamePerson){

         if (!isSamePerson){

             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     Toast.makeText(FaceLivenessExpActivity.this, "人脸匹配失败，请重新匹配", Toast.LENGTH_LONG).show();
                 }
             });
         }
         Intent intent = new Intent();
         intent.putExtra("isSamePerson", isSamePerson);
         setResult(Activity.RESULT_OK, intent);
         finish();

     }

    /**
     * Safe to call again while the dialog is showing: the isShowing check prevents a second show,
     * and the dialog and its GIF are built only once.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            TextView tv_progress_message = progressDialog.findViewById(R.id.tv_progress_message);
            ImageView iv_frame_loading = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(iv_frame_loading);
            tv_progress_message.setText("加载中……");
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so every failure path can
     * call it unconditionally.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
