package com.selravan.kids.extra;

import android.os.Environment;

public interface ConstantValues {
	/**
	 * Evaluated once, when the interface is first used. ICON_PATH and TEMP_PATH are built from it,
	 * so all three keep the storage directory seen at that moment.
	 */
	String BASE_PATH = Environment.getExternalStorageDirectory()+"/Kidsys";
	String ICON_PATH = BASE_PATH+"/icon";
	String TEMP_PATH = BASE_PATH+"/temp";

	/**
	 * Request type codes run consecutively from 1000 with no gaps or repeats. A new type should
	 * take the next free number, 1067, so no two types share a code.
	 */
	public interface ParamsType {

		int GetValidCodeParams = 1000;// 获取验证码1000
		int RegistParams = 1001;// 注册1001
		int LoginParams = 1002;// 登陆1002
		int UpdateUserParams = 1003;// 编辑用户信息1003
		int TerminalListParams = 1004;// 获取终端列表1004
		int TerminalConfigParams = 1005;// 获取某个终端的配置信息
		int AddTerminalParams = 1006;// 添加终端1006
		int DeleteTerminalParams = 1007;// 删除终端1007
		int LocationParams = 1008;// 获取某个终端定位1008
		int LocusParams = 1009;// 获取轨迹定位1009
		int FencingListParams = 1010;// 保存/编辑/删除 电子围栏UI
		int SaveFencingParams = 1011;// 保存/编辑/删除 电子围栏1011
		int DeleteFencingParams = 1012;// 删除 电子围栏1012
		int QueryFencingRelationParams = 1013;// 查询关联终端
		int DeleteFencingRelationParams = 1014;// 删除关联终端
		int QueryFamilyParams = 1015;// 亲情号码查询
		int SaveFamilyParams = 1016;// 保存/编辑/删除 亲情号码1016
		int QuerySosParams = 1017;// SOS 查询
		int SaveSosParams = 1018;// 设置/编辑/删除 SOS1018
		int QueryMonitorNumberParams = 1019;// 查询监听号码
		int SaveMonitorNumberParams = 1020;// 添加/编辑 监听号码
		int QueryWhiteListParams = 1021;// 白名单查询
		int SaveWhiteListParams = 1022;// 设置/编辑/删除 白名单
		int UpdateWhiteListParams = 1023;// 设置/编辑/删除/切换 白名单
		int DeleteWhiteListParams = 1024;// 删除白名单
		int QuerySilenceParams = 1025;// 查询静音
		int SaveSilenceParams = 1026;// 添加静音
		int UpdateSilenceParams = 1027;// 编辑静音
		int DeleteSilenceParams = 1028;// 删除静音
		int QueryAlarmParams = 1029;// 查询闹铃
		int SaveAlarmParams = 1030;// 添加闹铃
		int UpdateAlarmParams = 1031;// 编辑闹铃
		int DeleteAlarmParams = 1032;// 删除闹铃
		int SetIntervalParams = 1033; // 设置定位模式
		int ForgetPasswordParams = 1034;// 忘记密码
		int AuthPhoneParams = 1035;// 修改终端电话号码
		int QueryUserTerminalInfoParams = 1036;// 查询用户终端信息
		int UpdateUserTerminalInfoParams = 1037;// 修改用户终端信息
		int ChangeTerminalOwnerParams = 1038; // 转让终端
		int LocationParamsPlus = 1039; // 定位
		int UpdatePushNotificationParams = 1040; // 修改终端推送通知状态
		int UserReadParams = 1041; // 用户读通知消息
		int TerminalReadParams = 1042; // 终端读通知消息
		int GetOwnerLogParams = 1043; // 获取终端转让记录
		int GetPushNotificationParams = 1044; // 获取通知消息
		int DeleteOwnerLogParams = 1045; // 删除转让记录
		int GetUserTerminalListParams = 1046; // 获取不分组的终端列表
		int GetNewAppParams = 1047; // 获取新的应用程序
		int ShutDownParams = 1048;// 远程开关机
		int SearchParams = 1049; // 寻他
		int GetAllUserTerminalParams = 1050; // 获取所有用户关联的终端
		int KickTermimalUserParams = 1051; // 踢出其他关联此终端的用户
		int UpdateFencingParams = 1052;// 打开/关闭 电子围栏
		int SetSMSOpenParams = 1053; // 计步短信开关
		int QueryStepCountParams = 1054; // 查询步数
		int QueryStepHourListParams = 1055; // 小时
		int QueryStepDayListParams = 1056; // 天
		int LocationActiveParams = 1057; // 主动定位
		int QueryWatcherListParams = 1058; //查询关注者
		int UpdateConfirmStateParams = 1059; // 关注者确定监护状态
		int HeartParams = 1060; // 长连接
		int SetMonitorParams = 1061; // 手表靠近监听功能开关
		int SyncTimeParams = 1062; // 手表对时
		int UpdateUserTerminalInfo2Params = 1063;// 修改用户终端信息进入地图页查询用户信息
		int GetDownloadUrlParams = 1064; //查询更新下载地址url
		int GetServiceIPParams = 1065;  //获取开放ip
		int GetAccessTokenParams = 1066;
	}
}
