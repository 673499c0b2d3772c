/*
 * Collects feedback text and an optional picture, then submits them in one background RxJava
 * chain. Tapping the image view opens the gallery with request code 1, and onActivityResult keeps
 * the chosen Uri in mSelectPicture. On submit, non-empty text goes to clickSubmit, which copies
 * and uploads any picture, posts the feedback with the resulting file URL, and closes the screen
 * on success. Any failure keeps the screen and its text so the user can try again.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.FeedbackParam;
import com.bravelin.exammaster.utils.ToolsUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {

    private EditText mEditText;
    private ImageView mImageView;
    private TextView mBtnSubmit;
    /**
     * Null until a picture is picked. While it stays null, the feedback is sent with an empty file
     * URL.
     */
    private Uri mSelectPicture = null;

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditText = findViewById(R.id.et_feedback_edit_text);
        mImageView = findViewById(R.id.iv_feedback_picture);
        mBtnSubmit = findViewById(R.id.btn_feedback_submit);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(FeedbackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                clickSubmit(content);
            }
        });
    }

    @Override
    public void finishCurAct(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only a returned Intent with a non-null Uri replaces the
        // current picture and preview. Otherwise the earlier choice is kept and a toast is shown.
        if (requestCode == 1 && data != null) {
            boolean suc = true;
            Uri uri = data.getData();
            if (uri != null) {
                mSelectPicture = uri;
                mImageView.setImageURI(uri);
            } else {
                suc = false;
            }
            if (!suc) {
                Toast.makeText(FeedbackActivity.this, "选择的图片打开失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    /**
     * Runs on the io scheduler: the first map turns the token into an uploaded file URL, or ""
     * when there is no picture. The second map posts the feedback and turns the reply into its
     * message. Only one value ever flows, so success means onNext, which finishes the screen,
     * followed by onComplete.
     */
    private void clickSubmit(final String content) {

        final String token = ToolsUtil.getInstance().getUerBean().getMembertoken();

        Observable.just(token)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull String token) throws Exception {

                        String ret = "";

                        if (mSelectPicture != null) {
                            // The picture is decoded and re-saved as PNG under a fixed name in the
                            // external cache, so each submit overwrites the previous copy.
                            File file = new File(getExternalCacheDir(), "feedback.png");
                            // A picture that no longer opens fails the submit instead of sending
                            // an earlier feedback.png.
                            try (InputStream in = getContentResolver().openInputStream(mSelectPicture)) {
                                Bitmap bmpPicture = BitmapFactory.decodeStream(in);

                                ImageUtils.save(bmpPicture, file, Bitmap.CompressFormat.PNG);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                throw e;
                            }

                            // The upload result becomes the fileurl input of the next map.
                            ret = KsHttp.getUploadFileUrl(token, file);
                        }
                        return ret;
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull String fileurl) throws Exception {

                        FeedbackParam param = new FeedbackParam(content, fileurl);

                        Response<BaseResponseBean<String>> response = KsHttp.getApi().uploadFeedback(token, param).execute();
                        BaseResponseBean<String> responseBean = response.body();

                        // Success means a non-null body whose code equals "1". Writing it as
                        // "1".equals avoids a NullPointerException when the code is null.
                        if (responseBean != null && "1".equals(responseBean.getCode())) {
                            return responseBean.getMsg();
                        }
                        // Any other reply fails the submit, so the screen and its text stay.
                        throw new Exception("上传失败");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Called on the thread that subscribes, which is the main thread since the
                        // submit click starts the chain, so the dialog is shown there.
                        showMsgProgressDialog();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String message) {
                        showToast(message + "，感谢您的反馈");
                        // The activity finishes before onComplete dismisses the progress dialog.
                        finish();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        dismissProgressDialog();
                        showToast("提交失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }
}
