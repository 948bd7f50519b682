package com.selravan.kids.activity;

import static com.selravan.kids.activity.ProfileLogin.lift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.run;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.chooseterminalgallery.ImageUtils;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.extra.viewpager.MyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerminalSettingCenterActivityTest {
    private static final String PHONE = "13800138000";
    private WatchServer server;
    private WatchServer.Binding child;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        child = server.bind(PHONE, "860000000000001", "小明");
        // These values are what the first test expects the screen to show on open.
        child.birthday = "2015-03-07";
        child.mobile = "13912345678";
        child.relation = "爸爸";
        child.height = 120;
        child.weight = 25;
        // Login fills GlobalParams.terminalList, from which open takes the first entry.
        ProfileLogin.login(server, PHONE);
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    /** The chooser's tap: the profile of the first child, once its config has come. */
    private TerminalSettingCenterActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminalSettingCenterActivity.class)
                .putExtra("terminal", GlobalParams.terminalList.get(0));
        TerminalSettingCenterActivity activity = Robolectric.buildActivity(TerminalSettingCenterActivity.class, intent).setup().get();
        // The screen is returned only once this terminal's config is in GlobalParams.configs,
        // before any test acts on it.
        waitFor(() -> GlobalParams.configs.containsKey(child.terminal.terminalid));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileEditsEachFieldThroughItsDialogAndBackSavesThem() {
        TerminalSettingCenterActivity activity = open();
        assertEquals("小明", text(activity, R.id.setting_center_name_tv));
        // Gender shows 男 though setup never set it, so it comes from the binding's default.
        assertEquals("2015-03-07|13912345678|爸爸|120cm|25kg|男", text(activity, R.id.birthday_tv) + "|" + text(activity, R.id.mobile_tv) + "|"
                + text(activity, R.id.raletion_tv) + "|" + text(activity, R.id.height_tv) + "|" + text(activity, R.id.weight_tv) + "|"
                + text(activity, R.id.gender_tv));

        activity.findViewById(R.id.setting_center_name_edit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myEdit)).setText("小明明");
        lift(dialog.findViewById(R.id.sureBtn));
        // A confirmed name shows both in the header and in the profile row.
        assertEquals("小明明", text(activity, R.id.setting_center_name_tv));
        assertEquals("小明明", text(activity, R.id.name_tv));

        activity.findViewById(R.id.birthday_rl).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(9);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(10);
        assertEquals("2015-03-10", text(activity, R.id.birthday_tv));

        activity.findViewById(R.id.mobile_rl).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myEdit)).setText("12");
        lift(dialog.findViewById(R.id.sureBtn));
        // A two-digit number is refused with a toast and the old number stays; the same dialog is
        // then used for a second try.
        assertEquals("号码格式不正确", textOf(ShadowToast.getLatestToast().getView()));
        assertEquals("13912345678", text(activity, R.id.mobile_tv));
        ((EditText) dialog.findViewById(R.id.myEdit)).setText("137");
        lift(dialog.findViewById(R.id.sureBtn));
        // Three digits pass the check.
        assertEquals("137", text(activity, R.id.mobile_tv));

        activity.findViewById(R.id.raletion_rl).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdit)).setText("妈妈");
        lift(dialog.findViewById(R.id.sureBtn));

        // One scale step is 7 dp, converted to pixels with the display density.
        float cell = 7 * activity.getResources().getDisplayMetrics().density;
        activity.findViewById(R.id.height_rl).performClick();
        dialog = ShadowDialog.getLatestDialog();
        run(100);
        ((MyScrollView) dialog.findViewById(R.id.height_sv)).scrollTo(0, Math.round(cell * (200 - 130)));
        lift(dialog.findViewById(R.id.sure_btn));
        activity.findViewById(R.id.weight_rl).performClick();
        dialog = ShadowDialog.getLatestDialog();
        run(100);
        ((MyHorizontalScrollView) dialog.findViewById(R.id.weight_hsv)).scrollTo(Math.round(cell * (30 - 5)), 0);
        lift(dialog.findViewById(R.id.sure_btn));
        activity.findViewById(R.id.gender_rl).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.setgender_girl_radio_btn)).setChecked(true);
        lift(dialog.findViewById(R.id.sure_btn));
        assertEquals("妈妈|130cm|30kg|女", text(activity, R.id.raletion_tv) + "|" + text(activity, R.id.height_tv) + "|"
                + text(activity, R.id.weight_tv) + "|" + text(activity, R.id.gender_tv));

        // Back saves the edited profile; the screen finishes only once the server accepts it, as
        // the refused-save test shows.
        activity.findViewById(R.id.title_bar_left_iv).performClick();
        waitFor(activity::isFinishing);
        // Gender 2 is the girl choice; height and weight arrive as plain numbers without units.
        assertEquals("小明明|2015-03-10|137|妈妈|130|30|2", child.name + "|" + child.birthday + "|" + child.mobile + "|" + child.relation + "|"
                + child.height + "|" + child.weight + "|" + child.gender);
        // Besides the server, the save raises isInfoModified and updates this terminal's entry in
        // GlobalParams.dict.
        assertTrue(GlobalParams.isInfoModified);
        assertEquals("小明明", GlobalParams.dict.get(child.terminal.terminalid).name);
    }

    /** A save the server refuses leaves the screen open, and the next back press saves again. */
    @Test
    public void aRefusedSaveIsSentAgainAtTheNextBack() {
        TerminalSettingCenterActivity activity = open();
        // From here on every update gets a 500 reply.
        server.on("updateuserterminalinfo", (r, c) -> WatchServer.reply(500, null));
        activity.findViewById(R.id.setting_center_name_edit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myEdit)).setText("小明明");
        lift(dialog.findViewById(R.id.sureBtn));
        // Each back press sends an update; waiting until the latest dialog closes means the
        // refusal has been handled before the next press.
        for (int i = 1; i <= 2; i++) {
            activity.findViewById(R.id.title_bar_left_iv).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // A refused save keeps the screen open.
        assertFalse(activity.isFinishing());
        synchronized (server) {
            // Two presses give two update requests, so a refusal does not stop the resend.
            assertEquals(2, server.requests.stream().filter(r -> "updateuserterminalinfo".equals(r.optString("cmd"))).count());
        }
    }

    @Test
    public void aGradeInQuotesOnTheServerIsSavedBackAsItWas() {
        // The grade carries double quotes, which must survive being read and written back.
        child.grade = "三年级\"向日葵\"班";
        // A second login makes the app load the profile with the quoted grade.
        ProfileLogin.login(server, PHONE);
        TerminalSettingCenterActivity activity = open();
        activity.findViewById(R.id.setting_center_name_edit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myEdit)).setText("小明明");
        lift(dialog.findViewById(R.id.sureBtn));
        activity.findViewById(R.id.title_bar_left_iv).performClick();
        // The new name shows that the save reached the server; the grade, never edited, must come
        // back unchanged.
        waitFor(() -> "小明明".equals(child.name));
        assertEquals("三年级\"向日葵\"班", child.grade);
    }

    @Test
    public void albumImageIsRoundedUploadedAndShownOnProfileAndChooser() throws Exception {
        // The album path runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TerminalSettingCenterActivity activity = open();
        activity.findViewById(R.id.setting_center_head_iv).performClick();
        // The album button starts a pick for a result from the external images collection.
        lift(ShadowDialog.getLatestDialog().findViewById(R.id.button_album));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The album's photo, and the 160x160 square the picker crops from it and hands back.
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap image = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop is centered: (320 - 240) / 2 = 40 gives columns 40 to 280.
        Bitmap square = Bitmap.createBitmap(BitmapFactory.decodeFile(photo.getPath()), 40, 0, 240, 240);
        Bitmap crop = Bitmap.createScaledBitmap(square, 160, 160, true);
        // The result carries both the photo's file Uri and the cropped bitmap in the data extra.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)).putExtra("data", crop));
        // Polls until the picture change is recorded in isInfoModified.
        waitFor(() -> GlobalParams.isInfoModified);

        byte[] uploaded = server.pictures.get(child.userterminalid);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.setting_center_head_iv)).getDrawable()).getBitmap();
        // The chooser's copy is read the way the chooser reads it, by userterminalid and gender.
        Bitmap chooser = ImageUtils.getImageBitmap(activity, child.userterminalid, child.gender);
        // The uploaded bytes, the profile's image and the chooser's copy must each be 160 pixels
        // wide, transparent at the corner (so rounded) and still red at the center (80, 80).
        for (Bitmap round : new Bitmap[]{BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length), shown, chooser}) {
            assertEquals(160, round.getWidth());
            assertEquals(0, Color.alpha(round.getPixel(0, 0)));
            assertEquals(Color.rgb(200, 40, 40), round.getPixel(80, 80));
        }
    }

    @Test
    public void qrTabShowsTheWatchCodeAsImageAndText() throws Exception {
        TerminalSettingCenterActivity activity = open();
        // The third radio turns the pager to its second page, index 1.
        activity.findViewById(R.id.setting_center_radiobtn_3).performClick();
        assertEquals(1, ((MyViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the displayed bitmap's pixels; the result must be the watch code bound in
        // setup, which the text view also shows.
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("860000000000001", new QRCodeReader().decode(bits).getText());
        assertEquals("860000000000001", text(activity, R.id.qrcode_tv));
    }
}
