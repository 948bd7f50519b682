/*
 * Screen for binding a watch: the user scans a code or types a number, enters the wearer's
 * details, and the result is sent to the server. onActivityResult chains the scanner and
 * SetWeightAndHeightActivity by request code. It then shows the wait dialog and posts
 * AddTerminalParams through NetUtils, with the handler as receiver. The handler parses the JSON
 * reply and reports each outcome code. On success it sends a second request with the wearer's
 * details to the same handler, saves the avatar path through SPUtils and flags the device list as
 * modified.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.dialog.AddDeviceDialog;
import com.selravan.kids.extra.dialog.CommitDialogCallBack;
import com.selravan.kids.extra.dialog.EditDialogCallBack;
import com.selravan.kids.extra.dialog.MyPromptDialog;
import com.selravan.kids.extra.net.AddTerminalParams;
import com.selravan.kids.extra.net.AddTerminalResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.extra.register.UserInfo;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final int SCANNING_REQUEST_CODE = 1;
    private static final int SET_BASE_INFO_CODE = 2;
    private WaitDialog dialog;
    private UserInfo userinfo;
    private View scan_animation_iv;
    private ObjectAnimator xAnimator, yAnimator;
    /**
     * Receives results for both the add request and the follow-up update request, which is handed
     * this same instance.
     */
    private MyHandler handler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Dismisses the wait dialog and finishes without looking at msg.obj.
                case 1037:
                    dialog.dismiss();
                    processBackMotion();
                    break;
                case 1006: {
                    // A null payload is reported as a network problem; otherwise it is parsed as a
                    // JSON string for AddTerminalResult.
                    Object obj = msg.obj;
                    if (obj != null) {
                        AddTerminalResult result = new Gson().fromJson((String) obj,
                                AddTerminalResult.class);
                        // Outcome branches: 0 with confirmstate 1 is success, and 0 with any other
                        // confirmstate asks the owner to allow members. Codes 5, 101 and 300 each
                        // get their own message, and every other code is a generic failure.
                        if (result.code == 0) {
                            if (result.result.confirmstate == 1) {
                                // An isOwner value of 1 picks the message saying the user has
                                // become administrator.
                                if (result.result.isOwner == 1) {
                                    PromptManager
                                            .toast(getApplicationContext(),
                                                    "添加成功，您已成为管理员");
                                } else {
                                    PromptManager.toast(getApplicationContext(),
                                            "添加成功");
                                }
                                // Gender is narrowed to two values: 1 stays 1, and anything else
                                // (for example 0) is sent as 2. The two empty strings fill fields
                                // this screen does not collect.
                                UpdateUserTerminalInfoParams params = new UpdateUserTerminalInfoParams(
                                        GlobalParams.userkey,
                                        result.result.userterminalid, "", "",
                                        userinfo.phoneNumber,
                                        userinfo.nickName, userinfo.relation,
                                        userinfo.height, userinfo.weight,
                                        userinfo.gender == 1 ? 1 : 2);
                                // The handler itself is the receiver, so the update reply comes
                                // back through handleMessage. The wait dialog is not dismissed on
                                // this branch.
                                NetUtils.loadData(this, params,
                                        getApplicationContext());
                                // The avatar path is stored locally under a key built from the
                                // user id, the new terminal id and the suffix header. It is not
                                // sent with the update.
                                SPUtils.saveString(AddDeviceActivity.this,
                                        GlobalParams.userid
                                                + result.result.terminalid
                                                + "header", userinfo.picPath);
                                // Set right after the update is sent, before its reply arrives.
                                GlobalParams.isListModified = true;
                            } else {
                                // This dismiss acts on the WaitDialog field: the local
                                // MyPromptDialog named dialog is only in scope from its
                                // declaration on the next line.
                                dialog.dismiss();
                                // Shows the owner's phone number from the result. Confirming
                                // finishes the screen; cancelling leaves it open.
                                MyPromptDialog dialog = new MyPromptDialog(
                                        AddDeviceActivity.this, "添加失败",
                                        "请联系" + result.result.ownerphone
                                                + "打开添加成员开关",
                                        new CommitDialogCallBack() {

                                            @Override
                                            public void onCommit() {
                                                finish();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                dialog.show();
                            }
                        } else if (result.code == 5) {
                            // The device is already bound by this user, so the screen closes right
                            // after the toast.
                            dialog.dismiss();
                            PromptManager.toast(getApplicationContext(),
                                    "您已成功添加该终端，请不要重复添加");
                            finish();
                        } else if (result.code == 101) {
                            dialog.dismiss();
                            // Uses the same confirm-to-finish dialog, here for the binding limit
                            // being reached.
                            MyPromptDialog dialog = new MyPromptDialog(
                                    AddDeviceActivity.this, "添加失败",
                                    "手表绑定人数到达上限", new CommitDialogCallBack() {

                                @Override
                                public void onCommit() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else if (result.code == 300) {
                            // This branch and the fallback below only toast, leaving the screen
                            // open for another attempt.
                            dialog.dismiss();
                            PromptManager.toast(getApplicationContext(),
                                    "非法的WID号码，无法添加");
                        } else {
                            dialog.dismiss();
                            PromptManager.toast(getApplicationContext(), "添加失败");
                        }
                    } else {
                        dialog.dismiss();
                        PromptManager.toast(getApplicationContext(), "请检查网络连接");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_adddevice_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view pulses between full and 0.8 scale, taking 800 ms each way and reversing
        // repeatedly. It is restarted on every resume and cancelled on every pause.
        xAnimator = ObjectAnimator.ofFloat(scan_animation_iv, "scaleX", 1, 0.8f).setDuration(800);
        xAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        xAnimator.setRepeatCount(Integer.MAX_VALUE);
        yAnimator = ObjectAnimator.ofFloat(scan_animation_iv, "scaleY", 1, 0.8f).setDuration(800);
        yAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        yAnimator.setRepeatCount(Integer.MAX_VALUE);
        xAnimator.start();
        yAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clearAnimation only clears view animations, so the property animators must be cancelled
        // separately. They stop at their current scale, and onResume restarts them from full
        // scale.
        scan_animation_iv.clearAnimation();
        xAnimator.cancel();
        yAnimator.cancel();
    }

    private void initView() {
        // One WaitDialog is reused for every request made from this screen.
        this.dialog = new WaitDialog(this, R.style.selravan_wait_dialog);
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText("添加手表");

        findViewById(R.id.scan_qrcode_btn).setOnClickListener(this);
        findViewById(R.id.input_qrcode_tv).setOnClickListener(this);
        findViewById(R.id.lookup_tv).setOnClickListener(this);
        scan_animation_iv = findViewById(R.id.scan_animation_iv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns the code text under the extra result. The check needs exactly 15
        // digits, so a 14-digit or alphanumeric code only shows a format toast.
        if (requestCode == SCANNING_REQUEST_CODE && resultCode == RESULT_OK) {
            String wid = data.getStringExtra("result");
            if (wid.matches("\\d{15}")) {
                Intent intent = new Intent(AddDeviceActivity.this,
                        SetWeightAndHeightActivity.class);
                intent.putExtra("imei", wid);
                startActivityForResult(intent, SET_BASE_INFO_CODE);
            } else {
                PromptManager.toast(getApplicationContext(), "WID号码格式不正确");
            }

        } else if (requestCode == SET_BASE_INFO_CODE && resultCode == RESULT_OK) {
            // Kept in the field because the handler's success branch reads it again to build the
            // update request and the avatar key.
            userinfo = (UserInfo) data
                    .getSerializableExtra("userinfo");
            dialog.show();
            AddTerminalParams params = new AddTerminalParams(userinfo.imei,
                    GlobalParams.userkey, GlobalParams.userid,
                    userinfo.nickName, userinfo.phoneNumber);
            // The reply lands in the handler, which closes the wait dialog on every branch except
            // confirmed success.
            NetUtils.loadData(handler, params, this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_iv) {
            processBackMotion();
        } else if (id == R.id.scan_qrcode_btn) {
            Intent intent = new Intent(this, MipcaActivityCapture.class);
            // CLEAR_TOP: if a scanner is already in this task, everything above it is closed
            // instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNING_REQUEST_CODE);
        } else if (id == R.id.input_qrcode_tv) {
            // The typed number goes straight to the details screen under the same request code, so
            // both routes end in the same onActivityResult branch. This route does not apply the
            // 15-digit check used for scanned codes.
            new AddDeviceDialog(this, new EditDialogCallBack() {

                @Override
                public void inputOver(String wid) {
                    Intent intent = new Intent(AddDeviceActivity.this,
                            SetWeightAndHeightActivity.class);
                    intent.putExtra("imei", wid);
                    startActivityForResult(intent, SET_BASE_INFO_CODE);
                }
            }).show();
        } else if (id == R.id.lookup_tv) {
            processBackMotion();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through processBackMotion, the same exit used by the title
        // bar and lookup buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBackMotion();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理退出操作
     */
    private void processBackMotion() {
        // Single exit point for the back key, the title bar, lookup and message 1037; it only
        // finishes the activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the shared handler once the activity is destroyed, because either pending request
        // can still deliver to it afterwards.
        handler.isDestroy = true;
    }

}
