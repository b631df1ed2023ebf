/*
 * Displays and edits the signed-in user's profile. loadPersonalDetail fetches the profile from the
 * server, fills the item rows and bind buttons, and caches values such as sex, birthday, grade
 * index, area and bind states that later taps read. onViewClicked sends each tap either to another
 * setting screen or to an in-place dialog for avatar, sex, birthday or unbinding. An avatar change
 * runs from request code 1 (camera) or 2 (gallery) into a system crop with code 3, then through
 * handleCropResult to uploadAvatar. Binding goes through the QQ, Weibo or WeChat SDK login and
 * then bindAccount; onCreate must run first because it creates those SDK handles.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppInstallUtils;
import com.valrira.student.util.BitmapUtil;
import com.valrira.student.util.ImageUtils;
import com.valrira.student.util.VersionUtils;
import com.valrira.student.util.WeiboTokenStore;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.datepick.NumericWheelAdapter;
import com.valrira.student.view.datepick.OnWheelScrollListener;
import com.valrira.student.view.datepick.WheelView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PersonalDetailBean;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import imagebody.ImageBody;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * The views below are injected by ButterKnife from activity_usersetting, the layout returned by
 * getLayoutId, so they exist only after the base class has bound the layout.
 */
public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.layout_avatar)
    RelativeLayout layoutAvatar;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.piv_name)
    PersonalItemView pivName;
    @BindView(R.id.piv_nick)
    PersonalItemView pivNick;
    @BindView(R.id.piv_sex)
    PersonalItemView pivSex;
    @BindView(R.id.piv_birthday)
    PersonalItemView pivBirthday;
    @BindView(R.id.piv_email)
    PersonalItemView pivEmail;
    @BindView(R.id.piv_grades)
    PersonalItemView pivGrades;
    @BindView(R.id.piv_subject)
    PersonalItemView pivSubject;
    @BindView(R.id.piv_place)
    PersonalItemView pivPlace;
    @BindView(R.id.piv_school)
    PersonalItemView pivSchool;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.btn_bind_qq)
    Button btnBindQq;
    @BindView(R.id.layout_qq)
    RelativeLayout layoutQq;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    @BindView(R.id.btn_bind_weibo)
    Button btnBindWeibo;
    @BindView(R.id.layout_weibo)
    RelativeLayout layoutWeibo;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.btn_bind_wechat)
    Button btnBindWechat;
    @BindView(R.id.layout_wechat)
    RelativeLayout layoutWechat;


    /**
     * Each dialog field holds the most recently built dialog of its kind, so the click listeners
     * inside that dialog can dismiss it.
     */
    private AlertDialog sexDialog;
    private AlertDialog avatarDialog;//设置头像扣顶
    private AlertDialog birthdayDialog;//生日选择扣顶
    /**
     * Passed to Tencent.createInstance in onCreate to build the QQ login handle.
     */
    public static String qqAppId = "YOUR_QQ_APP_ID";
    /**
     * Static, so it is shared by every instance of this screen; each onCreate replaces it with a
     * new instance.
     */
    public static Tencent tencent;//用于qq登录授权回调

    /**
     * Created in onCreate and used only by bindWechat to check the installed app and send the
     * authorization request.
     */
    private IWXAPI wxApi;
    private SsoHandler weiboSsoHandler;//新浪微博授权回调
    private AuthInfo weiboAuthInfo;//新浪微博authinfo
    /**
     * Starts as the token saved by an earlier authorization and is replaced when a new Weibo
     * authorization completes.
     */
    private Oauth2AccessToken weiboAccessToken;
    //生日相关
    private WheelView yearWheel;//生日年滚轮
    /**
     * The three wheels are reassigned each time the birthday dialog opens, and the scroll listener
     * reads them to resize the day wheel.
     */
    private WheelView monthWheel;//月滚轮
    private WheelView dayWheel;//日滚轮


    /**
     * Position of the user's grade within arrGradeIds/arrGradeNames, passed as "gradeid" to the
     * grade setting screen; it stays 0 when no grade is set.
     */
    int gradeIndex = 0;
    /**
     * Class number as returned by the server, starting at 1; it is shifted to a 0-based position
     * before the grade screen is opened.
     */
    int classIndex = 0;
    /**
     * 0 means female and 1 means male; the list row, the sex dialog's preselection and updateSex
     * all use this coding.
     */
    int sex;
    /**
     * A year of 0 means no birthday is set; the row then shows the unset text and the dialog opens
     * on today's date.
     */
    int birthdayYear;
    int birthdayMonth;
    int birthdayDay;
    /**
     * 1 when the server returned an email, otherwise 0; passed as "type" to the email setting
     * screen.
     */
    int emailBound;
    /**
     * Passed to the place setting screen as "provinceid".
     */
    private int provinceId = 0;
    private int cityId = 0;
    /**
     * The user's area id, or 0 when there is none; the school row stays blocked until both an area
     * and a grade exist.
     */
    int areaId;
    //上传头像相关
    private String imageDir;//图片上传的保存目录
    private String cropDir;//图片裁剪的保存目录
    /**
     * Set when the camera option is tapped and read back when request code 1 returns, since the
     * camera writes to this file.
     */
    private String cameraFilePath;
    /**
     * Set by startCrop to the file the crop screen writes into; handleCropResult decodes this file
     * when the result carries no bitmap.
     */
    private String cropFilePath;
    private int sexChoice;//选择的性别
    /**
     * True on the camera path and false on the gallery path, so the rotation correction is applied
     * only to camera images.
     */
    private boolean cropFromCamera = false;
    private int cropRotateDegree = 0;//裁剪时从相册/相机获取的图片并不是正的角度需要矫正
    /**
     * Raw grade id string from the server; null or empty means no grade is set.
     */
    String gradeId;
    /**
     * Each bind state is 1 when that platform is bound; a bind button then offers unbinding,
     * otherwise it starts the SDK login.
     */
    int qqBindState;
    int weiboBindState;
    int wechatBindState;
    /**
     * Holds the current unbind dialog so unbindAccount can dismiss it after the server confirms.
     */
    private AlertDialog unbindDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK objects below are created on every onCreate, and the click handlers and
        // onActivityResult rely on them being set.
        super.onCreate(savedInstanceState);
        //微博授权相关
        weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog,invitation_write");
        weiboSsoHandler = new SsoHandler(this, weiboAuthInfo);
        // Loads any token stored by WeiboTokenStore.saveToken in an earlier authorization.
        weiboAccessToken = WeiboTokenStore.loadToken(this);
        tencent = Tencent.createInstance(qqAppId, this);

        // The third argument asks the WeChat SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_usersetting;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        //设置头像保存目录
        ImageUtils.init();
        // ImageUtils.init runs first so getRootPath can be read; the result has the form root +
        // "/images/", with a trailing separator so file names can be appended.
        imageDir = ImageUtils.getRootPath() + File.separator + "images" + File.separator;
        // Crops go to the nested folder root + "/images/crops/"; both folders are only created
        // when a photo is taken or a crop starts.
        cropDir = imageDir + "crops" + File.separator;
        loadPersonalDetail();//加载个人资料
    }

    @Override
    public void initListeners() {

    }


    //获取个人资料并刷新界面
    private void loadPersonalDetail() {
        // The request is asynchronous, so every field filled in onSuccess keeps its old value
        // until the response arrives; taps made earlier see 0 or null.
        apiService.getPersonalDetail().enqueue(new HttpCallback<BaseResponse<PersonalDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalDetailBean>> call, BaseResponse<PersonalDetailBean> response) {
                PersonalDetailBean personalDetailBean = response.getData();
                PersonalDetailBean.UserBean user = personalDetailBean.getUser();
                List<PersonalDetailBean.SubjectsBeanX> subjects = personalDetailBean.getSubjects();

                imageLoader.loadImage(user.getAvatar(), imageAvatar);
                // Rows whose server value is null show the text "未设置" (not set) instead of an
                // empty description.
                emailBound = user.getEmail() == null ? 0 : 1;
                pivEmail.setTvDescribe(user.getEmail() == null ? "未设置" : user.getEmail());
                pivName.setTvDescribe(user.getUsername() == null ? "未设置" : user.getUsername());
                pivNick.setTvDescribe(user.getNick() == null ? "未设置" : user.getNick());
                sex = user.getSex();
                pivSex.setTvDescribe(sex == 0 ? "女" : "男");
                birthdayYear = user.getBirthday_year();
                birthdayMonth = user.getBirthday_month();
                birthdayDay = user.getBirthday_day();
                // The birthday is shown as year-month-day without zero padding, so year Y, month
                // 3, day 7 appears as "Y-3-7".
                pivBirthday.setTvDescribe(birthdayYear == 0 ? "未设置" : birthdayYear + "-" + birthdayMonth + "-" + birthdayDay);
                //遍历所有科目
                String subjectsChosen = "";
                // Only subjects whose chose flag is 1 are added, each followed by a space, so
                // picking two subjects A and B gives "A B " with a trailing space.
                for (PersonalDetailBean.SubjectsBeanX subject : subjects) {
                    if (subject.getChose() == 1) {
                        subjectsChosen = subjectsChosen + subject.getName() + " ";
                    }
                }
                // An empty string means no subject is chosen, and the placeholder "未设置关注学科" is
                // shown instead.
                pivSubject.setTvDescribe(subjectsChosen.equals("") ? "未设置关注学科" : subjectsChosen);

                gradeId = user.getGrade();
                if (gradeId == null || "".equals(gradeId)) {
                    pivGrades.setTvDescribe("未设置");
                } else {
                    // Arrays.binarySearch needs arrGradeIds sorted in ascending order, and
                    // arrGradeNames must line up with it index for index; for ids {1,2,3} and
                    // grade "2", index 1 picks the second name.
                    int[] arrGradesId = getResources().getIntArray(R.array.arrGradeIds);
                    String[] arrGrades = getResources().getStringArray(R.array.arrGradeNames);
                    int index = Arrays.binarySearch(arrGradesId, Integer.parseInt(gradeId));

                    String grade = arrGrades[index];
                    // The class value is parsed from a string, so this path relies on the server
                    // returning a numeric class whenever a grade is set.
                    classIndex = Integer.parseInt(user.getClasses());
                    gradeIndex = index;
                    // The row reads as grade name followed by the class number and "班", for
                    // example a grade name then "3班".
                    pivGrades.setTvDescribe(grade + classIndex + "班");
                }

                PersonalDetailBean.UserBean.ProvinceBean province = user.getProvince();
                PersonalDetailBean.UserBean.CityBean city = user.getCity();
                PersonalDetailBean.UserBean.AreaBean area = user.getArea();
                // A missing area is stored as 0, the same value as an area whose id is 0.
                areaId = area != null ? area.getId() : 0;

                // Province, city and area names are joined with no separator; a missing area or
                // area id 0 shows the unset text.
                pivPlace.setTvDescribe((area == null || area.getId() == 0) ? "未设置" : province.getName() + city.getName() + area.getName());
                pivSchool.setTvDescribe(user.getSchool() != null ? user.getSchool().getName() : "未设置");
                // A bound platform gets the grey style and "解绑" (unbind); any other value gets the
                // blue style and "绑定" (bind).
                qqBindState = user.getOpenid_qq();
                btnBindQq.setBackgroundResource(qqBindState == 1 ?
                        R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindQq.setText(qqBindState == 1 ? "解绑" : "绑定");
                wechatBindState = user.getOpenid_weixin();
                btnBindWechat.setBackgroundResource(wechatBindState == 1 ?
                        R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindWechat.setText(wechatBindState == 1 ? "解绑" : "绑定");
                weiboBindState = user.getOpenid_weibo();
                btnBindWeibo.setBackgroundResource(weiboBindState == 1 ?
                        R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindWeibo.setText(weiboBindState == 1 ? "解绑" : "绑定");
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Failure only shows the server message; the rows and cached fields keep what they
                // last held.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 展示设置头像扣顶
     */
    private void showAvatarDialog() {
        // show() runs before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        avatarDialog = new AlertDialog.Builder(context, R.style.dialog_common).create();
        Window window = avatarDialog.getWindow();
        avatarDialog.show();
        window.setContentView(R.layout.alertdialog_avatar_set);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is set to the full display width, and the gravity below anchors the sheet to
        // the bottom of the screen.
        lp.width = display.getWidth();
        window.setAttributes(lp);
        //定义窗体弹出位置
        window.setGravity(Gravity.BOTTOM);
        //底部面板控件
        RelativeLayout chooseLayout = (RelativeLayout) window.findViewById(R.id.layout_choose);
        RelativeLayout photoLayout = (RelativeLayout) window.findViewById(R.id.layout_photo);
        RelativeLayout cancelLayout = (RelativeLayout) window.findViewById(R.id.layout_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
            }
        });
        // 拍照
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建file对象，用于存储拍照后的图片
                File dir = new File(imageDir);
                // mkdirs creates the whole images folder path the first time the camera is used.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                //设置拍照图片的名字
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                Date date = new Date();
                // The name is the current time as twelve digits (yyMMddHHmmss) with no extension,
                // so two taps within the same second write to the same file.
                File file = new File(dir, sdf.format(date));
                // The path is kept in a field because the camera's result carries no file location
                // back; request code 1 reads it again.
                cameraFilePath = file.getAbsolutePath();
                ImageUtils.takePhoto(UserSettingActivity.this, file, 1);
            }
        });
        // 从相册中选取
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Android versions below KitKat use ACTION_PICK and newer ones
                // ACTION_OPEN_DOCUMENT, unless VersionUtils asks for ACTION_GET_CONTENT, which
                // then replaces either choice.
                Intent choosePictureIntent = new Intent(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ?
                        Intent.ACTION_PICK : Intent.ACTION_OPEN_DOCUMENT);
                if (VersionUtils.useGetContent()) {
                    choosePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                choosePictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 2 sends the chosen image to onActivityResult, which passes its URI
                // on to startCrop.
                startActivityForResult(choosePictureIntent, 2);
            }
        });

    }

    /**
     * 开始裁剪
     */
    private void startCrop(Uri uri, int outputX) {
        // The second parameter is used only as the request code for startActivityForResult; both
        // callers pass 3, which onActivityResult routes to handleCropResult.
        Intent intent = new Intent("com.android.camera.action.CROP");//调用Android系统自带的一个图片剪裁页面,
        File dir = new File(cropDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //用当前时间给取得的图片命名
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        Date date = new Date();
        // The crop file is named with the same timestamp pattern plus ".png" and lives in cropDir.
        String fileName = sdf.format(date) + ".png";
        File file = new File(cropDir, fileName);
        cropFilePath = file.getAbsolutePath(); //生成的图片存储地址
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the crop activity open a content URI, such as the one built for the
        // camera file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加读取URI权限
        intent.putExtra("crop", "true");//发送裁剪信号
        intent.putExtra("aspectX", 1);//X方向上的比例
        intent.putExtra("aspectY", 1);//Y方向上的比例
        // Together with the 1:1 aspect above, the crop asks for a 180 by 180 square.
        intent.putExtra("outputX", 180);//裁剪区的宽
        intent.putExtra("outputY", 180);//裁剪区的高
        intent.putExtra("scale", true);//缩放裁剪区图片
        // With return-data false, the cropped image is expected in this output file, which
        // handleCropResult reads through cropFilePath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("return-data", false); //不通过data返回图片
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); //关闭人脸识别
        startActivityForResult(intent, outputX);
    }

    /**
     * 处理裁剪回调
     */
    private void handleCropResult(Intent data) {
        // A null intent or one with no extras skips the inline bitmap and goes straight to
        // decoding the output file.
        Bundle extras = data != null ? data.getExtras() : null;
        Log.e("TAG", "getCropBitmap" + extras);
        Bitmap getCropBitmap = null;
        if (null != extras) {
            getCropBitmap = extras.getParcelable("data");
        }
        //data中没有图片时从裁剪输出文件读取
        if (getCropBitmap == null) {
            // Only the decoded file gets the camera rotation fix; a bitmap returned inline in
            // "data" is uploaded as it is.
            getCropBitmap = BitmapFactory.decodeFile(cropFilePath);
            //获取的图片如果是相机的图片需要额外的角度进行校正
            if (cropFromCamera) {
                if (cropRotateDegree != 0) {//当角度不为0 进行图片角度纠正
                    // cropRotateDegree was read from the camera file when request code 1 returned.
                    getCropBitmap = BitmapUtil.rotateBitmap(cropRotateDegree, getCropBitmap);
                }
            }
        }
        uploadAvatar(getCropBitmap);//上传头像
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(Bitmap getCropBitmap) {
        //上传头像
        RetrofitClient.getAPIService().postProfileAvatar("1", ImageBody.fromBitmap(getCropBitmap)).enqueue(new HttpCallback<BaseResponse>() {
            // The bitmap is recycled in both the success and error callbacks, so after this
            // request finishes it must not be drawn or reused.
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Reloading the profile picks up the new avatar URL from the server.
                loadPersonalDetail();
                Toast.makeText(UserSettingActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                if (getCropBitmap != null && !getCropBitmap.isRecycled()) {//释放图片内存
                    getCropBitmap.recycle();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toast.makeText(UserSettingActivity.this, "头像上传失败,请重试", Toast.LENGTH_SHORT).show();
                if (getCropBitmap != null && !getCropBitmap.isRecycled()) {//释放图片内存
                    getCropBitmap.recycle();
                }
            }
        });
    }

    //解除绑定第三方
    private void unbindAccount(final String logInType) {
        // logInType is the platform key chosen by the caller: "qq", "weibo" or "weixin".
        RetrofitClient.getAPIService().postUnbind(logInType).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The dialog is dismissed only on success; on error it stays open so the user can
                // confirm again.
                unbindDialog.dismiss();
                Toast.makeText(UserSettingActivity.this, "解除绑定成功", Toast.LENGTH_SHORT).show();
                // The reload refreshes the bind state, so the button switches back to "绑定".
                loadPersonalDetail();//刷新绑定信息
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toast.makeText(UserSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //绑定第三方
    private void bindAccount(final String logInType, String access_token, String openId) {
        // logInType is "qq_app" or "weibo_app", and "android" is sent as the first argument
        // together with the token and open id from the SDK.
        RetrofitClient.getAPIService().postUserBind("android", access_token, openId, logInType).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(UserSettingActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                // The reload picks up the new bind state and switches the button to "解绑".
                loadPersonalDetail();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toast.makeText(UserSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Each listed view id is wired by ButterKnife to this method, which branches on the tapped id.
     */
    @OnClick({R.id.layout_avatar, R.id.piv_name, R.id.piv_nick, R.id.piv_sex, R.id.piv_birthday, R.id.piv_email, R.id.piv_grades, R.id.piv_subject, R.id.piv_place, R.id.piv_school, R.id.layout_qq,
            R.id.btn_bind_qq, R.id.layout_weibo, R.id.btn_bind_weibo, R.id.layout_wechat, R.id.btn_bind_wechat})
    public void onViewClicked(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.layout_avatar:
                showAvatarDialog();
                break;
            case R.id.piv_name:
                // Name and nick are edited on their own screens; onRestart reloads the profile
                // when the user returns.
                intent = new Intent(context, NamesettingActivity.class);
                startActivity(intent);
                break;
            case R.id.piv_nick:
                intent = new Intent(context, NickSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.piv_sex:
                showSexDialog(sex);
                break;
            case R.id.piv_birthday:
                showBirthdayDialog(birthdayYear, birthdayMonth, birthdayDay);
                break;
            case R.id.piv_email:
                intent = new Intent(context, EmailSettingActivity.class);
                bundle = new Bundle();
                bundle.putInt("type", emailBound);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.piv_grades:
                intent = new Intent(context, GradeSettingActivity.class);
                bundle = new Bundle();
                bundle.putInt("gradeid", gradeIndex);
                // The class number starts at 1 while the grade screen takes a position starting at
                // 0, so class 3 is sent as 2; an unset class 0 is sent as 0.
                bundle.putInt("classid", classIndex != 0 ? classIndex - 1 : 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.piv_subject:
                intent = new Intent(context, SubjectSettingActivity.class);
                bundle = new Bundle();
                // The text shown in the row is sent, which may be the placeholder when no subject
                // is chosen.
                bundle.putString("subject", pivSubject.getDescrible());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.piv_place:
                intent = new Intent(context, PlaceSettingActivity.class);
                bundle = new Bundle();
                bundle.putInt("provinceid", provinceId);
                bundle.putInt("settype", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.piv_school:
                intent = new Intent(context, SchoolSettingActivity.class);
                bundle = new Bundle();
                // The school list depends on both area and grade; if either is missing a toast is
                // shown and break leaves before the screen opens.
                if (TextUtils.isEmpty(gradeId) || areaId == 0) {
                    Toast.makeText(this, R.string.choose_area_and_grade_then_school, Toast.LENGTH_SHORT).show();
                    break;
                }
                int gradeIdInt = Integer.parseInt(gradeId);
                bundle.putInt("areaid", areaId);
                bundle.putInt("gradeid", gradeIdInt);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_bind_qq:
                if (qqBindState == 1) {
                    showUnbindDialog("qq");
                } else {
                    // QQ login proceeds when either the QQ app or the TIM app is installed.
                    if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq")
                            && !AppInstallUtils.isAppInstalled(context, "com.tencent.tim")) {
                        Toast.makeText(context, "请先安装QQ应用", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // A login starts only without a valid session; while a session is valid the
                    // tap does nothing, and the result reaches qqListener through
                    // onActivityResult.
                    if (!tencent.isSessionValid()) {
                        tencent.login(this, "all", qqListener);
                    }
                }
                break;
            case R.id.btn_bind_weibo:
                if (weiboBindState == 1) {
                    showUnbindDialog("weibo");
                } else {
                    if (!weiboSsoHandler.isWeiboAppInstalled()) {
                        Toast.makeText(context, "请先安装新浪微博应用", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The Weibo result comes back through onActivityResult, which hands it to
                    // weiboSsoHandler.authorizeCallBack and then on to WeiboAuthListener.
                    weiboSsoHandler.authorize(new WeiboAuthListener());
                }
                break;
            case R.id.btn_bind_wechat:
                if (wechatBindState == 1) {
                    showUnbindDialog("weixin");
                } else {
                    bindWechat();
                }
                break;
            // Taps on the row itself only offer unbinding; binding starts from the button.
            case R.id.layout_qq:
                if (qqBindState == 1) {
                    showUnbindDialog("qq");
                }
                break;
            case R.id.layout_weibo:
                if (weiboBindState == 1) {
                    showUnbindDialog("weibo");
                }
                break;
            case R.id.layout_wechat:
                if (wechatBindState == 1) {
                    showUnbindDialog("weixin");
                }
                break;
        }
    }

    private void bindWechat() {
        // The installed WeChat must report a supported API level of at least
        // PAY_SUPPORTED_SDK_INT, otherwise the user is asked to update.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        } else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
        } else {
            // The app is registered with WeChat right before sending; the snsapi_userinfo scope
            // asks for user info access, and state and transaction label the request.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_bind";
            req.transaction = "user_setting";
            wxApi.sendReq(req);
        }

    }

    //展示解绑对话框
    private void showUnbindDialog(final String platform) {
        // Like the other dialogs, it is shown before its layout is set, and the field is
        // overwritten on each open.
        unbindDialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        Window window = unbindDialog.getWindow();
        unbindDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 84% of the display width, so a 1080-pixel-wide display gives (int)
        // 907.2 = 907.
        lp.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(lp);
        //内容区控件
        TextView tvInfo = (TextView) window.findViewById(R.id.tv_info);
        tvInfo.setText("确认解除账号绑定？");
        Button btnSure = (Button) window.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        //确认取消
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button does not close the dialog itself; unbindAccount closes it
                // once the server reports success.
                unbindAccount(platform);//解绑该账号
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindDialog.dismiss();
            }
        });

    }

    /**
     * 展示生日选择弹窗
     */
    private void showBirthdayDialog(int birthdayYear, int birthdayMonth, int birthdayDay) {
        //获取当前时间
        Calendar c = Calendar.getInstance();
        // The parameters hide the fields of the same name; callers pass in the cached birthday,
        // where year 0 means unset.
        int nowYear = c.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so 1 is added to get months 1 to 12.
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        birthdayDialog = new AlertDialog.Builder(context, R.style.dialog_common).create();
        Window window = birthdayDialog.getWindow();
        birthdayDialog.show();
        window.setContentView(R.layout.alertdialog_birthday_set);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        window.setAttributes(lp);
        //控件
        window.setGravity(Gravity.BOTTOM);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) window.findViewById(R.id.tv_sure);
        yearWheel = (WheelView) window.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) window.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) window.findViewById(R.id.wheel_day);
        // The year wheel covers 1946 up to the current year, so item index = year − 1946; a year
        // 44 past 1946 sits at item 44.
        yearWheel.setViewAdapter(new NumericWheelAdapter(UserSettingActivity.this, 1946, nowYear, "%d 年"));
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(wheelChangedListener);
        monthWheel.setViewAdapter(new NumericWheelAdapter(UserSettingActivity.this, 1, 12, "%d 月"));
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(wheelChangedListener);
        // The day wheel starts with the length of the current month, and wheelChangedListener
        // resizes it after any wheel stops scrolling.
        dayWheel.setViewAdapter(new NumericWheelAdapter(UserSettingActivity.this, 1, getDaysInMonth(nowYear, nowMonth), "%d 日"));
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(wheelChangedListener);
        // With no stored birthday the wheels open on today; otherwise each wheel converts its
        // value back to an item index.
        if (birthdayYear == 0) {
            yearWheel.setCurrentItem(nowYear - 1946);
            monthWheel.setCurrentItem(nowMonth - 1);
            dayWheel.setCurrentItem(nowDay - 1);
        } else {
            yearWheel.setCurrentItem(birthdayYear - 1946);
            monthWheel.setCurrentItem(birthdayMonth - 1);
            dayWheel.setCurrentItem(birthdayDay - 1);
        }
        //设置监听
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item indexes are turned back into values: month = item + 1, year = item + 1946,
                // day = item + 1.
                int newMonth = monthWheel.getCurrentItem() + 1;
                int newYear = yearWheel.getCurrentItem() + 1946;
                int newDay = dayWheel.getCurrentItem() + 1;
                // The dialog stays open until updateBirthday reports success, which dismisses it.
                updateBirthday(newYear, newMonth, newDay);
            }
        });
    }

    /**
     * 展示性别选择弹窗
     */
    private void showSexDialog(final int sex) {
        // sexChoice starts at the current value so confirming without a tap sends nothing.
        sexChoice = sex;//默认选中当前性别
        sexDialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        Window window = sexDialog.getWindow();
        sexDialog.show();
        window.setContentView(R.layout.alertdialog_sex_set);

        //性别选择布局
        LinearLayout layoutMan = (LinearLayout) window.findViewById(R.id.layout_man);
        LinearLayout layoutWoman = (LinearLayout) window.findViewById(R.id.layout_woman);
        final ImageView iconWoman = (ImageView) window.findViewById(R.id.icon_woman);
        final ImageView iconMan = (ImageView) window.findViewById(R.id.icon_man);
        //根据用户性别 选择初始选中项 0-女，1-男
        switch (sex) {
            case 0:
                iconMan.setImageResource(R.mipmap.icon_sexset_man_uncheck);
                iconWoman.setImageResource(R.mipmap.icon_sexset_woman_checked);
                break;
            case 1:
                iconMan.setImageResource(R.mipmap.icon_sexset_man_checked);
                iconWoman.setImageResource(R.mipmap.icon_sexset_woman_uncheck);
                break;
            default:
                break;
        }
        //其他控件
        Button btnSure = (Button) window.findViewById(R.id.btn_comfirm);
        //男
        layoutMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconMan.setImageResource(R.mipmap.icon_sexset_man_checked);
                iconWoman.setImageResource(R.mipmap.icon_sexset_woman_uncheck);
                // Taps only change the icons and sexChoice; nothing reaches the server until
                // confirm.
                sexChoice = 1;//选择男性别
            }
        });
        //女
        layoutWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconMan.setImageResource(R.mipmap.icon_sexset_man_uncheck);
                iconWoman.setImageResource(R.mipmap.icon_sexset_woman_checked);
                sexChoice = 0;//选择女性别
            }
        });
        //确认选择
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged choice skips the request, and the dialog closes right away either
                // way, so a failed update is reported only by the toast.
                if (sexChoice != sex) {//当修改了性别时跟服务器交互
                    updateSex(sexChoice);
                }
                sexDialog.dismiss();
            }
        });
    }

    /**
     * 更新性别
     */
    private void updateSex(final int newSex) {
        // The value is sent as text with the key "sex", for example "1" for male.
        RetrofitClient.getAPIService().postUpdateProfile(String.valueOf(newSex), "sex").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Updating the cached field makes the next sex dialog preselect the new choice.
                sex = newSex;//本地化缓存
                Toast.makeText(UserSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                if (sex == 0) {
                    pivSex.setTvDescribe("女");
                } else if (sex == 1) {
                    pivSex.setTvDescribe("男");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toast.makeText(UserSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 更新生日
     */
    private void updateBirthday(final int newYear, final int newMonth, final int newDay) {
        // The birthday goes out as "year,month,day" with the key "birthday"; month 5 and day 12
        // give "<year>,5,12".
        RetrofitClient.getAPIService().postUpdateProfile(newYear + "," + newMonth + "," + newDay, "birthday").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(UserSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // The row is patched from the submitted values rather than reloaded from the
                // server.
                pivBirthday.setTvDescribe(newYear + "-" + newMonth + "-" + newDay);
                birthdayDialog.dismiss();
            }

            @Override
            public void onError(int code, String errorMsg) {
                // On error the dialog stays open with the wheels unchanged, so the user can
                // confirm again.
                Toast.makeText(UserSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //返回某年某月的天数
    private int getDaysInMonth(int year, int month) {
        // The leap rule here is year % 4 == 0 alone, so every year divisible by 4 gets a 29-day
        // February.
        int isleap = 0;
        int flagEvenYear = year % 4;
        switch (flagEvenYear) {
            case 0:
                isleap = 1;//闰年
                break;
            default:
                isleap = 0;
                break;
        }
        // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, February gets 28 or 29, and any other month
        // number falls to the default of 30.
        int days = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if (isleap == 1) {
                    days = 29;//闰年2月29天
                } else {
                    days = 28;
                }
                break;
            default:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * 生日滚轮快速滑动监听器
     */
    OnWheelScrollListener wheelChangedListener = new OnWheelScrollListener() {
        // Nothing needs to happen when scrolling starts; the day range is only recomputed once a
        // wheel settles.
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // This runs when any of the three wheels stops, so a change of year or month resizes
            // the day wheel; moving to month 2 in a year divisible by 4 gives 29 days.
            int temYear = yearWheel.getCurrentItem() + 1946;
            int temMonth = monthWheel.getCurrentItem() + 1;
            updateDayWheel(temYear, temMonth);
        }
    };


    /**
     * 更新日期滚轮
     */
    private void updateDayWheel(int nYear, int nMonth) {
        // A new adapter replaces the old one on every call, so the day wheel's range always
        // matches the selected month.
        dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, getDaysInMonth(nYear, nMonth), "%d 日"));
    }


    /**
     * Screens opened from this one, such as the nickname, email or grade screens, change the
     * profile on the server; reloading here shows those changes on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadPersonalDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101 is the request code that QQ login results arrive with; they are handed to the
        // Tencent SDK, which calls qqListener.
        if (requestCode == 11101) {//QQ登录回调
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (resultCode == 25) {
            loadPersonalDetail();
        }
        if (weiboSsoHandler != null) {//新浪微博回调
            // Every result is also passed to the Weibo handler, whatever its request code.
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 1:
                Log.e("TAG", "拍照完成回调");
                //拍照完成回调
                if (resultCode != RESULT_OK) {
                    return;
                }
                String sdStatus = Environment.getExternalStorageState();
                // The photo lives on external storage, so the flow stops with a toast when storage
                // is not mounted.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                cropFromCamera = true;
                // 根据返回的文件路径获取到文件
                File file = new File(cameraFilePath);
                //关联本地文件获取bitmap角度
                //获取cameraFilePath 方向
                String filePath = file.getAbsolutePath();
                // The rotation stored in the photo's EXIF data is read here and applied after
                // cropping in handleCropResult.
                cropRotateDegree = BitmapUtil.readPictureDegree(filePath);
                // The camera file is turned into a URI that the crop activity can open before code
                // 3 is started.
                Uri uri = ImageUtils.getUriForFile(context, file);
                startCrop(uri, 3);
                break;
            case 2:
                Log.e("TAG", "选择完成回调");
                //选择图片完成
                if (avatarDialog != null) {
                    avatarDialog.dismiss();
                }
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                String status = Environment.getExternalStorageState();
                if (!status.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                cropFromCamera = false;
                // The picked image's URI is passed straight to the crop.
                Uri uri1 = data.getData();
                Log.e("TAG", "uri" + uri1);
                startCrop(uri1, 3);
                break;
            case 3:
                Log.e("TAG", "裁剪完成回调");
                //裁剪图片完成
                if (avatarDialog != null) {
                    avatarDialog.dismiss();
                }
                // The result is treated as cancelled whenever it is not OK. Only an OK result has
                // its crop output processed, with or without data.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                handleCropResult(data);
                break;
        }
    }


    /**
     *QQ登录回调
     */
    IUiListener qqListener = new QqAuthListener() {
        @Override
        protected void onJsonComplete(JSONObject response) {
            // optString returns an empty string for a missing key, so a response without these
            // fields still reaches bindAccount with empty values.
            String access_token = response.optString("access_token");
            String openId = response.optString("openid");
            bindAccount("qq_app", access_token, openId);//绑定第三方
        }
    };

    /**
    * 微博授权回调
     */
    private class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
        /**
         * The token is built from the returned bundle; uid and access_token are also read directly
         * because they are what bindAccount sends.
         */
        @Override
        public void onComplete(Bundle values) {
            weiboAccessToken = Oauth2AccessToken.fromBundle(values);
            final String openId=values.getString("uid");
            final String access_token=values.getString("access_token");
            if (weiboAccessToken.isSessionValid()) {
                // Only a valid token is saved, so the next onCreate loads it through
                // WeiboTokenStore.loadToken.
                WeiboTokenStore.saveToken(UserSettingActivity.this, weiboAccessToken);
                Toast.makeText(UserSettingActivity.this,
                        "授权成功", Toast.LENGTH_SHORT).show();
                Log.i("values", values.keySet().toString());
                bindAccount("weibo_app", access_token, openId);//绑定第三方

            } else {
                // An invalid token means authorization failed; any "code" value in the bundle is
                // added to the message shown.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(UserSettingActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(UserSettingActivity.this, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // SDK errors only show a toast with the exception message; no bind request is made.
            Toast.makeText(UserSettingActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
    *QQlogin auth class
     */
    class QqAuthListener implements IUiListener {

        @Override
        public void onCancel() {
            // Base listener for QQ login: onComplete filters the response and passes real JSON on
            // to onJsonComplete, which subclasses override.
            Toast.makeText(getApplicationContext(), "取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            // A null response or an empty JSON object ends here without calling onJsonComplete.
            if (null == response) {
                return;
            }
            // The response is cast to JSONObject, so any other response type would throw
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            onJsonComplete((JSONObject) response);

        }

        /**
         * Left empty so a subclass such as qqListener decides what to do with a non-empty
         * response.
         */
        protected void onJsonComplete(JSONObject jsonObject) {

        }

        @Override
        public void onError(UiError error) {
            // Errors are reported with the UiError's text and nothing else happens.
            Toast.makeText(getApplicationContext(), "错误" + error.toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
