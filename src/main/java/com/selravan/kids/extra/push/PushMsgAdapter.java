/*
 * Adapts a list of AuthPass results for a ListView, one text row per result: the administrator
 * agreed to or refused the follow of a terminal, with its imei on a second line. Row views are
 * inflated once, and a ListViewHolder kept in the view's tag saves later lookups. The adapter
 * keeps the caller's list rather than a copy, so later edits to it show once the list view
 * redraws.
 */
package com.selravan.kids.extra.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.net.UserReadResult;

import java.util.List;

public class PushMsgAdapter extends BaseAdapter {

    private List<UserReadResult.AuthPass> list;

    private Context context;

    public PushMsgAdapter(List<UserReadResult.AuthPass> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, or this throws.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        // Hiding the icon and centring the text happen only on a new inflation, because recycled
        // views keep those settings.
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = View.inflate(context, R.layout.selravan_dialog_listview_item, null);
            holder.dialog_listview_imageview = (ImageView) convertView.findViewById(R.id.dialog_listview_imageview);
            holder.dialog_listview_textview = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
            convertView.setTag(holder);
            holder.dialog_listview_imageview.setVisibility(View.GONE);
            // The cast requires the text view's parent in the row layout to be a RelativeLayout;
            // any other parent throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dialog_listview_textview.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.dialog_listview_textview.setLayoutParams(params);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        UserReadResult.AuthPass item = list.get(position);
        // ispass true picks the agreed text and false the refused text; the imei follows after a
        // line break.
        if (item.ispass) {
            holder.dialog_listview_textview.setText("管理员同意您关注终端\n" + item.imei);
        } else {
            holder.dialog_listview_textview.setText("管理员拒绝您关注终端\n" + item.imei);
        }
        return convertView;
    }

    static class ListViewHolder {
        public ImageView dialog_listview_imageview;
        public TextView dialog_listview_textview;
    }
}
