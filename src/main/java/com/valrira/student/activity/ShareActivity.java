/*
 * Turns a rendered share card into a bitmap and hands it to one of five social targets. A subclass
 * calls showRankShareDialog or showQuestionResultShareDialog. Each inflates a card layout and
 * binds it through a view holder. It fills the card with ranking or exercise data plus the cached
 * user profile, lays it out at a fixed 290 by 350 dp, and shows it in a dialog window.
 * bindShareButtons connects each button row to a capture of that card and the matching share
 * method, which checks for the client app, sends the bitmap through its SDK and recycles it.
 * onCreate must run first because it creates the SDK handles, and results return through
 * qqShareListener, onActivityResult, onNewIntent and onShareResult.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppInstallUtils;
import com.valrira.student.util.ShareStatUtil;
import com.obvimex.libhttp.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RankBean;
import com.obvimex.libutil.DensityUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.ShareResult;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareRequest;

import prefs.PrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**

 * 分享上层Activity
 * 每一个需要分享功能的Activity继承此Activity，调用其分享方法即可实现对应应用的分享
 */

public abstract class ShareActivity extends BaseActivity implements IWeiboHandler.ShareCallback {
    /**
     * This field is static, so every ShareActivity in the process shares one instance. It is
     * created only while still null, and the posted QQ share checks it again before use.
     */
    public static Tencent tencent;
    /**
     * Also static, but it is recreated and re-registered in every onCreate. It therefore holds the
     * handle built by the most recently created activity.
     */
    public static IWXAPI wxApi;
    /**
     * This handle belongs to each activity and is set in onCreate, which must run before
     * shareToWeibo or onNewIntent use it.
     */
    private IWeiboShareAPI weiboApi;

    /**
     * sendToQq and onActivityResult both pass this one listener, so direct and forwarded results
     * reach the same toasts. Only onComplete records a statistic, with arguments 1 and 0, and
     * cancel does nothing.
     */
    IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onError(UiError error) {
            Toast.makeText(ShareActivity.this, "分享错误：" + error.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            ShareStatUtil.record(1, 0);
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*--------------qq start-----------------*/
        if (null == tencent) {
            // The instance is built with whichever activity reaches this line first; later
            // activities reuse it unchanged.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        /*--------------qq end-------------------*/

        /*--------------微博 start-----------------*/
        weiboApi = WeiboShareSDK.createWeiboApi(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        // The launching intent is checked for a pending response only when the activity is being
        // recreated. Later responses arrive through onNewIntent.
        if (savedInstanceState != null) weiboApi.handleWeiboResponse(getIntent(), this);
        /*--------------微博 end-------------------*/

        /*--------------微信 start-----------------*/
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        /*--------------微信 end-------------------*/
    }

    /**
     * 分享到qq方法
     */
    public void shareToQq(Bitmap shareBmp) {
        // Both QQ entry points use the same path. The flag only adds the QZone marker to the
        // request bundle.
        shareImageToQq(shareBmp, false);
    }

    public void shareToQzone(Bitmap shareBmp) {
        shareImageToQq(shareBmp, true);
    }

    /**
     * 分享到微博
     */
    public void shareToWeibo(Bitmap bitmap) {
        // The bitmap is recycled on this early return as well as after sending. Callers must
        // therefore treat it as consumed after any share call.
        if (!weiboApi.isWeiboAppInstalled()) {
            Toast.makeText(context, "请先安装新浪微博应用", Toast.LENGTH_SHORT).show();
            bitmap.recycle();
            return;
        }
        WeiboMessage multiMessage = new WeiboMessage();

        //添加一个图片对象
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        multiMessage.mediaObject = imageObject;

        WeiboShareRequest weiboMessage = new WeiboShareRequest();
        // The transaction id is the prefix plus the current epoch milliseconds, which keeps
        // requests made in different milliseconds distinct.
        weiboMessage.transaction = "img" + String.valueOf(System.currentTimeMillis());
        weiboMessage.message = multiMessage;
        weiboApi.sendRequest(this, weiboMessage);
        // The bitmap is recycled right after sendRequest returns, the same as on the not-installed
        // path.
        bitmap.recycle();
    }


    public void shareToWechat(Bitmap bitmap) {
        shareImageToWx(bitmap, true);
    }


    public void shareToMoments(Bitmap bitmap) {

        shareImageToWx(bitmap, false);

    }

    /**
     * 分享到qq/qqz 图片
     */
    private void shareImageToQq(Bitmap shareBmp, boolean isShare2QZ) {
        // saveBitmapToFile recycles shareBmp in its finally block. After this line only the file
        // path travels on.
        File file = saveBitmapToFile(shareBmp);
        Bundle params = new Bundle();
        // The SDK reads the image from this absolute path. The file must still exist when the
        // posted share runs later on the main thread.
        params.putString("imageLocalUrl", file.getAbsolutePath());
        params.putString("appName", "超级课堂");
        params.putInt("req_type", 5);  //纯图片分享类型
        if (isShare2QZ) {
            params.putInt("cflag", 1);  //分享到qq空间(QZone)上，如果不需要，请勿设置
        }
        // The file is already written before sendToQq checks for a client, so it stays on storage
        // even when no client is found.
        sendToQq(params);
    }

    /**
     * 分享到微信 图片
     */
    private void shareImageToWx(Bitmap bitmap, boolean isShareWx) {
        // This method follows the same release rule as shareToWeibo: both early returns and the
        // normal exit recycle the bitmap.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            bitmap.recycle();
            return;
        }
        // The timeline capability level is required for chat shares too, because this check
        // ignores isShareWx.
        if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(context, "请先更新微信应用", Toast.LENGTH_SHORT).show();
            bitmap.recycle();
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true, from shareToWechat, selects a chat session; false, from shareToMoments, selects
        // the timeline.
        req.scene = isShareWx ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;


        wxApi.sendReq(req);

        bitmap.recycle();
    }


    private void sendToQq(final Bundle bundle) {
        // Either of the two package names counts as an installed client. With neither installed,
        // only a toast appears and the listener never fires.
        if (AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq") ||
                AppInstallUtils.isAppInstalled(context, "com.tencent.tim")) {
            // The share is posted to the SDK's main-thread handler. When it comes from a button
            // click, it runs after that click handler has already dismissed the dialog.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (tencent != null) {
                        tencent.shareToQQ(ShareActivity.this, bundle, qqShareListener);
                    }
                }
            });
        } else {
            Toast.makeText(context, "请先安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent goes to the Weibo SDK, which reports back through onShareResult on this
        // activity.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is forwarded to the QQ SDK along with
        // the shared listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);

    }

    @Override
    public void onShareResult(ShareResult shareResult) {
        if (null != shareResult) {
            // Code 0 toasts success and records 0, 0, and code 2 toasts the returned message.
            // Every other code, and a null result, produces nothing.
            switch (shareResult.code) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    ShareStatUtil.record(0, 0);

                    break;
                case 2:
                    //分享失败
                    Toast.makeText(this, "分享错误：" + shareResult.message, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 保存图片
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        Log.e("TAG", "保存图片");
        // The file goes in the external storage root, named img plus the current milliseconds plus
        // .png. The delete only matters if two saves land in the same millisecond.
        File f = new File(Environment.getExternalStorageDirectory().getPath(), "img" + System.currentTimeMillis() + ".png");
        if (f.exists()) {
            f.delete();
        }
        // Every exception is printed and swallowed. The returned File may therefore be missing or
        // partly written, and its path is still handed on.
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i("TAG", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded, which is why callers
            // treat it as consumed.
            bitmap.recycle();
            // 回收bitmap空间
        }
        return f;
    }

    /**
     * 截取分享内容的Bitmap， rl是需要截图的根的布局（即包裹所有分享元素的那个布局）
     */
    private Bitmap captureLayout(RelativeLayout rl) {
        rl.setBackgroundColor(Color.WHITE);//截图前设置背景颜色，避免出现背景透明
        rl.buildDrawingCache();
        // This returns the view's drawing cache directly, with no copy made. The cache is enabled,
        // and its size fixed, by the manual measure and layout in the show methods.
        Bitmap cacheBitmap = rl.getDrawingCache();
        return cacheBitmap;
    }

    /**
     * Holds the five share rows common to both dialogs. It has no binding constructor, so its
     * fields are filled only when a subclass constructor binds and its binding class calls the
     * parent binding first.
     */
    static class ShareLayoutViewHolder {
        @BindView(R.id.layout_wechat)
        LinearLayout layoutWechat;
        @BindView(R.id.layout_moment)
        LinearLayout layoutMoment;
        @BindView(R.id.layout_qq)
        LinearLayout layoutQq;
        @BindView(R.id.layout_qonze)
        LinearLayout layoutQonze;
        @BindView(R.id.layout_weibo)
        LinearLayout layoutWeibo;
    }

    static class ShareRankViewHolder extends ShareLayoutViewHolder {
        @BindView(R.id.iv_ava)
        ImageView ivAva;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_cridits)
        TextView tvCridits;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_from_rank)
        TextView tvFromRank;
        @BindView(R.id.rl_share_content)
        RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        TextView tvShareTitle;
        @BindView(R.id.btn_cancel)
        TextView btnCancel;

        /**
         * ButterKnife chooses the binding class for this runtime type. That class sets the
         * inherited share rows and then these ten fields.
         */
        ShareRankViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Differs from ShareRankViewHolder in two ways: tv_correct_degree takes the place of tv_rank,
     * and there is an extra iv_tag badge.
     */
    static class ShareDialogViewHolder extends ShareLayoutViewHolder {
        @BindView(R.id.iv_ava)
        ImageView ivAva;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_cridits)
        TextView tvCridits;
        @BindView(R.id.tv_correct_degree)
        TextView tvCorrectDegree;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_from_rank)
        TextView tvFromRank;
        @BindView(R.id.rl_share_content)
        RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        TextView tvShareTitle;
        @BindView(R.id.btn_cancel)
        TextView btnCancel;
        @BindView(R.id.iv_tag)
        ImageView ivTag;

        ShareDialogViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each click captures rl at click time, so the image shows the card as it looks then. It then
     * runs the share, logs an analytics event under a fixed label, and dismisses the dialog. Both
     * holder types work here because only the five inherited rows are read.
     */
    private void bindShareButtons(ShareLayoutViewHolder viewHolder, final AlertDialog dialog, final RelativeLayout rl) {
        viewHolder.layoutQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq(captureLayout(rl));
                MobclickAgent.onEvent(context, "QQ分享");
                dialog.dismiss();
            }
        });
        viewHolder.layoutQonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQzone(captureLayout(rl));
                MobclickAgent.onEvent(context, "QQ空间分享");
                dialog.dismiss();
            }
        });
        viewHolder.layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeibo(captureLayout(rl));
                MobclickAgent.onEvent(context, "微博分享");
                dialog.dismiss();
            }
        });
        viewHolder.layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat(captureLayout(rl));
                MobclickAgent.onEvent(context, "微信分享");
                dialog.dismiss();
            }
        });
        viewHolder.layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToMoments(captureLayout(rl));
                MobclickAgent.onEvent(context, "朋友圈分享");
                dialog.dismiss();
            }
        });
    }

    /**
     * 展示排行榜分享对话框
     */
    public void showRankShareDialog(Context context, RankBean.MyBean bean, boolean isWhole) {
        // The layout is inflated without a parent, because it is installed on the dialog window
        // after show rather than passed to the builder.
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_share_rank, null, false);
        final ShareRankViewHolder viewHolder = new ShareRankViewHolder(view);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        // isWhole selects the all-time beat, credits and rank. Otherwise the weekly getters feed
        // the same steps with a longer sentence.
        if (isWhole) {
            // The value is formatted to two decimals in the default locale. For example, 87.456
            // becomes 87.46, the prefix before it is six characters long, so index is 6 and last
            // is 6 + 6 = 12, which covers 87.46%.
            String beatStr = String.format("%.2f", bean.getBeat());
            int credits = bean.getCredits();
            int rank = bean.getRank();
            String ss = "我打败了全球" + (beatStr) + "%的用户！";
            int index = ss.indexOf((beatStr) + "%");
            int last = index + ((beatStr) + "%").length();
            SpannableStringBuilder style = new SpannableStringBuilder(ss);
            // The span colours only the number and percent sign. Its exclusive-inclusive flag
            // would also colour text inserted directly after the percent sign.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange)), index, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tvContent.setText(style);
            // Numbers are turned into strings first, because TextView.setText with an int is read
            // as a string resource id.
            viewHolder.tvCridits.setText("" + credits);
            viewHolder.tvRank.setText("" + rank);
        } else {
            // The weekly prefix is eight characters long. With 87.46, index becomes 8 and last
            // becomes 14.
            String beatStr = String.format("%.2f", bean.getWeek_beat());
            int credits = bean.getWeek_credits();
            int rank = bean.getWeek_rank();
            String ss = "我本周打败了全球" + (beatStr) + "%的用户！";
            int index = ss.indexOf((beatStr) + "%");
            int last = index + ((beatStr) + "%").length();
            SpannableStringBuilder style = new SpannableStringBuilder(ss);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange)), index, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tvContent.setText(style);
            viewHolder.tvCridits.setText("" + credits);
            viewHolder.tvRank.setText("" + rank);
        }

        /**
         *      个人信息
         */
        PersonalBean data = (PersonalBean) PrefsUtil.getObject(context, "USER_DATA");
        String nick;
        String avatar;//用户头像
        // If no profile is cached under that key, a fixed default nickname is used and the avatar
        // value is empty.
        if (null != data) {
            avatar = data.getAvatar();//用户头像
            nick = data.getNick();
        } else {
            nick = "超级课堂用户";
            avatar = "";
        }
        imageLoader.loadAvatar(avatar, viewHolder.ivAva, Color.parseColor("#ffccd7e1"));
        viewHolder.userName.setText(nick);

        // The card is measured at exactly 290 by 350 dp and laid out at the origin by hand. This
        // gives it a size and drawable content before the dialog lays it out, and captureLayout's
        // bitmap has that size.
        viewHolder.rlShareContent.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 290.0F), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 350.0F), View.MeasureSpec.EXACTLY));
        viewHolder.rlShareContent.layout(0, 0, viewHolder.rlShareContent.getMeasuredWidth(), viewHolder.rlShareContent.getMeasuredHeight());
        // This enables the cache that captureLayout later reads.
        viewHolder.rlShareContent.setDrawingCacheEnabled(true);
        viewHolder.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        viewHolder.rlShareContent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_share_card));

        // show runs before the window's content view is replaced. The inflated view therefore
        // takes over the window after the dialog has set up its own content.
        dialog.show();


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The buttons are wired last, with the measured card as their capture area.
        bindShareButtons(viewHolder, dialog, viewHolder.rlShareContent);
    }

    /**
     * 展示做题结果分享对话框
     */
    public void showQuestionResultShareDialog(Context context, boolean isExcersize, ExcersizeResultBean resultBean, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_share_do_question_result, null, false);
        final ShareDialogViewHolder viewHolder = new ShareDialogViewHolder(view);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The from-rank text is visible only when the result comes from an exercise.
        viewHolder.tvFromRank.setVisibility(isExcersize ? View.VISIBLE : View.GONE);

        // resultBean.getVideo() must not be null here, because the title is read from it without a
        // check.
        String title = resultBean.getVideo().getTitle();
        int defeat = resultBean.getDefeat();
        String credits = resultBean.getCredits();
        int correctRate = resultBean.getCorrect_rate();

        // "课程".equals(type) is null-safe, so any other type, including null, selects the video
        // wording. indexOf returns the first match: with a defeat of 85 it finds the first 85%,
        // which lies in the title if the title contains that text.
        String ss = "我在《" + title + "》这" + ("课程".equals(type) ? "门课程" : "集视频") + "中击败了全球" + (defeat) + "%的用户！";
        int index = ss.indexOf((defeat) + "%");
        int last = index + ((defeat) + "%").length();
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange)), index, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.tvContent.setText(style);
        // credits is already a String, so it is set directly without conversion.
        viewHolder.tvCridits.setText(credits);
        // A correct rate of 90 is shown as 90%.
        viewHolder.tvCorrectDegree.setText(correctRate + "%");


        /**
         *      个人信息
         */
        PersonalBean data = (PersonalBean) PrefsUtil.getObject(context, "USER_DATA");
        String nick;
        String avatar;//用户头像
        if (null != data) {
            avatar = data.getAvatar();//用户头像
            nick = data.getNick();
        } else {
            nick = "超级课堂用户";
            avatar = "";
        }
        imageLoader.loadAvatar(avatar, viewHolder.ivAva, Color.parseColor("#ffccd7e1"));
        viewHolder.userName.setText(nick);
        // getEx() must return 0 to 4 to index the five badges. Any other value throws
        // ArrayIndexOutOfBoundsException before the dialog is shown.
        int star = resultBean.getEx();
        int[] tags = {R.mipmap.share_sxyj, R.mipmap.share_zjzl, R.mipmap.share_zjkj, R.mipmap.share_jbpc, R.mipmap.share_qsws};
        viewHolder.ivTag.setImageResource(tags[star]);
        // This is the same fixed-size manual layout as in the rank dialog, so both cards are
        // captured at 290 by 350 dp.
        viewHolder.rlShareContent.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 290.0F), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 350.0F), View.MeasureSpec.EXACTLY));
        viewHolder.rlShareContent.layout(0, 0, viewHolder.rlShareContent.getMeasuredWidth(), viewHolder.rlShareContent.getMeasuredHeight());
        viewHolder.rlShareContent.setDrawingCacheEnabled(true);
        viewHolder.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        viewHolder.rlShareContent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_share_card));

        // As in the rank dialog, show comes first and the window content is replaced afterwards.
        dialog.show();


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The buttons are wired last, with the result card as their capture area.
        bindShareButtons(viewHolder, dialog, viewHolder.rlShareContent);
    }
}
