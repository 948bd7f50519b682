/*
 * Process-wide singleton that ties the host Application to a background service and to the main
 * screen. start must run first: it keeps the Application in a weak reference and starts
 * MainService. It also creates the icon and temp directories, copies three default avatar assets
 * into internal storage and initializes the Baidu map SDK. onNewMessage and login then send typed
 * intents to MainService through that reference. login also keeps the UserAgent that openZainaer
 * needs to launch MyMainActivity. If start has not run, or the reference has been cleared, these
 * calls do nothing.
 */
package com.selravan.kids;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.ConstantValues;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.IOUtils;
import com.selravan.kids.extra.push.MainService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class EQCServer {
    public static String channelId;
    public static String userId;
    /**
     * Held weakly so the singleton does not pin the Application; every use calls get and skips its
     * work when the result is null.
     */
    private WeakReference<Application> contextWeakReference;
    /**
     * Set by login, and cleared there when the phone number fails the check; openZainaer does
     * nothing while it is null.
     */
    private UserAgent agent;

    private EQCServer() {

    }

    public static EQCServer getInstance() {
        return InstanceHolder.server;
    }

    public void start(Application context) {
        // Set before anything else, because onNewMessage, login and openZainaer all return early
        // while this reference is null.
        this.contextWeakReference = new WeakReference<Application>(context);
        Intent intent = new Intent(context, MainService.class);
        context.startService(intent);
        createBaseDir();
        copyFile(context);
        SDKInitializer.initialize(context);
    }

    public static void setChannelId(String channelId) {
        EQCServer.channelId = channelId;
    }

    public static void setUserId(String userId) {
        EQCServer.userId = userId;
    }

    /**
     * 收到新消息时调用
     */
    public void onNewMessage() {
        if (this.contextWeakReference != null) {
            Application context = contextWeakReference.get();
            if (context != null) {
                Intent intent = new Intent(context, MainService.class);
                intent.putExtra("type", 1044);
                context.startService(intent);
            }
        }

    }

    /**
     * 调用登录接口
     */
    public void login(UserAgent agent) {
        this.agent = agent;
        // The agent is stored before this check, so login(null) also clears it and disables
        // openZainaer.
        if (agent != null && this.contextWeakReference != null) {
            Application context = contextWeakReference.get();
            String phone = agent.getPhoneNumber();
            // Only exactly eleven digits pass. A 10-digit number, or one containing '+', clears
            // the agent and returns without contacting the service. A null number skips this check
            // and is sent as a null extra.
            if (phone != null && !phone.matches("\\d{11}")) {
                this.agent = null;
                return;
            }
            if (context != null) {
                Intent intent = new Intent(context, MainService.class);
                intent.putExtra("type", MainService.BIND_BAIDU_PUSH_SERVICE);
                intent.putExtra("phonenumber", phone);
                intent.putExtra("channel", UserAgent.channel);
                context.startService(intent);
            }
        }
    }

    /**
     * 打开主界面
     */
    public void openZainaer(Context context) {
        // The intent uses the caller's context, but start must still have run, because the stored
        // reference has to be non-null.
        if (context != null && this.agent != null
                && this.contextWeakReference != null) {
            Intent intent = new Intent(context, MyMainActivity.class);
            intent.putExtra("phonenumber", agent.getPhoneNumber());
            intent.putExtra("channel", UserAgent.channel);
            context.startActivity(intent);
        }
    }

    private void createBaseDir() {
        File file = new File(ConstantValues.ICON_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(ConstantValues.TEMP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void copyFile(Context context) {
        // Each of the three blocks records its target path in GlobalParams on every call, even
        // when the file already exists, and copies the asset only when the file is absent.
        GlobalParams.defaultIconPath = context.getFilesDir()
                + "/default_icon.png";
        File file = new File(GlobalParams.defaultIconPath);
        if (!file.exists()) {
            // Resources open in order, so if the asset cannot be opened the output file is never
            // created and the next start tries again. Errors are printed, not thrown.
            try (InputStream inputStream = context.getAssets().open(
                        "default_icon.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                IOUtils.in2out(inputStream, fileOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        GlobalParams.defaultIconPath_girl = context.getFilesDir()
                + "/default_icon_girl.png";
        file = new File(GlobalParams.defaultIconPath_girl);
        if (!file.exists()) {
            try (InputStream inputStream = context.getAssets().open(
                        "default_icon_girl.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                IOUtils.in2out(inputStream, fileOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        GlobalParams.defaultIconPath_boy = context.getFilesDir()
                + "/default_icon_boy.png";
        file = new File(GlobalParams.defaultIconPath_boy);
        if (!file.exists()) {
            try (InputStream inputStream = context.getAssets().open(
                        "default_icon_boy.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                IOUtils.in2out(inputStream, fileOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder class: the instance is built the first time getInstance touches this class, and the
     * JVM runs that initialization once even with concurrent callers.
     */
    static class InstanceHolder {
        public static final EQCServer server = new EQCServer();
    }
}
