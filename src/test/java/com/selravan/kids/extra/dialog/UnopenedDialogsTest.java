package com.selravan.kids.extra.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.Screens.textOf;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.net.GetNewAppResult;
import com.selravan.kids.view.ListDialog;
import com.selravan.kids.view.TimechangeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dialogs that no screen opens yet show their layouts and hand back what is typed. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedDialogsTest {

    private static void lift(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String label(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachShowsItsLayout() {
        GlobalParams.widowWidth = 480;
        GlobalParams.dialogWidth = 450;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();

        MyEditDialog3 three = new MyEditDialog3(activity, "添加联系人", (relation, name, phone) -> got.add(relation + name + phone),
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        three.show();
        three.setContent("哥哥", "", "13900000002", true);
        assertEquals("添加联系人|同步电话本", label(three, R.id.titleText) + "|" + label(three, R.id.sureBtn));
        ((EditText) three.findViewById(R.id.myEdit2)).setText("小刚");
        assertEquals("确定", label(three, R.id.sureBtn));
        lift(three.findViewById(R.id.sureBtn));

        ContactEditDialog contact = new ContactEditDialog(activity, "备注", got::add, "", "13900000003");
        contact.show();
        assertEquals("备注|同步电话本", label(contact, R.id.titleText) + "|" + label(contact, R.id.sureBtn));
        ((EditText) contact.findViewById(R.id.mEdit)).setText("老王");
        lift(contact.findViewById(R.id.sureBtn));

        GetNewAppResult app = new GetNewAppResult();
        app.ver = "1.2.0";
        app.size = "2097152";
        app.time = "2024-05-01";
        app.content = "<b>修复</b>问题";
        MyUpdateCommitDialog update = new MyUpdateCommitDialog(activity, app, new UpdateCommitDialogCallBack() {
            public void onCommit() {
                got.add("commit");
            }

            public void onCancel() {
            }

            public void onCheckedChanged(CompoundButton button, boolean checked) {
            }
        });
        update.show();
        assertEquals("版本: V1.2.0|发布日期: 2024-05-01|修复问题", label(update, R.id.app_version_tv) + "|"
                + label(update, R.id.app_release_time_tv) + "|" + label(update, R.id.dialog_msg_tv));
        assertTrue(label(update, R.id.app_size_tv).startsWith("大小: 2"));
        lift(update.findViewById(R.id.sureBtn));
        assertEquals("[哥哥小刚13900000002, 老王, commit]", got.toString());

        ListDialog list = new ListDialog(activity, R.style.selravan_list_dialog);
        list.setContentView(R.layout.selravan_dialog_list);
        list.show();
        assertTrue(list.isShowing() && list.findViewById(R.id.dialog_listview) != null);
        TimechangeDialog time = new TimechangeDialog(activity);
        time.show();
        assertTrue(time.isShowing() && textOf(time.getCustomView()).contains("同步"));
    }
}
