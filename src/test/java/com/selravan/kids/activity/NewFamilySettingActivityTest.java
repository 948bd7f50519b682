/*
 * Drives the family-members screen against a local WatchServer where three phones are bound to one
 * watch and one guest is whitelisted, so each screen opens with four entries. Each test logs one
 * phone in through ProfileLogin, opens NewFamilySettingActivity for the first terminal in
 * GlobalParams.terminalList, and works its dialogs to add, edit and delete guests, remove members,
 * hand over the admin role and edit relations. Results are checked on screen, through the
 * free-slot counter and row texts, and in the server's state, through the Binding fields and
 * ProfileCommands. A fresh server is built before each test and stopped after it.
 */
package com.selravan.kids.activity;

import static com.selravan.kids.activity.ProfileLogin.lift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.net.TerminalListParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ProfileCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class NewFamilySettingActivityTest {
    private static final String ADMIN = "13800138000", MOTHER = "13800138001", GRANDPA = "13800138002";
    private WatchServer server;
    private ProfileCommands profile;
    /**
     * The bindings are kept so tests can read what the server stored for each phone, such as
     * relation and isowner.
     */
    private WatchServer.Binding admin, mother, grandpa;
    private String terminalid;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        profile = server.area(ProfileCommands.class);
        admin = server.bind(ADMIN, "860000000000001", "小明");
        mother = server.bind(MOTHER, "860000000000001", "小明");
        grandpa = server.bind(GRANDPA, "860000000000001", "小明");
        // Relations are set on the bindings before any login, so the server reports them as the
        // stored values.
        admin.relation = "爸爸";
        mother.relation = "妈妈";
        grandpa.relation = "爷爷";
        terminalid = admin.terminal.terminalid;
        // The guest goes on the terminal's whitelist rather than into the bindings, which is why
        // row 4 later shows it as "other" rather than as a member.
        profile.addGuest(terminalid, "13900000009", "舅舅");
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    /** 家庭成员 for the logged-in user's child, once both lists and the config are in. */
    private Activity open(String phone, int members) {
        ProfileLogin.login(server, phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFamilySettingActivity.class)
                .putExtra("terminal", GlobalParams.terminalList.get(0));
        Activity family = Robolectric.buildActivity(NewFamilySettingActivity.class, intent).setup().get();
        // The counter shows free slots out of 16, so four entries show "12"; waiting for that and
        // for this terminal's entry in GlobalParams.configs means both lists and the config have
        // arrived before a test touches the screen.
        waitFor(() -> count(family).equals(String.valueOf(16 - members)) && GlobalParams.configs.containsKey(terminalid));
        return family;
    }

    private static String count(Activity family) {
        return ((TextView) family.findViewById(R.id.family_count_tv)).getText().toString();
    }

    /** The text of a list row; row 1 is the first member (row 0 is the pull-refresh header). */
    private static String row(Activity family, int position) {
        ListView list = family.findViewById(R.id.family_listview);
        return textOf(list.getAdapter().getView(position, null, list));
    }

    /** A long press on a row opens the member's menu. */
    private static Dialog press(Activity family, int position) {
        ListView list = family.findViewById(R.id.family_listview);
        // The long-click listener is invoked directly with a null view and the row position, and
        // the menu it opens is then fetched as the latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void adminManagesGuestsAndMembers() {
        Activity family = open(ADMIN, 4);
        // Row 1 is the logged-in admin, shown as "me"; rows 2 and 4 show the backup-admin label
        // for a member and the "other" label for the whitelisted guest.
        assertTrue(row(family, 1), row(family, 1).startsWith("我") && row(family, 1).contains("小明的爸爸管理员"));
        assertTrue(row(family, 2), row(family, 2).contains("13800138001小明的妈妈备用管理员"));
        assertTrue(row(family, 4), row(family, 4).contains("13900000009小明的舅舅其他"));

        family.findViewById(R.id.title_bar_right_iv).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.myEdit1, "奶奶");
        type(add, R.id.myEdit2, "13900000001");
        lift(add.findViewById(R.id.sureBtn));
        // Adding a guest takes one slot, so 12 free becomes 11, and the new guest lands in row 5
        // after the four existing entries.
        waitFor(() -> count(family).equals("11"));
        assertTrue(row(family, 5).contains("13900000001小明的奶奶其他"));

        family.findViewById(R.id.title_bar_right_iv).performClick();
        add = ShadowDialog.getLatestDialog();
        type(add, R.id.myEdit1, "阿姨");
        type(add, R.id.myEdit2, MOTHER);
        lift(add.findViewById(R.id.sureBtn));
        // A guest with a member's phone number is refused with an "already exists" toast, and the
        // whitelist stays at two: the original guest plus the one just added.
        assertEquals("该号码已存在", textOf(ShadowToast.getLatestToast().getView()));
        assertEquals(2, profile.whiteList(terminalid).size());

        // Option 1 on a guest row opens the edit dialog pre-filled with the guest's phone; only
        // the relation is changed here.
        lift(press(family, 5).findViewById(R.id.dialog_btn1));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("13900000001", ((EditText) edit.findViewById(R.id.myEdit2)).getText().toString());
        type(edit, R.id.myEdit1, "外婆");
        lift(edit.findViewById(R.id.sureBtn));
        waitFor(() -> row(family, 5).contains("小明的外婆"));

        // Option 2 deletes the guest, so free slots go from 11 back to 12 and the whitelist drops
        // to the original guest alone.
        lift(press(family, 5).findViewById(R.id.dialog_btn2));
        waitFor(() -> count(family).equals("12"));
        assertEquals(1, profile.whiteList(terminalid).size());

        // Row 3 is the grandfather; option 3 unbinds him, freeing a slot (12 to 13) and removing
        // his binding on the server.
        lift(press(family, 3).findViewById(R.id.dialog_btn3));
        waitFor(() -> count(family).equals("13"));
        assertFalse(server.bindings.contains(grandpa));

        // Option 1 on the mother's row, once confirmed, hands the admin role to her; she then
        // heads the list as admin, and the former admin's isowner is 0 both on the server and in
        // the cached terminal list.
        lift(press(family, 2).findViewById(R.id.dialog_btn1));
        lift(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        waitFor(() -> row(family, 1).contains(MOTHER + "小明的妈妈管理员"));
        assertEquals(0, admin.isowner);
        assertEquals(0, GlobalParams.terminalList.get(0).isowner);
    }

    /**
     * The gear icon starts NewTerminalSettingActivity2 for a result and passes the other members'
     * phones as "watcher", without the guest. Unticking the adding checkbox sets confirmstate to
     * 0. Deleting the watch then asks for a successor, and picking the first watcher makes the
     * mother admin and unbinds the admin.
     */
    @Test
    public void gearSwitchesAddingAndUnfollowsAfterHandingOver() throws Exception {
        Activity family = open(ADMIN, 4);
        family.findViewById(R.id.title_bar_right_iv2).performClick();
        ShadowActivity.IntentForResult gear = shadowOf(family).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(MOTHER, GRANDPA), Arrays.asList(gear.intent.getStringArrayExtra("watcher")));
        Activity settings = Robolectric.buildActivity(NewTerminalSettingActivity2.class, gear.intent).setup().get();
        CheckBox adding = settings.findViewById(R.id.sms_setting_cb);
        assertTrue(adding.isChecked());

        adding.performClick();
        waitFor(() -> !adding.isChecked());
        assertEquals("不允许", ((TextView) settings.findViewById(R.id.cb_desc_tv)).getText().toString());
        assertEquals(0, admin.terminal.confirmstate);

        settings.findViewById(R.id.delete_terminal_rl).performClick();
        ListView others = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        others.getOnItemClickListener().onItemClick(others, null, 0, 0);
        lift(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        waitFor(settings::isFinishing);
        assertEquals(1, mother.isowner);
        assertFalse(server.bindings.contains(admin));

        // The settings result is fed back to the family screen by hand, because Robolectric does
        // not deliver it between separately built activities. The family screen then finishes and
        // flags the list as modified, and a fresh terminal-list query no longer holds this watch.
        shadowOf(family).receiveResult(gear.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertTrue(family.isFinishing());
        assertTrue(GlobalParams.isListModified);
        assertFalse(NetUtils.loadData(family, new TerminalListParams(GlobalParams.userkey, GlobalParams.userid)).contains(terminalid));
    }

    /**
     * Editing another member's relation changes only that binding and leaves the cached
     * GlobalParams.dict relation as the admin's own "dad". Editing row 1, the admin's own entry,
     * updates both; on row 2 the relation edit is option 2, on row 1 option 1.
     */
    @Test
    public void relationEditLandsInTheEditedMembersEntry() {
        Activity family = open(ADMIN, 4);
        lift(press(family, 2).findViewById(R.id.dialog_btn2));
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.myEdit, "阿姨");
        lift(edit.findViewById(R.id.sureBtn));
        waitFor(() -> row(family, 2).contains("小明的阿姨"));
        assertEquals("阿姨", mother.relation);
        assertEquals("爸爸", GlobalParams.dict.get(terminalid).relation);

        lift(press(family, 1).findViewById(R.id.dialog_btn1));
        edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.myEdit, "爸比");
        lift(edit.findViewById(R.id.sureBtn));
        waitFor(() -> row(family, 1).contains("小明的爸比"));
        assertEquals("爸比", admin.relation);
        assertEquals("爸比", GlobalParams.dict.get(terminalid).relation);
    }

    @Test
    public void aMemberMayChangeOnlyTheirOwnEntryAndAddsOnlyWhenAllowed() {
        // A confirmstate of 0 is what the adding checkbox writes when unticked, so the mother's
        // attempt to add below is refused with "the admin has turned this off".
        admin.terminal.confirmstate = 0;
        Activity family = open(MOTHER, 4);
        // Row 1 holds the admin; as a plain member the mother gets "only the admin can edit" and
        // "only the admin can delete" toasts from its options.
        lift(press(family, 1).findViewById(R.id.dialog_btn1));
        assertEquals("只有管理员才能编辑", textOf(ShadowToast.getLatestToast().getView()));
        lift(press(family, 1).findViewById(R.id.dialog_btn2));
        assertEquals("只有管理员才能删除", textOf(ShadowToast.getLatestToast().getView()));
        family.findViewById(R.id.title_bar_right_iv).performClick();
        assertEquals("管理员已关闭此功能", textOf(ShadowToast.getLatestToast().getView()));

        // Row 2 is the mother's own entry, and her relation edit reaches her binding on the
        // server.
        lift(press(family, 2).findViewById(R.id.dialog_btn1));
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.myEdit, "妈咪");
        lift(edit.findViewById(R.id.sureBtn));
        waitFor(() -> "妈咪".equals(mother.relation));
    }

    /** Leaving picks a new admin; cancelling that confirm leaves a later plain hand-over plain. */
    @Test
    public void aCancelledLeaveDoesNotTurnALaterHandOverIntoAnUnfollow() {
        Activity family = open(ADMIN, 4);
        lift(press(family, 1).findViewById(R.id.dialog_btn2));
        ListView others = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        others.getOnItemClickListener().onItemClick(others, null, 0, 0);
        // The leave is cancelled after a successor has been picked. The hand-over to the mother
        // that follows must then stay a plain hand-over: the admin stays bound and the screen
        // stays open.
        lift(ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn));
        lift(press(family, 2).findViewById(R.id.dialog_btn1));
        lift(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        waitFor(() -> row(family, 1).contains(MOTHER + "小明的妈妈管理员"));
        assertTrue(server.bindings.contains(admin));
        assertFalse(family.isFinishing());
    }
}
