package cn.uc.gamesdk.global;

/**
 * 通过 GlobalVars.libListener 通知游戏的事件类型
 */
public enum LibCallBackType {
	STOP_NOTIFICATION_SHOW, // 停止显示通知
	ENTER_SDKUI_LOGIN // 回到登录界面
}
