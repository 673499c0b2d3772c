/*
 * Shows the signed-in member's profile fetched from the server and lets them change the avatar and
 * the nickname. updateInfoFromNet fills the views and only then enables the two editable rows. An
 * avatar change goes from a chooser dialog to camera capture or gallery pick, then to a system
 * crop request. onActivityResult then rounds and saves the cropped bitmap, and clickChangeAvatar
 * uploads it and submits it with the cached nickname before reloading the profile. The nickname
 * row opens PersonNameModifyActivity, and an OK result from it triggers a reload.
 */
package com.bravelin.exammaster.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.model.KsObserver;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.MineInfoBean;
import com.bravelin.exammaster.mvp.NicknameAvatarInfo;
import com.bravelin.exammaster.utils.ToolsUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_mine_header;
    private TextView tv_person_change_header;
    private TextView tv_person_name;
    private TextView tv_person_id;
    private TextView tv_person_school;
    private TextView tv_person_phone;
    private TextView tv_person_class;

    private View tv_person_name_layout;// 昵称修改

    @Override
    public int getLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        img_mine_header = findViewById(R.id.img_mine_header);
        tv_person_change_header = findViewById(R.id.tv_person_change_header);
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_person_id = findViewById(R.id.tv_person_id);
        tv_person_school = findViewById(R.id.tv_person_school);
        tv_person_phone = findViewById(R.id.tv_person_phone);
        tv_person_class = findViewById(R.id.tv_person_class);
        tv_person_name_layout = findViewById(R.id.tv_person_name_layout);

        // Both rows stay disabled until the first successful load, because clickChangeAvatar sends
        // mNickName, which is still null before the profile arrives.
        tv_person_change_header.setEnabled(false);
        tv_person_name_layout.setEnabled(false);

        tv_person_change_header.setOnClickListener(this);
        tv_person_name_layout.setOnClickListener(this);
        updateInfoFromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkToken();
    }

    /**
     * Distinct codes let onActivityResult route each returning activity; the camera permission
     * request uses 0x1 separately.
     */
    private final int REQUEST_IMAGE_FROM_CAMERA = 0x801;
    private final int REQUEST_IMAGE_FROM_GALLERY = 0x802;
    private final int REQUEST_IMAGE_AFTER_CROP = 0x803;
    private final int REQUEST_UI_MODIFY_NAME = 0x804;
    /**
     * The camera writes its photo to this Uri, so the camera branch crops from it rather than from
     * the returned intent.
     */
    private Uri mCameraUri;


    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled pick, crop or name edit changes nothing.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            switch (requestCode) {
                case REQUEST_IMAGE_FROM_CAMERA:
                    if (mCameraUri != null) {
                        startActionCrop(mCameraUri);
                    }
                    break;
                case REQUEST_IMAGE_FROM_GALLERY:
                    if (uri != null) {
                        startActionCrop(uri);
                    }
                    break;
                case REQUEST_IMAGE_AFTER_CROP:
                    if (data != null && data.getExtras() != null) {
                        // The crop was asked for with return-data true, so the 200x200 bitmap
                        // comes back in the extras under "data".
                        Bitmap bitmap = data.getExtras().getParcelable("data");
                        if (bitmap != null) {
                            bitmap = ImageUtils.toRound(bitmap);
                            // Saved as a PNG in the app's external cache under a fixed name, so
                            // each new avatar overwrites the previous file.
                            File file = new File(getExternalCacheDir(), "avatar.png");
                            ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG);
                            clickChangeAvatar(file);
                        }
                    }
                    break;
                case REQUEST_UI_MODIFY_NAME:
                    updateInfoFromNet();
                    break;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x1 is the code used when the camera option asks for CAMERA. On a grant the capture
        // starts here; on a denial nothing happens.
        if (requestCode == 0x1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCameraCapture();
        }
    }

    /**
     * Last nickname loaded from the server, sent together with the new avatar so the update
     * request carries both fields.
     */
    private String mNickName;

    private void updateInfoFromNet() {
        KsHttp.getApi().getMineInfo(ToolsUtil.getInstance().getMembertoken())
                .compose(KsHttp.applySchedulers())
                .subscribe(new KsObserver<MineInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Disposed when the screen is destroyed, so no reply reaches it after.
                        addSubscription(d);
                        showLoadingBar();
                    }

                    @Override
                    public void onSuccess(MineInfoBean bean) {
                        hideLoadingBar();
                        if (bean != null) {
                            Glide.with(activity).load(bean.getAvatar()).into(img_mine_header);
                            mNickName = bean.getNickname();
                            tv_person_name.setText(mNickName);
                            tv_person_id.setText(bean.getStu_no());
                            tv_person_phone.setText(bean.getMobile());
                            tv_person_class.setText(bean.getSubject());
                            // Enabled only after mNickName is set, which keeps edits from starting
                            // before the profile is known.
                            tv_person_change_header.setEnabled(true);
                            tv_person_name_layout.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailed(String desc) {
                        // On failure the rows keep their current enabled state, so they stay
                        // disabled if no load has succeeded yet.
                        hideLoadingBar();
                    }
                });
    }

    private void clickChangeAvatar(File file) {
        String token = ToolsUtil.getInstance().getUerBean().getMembertoken();
        // Upload and update run on the io scheduler, which is why the blocking execute() call
        // below is allowed; the result is observed on the main thread.
        Observable.just(token).subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String token) throws Exception {
                        String avatar = "";
                        if (file != null) {
                            // Uploads the saved file and takes the returned URL as the new avatar
                            // value.
                            avatar = KsHttp.getUploadFileUrl(token, file);
                        }
                        if (avatar.length() == 0) {
                            avatar = null;
                        }
                        return avatar;
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String avatar) throws Exception {
                        NicknameAvatarInfo arg = new NicknameAvatarInfo(mNickName, avatar);
                        retrofit2.Response<BaseResponseBean<String>> response = KsHttp.getApi().modifyNicknameAvatar(token, arg).execute();
                        BaseResponseBean<String> responseBean = response.body();
                        // Success requires a body with code "1", and then the server's message is
                        // shown. Anything else yields a fixed failure text, still delivered
                        // through onNext.
                        if (responseBean != null && "1".equals(responseBean.getCode())) {
                            return responseBean.getMsg();
                        }
                        return "修改失败";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        showMsgProgressDialog();
                    }

                    @Override
                    public void onNext(String msg) {
                        // Reloads for both the success message and the failure text, so the screen
                        // always reflects the server after a submit.
                        updateInfoFromNet();
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown in either map step, such as a failed upload or network
                        // call, end up here.
                        dismissProgressDialog();
                        showToast("提交失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    private void openCameraCapture() {
        // A fresh FileProvider Uri each time. The authority is the package name plus
        // ".fileprovider", which must match the provider declared for the app.
        mCameraUri = getCapturePicture();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_FROM_CAMERA);
    }

    private void startActionCrop(Uri uri) {
        Uri outUri = getTempAvatar();
        // Asks the system crop activity for a square 1:1 crop scaled to 200x200, returned inline.
        // The DCIM output Uri is also passed, but the result branch reads only the returned
        // bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // Needed because the camera photo is a FileProvider Uri that the crop activity could not
        // read otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        startActivityForResult(intent, REQUEST_IMAGE_AFTER_CROP);
    }

    private Uri getCapturePicture() {
        File file = new File(getExternalCacheDir(), "capture.png");
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    private Uri getTempAvatar() {
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "avatar.png"));
    }

    /**
     * Kept as a field so the option handlers can dismiss it. It is assigned before show(), so it
     * is set by the time either option can be tapped.
     */
    private AlertDialog mAvatarDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_person_change_header:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View contentView = View.inflate(this, R.layout.dialog_avatar_modify_select_from, null);

                TextView tvAvatarFromCamera = contentView.findViewById(R.id.dialog_avatar_from_camera);
                tvAvatarFromCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean canCapture;
                        // Below Android M permissions are granted at install, so capture starts at
                        // once. Otherwise the permission is requested, and capture resumes in
                        // onRequestPermissionsResult if it is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0x1);
                            canCapture = false;
                        } else {
                            canCapture = true;
                        }
                        if (canCapture) {
                            openCameraCapture();
                        }
                        // The dialog closes in both paths, including while the permission prompt
                        // is pending.
                        mAvatarDialog.dismiss();
                    }
                });

                TextView tvAvatarFromGallery = contentView.findViewById(R.id.dialog_avatar_from_gallery);
                tvAvatarFromGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks from external images; the chosen image comes back as the result
                        // intent's data Uri.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_IMAGE_FROM_GALLERY);
                        mAvatarDialog.dismiss();
                    }
                });
                builder.setView(contentView);
                mAvatarDialog = builder.create();
                mAvatarDialog.show();
                break;
            case R.id.tv_person_name_layout:
                Intent intent = new Intent();
                // Passes the current name under "person_name"; the OK result returns with
                // REQUEST_UI_MODIFY_NAME and reloads the profile.
                intent.putExtra("person_name", tv_person_name.getText());
                intent.setClass(this, PersonNameModifyActivity.class);
                startActivityForResult(intent, REQUEST_UI_MODIFY_NAME);
                break;
        }
    }
}
