/*
 * Collects a feedback message, an optional contact number and up to three images, then posts them.
 * Every image goes through addImageView, whether it is passed in through the intent, taken with
 * the camera or picked from the gallery. addImageView adds a thumbnail to llIvs, a full-size
 * PhotoView to photoViews for the pager and an ImageUpload to uploads, then starts the upload at
 * once. The three collections are kept in the same order, so one index finds the same image in
 * each. imagePath is the shared handoff and must hold the new image's path before addImageView
 * runs.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.PagerViewAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ImageUtils;
import com.valrira.student.util.VersionUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.photoview.PhotoView;
import com.valrira.student.view.photoview.PhotoViewInfo;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ImageUploadData;
import com.obvimex.libhttp.progress.ProgressRequestListener;
import com.obvimex.libhttp.progress.ProgressServiceFactory;
import com.obvimex.libutil.DensityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SubmitFeedActivity extends BaseActivity {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.vp_photos)
    ViewPager vpPhotos;
    @BindView(R.id.btn_remove)
    TextView btnRemove;
    @BindView(R.id.ll_ivs)
    LinearLayout llIvs;

    /**
     * Photo chooser dialog, kept in a field so onActivityResult can dismiss it when the camera or
     * picker returns.
     */
    private AlertDialog dialog;
    /**
     * Folder for camera shots, set in initData to an images folder under the ImageUtils root path.
     */
    private String imageDir;
    /**
     * Path of the image about to be added; it is set before addImageView runs and read by
     * addImageView and createPhotoView.
     */
    private String imagePath;

    private PagerViewAdapter<PhotoView> photoAdapter;
    /**
     * One entry per image, in the same order as photoViews and the children of llIvs.
     */
    private List<ImageUpload> uploads = new ArrayList<>();
    private List<PhotoView> photoViews = new ArrayList<>();

    /**
     * Index of the page the pager is showing, updated by onPageSelected and used by the remove
     * button.
     */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_submitfeed;
    }

    @Override
    public void initViews() {
        photoAdapter = new PagerViewAdapter<PhotoView>(photoViews);
        vpPhotos.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
        // An image path passed in by the caller is added straight away, before the camera folder
        // is prepared below.
        imagePath = getIntent().getStringExtra("imgPathName");
        if (imagePath != null) {
            addImageView();
        }
        ImageUtils.init();
        imageDir = ImageUtils.getRootPath() + File.separator + "images" + File.separator;
    }

    @Override
    public void initListeners() {
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoChooser();
            }
        });

        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 100, for example "42/100".
                tvLength.setText(charSequence.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlPhoto.setVisibility(View.GONE);
            }
        });

        vpPhotos.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the shown image from all three collections at the same index, so they
                // stay aligned. The pager then jumps back to the first page, or the overlay closes
                // when no image is left. Dropping below three thumbnails brings the add button
                // back.
                final int page = currentPage;
                llIvs.removeView(llIvs.getChildAt(page));
                photoViews.remove(page);
                photoAdapter.notifyDataSetChanged();
                if (photoViews.size() == 0)
                    rlPhoto.setVisibility(View.GONE);
                else
                    vpPhotos.setCurrentItem(0, false);
                uploads.remove(page);
                if (llIvs.getChildCount() < 3)
                    ivAdd.setVisibility(View.VISIBLE);
            }
        });
    }

    private void submitFeedback() {
        final String feedback = editFeedback.getText().toString();
        if (feedback == null || feedback.length() == 0) {
            Toast.makeText(this, "请输入您的问题描述", Toast.LENGTH_SHORT).show();
            return;
        }

        String tmp = etQq.getText().toString();
        // The contact field is optional. When filled, it must be 5 to 15 digits with no leading
        // zero: "12345" passes, while "01234" and "1234" are rejected.
        if (!TextUtils.isEmpty(tmp) && !tmp.matches("[1-9][0-9]{4,14}")) {
            Toast.makeText(this, "请输入正确的QQ号码", Toast.LENGTH_SHORT).show();
            return;
        }

        String imgUrls = "";
        // A null url means that image has not finished uploading, so submission stops until every
        // upload is done. Finished URLs are joined with commas: "a" and "b" become "a,b,", and the
        // trim below leaves "a,b". With no images the string stays empty.
        for (ImageUpload upload : uploads) {
            String tmpUrl = upload.url;
            if (tmpUrl == null) {
                Toast.makeText(this, "请耐心等待图片上传完成后再提交", Toast.LENGTH_SHORT).show();
                return;
            }
            imgUrls += tmpUrl + ",";
        }
        if (imgUrls != null && imgUrls.length() != 0)
            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);

        // The body is the user's text, then a source line, then the device info string. On success
        // the page closes; on failure the server message is shown and the form is kept.
        apiService.postSubmitFeedActivity(feedback + "\n 来源:android \n" + getDeviceInfo().toString(), "1", imgUrls).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(SubmitFeedActivity.this, "您提交的内容我们已经收到，谢谢你的反馈。", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(SubmitFeedActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void addImageView() {
        // The thumbnail tile is a 65dp square with a 7dp gap on its right. It is loaded from
        // imagePath, so imagePath must already point at the new image.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_feedback_img, null, false);
        final ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        final RelativeLayout progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progress);

        int imgSize = DensityUtils.dp2px(context, 65);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 7), 0);
        view.setLayoutParams(layoutParams);
        imageLoader.loadThumbnail(imagePath, imageView, imgSize, imgSize, 15);
        llIvs.addView(view);

        // The PhotoView and the upload record are created right after the tile is added, so all
        // three collections grow together at the same position.
        final PhotoView photoView = createPhotoView();
        final ImageUpload upload = new ImageUpload(view, photoView, imagePath);
        uploads.add(upload);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoViewInfo photoViewInfo = PhotoView.getImageViewInfo((ImageView) view);
                // The record's current position in uploads picks the pager page; this works only
                // because photoViews keeps the same order.
                int index = uploads.indexOf(upload);
                vpPhotos.setCurrentItem(index, false);
                rlPhoto.setVisibility(View.VISIBLE);
                photoView.animateFrom(photoViewInfo);
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoViewInfo photoViewInfo = PhotoView.getImageViewInfo((ImageView) view);
                // Tapping the full-size view animates it back, and the overlay is hidden once the
                // animation ends.
                photoView.animateTo(photoViewInfo, new Runnable() {
                    @Override
                    public void run() {
                        rlPhoto.setVisibility(View.GONE);
                    }
                });
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this image by object rather than by index, so it still finds the right
                // entry after other images were removed.
                llIvs.removeView(view);
                photoViews.remove(photoView);
                photoAdapter.notifyDataSetChanged();
                if (photoViews.size() == 0)
                    rlPhoto.setVisibility(View.GONE);
                uploads.remove(upload);
                if (llIvs.getChildCount() < 3)
                    ivAdd.setVisibility(View.VISIBLE);
            }
        });

        uploadImage(upload, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(long uploadingSize, long totalSize, boolean done) {
                String msg;
                if (done) {
                    msg = "已完成";
                } else {
                    msg = "上传中";
                }
                Log.e("TAG", uploadingSize + "/" + totalSize + msg);
                // Progress is a float percentage truncated to int: 32768 of 131072 bytes gives 25.
                progressBar.setProgress((int) ((float) uploadingSize / totalSize * 100));
                if (done) {
                    // When the upload is done, the progress cover is hidden and the close button
                    // is shown, posted to the UI thread with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            close.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        // At three tiles the add button is hidden, which caps the image count at three.
        if (llIvs.getChildCount() >= 3)
            ivAdd.setVisibility(View.GONE);
    }

    private PhotoView createPhotoView() {
        PhotoView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.enable();
        // Full-size views fill the pager width at 250dp tall. Adding the view to photoViews and
        // notifying the adapter right away keeps the pager in step with uploads.
        photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 250)));
        imageLoader.loadImage(imagePath, photoView);
        photoViews.add(photoView);
        photoAdapter.notifyDataSetChanged();
        return photoView;
    }

    private void uploadImage(final ImageUpload upload, ProgressRequestListener progressRequestListener) {
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(upload.path);
        // The whole file is sent as one multipart body. The map key wraps the file name in quote
        // marks so that, when used as the part name, the header also carries filename=<name>.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        params.put("file\"; filename=\"" + file.getName(), requestBody);
        // A separate service is built for each upload, so each upload reports progress to its own
        // tile's listener.
        APIService apiService = ProgressServiceFactory.createReqeustService(APIService.class, progressRequestListener);
        Call<BaseResponse<ImageUploadData>> call = apiService.postImageUpload(2, params);
        call.enqueue(new HttpCallback<BaseResponse<ImageUploadData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ImageUploadData>> call, BaseResponse<ImageUploadData> response) {
                // Storing the URL is what marks this upload as finished for submitFeedback.
                upload.url = response.getData().getImage();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(SubmitFeedActivity.this, message, Toast.LENGTH_SHORT).show();
                // A failed upload is dropped from all three collections by object, so the user has
                // to add that image again.
                llIvs.removeView(upload.view);
                photoViews.remove(upload.photoView);
                photoAdapter.notifyDataSetChanged();
                uploads.remove(upload);
            }
        });
    }

    private void showPhotoChooser() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo_choose, null, false);
        dialog = new MyDailogBuilder(context).setView(view, true).setWidthRatio(1.0f).setGravity(Gravity.BOTTOM).show();
        TextView camera = (TextView) view.findViewById(R.id.btn_camera);
        TextView photo = (TextView) view.findViewById(R.id.btn_photo);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File dir = new File(imageDir);
                if (!dir.exists())
                    dir.mkdirs();

                // The camera file is named with twelve digits: two each for year, month, day,
                // hour, minute and second. imagePath is set before the camera starts, because
                // onActivityResult adds whatever path it holds.
                SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
                File file = new File(dir, format.format(new Date()));
                imagePath = file.getAbsolutePath();

                ImageUtils.takePhoto(SubmitFeedActivity.this, file, 760);
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KitKat and later open the document picker and older versions the plain picker;
                // VersionUtils may switch either to a get-content request. The result comes back
                // under request code 941.
                Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_PICK);
                if (VersionUtils.shouldUseGetContent()) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 941);
            }
        });
    }

    /**
     * 获取设备信息手机型号，SDK版本，系统版本，软件版本
     */
    private String getDeviceInfo() {
        // Labelled fields are joined with commas; the version part is empty when it cannot be
        // read.
        return "手机型号:" + android.os.Build.MODEL + ",SDK版本:" + android.os.Build.VERSION.SDK_INT + ",系统版本:" + android.os.Build.VERSION.RELEASE + ",软件版本:" + getAppVersion(this);
    }

    /**
     * 获取此应用的版本名
     */
    private String getAppVersion(Context context) {
        // 获取版本名
        String version = "";
        // A lookup failure is logged and leaves the empty string. A null or empty version name
        // also becomes the empty string, so callers never receive null.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when there is text or at least one image, since leaving
        // discards them.
        if (editFeedback.getText().length() > 0 || uploads.size() > 0) {
            new MyDailogBuilder(context).setMessage("确定要退出此次编辑吗？").setPositiveButton("确定", new MyDailogBuilder.DialogConfirmListener() {
                @Override
                public void onConfirm(AlertDialog dialog) {
                    finish();
                }
            }).addCancelButton().create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Without mounted external storage no result is handled at all, camera shots included.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (requestCode) {
            case 760://从摄像头取图
                // For a camera shot, imagePath was already set to the target file before the
                // camera was launched.
                if (resultCode == RESULT_OK) {
                    addImageView();
                }
                break;
            case 941:
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                Uri uri = data.getData();
                Log.e("TAG", "uri" + uri);

                // For a picked image, the returned URI is turned into a file path before the image
                // is added.
                imagePath = ImageUtils.getPathFromUri(context, uri);

                addImageView();
                break;
            default:
                break;
        }
    }

    /**
     * Links a thumbnail tile and its pager view to the source file path; url stays null until the
     * upload succeeds.
     */
    private class ImageUpload {
        public View view;
        public PhotoView photoView;
        public String path;
        public String url;

        public ImageUpload(View view, PhotoView photoView, String path) {
            this.view = view;
            this.photoView = photoView;
            this.path = path;
        }
    }
}
