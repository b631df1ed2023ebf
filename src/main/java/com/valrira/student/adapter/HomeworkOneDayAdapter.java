/*
 * Lists one day's homework with its deadline, title, teacher, avatar and a completion mark, and
 * wires the row buttons to other screens. An unexpired item gets one "完成作业" button, gated by
 * remainingDays: more than 7 opens the screen for the homework type directly, 1 to 7 shows a VIP
 * reminder dialog at most once per day (tracked in the "VIPCheck" preferences) before going
 * straight to DoHomeworkActivity, and 0 or less shows a dialog that blocks the homework. An
 * expired item shows "查看解析" and a class rank button instead. isVip only changes the reminder
 * wording.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.activity.DoHomeworkActivity;
import com.valrira.student.activity.HomeworkExerciseActivity;
import com.valrira.student.activity.HomeworkRankActivity;
import com.valrira.student.activity.LookExerciseExplainActivity;
import com.valrira.student.activity.VipRechargeActivity;
import com.valrira.student.util.IconFontLoader;
import com.squareup.picasso.Picasso;

import app.model.HomeWork;
import transform.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeworkOneDayAdapter extends BaseAdapter {


    /**
     * Chooses between three click paths: more than 7, 1 to 7, and 0 or less.
     */
    private int remainingDays;  //用于处理体验会员和vip会员的作业截止期限
    /**
     * Used only to pick the text of the reminder dialog. Both VIP and non-VIP users may continue
     * from that dialog.
     */
    private boolean isVip;
    private List<HomeWork> homeworkList;
    private Context context;
    /**
     * Reassigned on every showVipDialog call, so the dismiss calls in its listeners act on the
     * latest dialog.
     */
    private AlertDialog dialog;
    private Typeface iconTypeface;
// 用于完成图标的存储对象

    public HomeworkOneDayAdapter(List<HomeWork> homeworkList, Context context, boolean isVip, int remainingDays) {
        this.homeworkList = homeworkList;
        this.context = context;
        this.isVip = isVip;
        this.remainingDays = remainingDays;

        iconTypeface = IconFontLoader.getIconTypeface();
    }

    @Override
    public int getCount() {
        return homeworkList.size();
    }

    @Override
    public Object getItem(int i) {
        return homeworkList.get(i);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeworkOneDayHolder holder;
        // No recycled row, so the layout is inflated and its children are cached in a holder
        // stored as the tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new HomeworkOneDayHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_homeworkoneday, null);
            holder.deadlineView=convertView.findViewById(R.id.tv_deadline);
            holder.titleView=convertView.findViewById(R.id.tv_title);
            holder.teacherNameView=convertView.findViewById(R.id.tv_teachername);
            holder.function1Button=convertView.findViewById(R.id.btn_function1);
            holder.function2Button=convertView.findViewById(R.id.btn_function2);
            holder.completeIcon=convertView.findViewById(R.id.icon_complete);
            holder.avatarView=convertView.findViewById(R.id.image_avatar);
            // The typeface never changes, so setting it once per inflated row is enough for every
            // later reuse.
            holder.completeIcon.setTypeface(iconTypeface);
            convertView.setTag(holder);
        } else {
            holder = (HomeworkOneDayHolder) convertView.getTag();
        }
        //对每个item填充数据
        final HomeWork homework=homeworkList.get(position);
        // endTime is shown as it comes from the model, after the "截止 " prefix.
        holder.deadlineView.setText("截止 "+homework.endTime);
        holder.titleView.setText(homework.name);
        holder.teacherNameView.setText("来自"+homework.teacherName+"老师");
        Picasso.with(context).load(homework.avatar).transform(new CircleTransform()).into(holder.avatarView);

        //根据完成情况显示完成标志、文字和颜色
        if (homework.completed==0){
            // Visibility is set in both branches because a recycled row may still show the icon
            // from a completed item.
            holder.completeIcon.setVisibility(View.GONE);
        }else {
            holder.completeIcon.setVisibility(View.VISIBLE);
        }

        //根据作业是否过期确定显示的按钮和跳转
        if (homework.expire==0){//未过期
            // Every property that the expired branch changes is reset here, because a recycled row
            // may come from an expired item. This covers the text, background, text colour, the
            // second button's visibility and the listener.
            holder.function1Button.setText("完成作业");
            holder.function2Button.setVisibility(View.GONE);
            holder.function1Button.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
            holder.function1Button.setTextColor(0xffffffff);
            //做作业
            holder.function1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener reads homework when it is clicked. Each bind installs a new
                    // listener, so a recycled button always acts on its current item.
                    final String id = homework.id;
                    // For example, remainingDays 10 opens the homework directly, 5 goes through
                    // the daily reminder check, and 0 shows the blocked dialog.
                    if (remainingDays>0) {
                        if (remainingDays>7){//大于七天直接跳转做题界面或者选择题界面
                            // Type 1 opens DoHomeworkActivity and type 2 opens
                            // HomeworkExerciseActivity, both with the "id" extra. Any other type
                            // does nothing.
                            if (homework.type==1) {
                                Intent intent = new Intent(context, DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else if (homework.type==2){
                                Intent intent = new Intent(context, HomeworkExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", homework.id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }else {     //小于七天的情况需要二次弹窗判断是否进入做题界面
                            //判断是否今天第一次做题
                            String todayDate = new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(new Date());  //获得当前日期
                            Log.i("todyDate",todayDate);
                            // The formatted string is parsed back by Date(String), giving local
                            // midnight of today in milliseconds.
                            long todayDatelong = new Date(todayDate).getTime();  //获取零点的那个时刻
                            Log.i("todyDatelong",todayDatelong+"");
                            SharedPreferences spf_lasttime = context.getSharedPreferences("VIPCheck", Context.MODE_PRIVATE);
                            // Reads 0 when nothing has been saved yet, so the very first click on
                            // the 1 to 7 day path always shows the dialog.
                            long lasttime = spf_lasttime.getLong("last_time", 0);  //用于获得上次提醒的时间
                            //判断从今天零点到上次找提醒的时间是否大于0
                            if ((lasttime-todayDatelong) < 0) {

                                // The current time is formatted to seconds and parsed back, which
                                // drops the milliseconds. For example, if lasttime is yesterday at
                                // 20:00, it is below today's midnight, so the dialog is shown and
                                // now is saved. A second click today then finds lasttime at or
                                // after midnight and opens the homework directly.
                                String f_time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());  //获得当前的时间精确到秒
                                Log.i("currentdate",f_time);
                                long f_timelong = new Date(f_time).getTime();  //获取当前时间的毫秒值
                                Log.i("currentdatelong",f_timelong+"");

                                //保存今天第一次的提醒时间
                                SharedPreferences.Editor edi_lasttime = context.getSharedPreferences("VIPCheck", Context.MODE_PRIVATE).edit();
                                edi_lasttime.putLong("last_time", f_timelong);      //此处保存时间为long类型
                                // commit writes synchronously, so the saved time is already in
                                // place for the next click.
                                edi_lasttime.commit();

                                // true makes the dialog offer a working button to do the homework.
                                showVipDialog(id,true);
                            }
                            else {      //不是第一次做题，直接跳转答题界面
                                // This path always opens DoHomeworkActivity, whatever
                                // homework.type is.
                                Intent intent = new Intent(context, DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    } else {     //剩余有效时间小于等于零时不可以进出该界面
                        // false makes the dialog show a grey button that only shows a toast.
                        showVipDialog(id,false);
                    }
                }
            });

        }else { //作业过期，不可以再做题，可以查看解析和排行
            // The text, background and colour are all overwritten here, because a recycled row may
            // come from an unexpired item.
            holder.function1Button.setText("查看解析");
            holder.function1Button.setBackgroundResource(R.drawable.btn_roundrect_blue_stoke_angle10_selector);
            holder.function1Button.setTextColor(0xff1997eb);
            //查看解析
            holder.function1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String id = homework.id;
                    // Type 1 reopens DoHomeworkActivity with the "id" extra, and type 2 opens
                    // LookExerciseExplainActivity with the "hid" extra. Any other type does
                    // nothing.
                    if (homework.type==1) {
                        //跳转到做题界面
                        Intent intent = new Intent(context, DoHomeworkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (homework.type==2){
                        //跳转到解析界面
                        Intent intent = new Intent(context, LookExerciseExplainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("hid", homework.id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            // Made visible again because the unexpired branch hides this button on recycled rows.
            holder.function2Button.setVisibility(View.VISIBLE);
            holder.function2Button.setText("班级排行");
            holder.function2Button.setBackgroundResource(R.drawable.btn_roundrect_grey99a5bf_angle_selector);
            holder.function2Button.setTextColor(0xff99a5bf);
            //班级排行
            holder.function2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到班级排行界面
                    String thisHid = homework.homeworkId;
                    // Reads homeworkId, not id, and passes it under "hid".
                    Intent intent = new Intent(context, HomeworkRankActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("hid", thisHid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    //点击做题弹出的对话框
    private void showVipDialog(final String id,boolean vip_condition) {
        // show() must come before window.setContentView, because AlertDialog installs its own
        // layout when it is first shown, and that would replace a layout set earlier.
        dialog = new AlertDialog.Builder(context, R.style.dialog_common)
                .create();
        Window window = dialog.getWindow();
        // 设置窗口的内容页面,alertdialob_vip_remind.xml文件中定义view内容
        dialog.show();
        window.setContentView(R.layout.alertdialob_vip_remind);
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // whenever this dialog can appear.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();

        // These lookups only work after setContentView has placed the custom layout in the window.
        TextView detailView = window.findViewById(R.id.tv_detail);
        Button doHomeworkButton = window.findViewById(R.id.btn_dohomewprk);
        Button rechargeButton = window.findViewById(R.id.btn_recharge);
        // With true, both texts show remainingDays and let the user continue. With false, the
        // action button is greyed out and only shows a toast.
        if (vip_condition){
            if (isVip){
                detailView.setText("您的vip会员还有"+remainingDays+"天到期，请及时充值");
                doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DoHomeworkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // The dialog is closed after the homework screen is started.
                        dialog.dismiss();
                    }
                });
            } else {
                detailView.setText("你还不是vip会员哦，体验会员为期一个月，你还有"+remainingDays+"天体验时间");
                doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DoHomeworkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
        }else {
            // This text is shown whenever remainingDays is 0 or less, whatever isVip is.
            detailView.setText("你不是vip会员哦，快去充值vip吧");
            doHomeworkButton.setBackgroundResource(R.drawable.bg_roundrect_solid_grey);
            doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "您不是vip，暂不能做题", Toast.LENGTH_SHORT).show();
                }
            });

        }

            //button记得都要写监听事件
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到vip充值界面
                Intent intent = new Intent(context, VipRechargeActivity.class);
                // Recharge starts VipRechargeActivity in every case and leaves the dialog open.
                context.startActivity(intent);
            }
        });
    }


    /**
     * Caches one row's child views so that getView looks them up only when a row is first
     * inflated.
     */
    private class HomeworkOneDayHolder{
        TextView deadlineView;
        TextView titleView;
        TextView teacherNameView;
        Button function1Button;
        Button function2Button;
        TextView completeIcon;
        ImageView avatarView;
    }
}
