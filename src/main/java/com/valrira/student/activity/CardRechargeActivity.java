/*
 * Lets a student redeem a learning card by its password, which comes from a launch extra, typed
 * input or a scanned code; the pay button posts it to the server. Tapping the password field's
 * right-hand icon switches the field between hidden and plain text. Scanning goes through a camera
 * permission helper, which calls back into openScanner. The scanner's reply returns to
 * onActivityResult under request code 3 and fills the field if it looks like a card code. A
 * successful recharge shows the coins gained and finishes with result code 1.
 */
package com.valrira.student.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libraryzxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import permissions.dispatcher.PermissionRequest;
import retrofit2.Call;

public class CardRechargeActivity extends BaseActivity {


    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    /**
     * The intent that launched this screen, kept in initViews and handed back as the result data
     * after a successful recharge.
     */
    private Intent intent;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cardrecharge;
    }

    @Override
    public void initViews() {
        intent = getIntent();
        iconBack.setTypeface(typeface);
        tvTitle.setText("学习卡充值");
    }

    @Override
    public void initData() {
        // Prefills the field when the launcher passed a card password under the CardPass extra;
        // without that extra the field keeps its layout contents.
        String cardPass = getIntent().getStringExtra("CardPass");
        if (cardPass != null) {
            editPassword.setText(cardPass);
        }

    }

    @Override
    public void initListeners() {

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is stopped here with a toast, so the server is only called with a
                // non-empty password; text made only of spaces still counts as non-empty.
                if (editPassword.getText().toString() == null || editPassword.getText().toString().equals("")) {
                    Toast.makeText(CardRechargeActivity.this, "学习卡密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {

                    rechargeCard();
                }
            }
        });

        // 明文密文切换
        editPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array runs
                // left, top, right, bottom.
                final int drawableRight = 2;
                Drawable drawable = editPassword.getCompoundDrawables()[drawableRight];
                // 当输入框右边有按钮时
                if (drawable != null) {
                    // Only the release of a tap toggles, and only when it lands over the icon:
                    // with a width of 600, right padding of 20 and a 40-wide icon, x must exceed
                    // 540.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 手指落点x坐标大于输入框内容部分右边的x坐标时调整图标
                        if (event.getX() > editPassword.getWidth() - editPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            // 密码可见(现在点击欲使密码不可见）
                            if (editPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                                // Back to masked text; the text class is combined with the
                                // password variation so that the variation applies to a text
                                // field.
                                editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                // The new icon takes the old icon's minimum size as its bounds, so
                                // both icons occupy the same area.
                                Drawable setDrawable = context.getResources().getDrawable(R.mipmap.input_nolook);
                                setDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  //setBounds,setCompoundDrawables->必须一块设置，不然图标显示不出来
                                editPassword.setCompoundDrawables(null, null, setDrawable, null);
                            }
                            // 密码不可见(现在点击欲使密码可见）
                            else {
                                // The visible state is recognised only by an exact match with the
                                // value set here, so any other input type, including the layout's
                                // starting one, counts as hidden and the next tap reveals it.
                                editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                Drawable setDrawable = context.getResources().getDrawable(R.mipmap.input_look);
                                setDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  //setBounds,setCompoundDrawables->必须一块设置，不然图标显示不出来
                                editPassword.setCompoundDrawables(null, null, setDrawable, null);
                            }
                            // 光标位置置于结尾
                            Editable ea = editPassword.getText();
                            // Changing the input type can move the cursor, so it is put back after
                            // the last character.
                            Selection.setSelection(ea, ea.length());
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // for focus and cursor placement.
                return false;
            }
        });

        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
    }

    private void rechargeCard() {
        // Sends the field's current text as the card password; onSuccess receives the parsed body
        // and onError a code and message.
        apiService.postRechargeCard(editPassword.getText().toString()).enqueue(new HttpCallback<BaseResponse<RechargeCardData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeCardData>> call, BaseResponse<RechargeCardData> response) {
                // getData is read without a null check, so a success response is expected to carry
                // card data.
                int coins = response.getData().getCoins();
                Toast.makeText(CardRechargeActivity.this, "增加超级币" + coins, Toast.LENGTH_SHORT).show();
                // Result code 1 with the launching intent tells the caller that coins were added;
                // on error the screen stays open and no result is set.
                setResult(1, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast.makeText(CardRechargeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("CardRechargeScreen"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CardRechargeScreen"); // 与onResume中的页面名称一致
        super.onPause();
    }

    /**
     * Marked for API 23, where camera access became a runtime permission.
     */
    @TargetApi(23)
    private void startScan() {
        // Camera permission is requested through a helper; once granted the scanner is opened by
        // openScanner.
        CameraPermissionHelper.requestCameraPermission(this);
    }

    /**
     * Package-visible so callers outside this class, such as the permission helper, can reach it;
     * request code 3 is what onActivityResult matches on.
     */
    void openScanner() {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        startActivityForResult(intent, 3);
    }

    /**
     * Resumes a permission request that was paused, for example while a rationale was shown, by
     * calling proceed on it.
     */
    void proceedPermissionRequest(PermissionRequest action) {
        action.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper decides from the grant results whether to open the scanner; super runs first
        // so the base class still sees the result.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only replies to the scanner request are read; a scan that returns no data is ignored.
        if (requestCode == 3 && data != null) {
            String result = data.getStringExtra("ScanResult");
            try {
                // A card code is exactly 13 characters with at least one digit and one uppercase
                // letter: ABC1234567890 matches, abc1234567890 does not.
                String regex = "^(?=.*[0-9].*)(?=.*[A-Z].*).{13}$";
                Pattern patter = Pattern.compile(regex);
                if (result.length() == 13 && patter.matcher(result).matches()) {
                    // A match only fills the field; the user still presses pay to recharge.
                    editPassword.setText(result);
                } else {
                    Toast.makeText(context, "未扫描到充值卡信息", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception here, such as one from a missing ScanResult extra, is only
                // printed; the field stays unchanged and no toast is shown.
                e.printStackTrace();

            }

        }
    }
}
