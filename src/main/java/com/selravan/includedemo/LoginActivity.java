/*
 * Entry screen that checks whether one external package is installed, using its launch intent as
 * the flag. If it is installed, the layout tiyan_layout_id is hidden; otherwise that layout starts
 * a version check with a fixed number. When both username and password extras are given, a version
 * check starts at once for that username. The login button opens the external app's splash
 * activity, passing extras that name this app, then finishes, or shows a toast when the package is
 * missing.
 */
package com.selravan.includedemo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.juzi.secondwatch.R;

import utils.ToastUtils;
import utils.VersionUpgrade;

public class LoginActivity extends Activity implements View.OnClickListener {

    private RelativeLayout btnLogin;
    private VersionUpgrade versionupgrade;
    private RelativeLayout mLayout;
    private String mPhoneNumber;
    private String mPassword;
    private PackageManager packageManager;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        initView();
        initListener();
        mPhoneNumber = getIntent().getStringExtra("username");
        mPassword = getIntent().getStringExtra("password");
        // Both extras must be non-empty for the automatic check; the views and listeners are
        // already set up either way.
        if(TextUtils.isEmpty(mPhoneNumber)||TextUtils.isEmpty(mPassword)){
            return;
        }
        versionupgrade = new VersionUpgrade(LoginActivity.this,mPhoneNumber);
        versionupgrade.getVersion(0);
    }
    private void initView() {
        btnLogin = (RelativeLayout) findViewById(R.id.btn_login);
        mLayout = (RelativeLayout) findViewById(R.id.tiyan_layout_id);
        // This must run before the visibility check, because it is what sets intent.
        getPackageInfo();
        // The fixed-number option appears only when the external package is missing.
        if (intent != null) {
            mLayout.setVisibility(View.GONE);
        }
    }

    private void getPackageInfo() {
        packageManager = getPackageManager();
        // The blank Intent is replaced at once; getLaunchIntentForPackage returns null when the
        // package is not installed, so intent ends up null in that case.
        intent = new Intent();
        intent = packageManager.getLaunchIntentForPackage("com.juziwl.xiaoxin");
    }
    private void initListener() {
        btnLogin.setOnClickListener(this);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                start();

                break;
            case R.id.tiyan_layout_id:
                // The extras are ignored here, and any earlier VersionUpgrade is replaced.
                versionupgrade = new VersionUpgrade(LoginActivity.this,"13000000000");
                versionupgrade.getVersion(0);
                break;
        }
    }

    private void start() {
        // The field serves only as the installed flag; the local variable below shadows it.
        if (intent != null) {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            // CLEAR_TASK works only together with NEW_TASK, and it clears the target's existing
            // task before the splash activity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ComponentName comp = new ComponentName("com.juziwl.xiaoxin",
                    "com.juziwl.xiaoxin.splash.main.SplashActivity");
            intent.setComponent(comp);
            intent.putExtra("appname", "炫瑞天使");
            intent.putExtra("packageName", "com.juzi.secondwatch");
            intent.putExtra("type","2");
            startActivity(intent);
            // Finishing keeps Back from returning to this screen.
            finish();
        } else {
            ToastUtils.showToast(this, "你暂时没有安装e学软件");
        }
    }
}
