/*
 * Runs the settings screen for one watch: it shows the wearer's profile, a two-tab pager (profile
 * info and a QR/config page) and the actions the user can take on the watch. The watch comes from
 * the launching intent, and its profile comes from GlobalParams.dict. Each server call goes out
 * through NetUtils.loadData with mHandler, and the reply comes back to mHandler's switch, which
 * updates fields, GlobalParams caches and the pagers. Profile edits only set isEdited, and nothing
 * is sent until the back button or the title-bar back icon triggers updateInfo. Head-image changes
 * go through the gallery, camera and crop screens in onActivityResult, then a background thread
 * rounds and uploads the picture.
 */
package com.selravan.kids.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.ConstantValues;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyBitMapUtils;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.chooseterminalgallery.ImageUtils;
import com.selravan.kids.extra.datepicker.MyDateTimePickerDialog;
import com.selravan.kids.extra.dialog.CommitDialogCallBack;
import com.selravan.kids.extra.dialog.MyCommitDialog;
import com.selravan.kids.extra.dialog.MyInputFilter;
import com.selravan.kids.extra.dialog.SetGenderDialog;
import com.selravan.kids.extra.dialog.SetHeightDialog;
import com.selravan.kids.extra.dialog.SetRelationDialog;
import com.selravan.kids.extra.dialog.SetWeightDialog;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.extra.net.GetUserTerminalListResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.SearchParams;
import com.selravan.kids.extra.net.SetSMSOpenParams;
import com.selravan.kids.extra.net.ShutDownParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.extra.viewpager.BasePager;
import com.selravan.kids.extra.viewpager.InfoPager;
import com.selravan.kids.extra.viewpager.LazyViewPager;
import com.selravan.kids.extra.viewpager.MyAdapter;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.extra.viewpager.QRCodePager;
import com.selravan.kids.extra.viewpager.SettingPager;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * @Description 用户中心
 */
public class TerminalSettingCenterActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LazyViewPager.OnPageChangeListener {

    /**
     * Watch entry passed in by the launching intent; its isowner flag is kept in step with the
     * matching entry of GlobalParams.terminalList.
     */
    private TerminalListResult terminal;

    /**
     * Last saved profile of the watch wearer; it is replaced by info only after the server accepts
     * a save.
     */
    private QueryUserTerminalInfoResult terminalInfo;

    /**
     * True while onPageSelected sets the radio group itself, so onCheckedChanged does not send the
     * pager back to the page it is already on.
     */
    private boolean autoCheck;

    private ImageView setting_center_head_iv;
    private TextView setting_center_name_tv;
    private View setting_center_triangle1;
    private TextView setting_center_guide_tv;
    private RadioGroup setting_center_radiogroup;
    private MyViewPager mViewPager;

    /**
     * Index 0 is the profile page and index 1 is the second tab's page; the casts throughout the
     * class rely on this order.
     */
    private List<BasePager> pages;

    /**
     * Tab the indicator triangle currently points at; it starts at 0, which matches the position
     * initView gives the triangle.
     */
    private int prePosition;
    /**
     * True while a profile save is in flight, so a second back press cannot start another save.
     */
    private boolean isRunning = false;
    /**
     * Set by every edit dialog's commit, and cleared only when a save succeeds.
     */
    private boolean isEdited = false;

    /**
     * Message codes for the head-image upload thread; they must differ from the network reply
     * codes handled in the same switch.
     */
    private static final int ROUND_IMAGE_COMPLETE = 1000;
    private static final int UPLOAD_PIC_FAILED = 999;

    /**
     * Every server reply and the upload thread's result arrive here on the main thread, so it is
     * the only place that changes state after a request.
     */
    private MyHandler mHandler = new MyHandler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // Posted by showEditDialog after the edit dialog is shown, so the keyboard request
            // runs after show() has returned and myEdit has been set.
            case showSoftInput:
                inputMethodManager.showSoftInput(myEdit, InputMethodManager.SHOW_FORCED);
                break;
            // The upload thread finished, so the new icon path is stored under the key
            // userterminalid + "icon", the header image is redrawn, and other screens are flagged
            // to reload the profile.
            case ROUND_IMAGE_COMPLETE:
                waitdialog.dismiss();
                String newImagePath = (String) msg.obj;
                SPUtils.saveString(getApplicationContext(), terminal.userterminalid + "icon", newImagePath);
                displayImage(null);
                GlobalParams.isInfoModified = true;
                break;
            case UPLOAD_PIC_FAILED:
                waitdialog.dismiss();
                PromptManager.toast(getApplicationContext(), "上传失败");
                break;
            // Reads the server's watch list to pick up a change of administrator for this watch;
            // other watches in the list are skipped.
            case 1004:
                String terminalListResponse = (String) msg.obj;
                if (terminalListResponse != null) {
                    int terminalListCode = NetUtils.firstParse(terminalListResponse);
                    if (terminalListCode == 0) {
                        List<TerminalListResult> terminallist = NetUtils.secondParse(new TypeToken<List<TerminalListResult>>() {
                        }.getType(), terminalListResponse);
                        boolean needRefresh = false;
                        // Only the entry whose terminalid matches is compared, and the loop stops
                        // at it. If nothing matches, needRefresh stays false.
                        for (TerminalListResult serverTerminal : terminallist) {
                            if (!terminal.terminalid.equals(serverTerminal.terminalid)) {
                                continue;
                            }
                            // The new flag is written both to the local copy and to the shared
                            // list entry, so other screens see the same owner state.
                            if (terminal.isowner != serverTerminal.isowner) {
                                terminal.isowner = serverTerminal.isowner;
                                idToTerminal(terminal.terminalid).isowner = terminal.isowner;
                                needRefresh = true;
                            }
                            break;
                        }

                        // Only a real change refreshes the page. Becoming owner also fetches the
                        // member list, which changeOwner and the delete dialog need before they
                        // can act.
                        if (needRefresh) {
                            ((SettingPager) pages.get(1)).refresh(terminal.isowner);
                            if (terminal.isowner == 1) {
                                NetUtils.loadData(this, new GetUserTerminalListParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), getApplicationContext());
                                setting_center_guide_tv.setText("您是手表的管理员，享有关机，移交管理员，成员管理等特权");
                            } else {
                                setting_center_guide_tv.setText("");
                            }
                        }
                    }
                }
                break;
            // Reply to the save started by updateInfo; on success, info (the values that were
            // sent) becomes the stored profile.
            case 1037:
                waitdialog.dismiss();
                String updateInfoResponse = (String) msg.obj;
                if (updateInfoResponse != null) {
                    int updateInfoCode = NetUtils.firstParse(updateInfoResponse);
                    if (updateInfoCode == 0) {
                        isEdited = false;
                        PromptManager.toast(getApplicationContext(), "资料保存成功");
                        terminalInfo = info;
                        GlobalParams.isInfoModified = true;
                        isRunning = false;

                        // A save started by the back button closes the screen only on success.
                        // isBackCommit and isRunning are cleared below in every case, so a failed
                        // save leaves the screen open and a later back press saves again.
                        if (isBackCommit) {
                            finish();
                        }
                    }
                } else {
                    PromptManager.toast(getApplicationContext(), "请检查网络连接");
                }

                isBackCommit = false;
                isRunning = false;
                break;
            // A successful unfollow marks the watch list as changed and closes the screen, because
            // this watch no longer belongs to the user.
            case 1007:
                waitdialog.dismiss();
                String deleteResponse = (String) msg.obj;
                if (deleteResponse != null) {
                    int deleteCode = NetUtils.firstParse(deleteResponse);
                    if (deleteCode == 0) {
                        GlobalParams.isListModified = true;
                        finish();
                    }
                } else {
                    PromptManager.toast(getApplicationContext(), "请检查网络连接");
                }
                break;
            // After a successful handover the user is no longer administrator, so the flag is
            // cleared locally and in the shared list, and the page drops its owner-only controls.
            case 1038:
                waitdialog.dismiss();
                String changeOwnerResponse = (String) msg.obj;
                if (changeOwnerResponse != null) {
                    int changeOwnerCode = NetUtils.firstParse(changeOwnerResponse);
                    if (changeOwnerCode == 0) {
                        PromptManager.toast(getApplicationContext(), "移交管理员成功");
                        ((SettingPager) pages.get(1)).refresh(0);
                        terminal.isowner = 0;
                        idToTerminal(terminal.terminalid).isowner = 0;
                    }
                } else {
                    PromptManager.toast(getApplicationContext(), "请检查网络连接");
                }
                break;
            // Member list of the watch. A null list from the server becomes an empty one, so
            // userList == null always means "not loaded yet", while an empty list means no other
            // members.
            case 1046:
                String userListResponse = (String) msg.obj;
                if (userListResponse != null) {
                    int userListCode = NetUtils.firstParse(userListResponse);
                    if (userListCode == 0) {
                        GetUserTerminalListResult userListResult = NetUtils.secondParse(GetUserTerminalListResult.class, userListResponse);
                        userList = userListResult.terminaluserlist;
                        if (userList == null) {
                            userList = new ArrayList<String>();
                        }
                    }
                }

                break;

            // Reply to smsCheckedChanged. The switch was held at its old state until now, and is
            // flipped here only when the server accepts.
            case 1053:
                waitdialog.dismiss();
                String smsOpenResponse = (String) msg.obj;
                if (smsOpenResponse != null) {
                    int smsOpenCode = NetUtils.firstParse(smsOpenResponse);
                    if (smsOpenCode == 0) {
                        // The listener is detached before setChecked, so the programmatic flip
                        // does not start another request.
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(!buttonView.isChecked());
                        // Reinstalled listener: a user toggle is undone at once, and the wanted
                        // state goes to the server; the switch moves only when this case runs
                        // again on success.
                        buttonView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                buttonView.setChecked(!isChecked);

                                smsCheckedChanged(buttonView, isChecked);
                            }
                        });
                        // The cached config for this watch must already be in
                        // GlobalParams.configs, because its smsopen field is written here.
                        if (buttonView.isChecked()) {
                            GlobalParams.configs.get(terminal.terminalid).smsopen = 1;
                            PromptManager.toast(getApplicationContext(), "低电或紧急情况, 发送短信通知");
                        } else {
                            GlobalParams.configs.get(terminal.terminalid).smsopen = 0;
                            PromptManager.toast(getApplicationContext(), "低电或紧急情况, 不发送短信通知");
                        }
                    }
                } else {
                    PromptManager.toast(getApplicationContext(), "请检查网络连接");
                }
                break;

            // Reply with the watch configuration; it is kept in memory, in GlobalParams.configs
            // and in SharedPreferences, then shown on the second page.
            case 1005:
                waitdialog.dismiss();
                String configResponse = (String) msg.obj;
                if (configResponse != null) {
                    int configCode = NetUtils.firstParse(configResponse);
                    if (configCode == 0) {
                        terminalConfig = NetUtils.secondParse(TerminalConfigResult.class, configResponse);
                        GlobalParams.configs.put(terminal.terminalid, terminalConfig);
                        // The saved JSON lets initData show a config at once on a later visit,
                        // before the network reply arrives.
                        SPUtils.saveString(getApplicationContext(), "TerminalConfigParams" + terminal.userterminalid, new Gson().toJson(terminalConfig));

                        ((QRCodePager) pages.get(1)).refresh(terminalConfig);
                    }
                } else {
                    PromptManager.toast(getApplicationContext(), "请检查网络连接");
                }

                break;
            }
        };
    };
    /**
     * 20 dp in pixels, taken off the quarter-width positions so the triangle sits under the centre
     * of each tab.
     */
    private int offset;
    /**
     * Stays null until a config is taken from GlobalParams.configs or the 1005 reply arrives;
     * smsIsOpen reports false and changeOwner needs imei from it.
     */
    private TerminalConfigResult terminalConfig;
    private InputMethodManager inputMethodManager;
    /**
     * Set by the edit dialog that was shown last, and read by the handler's showSoftInput case and
     * by that dialog's buttons.
     */
    private EditText myEdit;
    private WaitDialog waitdialog;
    /**
     * Marks a save started by the back button, so a successful reply also closes the screen.
     */
    private boolean isBackCommit;
    private static final int showSoftInput = 10;
    private SetRelationDialog setRelationDialog;
    /**
     * Profile values sent by the last updateInfo call, kept so the success reply can adopt them.
     */
    private QueryUserTerminalInfoResult info;
    /**
     * Phone numbers of the watch's other members; null until the member-list reply arrives.
     */
    private List<String> userList;
    /**
     * Switch whose change is waiting for the server; set by smsCheckedChanged and flipped by the
     * 1053 reply.
     */
    private CompoundButton buttonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selravan_activity_terminal_setting_center);

        // The intent must carry a "terminal" parcelable, and GlobalParams.dict must hold a profile
        // for its terminalid; both are dereferenced right away.
        terminal = getIntent().getParcelableExtra("terminal");
        terminalInfo = GlobalParams.dict.get(terminal.terminalid);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        offset = DensityUtil.dip2px(getApplicationContext(), 20);

        initView();
        initData();
    }

    /**
     * Builds the two pages, then fills the config page, either from the in-memory cache or from
     * the saved JSON plus a fresh request, and fetches members if the user is administrator.
     */
    private void initData() {
        pages = new ArrayList<BasePager>();
        pages.add(new InfoPager(this, terminalInfo));

        pages.add(new QRCodePager(this));

        mViewPager.setAdapter(new MyAdapter(pages));
        mViewPager.setOnPageChangeListener(this);

        // No cached config in memory: a saved copy is shown first if there is one, and a JSON
        // parse failure just leaves the page unfilled until the request answers.
        if (GlobalParams.configs.get(terminal.terminalid) == null) {
            String savedConfig = SPUtils.getString(getApplicationContext(), "TerminalConfigParams" + terminal.userterminalid, null);
            if (savedConfig != null) {
                try {
                    // This local variable shadows the field, so the field stays null until the
                    // 1005 reply fills it.
                    TerminalConfigResult terminalConfig = new Gson().fromJson(savedConfig, TerminalConfigResult.class);
                    ((QRCodePager) pages.get(1)).refresh(terminalConfig);
                } catch (Exception e) {

                }
            }

            // The wait dialog is dismissed by the 1005 reply case.
            waitdialog.show();
            NetUtils.loadData(mHandler, new TerminalConfigParams(GlobalParams.userkey, terminal.terminalid), this);
        } else {
            terminalConfig = GlobalParams.configs.get(terminal.terminalid);
            ((QRCodePager) pages.get(1)).refresh(terminalConfig);
        }

        // Only the administrator needs the member list, which is used for handover and for the
        // unfollow check.
        if (terminal.isowner == 1) {
            NetUtils.loadData(mHandler, new GetUserTerminalListParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), this);

            setting_center_guide_tv.setText("您是手表的管理员，享有关机，移交管理员，成员管理等特权");
        } else {
            setting_center_guide_tv.setText("");
        }

        displayImage(null);
    }

    /**
     * 从服务器同步当前用户是否为管理员
     */
    private void syncIsowner() {
        NetUtils.loadData(mHandler, new TerminalListParams(GlobalParams.userkey, GlobalParams.userid), getApplicationContext());
    }

    /**
     * Finds views and wires listeners. Both tab icons are scaled to 45 dp squares, and the
     * triangle is placed under the first tab.
     */
    private void initView() {
        waitdialog = new WaitDialog(this, R.style.selravan_wait_dialog);
        waitdialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText("用户信息");

        setting_center_head_iv = (ImageView) findViewById(R.id.setting_center_head_iv);
        setting_center_head_iv.setOnClickListener(this);

        setting_center_name_tv = (TextView) findViewById(R.id.setting_center_name_tv);
        setting_center_name_tv.setText(terminalInfo.name);
        findViewById(R.id.setting_center_name_edit_btn).setOnClickListener(this);

        setting_center_guide_tv = (TextView) findViewById(R.id.setting_center_guide_tv);

        setting_center_radiogroup = (RadioGroup) findViewById(R.id.setting_center_radiogroup);
        setting_center_radiogroup.setOnCheckedChangeListener(this);

        // Compound drawables need explicit bounds, otherwise they are not drawn at the wanted
        // size.
        int width = DensityUtil.dip2px(this, 45);

        RadioButton setting_center_radiobtn_1 = (RadioButton) findViewById(R.id.setting_center_radiobtn_1);
        Drawable drawable1 = getResources().getDrawable(R.drawable.selravan_selector_setting_center_radiobtn_1);
        drawable1.setBounds(0, 0, width, width);
        setting_center_radiobtn_1.setCompoundDrawables(null, drawable1, null, null);

        RadioButton setting_center_radiobtn_3 = (RadioButton) findViewById(R.id.setting_center_radiobtn_3);
        Drawable drawable3 = getResources().getDrawable(R.drawable.selravan_selector_setting_center_radiobtn_3);
        drawable3.setBounds(0, 0, width, width);
        setting_center_radiobtn_3.setCompoundDrawables(null, drawable3, null, null);

        setting_center_triangle1 = findViewById(R.id.setting_center_triangle1);
        // For example, with a 1080 px window and a 60 px offset the triangle starts at 1080 / 4 -
        // 60 = 210 px.
        ViewHelper.setTranslationX(setting_center_triangle1, GlobalParams.widowWidth / 4 - offset);

        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
    }

    /**
     * The title-bar back icon follows the same save-or-finish rule as the hardware back key in
     * onKeyDown.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_iv) {
            // Unsaved edits go to the server first, and the reply case finishes the screen on
            // success; if a save is already running, the screen closes at once.
            if (isEdited && !isRunning) {
                isRunning = true;
                isBackCommit = true;
                updateInfo();
            } else {
                finish();
            }
        } else if (id == R.id.setting_center_name_edit_btn) {
            showEditDialog(TerminalSettingCenterActivity.MyEditDialog.NAME, setting_center_name_tv);
        } else if (id == R.id.setting_center_head_iv) {
            new ChooseHeadImageDialog(this).show();
        }
    }

    /**
     * Every key other than back returns false, meaning it is not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEdited && !isRunning) {
                isRunning = true;
                isBackCommit = true;

                updateInfo();
            } else {
                finish();
            }

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Slides the triangle between the two tabs. Only a real move from 0 to 1 or from 1 to 0
     * animates; any other pair returns without changing prePosition.
     */
    private void animateToTab(int position) {
        float translationX;
        if (position == 0 && prePosition == 1) {
            translationX = GlobalParams.widowWidth / 4 - offset;
        } else if (position == 1 && prePosition == 0) {
            translationX = GlobalParams.widowWidth * 3 / 4 - offset;
        } else {
            // Covers reselecting the same page, so no animation runs and nothing changes.
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(setting_center_triangle1, "translationX", translationX);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // Updated only after a real move, so the next call compares against the tab the triangle
        // now shows.
        prePosition = position;
    }

    /**
     * A tab tap moves the pager, and the pager's onPageSelected then moves the triangle.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignored while onPageSelected is syncing the buttons, which would otherwise send the
        // pager back to the page it is already on.
        if (!autoCheck) {
            if (checkedId == R.id.setting_center_radiobtn_1) {
                mViewPager.setCurrentItem(0, true);
            } else if (checkedId == R.id.setting_center_radiobtn_3) {
                mViewPager.setCurrentItem(1, true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Triggered by swipes and by tab taps; it animates the triangle and checks the matching radio
     * button with autoCheck raised.
     */
    @Override
    public void onPageSelected(int position) {
        autoCheck = true;

        animateToTab(position);
        if (position == 0) {
            setting_center_radiogroup.check(R.id.setting_center_radiobtn_1);
        } else {
            setting_center_radiogroup.check(R.id.setting_center_radiobtn_3);
        }

        autoCheck = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens the gender picker seeded from the label text: "男" maps to 1 and anything else,
     * including empty, maps to 2.
     */
    public void setGender(final TextView tv) {
        int gender = "男".equals(tv.getText().toString()) ? 1 : 2;

        new SetGenderDialog(this, gender, tv, new CommitDialogCallBack() {

            @Override
            public void onCommit() {
                isEdited = true;
                int newGender = "男".equals(tv.getText().toString()) ? 1 : 2;
                // The default head image depends on gender, so the header is redrawn from the new
                // label at once, before the profile is saved.
                Bitmap bitmap = ImageUtils.getImageBitmap(getApplicationContext(), terminal.userterminalid, newGender);
                setting_center_head_iv.setImageBitmap(bitmap);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Seeds the height picker from a label such as "150cm", which gives 150. Values are clamped to
     * 30–200, so "250cm" opens at 200, and a label without "cm" opens at 140.
     */
    public void setHeight(final TextView tv) {
        String text = tv.getText().toString();
        int defValue;
        if (text.endsWith("cm")) {
            defValue = Integer.parseInt(text.substring(0, text.length() - 2));
            if (defValue < 30) {
                defValue = 30;
            } else if (defValue > 200) {
                defValue = 200;
            }
        } else {
            defValue = 140;
        }

        new SetHeightDialog(TerminalSettingCenterActivity.this, defValue, tv, new CommitDialogCallBack() {

            @Override
            public void onCommit() {
                isEdited = true;

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Same seeding as setHeight for a "kg" label, clamped to 5–185; for example "3kg" opens at 5,
     * and a label without "kg" opens at 40.
     */
    public void setWeight(final TextView tv) {
        String text = tv.getText().toString();
        int defValue;
        if (text.endsWith("kg")) {
            defValue = Integer.parseInt(text.substring(0, text.length() - 2));
            if (defValue < 5) {
                defValue = 5;
            } else if (defValue > 185) {
                defValue = 185;
            }
        } else {
            defValue = 40;
        }

        new SetWeightDialog(TerminalSettingCenterActivity.this, defValue, tv, new CommitDialogCallBack() {

            @Override
            public void onCommit() {
                isEdited = true;

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Opens the relation picker. The relation picture path is stored per user and watch under
     * userid + terminalid + "header", with "relationship_9.png" when nothing is saved.
     */
    public void setRelation(final TextView raletion_tv) {
        String picPath = SPUtils.getString(this, GlobalParams.userid + terminal.terminalid + "header", "relationship_9.png");
        setRelationDialog = new SetRelationDialog(this, raletion_tv, picPath, new SetRelationDialog.CallBack() {

            @Override
            public void onClick(View view) {
                // While this dialog is showing, a picked or cropped image is routed to it by
                // onActivityResult instead of being uploaded as the head image.
                new ChooseHeadImageDialog(TerminalSettingCenterActivity.this).show();
            }

            @Override
            public void inputOver(String picPath) {
                isEdited = true;
                SPUtils.saveString(TerminalSettingCenterActivity.this, GlobalParams.userid + terminal.terminalid + "header", picPath);
            }
        });
        setRelationDialog.show();
    }

    /** 请求Gallery程序 */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    /** 请求相机 */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
    /** 请求裁剪 */
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Bottom sheet offering gallery or camera. Both buttons act on ACTION_UP, need mounted
     * external storage, and close the sheet whether or not they launched anything.
     */
    public class ChooseHeadImageDialog extends Dialog {

        public ChooseHeadImageDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.selravan_mybuttondialog);

            setDialogAttributes();
            initDialogView();
        }

        /**
         * 设置dialog属性
         */
        public void setDialogAttributes() {
            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = GlobalParams.widowWidth;
            dialogWindow.setAttributes(lp);
            // A transparent window background lets the layout's own shape show, without the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));

        }

        /** 相册按钮 */
        Button button_album;
        /** 拍摄按钮 */
        Button button_camera;

        /**
         * 初始化dialog视图
         */
        public void initDialogView() {
            // 监听button的touch事件
            button_album = (Button) findViewById(R.id.button_album);
            // A touch listener, not a click listener, so the choice is made on finger-up.
            button_album.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 存在SD卡
                            getImageFormAlbum();
                        } else {
                            PromptManager.toast(getApplicationContext(), "请确认已插入SD卡");
                        }
                        dismiss();
                    }

                    // Returning false lets the button still process the touch normally, including
                    // its pressed state.
                    return false;
                }
            });

            button_camera = (Button) findViewById(R.id.button_camera);
            button_camera.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 存在SD卡
                            getImgaeFromCamera();
                        } else {
                            PromptManager.toast(getApplicationContext(), "请确认已插入SD卡");
                        }
                        dismiss();
                    }

                    return false;
                }
            });

            findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 从相册选取图片
     */
    private void getImageFormAlbum() {
        // Asks the gallery to return a 160 by 160 square crop as a bitmap in the "data" extra; the
        // result comes back under REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);// 跳转到图库系统操作
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // 要求裁剪，指定宽高比和输出大小
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Camera output file; it is set just before the camera starts and read when the camera result
     * returns.
     */
    File tempFile = null;

    /**
     * 跳转到相机请求返回
     */
    private void getImgaeFromCamera() {
        // The camera writes the full picture to tempImage.jpg under ConstantValues.TEMP_PATH, and
        // the result then goes through startPhotoZoom to get the same 160 px square crop.
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        tempFile = new File(ConstantValues.TEMP_PATH + "/" + "tempImage.jpg");
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));// 把文件地址转换成Uri格式
        startActivityForResult(cameraintent, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    /**
     * Handles the three request codes. A cancelled or failed result is ignored, and a picked or
     * cropped bitmap either fills the open relation dialog or is rounded and uploaded as the head
     * image.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        String newImagePath;
        switch (requestCode) {
        case REQUEST_CODE_PICK_IMAGE: {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    // 204800 bytes is 200 KB of uncompressed pixels; for example, a 160 by 160
                    // bitmap at 4 bytes per pixel counts 102400 bytes and passes.
                    if (photo.getByteCount() > 204800) {
                        PromptManager.toast(getApplicationContext(), "请选择200k以内的图片上传");
                        return;
                    }

                    // A random UUID file name keeps each new image from overwriting an earlier
                    // one.
                    newImagePath = ConstantValues.ICON_PATH + "/" + UUID.randomUUID().toString() + ".png";

                    // While the relation dialog is showing, the image is only written as PNG and
                    // handed to that dialog, with no upload; a failure to open the file is only
                    // logged.
                    if (setRelationDialog != null && setRelationDialog.isShowing()) {
                        try {
                            photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(newImagePath));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        setRelationDialog.display(newImagePath);
                    } else {
                        // The wait dialog stays up until the thread's success or failure message
                        // reaches mHandler.
                        waitdialog.show();
                        new Thread(new RoundImageRunnable(photo, newImagePath, terminal.userterminalid, mHandler)).start();
                    }
                }
            }

            break;
        }
        // The camera result has no bitmap of its own; the saved file is sent to the crop screen,
        // whose result arrives as PHOTO_REQUEST_CUT.
        case REQUEST_CODE_CAPTURE_CAMEIA:
            startPhotoZoom(Uri.fromFile(tempFile));
            break;
        case PHOTO_REQUEST_CUT: {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    if (photo.getByteCount() > 204800) {
                        PromptManager.toast(getApplicationContext(), "请选择200k以内的图片上传");
                        return;
                    }

                    newImagePath = ConstantValues.ICON_PATH + "/" + UUID.randomUUID().toString() + ".png";
                    if (setRelationDialog != null && setRelationDialog.isShowing()) {
                        try {
                            photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(newImagePath));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        setRelationDialog.display(newImagePath);
                    } else {
                        waitdialog.show();
                        new Thread(new RoundImageRunnable(photo, newImagePath, terminal.userterminalid, mHandler)).start();
                    }
                }
            }

            break;
        }
        }

    }

    /**
     * Static so it holds no reference to the activity. It reaches the handler only through a weak
     * reference, so the thread does not keep a closed screen in memory.
     */
    private static class RoundImageRunnable implements Runnable {

        private String userterminalid;
        private String newImagePath;
        private Bitmap bitmap;
        private WeakReference<MyHandler> weakReference;

        public RoundImageRunnable(Bitmap bitmap, String newImagePath, String userterminalid, MyHandler mHandler) {
            this.bitmap = bitmap;
            this.newImagePath = newImagePath;
            this.userterminalid = userterminalid;
            weakReference = new WeakReference<MyHandler>(mHandler);
        }

        public void run() {
            // Rounding, saving and uploading all run on this background thread, off the main
            // thread.
            MyBitMapUtils.roundAndSaveBitmap(bitmap, newImagePath);

            int result = NetUtils.uploadPic(GlobalParams.userkey, userterminalid, newImagePath);

            MyHandler mHandler = weakReference.get();

            // An upload result of 100 is the success case. Any other result, or a handler that is
            // gone or marked destroyed, takes the failure path, and that path only sends a message
            // if the handler still exists.
            if (result != 100 || mHandler == null || mHandler.isDestroy) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(UPLOAD_PIC_FAILED);
                }
            } else {
                Message msg = Message.obtain();
                msg.what = ROUND_IMAGE_COMPLETE;
                msg.obj = newImagePath;

                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Requests a 1:1 crop of the given image at 160 by 160 px, returned as a bitmap in the "data"
     * extra, with face detection turned off.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);

        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * The path argument is not read; the image comes from ImageUtils for this watch and the stored
     * gender.
     */
    private void displayImage(String path) {
        Bitmap bitmap = ImageUtils.getImageBitmap(this, terminal.userterminalid, terminalInfo.gender);
        setting_center_head_iv.setImageBitmap(bitmap);
    }

    /**
     * Single-line text editor dialog. The type constant selects the title, input type, filters and
     * suffix, and the sure button writes the result back into the TextView it was given.
     */
    private class MyEditDialog extends Dialog {

        public static final int GRADE = 1;
        public static final int RELATIONSHIP = 2;
        public static final int NAME = 3;
        public static final int PHONE_NUMBER = 4;
        public static final int HEIGHT = 5;
        public static final int WEIGHT = 6;

        private TextView tv;
        /**
         * Stays -1 unless a type is passed, and then no case in initDialogView matches.
         */
        private int type = -1;

        public MyEditDialog(Context context, int type, TextView tv) {
            super(context);

            this.type = type;
            this.tv = tv;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.selravan_dialog_myedit);

            setDialogAttributes();
            initDialogView();
        }

        /**
         * 设置dialog属性
         */
        public void setDialogAttributes() {
            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = GlobalParams.dialogWidth;
            dialogWindow.setAttributes(lp);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));

        }

        /**
         * 初始化dialog视图
         */
        public void initDialogView() {
            TextView titleText = (TextView) findViewById(R.id.titleText);
            // Stored in the activity field so the delayed showSoftInput message can focus this
            // dialog's input.
            myEdit = (EditText) findViewById(R.id.myEdit);

            String text = tv.getText().toString();
            switch (type) {
            case GRADE:
                titleText.setText("年级");
                myEdit.setText(text);
                myEdit.setSelection(text.length());
                break;
            case RELATIONSHIP:
                titleText.setText("关系");
                myEdit.setText(text);
                myEdit.setSelection(text.length());
                myEdit.setFilters(new InputFilter[]{new MyInputFilter()});
                break;
            case NAME:
                titleText.setText("姓名");
                myEdit.setText(text);
                myEdit.setSelection(text.length());
                myEdit.setFilters(new InputFilter[]{new MyInputFilter()});
                break;

            case PHONE_NUMBER:
                titleText.setText("手表号码");

                myEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                myEdit.setText(text);
                myEdit.setSelection(text.length());
                // Sixteen characters matches the upper bound of the 3–16 digit check done on
                // confirm.
                InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(16);
                myEdit.setFilters(new InputFilter[]{lengthFilter});
                break;
            case HEIGHT:
                titleText.setText("身高");
                myEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                myEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                // Only the number is edited, and the suffix shows in postfix_tv; for example
                // "150cm" becomes "150" with the cursor after it at index 3.
                if (text.endsWith("cm")) {
                    myEdit.setText(text.substring(0, text.length() - 2));
                    myEdit.setSelection(text.length() - 2);
                }

                ((TextView) findViewById(R.id.postfix_tv)).setText("cm");

                break;
            case WEIGHT:
                titleText.setText("体重");
                myEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                myEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                if (text.endsWith("kg")) {
                    myEdit.setText(text.substring(0, text.length() - 2));
                    myEdit.setSelection(text.length() - 2);
                }
                ((TextView) findViewById(R.id.postfix_tv)).setText("kg");
                break;
            default:
                break;
            }

            // Hides the keyboard before dismissing, because the dialog's window token is gone once
            // it closes.
            findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        inputMethodManager.hideSoftInputFromWindow(myEdit.getWindowToken(), 0);
                        dismiss();
                    }

                    return false;
                }
            });

            // Checks the trimmed input and writes it back to the label. Empty input is rejected,
            // and a phone number must be 3 to 16 digits.
            findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        String text = myEdit.getText().toString().trim();

                        if (!"".equals(text)) {
                            // For example "12" fails and "13800000000" passes; the rejected dialog
                            // stays open for correction.
                            if (type == PHONE_NUMBER && !text.matches("\\d{3,16}")) {
                                PromptManager.toast(getContext(), "号码格式不正确");
                            } else {
                                isEdited = true;
                                // A height or weight of "0" clears the label, and any other value
                                // gets its unit back; for example "150" becomes "150cm".
                                if (type == HEIGHT) {
                                    if ("0".equals(text)) {
                                        text = "";
                                    } else {
                                        text = text + "cm";
                                    }
                                } else if (type == WEIGHT) {
                                    if ("0".equals(text)) {
                                        text = "";
                                    } else {
                                        text = text + "kg";
                                    }
                                }

                                tv.setText(text);

                                inputMethodManager.hideSoftInputFromWindow(myEdit.getWindowToken(), 0);
                                dismiss();

                                // A new name is also passed to the profile page, so both places
                                // show the same text.
                                if (type == NAME) {
                                    ((InfoPager) pages.get(0)).refreshName(text);
                                }
                            }

                        } else {
                            PromptManager.toast(getApplicationContext(), "输入不能为空");
                        }
                    }

                    return false;
                }
            });
        }
    }

    /**
     * The keyboard request is posted with zero delay instead of being made directly, so it runs
     * after show() has returned.
     */
    public void showEditDialog(int type, TextView tv) {
        new MyEditDialog(this, type, tv).show();
        mHandler.sendEmptyMessageDelayed(showSoftInput, 0);
    }

    /**
     * Opens the date picker seeded from a "yyyy-MM-dd" label, or from today when the label is
     * empty; for example "2015-03-07" gives year 2015, month 2 (Calendar months start at 0) and
     * day 7.
     */
    public void showDateDialog(final TextView tv) {
        String dateStr = tv.getText().toString();
        int year;
        int month;
        int day;
        if (TextUtils.isEmpty(dateStr)) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] split = dateStr.split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]) - 1;
            day = Integer.parseInt(split[2]);
        }

        new MyDateTimePickerDialog(this, new MyDateTimePickerDialog.OnDateTimeSetListener() {

            @Override
            public void onDateTimeSet(int year, int month, int dayOfMonth, int hour, int minute) {
                // Single digits are zero-padded, so 3 becomes "03" and the label keeps the
                // yyyy-MM-dd shape that the parsing above expects.
                String monthStr = month < 10 ? ("0" + month) : String.valueOf(month);
                String dayStr = dayOfMonth < 10 ? ("0" + dayOfMonth) : String.valueOf(dayOfMonth);
                tv.setText(year + "-" + monthStr + "-" + dayStr);

                isEdited = true;
            }
        }, year, month, day).show();
    }

    /**
     * Lets the administrator pick another member to take over. A null userList means the list is
     * not loaded, so it is requested and the user is asked to retry; an empty list means there is
     * no one to hand over to.
     */
    public void changeOwner() {
        if (userList == null) {
            PromptManager.toast(getApplicationContext(), "请稍后重试");
            NetUtils.loadData(mHandler, new GetUserTerminalListParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), this);
        } else if (userList.isEmpty()) {
            PromptManager.toast(getApplicationContext(), "没有其他用户关注该手表");
        } else {
            // getContactName returns one entry per number, in the same order, so a list position
            // also indexes userList when an item is clicked.
            List<String> names = getContactName(userList);
            final Dialog dialog = new Dialog(this, R.style.selravan_list_dialog);

            LayoutInflater in = LayoutInflater.from(this);
            View view = in.inflate(R.layout.selravan_dialog_list, null);
            dialog.setContentView(view);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = GlobalParams.dialogWidth;
            dialog.getWindow().setAttributes(lp);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 去除背景阴影

            ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
            MyUserListAdapter adapter = new MyUserListAdapter(names);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    waitdialog.show();
                    // Uses terminalConfig.imei, so the config must have been loaded; the reply is
                    // handled by case 1038.
                    NetUtils.loadData(mHandler, new ChangeTerminalOwnerParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid, terminalConfig.imei, userList.get(position)), TerminalSettingCenterActivity.this);
                }
            });

            view.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            ((TextView) view.findViewById(R.id.dialog_title)).setText("移交管理员");

            dialog.show();
        }
    }

    /**
     * Maps each phone number to its contact display name, and falls back to the number itself when
     * no contact matches or the query returns no cursor.
     */
    private List<String> getContactName(List<String> numbers) {
        List<String> resultList = new ArrayList<String>();

        for (int i = 0; i < numbers.size(); i++) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numbers.get(i)));
            // PhoneLookup matches the number against the device contacts, so the contacts read
            // permission is needed for names to appear.
            Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    resultList.add(cursor.getString(0));
                } else {
                    resultList.add(numbers.get(i));
                }
                cursor.close();
            } else {
                resultList.add(numbers.get(i));
            }
        }

        return resultList;
    }

    /**
     * The reply closes the screen on success (case 1007).
     */
    private void deleteTerminal() {
        waitdialog.show();

        NetUtils.loadData(mHandler, new DeleteTerminalParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), this);
    }

    /**
     * 显示取消关注确认对话框
     */
    public void showDeleteTerminalDialog() {
        new DeleteTerminalDialog(this).show();
    }

    /**
     * Confirmation dialog for unfollowing the watch. An administrator must hand over first unless
     * no other member follows the watch.
     */
    private class DeleteTerminalDialog extends Dialog {

        public DeleteTerminalDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.selravan_dialog_cancelterminal);

            setDialogAttributes();
            initDialogView();
        }

        /**
         * 设置dialog属性
         */
        public void setDialogAttributes() {
            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = GlobalParams.dialogWidth;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        /**
         * 初始化dialog视图
         */
        public void initDialogView() {
            ((TextView) findViewById(R.id.myTerminal)).setText("取消关注");
            TextView dialog_msg_tv = (TextView) findViewById(R.id.dialog_msg_tv);
            String name = setting_center_name_tv.getText().toString().trim();
            SpannableStringBuilder style = new SpannableStringBuilder("确定要取消关注" + name + "?");
            // Index 7 is the length of the prefix "确定要取消关注", so the colour span covers exactly the
            // name; for example, a 2-character name is coloured from 7 to 9.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selravan_app_blue)), 7, 7 + name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog_msg_tv.setText(style);

            findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();

                        // An administrator with members must hand over first. With no members the
                        // watch is deleted right away, and with an unloaded list the list is
                        // fetched and the user is asked to retry.
                        if (terminal.isowner == 1) {
                            if (userList == null) {
                                PromptManager.toast(getApplicationContext(), "请稍后重试");
                                NetUtils.loadData(mHandler, new GetUserTerminalListParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), TerminalSettingCenterActivity.this);
                            } else if (userList.isEmpty()) {
                                deleteTerminal();
                            } else {
                                PromptManager.toast(getApplicationContext(), "请先移交管理员");
                                changeOwner();
                            }
                        } else {
                            deleteTerminal();
                        }
                    }

                    return false;
                }
            });

            findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }

                    return false;
                }
            });
        }
    }

    /** 保存资料到服务器 */
    private void updateInfo() {
        // The profile page's current values form the request; the header name overrides its name
        // field, because the name is edited in the header.
        waitdialog.show();
        info = ((InfoPager) pages.get(0)).getTerminalInfo();
        info.name = setting_center_name_tv.getText().toString();

        NetUtils.loadData(mHandler, new UpdateUserTerminalInfoParams(GlobalParams.userkey, terminal.userterminalid, info.birthday, info.grade, info.mobile, info.name, info.relation, info.height, info.weight, info.gender), this);
    }

    /**
     * Asks the watch to ring; the toast tells the user it rings for one minute and that any key
     * silences it.
     */
    public void searchTerminal() {
        PromptManager.longToast(getApplicationContext(), "手表将响铃1分钟，按任意键静音");
        NetUtils.loadData(mHandler, new SearchParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), this);
    }

    /**
     * Sends the shutdown command only after the user confirms in the commit dialog.
     */
    public void shutDownTerminal() {
        MyCommitDialog myCommitDialog = new MyCommitDialog(this, "关机", "发出关机指令，手表将关机", new CommitDialogCallBack() {
            @Override
            public void onCommit() {
                NetUtils.loadData(mHandler, new ShutDownParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), getApplicationContext());
            }

            @Override
            public void onCancel() {
            }
        });
        myCommitDialog.show();
    }

    /**
     * Linear search of GlobalParams.terminalList; the first entry with a matching terminalid wins,
     * and null is returned when none matches.
     */
    private TerminalListResult idToTerminal(String id) {
        TerminalListResult result = null;
        for (TerminalListResult item : GlobalParams.terminalList) {
            if (item.terminalid.equals(id)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * False until a config is loaded, so the SMS switch shows off before the first reply.
     */
    public boolean smsIsOpen() {
        if (terminalConfig != null) {
            return terminalConfig.smsopen == 1;
        }

        return false;
    }

    /**
     * Remembers which switch made the request, so the 1053 reply can flip that same switch on
     * success.
     */
    public void smsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        waitdialog.show();
        this.buttonView = buttonView;

        NetUtils.loadData(mHandler, new SetSMSOpenParams(GlobalParams.userkey, terminal.terminalid, isChecked ? 1 : 0), TerminalSettingCenterActivity.this);
    }

    /**
     * The flag lets RoundImageRunnable tell that the screen has closed before it posts its result.
     */
    @Override
    protected void onDestroy() {
        mHandler.isDestroy = true;

        super.onDestroy();
    }

    public String getUserTerminalid() {
        return terminal.userterminalid;
    }

    public void jumpToSilenceActivity() {
        Intent intent = new Intent(getApplicationContext(), SilenceActivity.class);
        intent.putExtra("terminalid", terminal.terminalid);
        startActivity(intent);
    }

    /**
     * Lists member names for the handover dialog; positions line up with userList, as built by
     * getContactName.
     */
    private class MyUserListAdapter extends BaseAdapter {
        private List<String> list;

        public MyUserListAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The layout changes (hidden icon, centred text, 10 dp vertical margins) are made only
         * when a row is first inflated; recycled rows keep them and only get new text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder listViewHolder = null;
            if (convertView == null) {
                listViewHolder = new ListViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.selravan_dialog_listview_item, null);

                listViewHolder.dialog_listview_imageview = (ImageView) convertView.findViewById(R.id.dialog_listview_imageview);
                listViewHolder.dialog_listview_textview = (TextView) convertView.findViewById(R.id.dialog_listview_textview);

                convertView.setTag(listViewHolder);

                listViewHolder.dialog_listview_imageview.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listViewHolder.dialog_listview_textview.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                int topMargin = DensityUtil.dip2px(getApplicationContext(), 10);
                params.setMargins(0, topMargin, 0, topMargin);
                listViewHolder.dialog_listview_textview.setLayoutParams(params);
            } else {
                listViewHolder = (ListViewHolder) convertView.getTag();
            }

            listViewHolder.dialog_listview_textview.setText(list.get(position));

            return convertView;
        }
    }

    /**
     * Holds a row's views in its tag, so recycled rows skip findViewById.
     */
    private static class ListViewHolder {
        public TextView dialog_listview_textview;
        public ImageView dialog_listview_imageview;
    }
}
