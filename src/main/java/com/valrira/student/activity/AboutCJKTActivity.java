/*
 * Supplies BaseActivity with its layout and fills the title, the version and the click handlers
 * through the init hooks. Tapping the phone number hands control to CallPhonePermission. The
 * permission result is passed back to it from onRequestPermissionsResult, and it is what finally
 * leads to the call.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DeviceInfoUtil;

import permissions.dispatcher.PermissionRequest;

/**
 * 关于: the app version and the service phone, which is called once CallPhonePermission has the
 * CALL_PHONE permission.
 */
public class AboutCJKTActivity extends BaseActivity {

    private TextView iconBack;
    private TextView tvVersion;
    private TextView tvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        // The back label uses the typeface inherited from BaseActivity.
        iconBack.setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    public void initData() {
        // The version name is shown with a V prefix, so a version name of 1.2.0 shows as V1.2.0.
        tvVersion.setText("V" + DeviceInfoUtil.getAppVersionName(context));
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhonePermission.requestCallPhone(AboutCJKTActivity.this);
            }
        });
    }

    /**
     * 拨打客服电话 (called by CallPhonePermission once the permission is granted)
     */
    void callServicePhone() {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // CALL_PHONE permission has to be granted before this runs.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.service_phone)));
        startActivity(intent);
    }

    void proceedPermissionRequest(PermissionRequest request) {
        // Continuing the PermissionRequest lets the pending permission request go ahead.
        request.proceed();
    }

    void showCallPermissionDenied() {
        Toast.makeText(context, "拨打电话权限被拒绝", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are forwarded so CallPhonePermission can decide
        // whether to call or report a denial.
        CallPhonePermission.handlePermissionResult(this, requestCode, grantResults);
    }
}
