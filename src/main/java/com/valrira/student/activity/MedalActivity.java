/*
 * Shows the user's medals in two three-column grids, basic and special, filled from one server
 * request, with a count of owned medals. Tapping a medal fills a single reused detail dialog with
 * its name, description and image, then shows it. The image comes from the arrMedal resource array
 * indexed by the medal's id.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.RvMedalAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.MedalData;
import app.ui.listener.RecyclerTouchListener;
import display.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MedalActivity extends BaseActivity {
    /**
     * These lists start empty so the adapters can be built before data arrives. The server
     * response later replaces them, and the click handlers read whichever list is current.
     */
    private List<MedalData.MedalBean.BaseMedalBean> basicMedals = new ArrayList<>();
    private List<MedalData.MedalBean.BaseMedalBean> specialMedals = new ArrayList<>();
    private RvMedalAdapter basicAdapter;
    private RvMedalAdapter specialAdapter;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.rv_base)
    RecyclerView rvBase;
    @BindView(R.id.rv_special)
    RecyclerView rvSpecial;
    @BindView(R.id.tv_own_medal)
    TextView tvOwnMedal;
    private MedalData medalData;
    /**
     * One inflated dialog view and one builder serve every tap. Each show only rewrites the
     * holder's views.
     */
    private DialogHolder dialogHolder;
    private MyDailogBuilder dialogBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal;
    }

    @Override
    public void initViews() {
        ViewGroup.LayoutParams layoutParams = ivTop.getLayoutParams();
        // The banner's height is a fixed fraction of screen width. For example, a width of 1080
        // gives (int)331.2 = 331.
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(context) * 0.30666667f);
        ivTop.setLayoutParams(layoutParams);
        basicAdapter = new RvMedalAdapter(context, basicMedals, 1);
        rvBase.setAdapter(basicAdapter);
        rvBase.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL,
                false));
        specialAdapter = new RvMedalAdapter(context, specialMedals, 2);
        rvSpecial.setAdapter(specialAdapter);
        rvSpecial.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_medal_detail, null, false);
        dialogHolder = new DialogHolder(view);
        // The dialog is built once here with width ratio 0.6 and reused by both grids' click
        // handlers.
        dialogBuilder = new MyDailogBuilder(context).setView(view, true).setWidthRatio(0.6f).build();

    }

    @Override
    public void initData() {
        apiService.getMedal()
                .enqueue(new HttpCallback<BaseResponse<MedalData>>() {

                    @Override
                    public void onSuccess(Call<BaseResponse<MedalData>> call, BaseResponse<MedalData> response) {
                        medalData = response.getData();
                        // The fields are reassigned to the server's lists so the size checks and
                        // lookups in initListeners match what the adapters display.
                        basicMedals = medalData.getMedal().getBasic();
                        specialMedals = medalData.getMedal().getSpecial();

                        basicAdapter.updateData(basicMedals);
                        specialAdapter.updateData(specialMedals);

                        tvOwnMedal.setText("拥有的勋章数量 " + medalData.getCounts());
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // On failure the grids stay empty and only a toast is shown.
                        Toast.makeText(MedalActivity.this, "获取勋章失败，请退出重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void initListeners() {
        rvBase.addOnItemTouchListener(new RecyclerTouchListener(rvBase) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // The size check skips positions past the end of the current list, for example a
                // tap recorded before the data changed.
                if (position < basicMedals.size()) {
                    MedalData.MedalBean.BaseMedalBean bean = basicMedals.get(position);
                    dialogHolder.tvMedalDes.setText(bean.getDesc());
                    dialogHolder.tvName.setText(bean.getName());
                    // The medal id is used directly as an index into arrMedal, so each id must be
                    // a valid position in that array.
                    dialogHolder.ivMedal.setImageDrawable(context.getResources().obtainTypedArray(R.array.arrMedal)
                            .getDrawable(bean.getId()));
                    final AlertDialog dialog = dialogBuilder.show();

                    // The close listener is replaced on every tap so it dismisses the dialog
                    // returned by this particular show.
                    dialogHolder.iconClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        rvSpecial.addOnItemTouchListener(new RecyclerTouchListener(rvSpecial) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                if (position < specialMedals.size()) {
                    MedalData.MedalBean.BaseMedalBean bean = specialMedals.get(position);
                    dialogHolder.tvMedalDes.setText(bean.getDesc());
                    dialogHolder.tvName.setText(bean.getName());
                    dialogHolder.ivMedal.setImageDrawable(context.getResources().obtainTypedArray(R.array.arrMedal)
                            .getDrawable(bean.getId()));
                    final AlertDialog dialog = dialogBuilder.show();

                    dialogHolder.iconClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Holds the detail dialog's views. ButterKnife fills them in the constructor from the inflated
     * dialog layout.
     */
    static class DialogHolder {
        @BindView(R.id.iv_medal)
        ImageView ivMedal;
        @BindView(R.id.icon_close)
        IconTextView iconClose;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_medal_des)
        TextView tvMedalDes;

        DialogHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
