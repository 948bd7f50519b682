/*
 * Shows and manages the people linked to one terminal: watchers (one admin and backup admins) and
 * white-list guests. On create and on each pull-to-refresh it sends the watcher and white-list
 * queries together. When both replies have reached mHandler, it merges them into familyMembers for
 * the list adapter. Long-pressing a row offers actions that depend on whether the current user
 * owns the terminal and on the row's role. Each action sends a request whose reply lands in
 * mHandler, which usually reloads the lists, while the terminal's config and ownership flag are
 * refreshed in the background and shared through GlobalParams.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.CommonUtils;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.dialog.CommitDialogCallBack;
import com.selravan.kids.extra.dialog.EditDialogCallBack;
import com.selravan.kids.extra.dialog.EditDialogCallBack2;
import com.selravan.kids.extra.dialog.MultiDialogCallBack;
import com.selravan.kids.extra.dialog.MyCommitDialog;
import com.selravan.kids.extra.dialog.MyEditDialog;
import com.selravan.kids.extra.dialog.MyEditDialog2;
import com.selravan.kids.extra.dialog.MyMultiDialog;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.DeleteWhiteListParams;
import com.selravan.kids.extra.net.KickTermimalUserParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.QueryWatcherListParams;
import com.selravan.kids.extra.net.QueryWatcherListResult;
import com.selravan.kids.extra.net.QueryWhiteListParams;
import com.selravan.kids.extra.net.QueryWhiteListResult;
import com.selravan.kids.extra.net.SaveWhiteListParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfo2Params;
import com.selravan.kids.extra.net.UpdateWhiteListParams;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewFamilySettingActivity extends BaseActivity implements View.OnClickListener {
	private PullRefreshListView family_listview;
	private ImageView title_bar_right_image;
	private TextView family_count_tv;
	
	/**
	 * One edit dialog is shared by "add member" and "edit guest". onActivityResult writes a picked
	 * contact number into it only if it is still showing.
	 */
	private MyEditDialog2 editDialog;
	
	/**
	 * The terminal passed in through the intent. Its isowner is rewritten locally when ownership
	 * changes, and the matching entry in GlobalParams.terminalList is kept in step.
	 */
	private TerminalListResult terminal;
	private String terminalName;
	/**
	 * Set by pull-to-refresh so that initData skips the wait dialog and processData ends the
	 * refresh animation instead of only setting the time.
	 */
	private boolean isUserRefresh;
	
	/**
	 * Cached per terminal in GlobalParams.configs. It may be null until the 1005 reply arrives,
	 * and both adding members and transferring the admin role check for that.
	 */
	private TerminalConfigResult config;
	
	private MyAdapter myAdapter;
	/**
	 * Merged display list: the admin first, then the other watchers in server order, then
	 * white-list guests (isowner set to 2).
	 */
	private List<FamilyMember> familyMembers = new ArrayList<FamilyMember>(30);
	
	private InputMethodManager inputMethodManager;
	private String username;
	private WaitDialog waitdialog;
	
	/**
	 * Number of list queries still pending. initData sets it to 2, and each 1021 or 1058 reply
	 * decrements it, whether it succeeded or not.
	 */
	private int threadCount;
	/**
	 * Index in watcherList of the admin row, recorded by getContactName. showListDialog uses it to
	 * map a position in the admin-less picker back to watcherList.
	 */
	private int ownerIndex;
	/**
	 * True while a "transfer admin, then stop following" sequence is in progress. The 1038 handler
	 * reads it to decide whether to chain a terminal delete, and it is reset on cancel, on missing
	 * config and after every 1038 reply.
	 */
	private boolean deleteTerminal;
	
	/**
	 * Last user-info edit request, kept so the 1063 success handler can see whose relation was
	 * changed.
	 */
	private UpdateUserTerminalInfo2Params networkParams;
	
	/**
	 * Called once per list-query reply. processData runs only when the count reaches zero, so a
	 * single reply never rebuilds the list on its own. For example, after initData sets 2, the
	 * white-list reply leaves 1 and nothing happens; the watcher reply then makes it 0, and the
	 * merge runs and the wait dialog closes.
	 */
	private synchronized void subThreadCount() {
		threadCount--;
		if(0 == threadCount) {
			processData();
			if(waitdialog.isShowing())
				waitdialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_new_family_setting);
		
		// The terminal extra is dereferenced right away, so the activity requires it to be
		// present.
		terminal = getIntent().getParcelableExtra("terminal");
		terminalName = CommonUtils.idToName(terminal.terminalid);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		initData();
		// Requests the full terminal list in parallel with the member queries. Only the 1004
		// handler uses that reply, to refresh this terminal's isowner.
		syncIsowner();
		
		// The config is requested only when it is not already cached. The 1005 reply fills both
		// the field and the cache.
		config = GlobalParams.configs.get(terminal.terminalid);
		if(null == config) {
			NetUtils.loadData(mHandler, new TerminalConfigParams(GlobalParams.userkey, terminal.terminalid), this);
		}
		
	}
	
	private void syncIsowner() {//同步isowner
		NetUtils.loadData(mHandler, new TerminalListParams(GlobalParams.userkey, GlobalParams.userid), 
				getApplicationContext());
	}
	
	private void processData() {//处理数据
		// Builds the refresh timestamp shown by the pull-to-refresh header. It is set on every
		// completion, including failed loads.
		String dateStr = "最近更新:"+new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
		if(isUserRefresh) {
			isUserRefresh = false;
			family_listview.onRefreshComplete(dateStr);
		}else {
			family_listview.setRefreshTime(dateStr);
		}
		
		// Needs both lists. whiteList is cleared after each merge, but watcherList keeps its last
		// value. So a failed white-list query always ends in the network toast, while a failed
		// watcher query may reuse the previous watcher list.
		if(whiteList != null && watcherList != null) {
			familyMembers.clear();
			// Number saved in preferences for the signed-in user. A watcher whose number matches
			// it gets the fixed self label instead of a contact lookup.
			username = SPUtils.getString(getApplicationContext(), "phonenumber", "&");
			for(QueryWatcherListResult watcher:watcherList) {
				FamilyMember item = new FamilyMember();
				item.phonename = watcher.phone.phonename;
				item.phonenumber = watcher.phone.phonenumber;
				item.isowner = watcher.isowner;
				if(item.phonenumber.equals(username)) {
					item.displayName = "我";
				}else {
					item.displayName = ContactUtils.getContactName(this, item.phonenumber);
				}
				
				// The admin is put at index 0 and everyone else is appended, so the admin always
				// heads the list whatever order the server used.
				if(item.isowner == 1) {
					familyMembers.add(0, item);
				}else {
					familyMembers.add(item);
				}
			}
			
			for(QueryWhiteListResult white:whiteList) {
				FamilyMember item = new FamilyMember();
				item.phonename = white.phone.phonename;
				item.phonenumber = white.phone.phonenumber;
				item.phoneid = white.phoneid;
				
				// White-list entries have no role from the server. 2 is the value the adapter and
				// the long-press handler treat as a guest, and phoneid is filled only for these
				// rows because their edit and delete requests need it.
				item.isowner = 2;
				item.displayName = ContactUtils.getContactName(this, item.phonenumber);
				
				familyMembers.add(item);
			}
			// Cleared so the next merge cannot run on a stale white list. watcherList is kept
			// because the admin picker and the settings button read it later.
			whiteList = null;
			
			myAdapter.notifyDataSetChanged();
			// Remaining member slots out of 16. With 10 members the counter shows 6 and the add
			// button stays visible. With 16 or more it shows 0 or less and the add button is
			// hidden.
			int count = 16 - familyMembers.size();
			family_count_tv.setText(""+count);
			if(count <= 0) {
				title_bar_right_image.setVisibility(View.INVISIBLE);
			}else {
				title_bar_right_image.setVisibility(View.VISIBLE);
			}
		}else {
			PromptManager.toast(getApplicationContext(), "请检查网络连接");
		}
	}

	private void initData() {//获取网络数据
		// A user-started refresh already shows the pull header's own progress, so the modal wait
		// dialog appears only for programmatic reloads.
		if(!isUserRefresh) {
			waitdialog.show();
		}
		
		// Must be set before the two requests go out, since each reply decrements it.
		threadCount = 2;
		NetUtils.loadData(mHandler, new QueryWatcherListParams(GlobalParams.userkey, terminal.terminalid), 
				NewFamilySettingActivity.this);
		NetUtils.loadData(mHandler, new QueryWhiteListParams(GlobalParams.userkey, terminal.terminalid), 
				NewFamilySettingActivity.this);
	}
	
	private void initView() {
		initTitle();
		waitdialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		
		family_listview = (PullRefreshListView) findViewById(R.id.family_listview);
		family_listview.setCanRefresh(true);
		family_listview.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
			@Override
			public void onRefresh() {//刷新监听
				// Set before initData so that the wait dialog is skipped and processData knows to
				// finish the refresh animation.
				isUserRefresh = true;
				initData();
				syncIsowner();
			}

			@Override
			public void onLoadMore() {}
		});
		myAdapter = new MyAdapter();
		family_listview.setAdapter(myAdapter);
		family_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {//长按列表，完成操作（编辑，删除等）
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The code treats list position 1 as familyMembers index 0, so long-press
				// positions are shifted down by one.
				final FamilyMember familyMember = familyMembers.get(position-1);
				String title;
				// When no contact name was found, the number is used as the dialog title.
				if("".equals(familyMember.displayName)) {
					title = familyMember.phonenumber;
				}else {
					title = familyMember.displayName;
				}
				
				final String itemTitle = title;
				// The current user is not the admin. Only their own row can be edited, and
				// "delete" on it means stopping following the terminal, not removing someone else.
				if(0 == terminal.isowner) {
					MyMultiDialog dialog = new MyMultiDialog(NewFamilySettingActivity.this, title, 
							new MultiDialogCallBack() {
								
								@Override
								public void onClick3() {}
								
								@Override
								public void onClick2() {
									if(username.equals(familyMember.phonenumber)) {
										showDeleteTerminalDialog();
									}else {
										PromptManager.toast(getApplicationContext(), "只有管理员才能删除");
									}
								}
								
								@Override
								public void onClick1() {
									if(username.equals(familyMember.phonenumber)) {
										new MyEditDialog(NewFamilySettingActivity.this, itemTitle, terminalName, 
												new EditDialogCallBack() {
													
													@Override
													public void inputOver(String content) {
														waitdialog.show();
														
														networkParams = new UpdateUserTerminalInfo2Params(GlobalParams.userkey, 
																terminal.terminalid, familyMember.phonenumber, content);
														NetUtils.loadData(mHandler, networkParams, getApplicationContext());
													}
												}, familyMember.phonename).show();
									}else {
										PromptManager.toast(getApplicationContext(), "只有管理员才能编辑");
									}
								}
							}, 2);
					dialog.setBtnName("编辑", "删除", null);
					dialog.show();
				}else {
					// The current user is the admin, so the available actions depend on the
					// pressed row's role: 0, 1 or 2.
					switch(familyMember.isowner) {
					case 0://backup admin
						MyMultiDialog dialog = new MyMultiDialog(NewFamilySettingActivity.this, title, 
								new MultiDialogCallBack() {
									
									@Override
									public void onClick1() {
										// Transfers the admin role to this backup admin.
										// deleteTerminal stays false, so on success the user
										// becomes a backup admin and the lists reload.
										changeOwner(familyMember.phonenumber);
									}

									@Override
									public void onClick2() {
										new MyEditDialog(NewFamilySettingActivity.this, itemTitle, terminalName, 
												new EditDialogCallBack() {
													
													@Override
													public void inputOver(String content) {
														waitdialog.show();
														
														networkParams = new UpdateUserTerminalInfo2Params(GlobalParams.userkey, 
																terminal.terminalid, familyMember.phonenumber, content);
														NetUtils.loadData(mHandler, networkParams, getApplicationContext());
													}
												}, familyMember.phonename).show();
									}
									
									@Override
									public void onClick3() {
										waitdialog.show();
										// Removes this backup admin from the terminal. The 1051
										// reply reloads the lists on success.
										NetUtils.loadData(mHandler, new KickTermimalUserParams(familyMember.phonenumber, 
												GlobalParams.userkey, GlobalParams.userid, terminal.terminalid), 
												getApplicationContext());
									}
								}, 3);
						dialog.setBtnName("移交管理员", "编辑", "删除");
						dialog.show();
						break;
					case 1://admin
						MyMultiDialog dialog2 = new MyMultiDialog(NewFamilySettingActivity.this, title, 
								new MultiDialogCallBack() {
									
									@Override
									public void onClick1() {
										new MyEditDialog(NewFamilySettingActivity.this, itemTitle, terminalName, 
												new EditDialogCallBack() {
													
													@Override
													public void inputOver(String content) {
														waitdialog.show();
														
														networkParams = new UpdateUserTerminalInfo2Params(GlobalParams.userkey, 
																terminal.terminalid, familyMember.phonenumber, content);
														NetUtils.loadData(mHandler, networkParams, getApplicationContext());
														
													}
												}, familyMember.phonename).show();
									}
									
									@Override
									public void onClick2() {
										// An admin with other watchers must first hand the role to
										// one of them. showListDialog sets deleteTerminal, so the
										// transfer is followed by a terminal delete. An admin who
										// is the sole watcher stops following directly.
										if(watcherList.size() > 1) {
											showListDialog();
										}else {
											showDeleteTerminalDialog();
										}
									}
									
									@Override
									public void onClick3() {}
								}, 2);
						dialog2.setBtnName("编辑", "删除", null);
						dialog2.show();
						break;
					case 2://guest(white list)
						MyMultiDialog dialog3 = new MyMultiDialog(NewFamilySettingActivity.this, title, 
								new MultiDialogCallBack() {
						
							@Override
							public void onClick1() {
								editDialog = new MyEditDialog2(NewFamilySettingActivity.this, 
										new EditDialogCallBack2() {
											
											@Override
											public void inputOver(String relation, String name,
													String phone) {
												waitdialog.show();
												// Guest edits are keyed by the row's phoneid, which
												// only white-list rows carry.
												NetUtils.loadData(mHandler, new UpdateWhiteListParams(GlobalParams.userkey, 
														GlobalParams.userid, terminal.terminalid, phone, relation, familyMember.phoneid), 
														getApplicationContext());
											}
										}, inputMethodManager, terminalName, itemTitle);
								editDialog.show();
								// The dialog is shown first and then filled with the guest's
								// current relation and number.
								editDialog.setContent(familyMember.phonename, familyMember.phonenumber);
							}
						
							@Override
							public void onClick2() {
								waitdialog.show();
								// Deletes the guest by phoneid. The 1024 reply reloads the lists
								// on success.
								NetUtils.loadData(mHandler, new DeleteWhiteListParams(GlobalParams.userkey, 
										GlobalParams.userid, terminal.terminalid, familyMember.phoneid), getApplicationContext());
							}
						
							@Override
							public void onClick3() { }
						}, 2);
						dialog3.setBtnName("编辑", "删除", null);
						dialog3.show();
						break;
					}
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		family_count_tv = (TextView) findViewById(R.id.family_count_tv);
	}
	
	private void changeOwner(final String phonenumber) {//移交管理员
		// The transfer request needs the terminal's imei from config. Without it, the config is
		// requested again and the user is asked to retry.
		if(null != config) {
			new MyCommitDialog(NewFamilySettingActivity.this, "移交管理员", "确定要将管理员权限移交给" + phonenumber + " ?", 
					new CommitDialogCallBack() {
						
						@Override
						public void onCommit() {
							waitdialog.show();
							NetUtils.loadData(mHandler, new ChangeTerminalOwnerParams(GlobalParams.userkey, GlobalParams.userid, 
									terminal.terminalid, config.imei, phonenumber), 
									getApplicationContext());
						}
						
						@Override
						public void onCancel() {
							// Cancelling also cancels any pending "delete after transfer", so a
							// later plain transfer is not followed by a delete.
							deleteTerminal = false;
						}
					}).show();
		}else {
			PromptManager.toast(getApplicationContext(), "请稍后重试");
			NetUtils.loadData(mHandler, new TerminalConfigParams(GlobalParams.userkey, terminal.terminalid), 
					getApplicationContext());
			// Cleared here as well, because the transfer never started and the delete must not
			// fire on a later transfer.
			deleteTerminal = false;
		}
	}
	
	private void showListDialog() {//显示成员列表dlg
		// Fills ownerIndex as a side effect, so it must run before the click listener below uses
		// it.
		final List<String> names = getContactName();
		final Dialog dialog = new Dialog(this, R.style.selravan_list_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.selravan_dialog_list, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = GlobalParams.dialogWidth;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		listView.setAdapter(new MyUserListAdapter(names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				int index = position;
				// The picker list leaves out the admin, so positions at or after the admin's index
				// sit one lower than in watcherList. For example, with watchers [A, Admin, C],
				// ownerIndex is 1 and the names are [A, C]. Clicking C at position 1 maps to index
				// 2, which is C.
				if(position >= ownerIndex) {
					index += 1;
				}
				// Marks this transfer as the first step of leaving. The 1038 handler then sends
				// the terminal delete.
				deleteTerminal = true;
				changeOwner(watcherList.get(index).phone.phonenumber);
			}
		});
		view.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((TextView)view.findViewById(R.id.dialog_title)).setText("移交管理员");
		dialog.show();
	}
	
	/**
	 * Builds picker labels for every watcher except the admin, using the contact name or the
	 * number when none is found. It records the admin's position in ownerIndex.
	 */
	private List<String> getContactName() {
		List<String> names = new ArrayList<String>();
		for(int i=0 ;i<watcherList.size();i++){
			QueryWatcherListResult queryWatcherListResult = watcherList.get(i);
			if(queryWatcherListResult.isowner != 1){
				String contactName = ContactUtils.getContactName(this, queryWatcherListResult.phone.phonenumber);
				if("".equals(contactName)) {
					contactName = queryWatcherListResult.phone.phonenumber;
				}
				names.add(contactName);
			}else{
				ownerIndex = i;
			}
		}
		return names;
	}
	
	/**
	 * Stops following the terminal for the current user. The 1007 reply closes the activity on
	 * success.
	 */
	private void showDeleteTerminalDialog() {//删除终端Dlg
		new MyCommitDialog(this, "取消关注", "确定要取消关注"+terminalName+"?", 
				new CommitDialogCallBack() {
					
					@Override
					public void onCommit() {
						waitdialog.show();
						NetUtils.loadData(mHandler, new DeleteTerminalParams(GlobalParams.userkey, GlobalParams.userid, 
								terminal.terminalid), getApplicationContext());
					}
					
					@Override
					public void onCancel() {}
				}).show();
	}
	
	private void initTitle() {//初始化标题栏
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView)findViewById(R.id.title_bar_title_tv)).setText("家庭成员");
		title_bar_right_image = (ImageView) findViewById(R.id.title_bar_right_iv);
		title_bar_right_image.setBackgroundResource(R.drawable.selravan_selector_title_add_btn);
		title_bar_right_image.setOnClickListener(this);
		findViewById(R.id.title_bar_right_iv2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.title_bar_left_iv) {
			finish();
		} else if (viewId == R.id.title_bar_right_iv) {
			// Adding requires the loaded config with confirmstate non-zero. Otherwise the message
			// depends on whether this user is the admin who could enable it.
			if(config != null && config.confirmstate != 0) {
				editDialog = new MyEditDialog2(NewFamilySettingActivity.this, 
						new EditDialogCallBack2() {
							
							@Override
							public void inputOver(String relation, String name,
									String phone) {
								// Only a number not already in familyMembers may be added.
								// checkDuplicate returns -1 in that case and otherwise returns the
								// existing member's role.
								if(checkDuplicate(phone) == -1) {
									waitdialog.show();
									NetUtils.loadData(mHandler, new SaveWhiteListParams(GlobalParams.userkey, GlobalParams.userid, 
											terminal.terminalid, phone, relation), 
											getApplicationContext());
								}else {
									PromptManager.toast(getApplicationContext(), "该号码已存在");
								}
							}
						}, inputMethodManager, terminalName, "添加成员");
				editDialog.show();
			}else if(terminal.isowner == 1) {
				PromptManager.toast(getApplicationContext(), "请先打开添加成员开关");
			}else {
				PromptManager.toast(getApplicationContext(), "管理员已关闭此功能");
			}
		} else if (viewId == R.id.title_bar_right_iv2) {
			Intent intent = new Intent(this, NewTerminalSettingActivity2.class);
			intent.putExtra("terminal", terminal);
			
			int offset = 0;
			// The settings screen gets the backup admins' numbers only when this user is the admin
			// and there are other watchers. In every other case it gets an empty array.
			if(watcherList != null && watcherList.size() > 1 && terminal.isowner == 1) {
				String[] watchers = new String[watcherList.size()-1];
				QueryWatcherListResult watcher;
				for(int i=0;i<watcherList.size();i++) {
					watcher = watcherList.get(i);
					if(watcher.isowner == 0) {
						// offset becomes 1 once the admin row is passed, so later backup admins
						// shift left into the array that is one shorter than watcherList. For
						// example, with [Admin, B, C], the array has 2 slots: B goes to 0 and C
						// goes to 1.
						watchers[i - offset] = watcher.phone.phonenumber;
					}else {
						offset = 1;
					}
				}
				intent.putExtra("watcher", watchers);
			}else {
				intent.putExtra("watcher", new String[]{});
			}
			// Request code 99 is handled in onActivityResult through the "operation" extra.
			startActivityForResult(intent, 99);
		}
	}
	
	/**
	 * Plain string comparison against every merged member, watchers and guests alike. It returns
	 * the first match's isowner, or -1 when none matches.
	 */
	private int checkDuplicate(String phone) {//检测重复（即：已存在的家人）
		int isowner = -1;
		for(FamilyMember item:familyMembers) {
			if(item.phonenumber.equals(phone)) {
				isowner = item.isowner;
				break;
			}
		}
		return isowner;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			if(requestCode == 100) {
				Uri uri = data.getData();
				// Looks up the phone numbers of the contact whose ID is taken from the returned
				// URI.
				Cursor phone = getContentResolver().query(Phone.CONTENT_URI,
	                   new String[]{Phone.NUMBER},
	                   Phone.CONTACT_ID +" = "+ContentUris.parseId(uri),null,null);
				String num = null;
				if(phone != null){
					if (phone.moveToFirst()) {
						// Only the first number is used, with spaces removed.
						num = phone.getString(0).replaceAll(" ", "");
					}
					phone.close();
					// A cursor with no rows leaves num null, and the user is then told that
					// contacts access was refused.
					if(num == null){
						PromptManager.toast(getApplicationContext(), getResources().getString(R.string.app_name)+"访问通讯录被拒绝");
					}else{
						// The number is written into the add or edit dialog only while it is still
						// open. The relation argument is null so that only the number is filled
						// in.
						if(editDialog.isShowing()) {
							editDialog.setContent(null, num);
						}
					}
				}
			}else if(requestCode == 99) {
				String op = data.getStringExtra("operation");
				if("refresh".equals(op)) {
					// The settings screen reported that this user is no longer admin, so both the
					// local and the global terminal copies are downgraded before reloading.
					terminal.isowner = 0;
					idToTerminal(terminal.terminalid).isowner = 0;
					initData();
				}else if("finish".equals(op)) {
					// Flags the shared terminal list as modified before closing, as the
					// terminal-delete path does.
					GlobalParams.isListModified = true;
					finish();
				}
			}
		}
	}
	
	/**
	 * Linear search of the shared terminal list by ID. It returns null when no entry matches.
	 */
	private TerminalListResult idToTerminal(String id) {
		TerminalListResult curT = null;
		for(TerminalListResult t:GlobalParams.terminalList) {
			if(t.terminalid.equals(id)) {
				curT = t;
				break;
			}
		}
		return curT;
	}
	
	/**
	 * Set by the 1021 reply, and cleared after each successful merge.
	 */
	private List<QueryWhiteListResult> whiteList;
	/**
	 * Set by the 1058 reply, and kept after merging because the picker, the delete choice and the
	 * settings button read it.
	 */
	private List<QueryWatcherListResult> watcherList;
	private MyHandler mHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1021://white list query
				String whiteListJson = (String) msg.obj;
				if(whiteListJson != null) {
					// firstParse returning 0 is the success test used throughout this handler.
					// Only then is the body parsed into the typed list.
					int result = NetUtils.firstParse(whiteListJson);
					if(result == 0) {
						whiteList = NetUtils.secondParse(new TypeToken<List<QueryWhiteListResult>>(){}.getType(), whiteListJson);
					}
				}
				// Counted down even on a failed or null reply, so processData still runs and
				// reports the failure instead of waiting forever.
				subThreadCount();
				break;
				
			case 1058://watcher list query
				String watcherListJson = (String) msg.obj;
				if(watcherListJson != null) {
					int result = NetUtils.firstParse(watcherListJson);
					if(result == 0) {
						watcherList = NetUtils.secondParse(new TypeToken<List<QueryWatcherListResult>>(){}.getType(), watcherListJson);
					}
				}
				subThreadCount();
				break;
				
			case 1022://white list add
				String addJson = (String) msg.obj;
				if(addJson != null) {
					int result = NetUtils.firstParse(addJson);
					if(result == 0) {
						// Success reloads both lists. The wait dialog stays up until that reload
						// completes.
						initData();
					}else {
						waitdialog.dismiss();
						PromptManager.toast(getApplicationContext(), "添加失败");
					}
				}else {
					waitdialog.dismiss();
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
				
			case 1024://white list delete
				String deleteJson = (String) msg.obj;
				if(deleteJson != null) {
					int result = NetUtils.firstParse(deleteJson);
					if(result == 0) {
						initData();
					}else {
						waitdialog.dismiss();
						PromptManager.toast(getApplicationContext(), "删除失败");
					}
				}else {
					waitdialog.dismiss();
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
				
			case 1023://white list update
				String updateJson = (String) msg.obj;
				if(updateJson != null) {
					int result = NetUtils.firstParse(updateJson);
					if(result == 0) {
						initData();
					}else {
						waitdialog.dismiss();
						PromptManager.toast(getApplicationContext(), "修改失败");
					}
				}else {
					waitdialog.dismiss();
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
				
			case 1063://user terminal info update
				String modifyJson = (String) msg.obj;
				if(modifyJson != null) {
					int result = NetUtils.firstParse(modifyJson);
					if(result == 0) {
						initData();
						
						// networkParams holds the latest edit request. GlobalParams.dict holds this
						// user's own relation, so it follows only an edit of the user's own entry.
						if(null != networkParams && networkParams.getPhonenumber().equals(username)) {
							QueryUserTerminalInfoResult info = GlobalParams.dict.get(networkParams.getTerminalid());
							if(null != info) {
								info.relation = networkParams.getRelation();
							}
						}
					}else {
						waitdialog.dismiss();
						PromptManager.toast(getApplicationContext(), "修改失败");
					}
				}else {
					waitdialog.dismiss();
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
				
			case 1038://owner changed
				String changeOwnerJson = (String) msg.obj;
				if(changeOwnerJson != null) {
					int result = NetUtils.firstParse(changeOwnerJson);
					if(result == 0) {
						// Second step of leaving as admin: after the transfer succeeds, the delete
						// is sent, and its 1007 reply closes the wait dialog and the screen.
						if(deleteTerminal) {
							NetUtils.loadData(mHandler, new DeleteTerminalParams(GlobalParams.userkey, GlobalParams.userid, 
									terminal.terminalid), getApplicationContext());
						}else {
							// A plain transfer leaves this user as a backup admin, so both
							// terminal copies are downgraded and the lists reload with the new
							// roles.
							terminal.isowner = 0;
							idToTerminal(terminal.terminalid).isowner = 0;
							initData();
						}
					}else {
						waitdialog.dismiss();
					}
				}else {
					waitdialog.dismiss();
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				// Reset whatever the outcome, so a failed transfer does not turn the next one into
				// a delete.
				deleteTerminal = false;
				break;
				
			case 1051://member removed
				String kickJson = (String) msg.obj;
				if(kickJson != null) {
					int result = NetUtils.firstParse(kickJson);
					if(result == 0) {
						initData();
					}else {
						waitdialog.dismiss();
						PromptManager.toast(getApplicationContext(), "删除失败");
					}
				}else {
					waitdialog.dismiss();
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
				
			case 1007://terminal deleted
				// The wait dialog is closed first. On a non-zero result the screen stays open with
				// no message, and only a null reply shows the network toast.
				waitdialog.dismiss();
				String deleteTerminalJson = (String) msg.obj;
				if(deleteTerminalJson != null) {
					if(NetUtils.firstParse(deleteTerminalJson) == 0) {
						GlobalParams.isListModified = true;
						finish();
					}
				}else {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
				
			case 1005:
				//查询终端配置
				String configJson = (String) msg.obj;
				if(configJson != null) {
					int result = NetUtils.firstParse(configJson);
					if(result == 0) {
						config = NetUtils.secondParse(TerminalConfigResult.class, configJson);
						// The config is also stored in the shared cache so that onCreate can skip
						// this request next time.
						GlobalParams.configs.put(terminal.terminalid, config);
					}
				}
				break;
			
			case 1004://terminal list query
				String terminalJson = (String) msg.obj;
				if(terminalJson != null) {
					int result = NetUtils.firstParse(terminalJson);
					if(result == 0) {
						List<TerminalListResult> thelist = NetUtils.secondParse(new TypeToken<List<TerminalListResult>>(){}.getType(), terminalJson);
						
						// Only this terminal's entry is compared. A changed isowner is copied into
						// both the local and the global copies and affects the next long press or
						// settings tap.
						for(TerminalListResult newt:thelist) {
							if(terminal.terminalid.equals(newt.terminalid)) {
								if(terminal.isowner != newt.isowner) {
									terminal.isowner = newt.isowner;
									idToTerminal(terminal.terminalid).isowner = terminal.isowner;
								}
								break;
							}
						}
					}
				}
				break;
				
			}
		}
	};
	
	/**
	 * Plain string adapter for the admin picker. Each row's TextView is kept as the view tag so
	 * recycled rows skip findViewById.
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
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if(convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.selravan_change_owner_list_item, null);
				tv = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
				convertView.setTag(tv);
			}else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(list.get(position));
			return convertView;
		}
	}
	
	/**
	 * Adapter over familyMembers. Positions map straight to the list, and notifyDataSetChanged in
	 * processData redraws it.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return familyMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return familyMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if(null == convertView) {
				convertView = View.inflate(getApplicationContext(), R.layout.selravan_family_list_item, null);
				vh = new ViewHolder();
				vh.phone_name_tv = (TextView) convertView.findViewById(R.id.phone_name_tv);
				vh.phone_number_tv = (TextView) convertView.findViewById(R.id.phone_number_tv);
				vh.display_name_tv = (TextView) convertView.findViewById(R.id.display_name_tv);
				
				vh.family_type_tv = (TextView) convertView.findViewById(R.id.family_type_tv);
				vh.family_type_iv = (ImageView) convertView.findViewById(R.id.family_type_iv);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			FamilyMember familyMember = familyMembers.get(position);
			// Top line reads as the terminal name followed by the member's relation, with a
			// default relation word when phonename is empty.
			StringBuilder builder = new StringBuilder(terminalName);
			builder.append("的").append(("".equals(familyMember.phonename)?"家属":familyMember.phonename));
			vh.phone_name_tv.setText(builder.toString());
			
			// With no display name, the number moves into the name slot, the number line is
			// emptied and a 27dp top margin is used instead of 15dp. The margin is set on both
			// branches because rows are recycled.
			if(TextUtils.isEmpty(familyMember.displayName)) {
				vh.display_name_tv.setText(familyMember.phonenumber);
				vh.phone_number_tv.setText("");
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.display_name_tv.getLayoutParams();
				layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 27);
				vh.display_name_tv.setLayoutParams(layoutParams);
			}else {
				vh.display_name_tv.setText(familyMember.displayName);
				vh.phone_number_tv.setText(familyMember.phonenumber);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.display_name_tv.getLayoutParams();
				layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 15);
				vh.display_name_tv.setLayoutParams(layoutParams);
			}
			
			// The badge text, size, boldness, color and icon follow the role: 0 for backup admin,
			// 1 for admin, 2 for a white-list guest.
			switch (familyMember.isowner) {
			case 0:
				vh.family_type_tv.getPaint().setFakeBoldText(false);
				vh.family_type_tv.setTextSize(14);
				vh.family_type_tv.setText("备用管理员");
				vh.family_type_tv.setTextColor(Color.argb(0xff, 0xa7, 0xd7, 0x67));
				vh.family_type_iv.setImageResource(R.drawable.selravan_family_type2);
				break;

			case 1:
				vh.family_type_tv.getPaint().setFakeBoldText(true);
				vh.family_type_tv.setTextSize(16);
				vh.family_type_tv.setText("管理员");
				vh.family_type_tv.setTextColor(Color.argb(0xff, 0x00, 0xb4, 0xea));
				vh.family_type_iv.setImageResource(R.drawable.selravan_family_type1);
				break;
				
			case 2:
				vh.family_type_tv.getPaint().setFakeBoldText(false);
				vh.family_type_tv.setTextSize(14);
				vh.family_type_tv.setText("其他");
				vh.family_type_tv.setTextColor(Color.argb(0xff, 0xff, 0xc6, 0x41));
				vh.family_type_iv.setImageResource(R.drawable.selravan_family_type3);
				break;

			default:
				break;
			}
			
			return convertView;
		}
	}
	
	/**
	 * Holds one row's child views, attached as the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView phone_name_tv;
		TextView phone_number_tv;
		TextView display_name_tv;
		TextView family_type_tv;
		ImageView family_type_iv;
	}
	
	/**
	 * One merged row. isowner is 0, 1 or 2 as set in processData. phoneid is filled only for
	 * guests, and displayName is compared with the empty string wherever a fallback to the number
	 * is needed.
	 */
	private static class FamilyMember {
		String phonename;
		String phonenumber;
		String displayName;
		String phoneid;
		int isowner;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the flag on the shared handler once the activity is gone, so replies that arrive
		// later can see that state.
		mHandler.isDestroy = true;
	}
}
