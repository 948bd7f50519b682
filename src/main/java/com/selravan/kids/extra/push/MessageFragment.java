/*
 * Shows pushed messages in a pull-to-refresh list grouped by day, with a header row before each
 * new date, and lets the user delete an entry or open a detail screen for fence and SOS entries.
 * Callers hand a message list to refresh, processData rebuilds the shared data and
 * dividerlessPositions lists, and MyAdapter draws rows from them by index. The handler receives
 * the pull-to-refresh completion signal and string replies under codes 1035 and 1045, then updates
 * toasts, local records and the list. The fields isauth and selectItem are filled by authPhone
 * before its request and read when reply 1035 arrives. lv exists only after onCreateView, and the
 * adapter and click listeners are attached in onActivityCreated.
 */
package com.selravan.kids.extra.push;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activity.PushMsgDetailActivity;
import com.selravan.kids.activity.SecurityActivity;
import com.selravan.kids.activity.SecurityActivity.CustomData;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.net.AuthPhoneParams;
import com.selravan.kids.extra.view.PullRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every handler branch and listener casts getActivity() to SecurityActivity, so the fragment only
 * works inside that activity.
 */
public class MessageFragment extends Fragment{
	/**
	 * Holds real messages and synthetic header rows (type 8) in display order; adapter positions
	 * are indexes into it.
	 */
	private List<CustomData> data = new ArrayList<CustomData>();
	/**
	 * Indexes in data of rows whose bottom divider is hidden; rebuilt by processData alongside
	 * data.
	 */
	private List<Integer> dividerlessPositions = new ArrayList<Integer>();
	private PullRefreshListView lv; 
	private MyAdapter adapter;
	private static final int HIDE_HEADER = 1;

	/**
	 * Codes 1035 and 1045 carry a response string in msg.obj, and null is treated as no network
	 * response.
	 */
	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_HEADER://收起头部
				String time = "最近更新:"+(new SimpleDateFormat("MM-dd HH:mm:ss")).format(new Date());
				lv.onRefreshComplete(time);
				break;
			// Uses selectItem and isauth as stored by the latest authPhone call, so a newer call
			// before the reply arrives changes which record is updated.
			case 1035://处理申请
				((SecurityActivity)getActivity()).dissmissWaitDialog();
				String response = (String) msg.obj;
				if (response != null) {
					// Code 0 keeps the chosen isauth, code 7 and every other non-null code record
					// the entry with 3 instead.
					int code = NetUtils.firstParse(response);
					if(code == 0){//成功
						PromptManager.toast(getActivity(), "操作成功");
						//处理本地数据
						((SecurityActivity)getActivity()).processLocalAuthPhoneData(selectItem.logid,selectItem.imei,selectItem.phone,isauth);
					}
					else if(code == 7){//该条消息超时
						PromptManager.toast(getActivity(), "操作失败,该消息已超时");
						//处理本地数据
						((SecurityActivity)getActivity()).processLocalAuthPhoneData(selectItem.logid,selectItem.imei,selectItem.phone,3);//设置为拒绝
					}
					else{
						//操作结果已处理，则不正确处理本地数据
						((SecurityActivity)getActivity()).processLocalAuthPhoneData(selectItem.logid,selectItem.imei,selectItem.phone,3);//设置为无效的记录
					}
				}
				else{
					PromptManager.toast(getActivity(), "请检查网络连接");
				}
				break;
			case 1045:// 删除
				((SecurityActivity) getActivity()).dissmissWaitDialog();
				String json = (String) msg.obj;
				if (json != null) {
					int code = NetUtils.firstParse(json);
					if (code == 0) {
						PromptManager.toast(getActivity(), "操作成功");
						// The row is removed from the provider by _id first, then from the
						// in-memory list so the adapter redraws without it.
						getActivity().getContentResolver().delete(MyContentProvider.AUTHPHONE_URI,"_id = ?",new String[]{deleteItem._id});
						data.remove(deleteItem);
						adapter.notifyDataSetChanged();
					}
				} else {
					PromptManager.toast(getActivity(), "请检查网络连接");
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 处理数据
	 * @param src
	 */
	public void processData(List<CustomData> src) {
		// Only neighbouring items are compared, so src must already be ordered with same-day items
		// adjacent, or one date gets several headers. With an empty src, data stays empty and the
		// final add stores -1, which matches no position.
		dividerlessPositions.clear();
		data.clear();
		for(int i=0;i < src.size();i++){
			CustomData d = src.get(i);
			// The first item always gets a header. time is split at the first space and the part
			// before it is treated as the date.
			if(i == 0){//添加时间
				CustomData cd = new CustomData();
				cd.type = 8;
				cd.time = formatDate(d.time.split(" ")[0]);
				data.add(cd);
			}
			else{
				// Gets the current item's date when it differs from the previous item's date,
				// otherwise null.
				String timeEqualse = isTimeEqualse(d,src.get(i-1));
				if(timeEqualse != null){//不相等，要插入时间
					// Runs before the new header is added, so data.size()-1 is the previous day's
					// last item. For dates A,A,B, data becomes [hdrA, a1, a2, hdrB, b1] and
					// dividerlessPositions becomes [2, 4].
					dividerlessPositions.add(data.size()-1);
					CustomData cd = new CustomData();
					cd.type = 8;
					cd.time = formatDate(timeEqualse);
					data.add(cd);
				}
				
			}
			data.add(d);//添加数据
		}
		// The last item overall also loses its divider, since nothing follows it.
		dividerlessPositions.add(data.size()-1);
	}
	
	/**
	 * 在yyyy-MM-dd 后面加上    星期几
	 * @param time yyyy-MM-dd
	 * @return
	 */
	public String formatDate(String time){
		// Expects yyyy-MM-dd, and parseInt throws if any part is not a number or if fewer than
		// three parts exist.
		String[] dateParts = time.split("-");
		Calendar c = Calendar.getInstance();
		// Calendar months start at zero, so a month of 03 is set as 2. The time of day stays at
		// the current time from getInstance.
		c.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1])-1, Integer.parseInt(dateParts[2]));
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7) and every value has a case, so
		// weekString is always filled.
		int week = c.get(Calendar.DAY_OF_WEEK);
		String weekString = "";
		switch (week) {
		case Calendar.SUNDAY://星期日
			weekString = "  星期日";
			break;
		case Calendar.MONDAY://星期一
			weekString = "  星期一";
			break;
		case Calendar.TUESDAY:
			weekString = "  星期二";
			break;
		case Calendar.WEDNESDAY:
			weekString = "  星期三";
			break;
		case Calendar.THURSDAY:
			weekString = "  星期四";
			break;
		case Calendar.FRIDAY:
			weekString = "  星期五";
			break;
		case Calendar.SATURDAY:
			weekString = "  星期六";
			break;
		}
		
		// Today's date is replaced by the word for today. Adding one day's milliseconds
		// (86,400,000, which fits an int) and landing on today means the date was yesterday.
		if(DateUtils.isToday(c.getTimeInMillis())){
			time = "今天";
		}
		else if(DateUtils.isToday(c.getTimeInMillis()+24*60*60*1000)){
			time = "昨天";
		}
		
		// Two spaces are already inside weekString, so the result reads as the date or word, two
		// spaces, then the weekday.
		return time+weekString;
	}
	
	/**
	 * 判断两个item的日期是否相等,相等,返回null,否则,就返回第一个item的日期
	 * @param item1
	 * @param item2
	 * @return
	 */
	private String isTimeEqualse(CustomData item1,CustomData item2){
		// Only the part before the first space is compared, so different times on the same day
		// count as equal.
		String time1 = item1.time.split(" ")[0];
		String time2 = item2.time.split(" ")[0];
		return time1.equals(time2) ? null : time1;
	}
	
	
	/**
	 * isauth and selectItem are written by authPhone and read by reply 1035. deleteItem is read by
	 * reply 1045.
	 */
	private int isauth;
	private CustomData selectItem;
	private CustomData deleteItem;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A rebuilt view takes HIDE_HEADER again.
		handler.isDestroy = false;
		// The list is built in code and returned as the whole fragment view, with no layout file.
		lv = new PullRefreshListView(getActivity());
		lv.setCanRefresh(true);
		// Divider height is zero because each message row draws its own lv_divider view.
		lv.setDividerHeight(0);
		lv.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				((SecurityActivity)getActivity()).loadMoreData(new RefreshListener() {
					@Override
					public void loadDataComplete() {
						if(handler != null && !handler.isDestroy){
							handler.sendEmptyMessage(HIDE_HEADER);
						}
					}
				});
			}

			@Override
			public void onLoadMore() {}
		});
		// Sets the initial refresh label to the current time in MM-dd HH:mm:ss form.
		String time = "最近更新:"+(new SimpleDateFormat("MM-dd HH:mm:ss")).format(new Date());
		lv.setRefreshTime(time);
		return lv;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so lv is already set here.
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		/**
		 * 删除的点击事件,在各自的fragment处理
		 */
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions count one row ahead of the adapter items, so position 1 maps to
				// data index 0.
				CustomData cd = data.get(position - 1);
				// Header rows cannot be deleted. Returning true consumes the long press so no item
				// click follows.
				if(cd.type != 8){//排除时间项
					new DeleteMsgDialog(getActivity(), cd).show();
				}
				return true;
			}
		});
		
		/**
		 * item点击事件
		 */
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CustomData cd = data.get(position - 1);
				// Only fence (6) and SOS (7) entries open a detail screen, and taps on other types
				// do nothing.
				switch (cd.type) {
				case 6://电子围栏
					// The detail screen gets type 61 for arrival and 62 for leaving, with the same
					// extras otherwise.
					if(cd.notice == 1){//到达
						Intent inComingArea = new Intent(getActivity(),PushMsgDetailActivity.class);
						inComingArea.putExtra("terminalid", ((SecurityActivity)getActivity()).getTerminalid());
						inComingArea.putExtra("type", 61);
						inComingArea.putExtra("time", cd.time);
						inComingArea.putExtra("origilng", cd.origilng);
						inComingArea.putExtra("origilat", cd.origilat);
						inComingArea.putExtra("fencingid", cd.fencingid);
						inComingArea.putExtra("desc", cd.content);
						startActivity(inComingArea);
					}
					else{//离开
						Intent inoutArea = new Intent(getActivity(),PushMsgDetailActivity.class);
						inoutArea.putExtra("terminalid", ((SecurityActivity)getActivity()).getTerminalid());
						inoutArea.putExtra("type", 62);
						inoutArea.putExtra("time", cd.time);
						inoutArea.putExtra("origilng", cd.origilng);
						inoutArea.putExtra("origilat", cd.origilat);
						inoutArea.putExtra("fencingid", cd.fencingid);
						inoutArea.putExtra("desc", cd.content);
						startActivity(inoutArea);
					}
					break;
					// The SOS detail gets type 7 and no fencingid extra.
					case 7://sos消息
						Intent intentSos = new Intent(getActivity(),PushMsgDetailActivity.class);
						intentSos.putExtra("terminalid", ((SecurityActivity)getActivity()).getTerminalid());
						intentSos.putExtra("type", 7);
						intentSos.putExtra("time", cd.time);
						intentSos.putExtra("origilng", cd.origilng);
						intentSos.putExtra("origilat", cd.origilat);
						intentSos.putExtra("desc", cd.content);
						startActivity(intentSos);
						break;
				default:
					break;
				}
			}
		});
	}
	
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used by any listener here, so every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomData cd = data.get(position);
			// Header rows are built fresh on each call and never reuse convertView: 25dp tall with
			// 7dp left padding.
			if(cd.type == 8){//表示时间
				TextView tv = new TextView(getActivity());
				tv.setText(cd.time);
				tv.setBackgroundColor(getResources().getColor(R.color.selravan_security_time));
				tv.setPadding(DensityUtil.dip2px(getActivity(), 7), 0, 0, 0);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(getResources().getColor(R.color.selravan_text1));
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getActivity(), 25));
				tv.setLayoutParams(params);
				return tv;
			}
			ViewHolder holder = null;
			// A recycled view may be a header TextView, which has no holder, so a message row is
			// inflated in its place.
			if(convertView == null || convertView instanceof TextView){
				convertView = View.inflate(getActivity(), R.layout.selravan_security_lv_item,null);
				holder = new ViewHolder();
				holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
				holder.ok_btn = (Button) convertView.findViewById(R.id.ok_btn);
				holder.cancel_btn = (Button) convertView.findViewById(R.id.cancel_btn);
				holder.title_icon = (ImageView) convertView.findViewById(R.id.title_icon);
				holder.lv_divider = convertView.findViewById(R.id.lv_divider);
				holder.right_image = convertView.findViewById(R.id.right_image);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// dividerlessPositions holds the index of the last item before each date header, plus the
			// last item overall, so these rows hide their divider because a header or the end of the
			// list follows them.
			if(dividerlessPositions.contains(position)){//position是在时间下面的item
				holder.lv_divider.setVisibility(View.INVISIBLE);
			}
			else{
				holder.lv_divider.setVisibility(View.VISIBLE);
			}
			
			// Rows are recycled, so every type sets right_image visibility itself. Types 1 to 5
			// hide it and 6 and 7 show it. Type 8 returned earlier.
			switch (cd.type) {
			case 1://申请结果
				holder.title_tv.setText("申请结果");
				holder.title_icon.setBackgroundResource(R.drawable.selravan_authpass);
				holder.right_image.setVisibility(View.GONE);
				break;
			case 2://关注提醒
				holder.right_image.setVisibility(View.GONE);
				holder.title_tv.setText("关注提醒");
				holder.title_icon.setBackgroundResource(R.drawable.selravan_authphone_untreated);
				break;
			case 3://移交管理员
				holder.title_tv.setText("移交管理员");
				holder.title_icon.setBackgroundResource(R.drawable.selravan_ownerchange);
				holder.right_image.setVisibility(View.GONE);
				break;
			case 4://充电提醒
				holder.title_tv.setText("充电提醒");
				holder.title_icon.setBackgroundResource(R.drawable.selravan_ischager);
				holder.right_image.setVisibility(View.GONE);
				break;
			case 5://低电提醒
				holder.title_tv.setText("低电提醒");
				holder.title_icon.setBackgroundResource(R.drawable.selravan_islowbat);
				holder.right_image.setVisibility(View.GONE);
				break;
			case 6://电子围栏
				if(cd.notice == 1){//到达
					holder.title_tv.setText("到达提醒");
					holder.title_icon.setBackgroundResource(R.drawable.selravan_pushfencing_come);
				}
				else{//离开
					holder.title_tv.setText("离开提醒");
					holder.title_icon.setBackgroundResource(R.drawable.selravan_pushfencing_gone);
				}
				holder.right_image.setVisibility(View.VISIBLE);
				break;
			case 7://SOS消息
				holder.title_tv.setText("SOS报警");
				holder.title_icon.setBackgroundResource(R.drawable.selravan_sosmsg);
				holder.right_image.setVisibility(View.VISIBLE);
				break;
			}
			// Takes the time part after the space and cuts off the seconds. For "09:05:30" and
			// content c this gives "09:05  c".
			String time = cd.time.split(" ")[1];
			time = time.substring(0, time.lastIndexOf(":"))+"  "+cd.content;
			SpannableStringBuilder style = new SpannableStringBuilder(time);
			// Characters 0 to 5 cover the five-character HH:mm prefix, so it gets its own colour.
			// This assumes two-digit hours.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selravan_text1)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.content_tv.setText(style);
			return convertView;
		}
	}
	
	/**
	 * Caches the child views of one inflated message row, stored as its tag.
	 */
	static class ViewHolder{
		public TextView title_tv;//标题
		public TextView content_tv;//内容
		public Button ok_btn;//同意
		public Button cancel_btn;//拒绝
		public ImageView title_icon;//左边图标
		public View lv_divider;//item下面的分割线
		public View right_image;//右边图标，敬请期待
	}
	
	/**
	 * 刷新
	 * @param data
	 */
	public void refresh(List<CustomData> data){//刷新正在显示的页面
		// processData runs even before the view exists, and the filled data is shown once
		// onActivityCreated attaches the adapter.
		processData(data);
		if(lv != null && adapter != null){
			adapter.notifyDataSetChanged();
			String time = "最近更新:"+(new SimpleDateFormat("MM-dd HH:mm:ss")).format(new Date());
			lv.setRefreshTime(time);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Marks the handler so late refresh callbacks skip HIDE_HEADER until onCreateView runs again.
		this.handler.isDestroy = true;
	}
	
	/**
	 * 请求网络
	 * @param cd
	 * @param isauth
	 */
	private void authPhone(CustomData cd,int isauth){
		((SecurityActivity)getActivity()).showWaitDialog();
		// Only one pending request's state is held, and a second call overwrites the first before
		// its reply is handled.
		this.isauth = isauth;
		selectItem = cd;
		// The fragment's handler is passed along with the request parameters, and its case 1035
		// reads the reply.
		NetUtils.loadData(handler, new AuthPhoneParams(GlobalParams.userkey,GlobalParams.userid,cd.phone,cd.imei,isauth,cd.logid), getActivity());
	}
	
	/**
	 * Confirmation dialog for deleting a single message, bound to the item that was long-pressed.
	 */
	private class DeleteMsgDialog extends Dialog{

		private CustomData customData;
		public DeleteMsgDialog(Context context, CustomData customData) {
			super(context);
			this.customData = customData;
		}
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//去掉标题栏  即去掉 XX应用程序
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.selravan_dialog_cancelterminal);
			setDialogAttributes();
			initDialogView();
		}
	
		/**
		 * 设置对话框属性
		 */
		public void setDialogAttributes() {
			Window dialogWindow = getWindow();
			dialogWindow.setGravity(Gravity.CENTER);//设置窗口居中显示
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Width comes from GlobalParams.dialogWidth. The transparent background leaves only
			// the layout's own drawing visible.
			lp.width = GlobalParams.dialogWidth;
			dialogWindow.setAttributes(lp);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉背景色
		}
		
		/**
		 * 初始化dialog界面
		 */
		public void initDialogView() {
			TextView tv = (TextView) findViewById(R.id.myTerminal);
			tv.setText("删除");
			TextView msg_tv = (TextView)findViewById(R.id.dialog_msg_tv);
			msg_tv.setText("确定要删除吗?");
			//确认
			View sureBtn = findViewById(R.id.sureBtn);
			sureBtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acts on finger release only. Returning false leaves the touch event
					// unconsumed.
					if(event.getAction() == MotionEvent.ACTION_UP){
						dismiss();
						Uri uri = null;
						// Maps the message type to its content provider URI. Any type other than 1
						// to 6 falls through to the SOS URI.
						if(customData.type == 1){//申请结果
							uri = MyContentProvider.AUTHPASS_URI;
						}
						else if(customData.type == 2){//关注提醒
							uri = MyContentProvider.AUTHPHONE_URI;
						}
						else if(customData.type == 3){//移交管理员
							uri = MyContentProvider.OWNERCHANGE_URI;
						}
						else if(customData.type == 4){//充电
							uri = MyContentProvider.ISCHAGER_URI;
						}
						else if(customData.type == 5){//低电
							uri = MyContentProvider.ISLOWBAT_URI;
						}
						else if(customData.type == 6){//电子围栏
							uri = MyContentProvider.PUSHFENCING_URI;
						}
						else {//SOS
							uri = MyContentProvider.SOSMSG_URI;
						}
						((SecurityActivity)getActivity()).delete(uri,customData._id,customData);
						// Removes only the tapped item. Headers and dividerlessPositions
						// stay as they are until the next processData.
						data.remove(customData);
						adapter.notifyDataSetChanged();
					}
					return false;
				}
			});
			
			//取消
			View cancelBtn = findViewById(R.id.cancelBtn);
			cancelBtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						// Cancel only closes the dialog, and data and the list are left unchanged.
						dismiss();
					}
					return false;
				}
			});
		}
	}
}
