/*
 * Decides after a version check whether the user sees an optional update, a forced update or goes
 * straight to login. getVersion fetches the version JSON and JsonUtil parses it. The type argument
 * picks the path: 2 only enforces the minimum version, and anything else goes through upgradeinfo.
 * login shows a loading dialog and waits on mHandler, then enter logs in and finishes the
 * Activity.
 */
package utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selravan.kids.EQCServer;
import com.selravan.kids.UserAgent;
import com.juzi.secondwatch.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersionUpgrade {
    public Context context;
    public VersionInfo versionData;
    public int flag;
    private String phone;
    private Handler mHandler;
    private String uid = "";

    /**
     * new Handler() binds to the calling thread's Looper, so this must be constructed on a thread
     * that has one; login's delayed step runs there.
     */
    public VersionUpgrade(Context context, String phone) {
        this.context = context;
        this.phone = phone;
        mHandler = new Handler();
    }


    /**
     * With no network nothing happens, not even login. Type 1 answers an up-to-date app with a
     * toast, type 2 never logs in, and other types continue to login when no update is needed.
     */
    public void getVersion(final int type) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            String url = "http://api.schoolmsg.example/api/v2/latestversion";
            RequestParams requestParams = new RequestParams(url);
            requestParams.addHeader("Source", "108");
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    versionData = JsonUtil.getAppVersion(result);
                    if (versionData != null) {
                        if (type == 2) {
                            String mindVersion = versionData.minVersion;
                            if (mindVersion != null && !mindVersion.equals("")) {
                                String[] versionArray = getVersionName(context).split("\\.");
                                String[] mindVersionArray = mindVersion.split("\\.");
                                // compareVersion reads indexes 0 to 2, so both versions need
                                // exactly three parts; otherwise this check is skipped without
                                // notice.
                                if (versionArray.length == 3 && mindVersionArray.length == 3) {
                                    // A positive result means the minimum is above the installed
                                    // version: minimum 2.1.0 against installed 2.0.5 gives 1 - 0 =
                                    // 1, so the forced dialog appears.
                                    if (mindVersion != null && !mindVersion.equals("") && compareVersion(mindVersionArray, versionArray) > 0) {
                                        showUpdateKillDialog(context, versionData);
                                    }
                                }

                            }
                        } else {
                            upgradeinfo(context, versionData, type);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure types 1 and 2 stay silent, while other types still reach login.
                    if (type != 1 && type != 2) {
                        login();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void upgradeinfo(Context context, VersionInfo versionData, int type) {

        try {
            String versionN = getVersionName(context);
            String versionV = versionData.versionNumber;
            String[] versionNs = versionN.split("\\.");
            String[] versionVs = versionV.split("\\.");
            // Zero or more means the installed version is not behind the latest. There's no part
            // count check here, so a version with fewer than three parts or with a non-numeric
            // part throws, the catch prints it, and nothing follows.
            if (compareVersion(versionNs, versionVs) >= 0) {
                if (type == 1) {
                    Toast.makeText(context, R.string.lastest_version, Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            } else {

                String mindVersion = versionData.minVersion;
                if (mindVersion != null && !mindVersion.equals("")) {
                    String[] versionArray = versionN.split("\\.");
                    String[] mindVersionArray = mindVersion.split("\\.");
                    // A wrong part count here is reported with the wrong_data toast instead of
                    // being skipped as on the type 2 path.
                    if (versionArray.length == 3 && mindVersionArray.length == 3) {
                        if (mindVersion != null && !mindVersion.equals("") && compareVersion(mindVersionArray, versionArray) > 0) {
                            showUpdateKillDialog(context, versionData);
                        } else {
                            showUpdateDialog(context, versionData);
                        }

                    } else {
                        Toast.makeText(context, R.string.wrong_data, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showUpdateDialog(context, versionData);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional update prompt: the first listener dismisses it and continues to login; the second
     * opens a non-empty versionUrl with ACTION_VIEW and leaves the dialog up.
     */
    public void showUpdateDialog(final Context context, final VersionInfo versionData) {
        CustomAlertDialog.getInstance().createAlertDialog(context,
                "最新版本" + versionData.versionNumber + "特征：\n" + versionData.desc, "暂不升级", "现在升级",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomAlertDialog.getInstance().cancelAlertDialog();
                        login();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(versionData.versionUrl)) {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(versionData.versionUrl));
                            context.startActivity(it);
                        }
                    }
                }).show();
    }

    /**
     * The forced dialog can't be cancelled. With network, its button clears this app's
     * notifications, opens versionUrl if set and kills the app's own process; without network it
     * shows a toast and the dialog stays open.
     */
    private void showUpdateKillDialog(final Context context, final VersionInfo versionData) {
        UpdateAlertDialog.getInstance().createAlertUpDateDialog(context, "最新版本" + versionData.versionNumber + "特征：\n" + versionData.desc, "马上升级",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                mgr.cancelAll();
                                if (!TextUtils.isEmpty(versionData.versionUrl)) {
                                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(versionData.versionUrl));
                                    context.startActivity(it);
                                }
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                Toast.makeText(context, R.string.useless_network, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    // Compares the first three parts of two versions as numbers, part by part.
    private static int compareVersion(String[] a, String[] b) {
        // Only the sign of the result matters, and the first unequal part decides: 1.10.0 against
        // 1.9.3 gives 10 - 9 = 1, where string order would put 1.9 higher. Every part must be
        // numeric.
        for (int i = 0; i < 3; i++) {
            int diff = Integer.parseInt(a[i]) - Integer.parseInt(b[i]);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    public static String getVersionName(Context context) {

        PackageManager packageManager = context.getPackageManager();

        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packInfo.versionName;
    }

    /**
     * Shows the loading dialog; 1500 ms later, on mHandler's thread, it dismisses the dialog
     * through DialogManager and calls enter.
     */
    public void login() {
        DialogManager.getInstance().createLoadingDialog(context, "正在登录中...").show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().cancelDialog();
                enter();
            }

        }, 1500);
    }

    /**
     * Logs in with a UserAgent built from the phone number, calls openZainaer, then finishes
     * context, which must be an Activity or the cast throws.
     */
    private void enter() {
        UserAgent agent = new UserAgent(phone);
        EQCServer.getInstance().login(agent);
        EQCServer.getInstance().openZainaer(context);
        ((Activity) context).finish();
    }


}
