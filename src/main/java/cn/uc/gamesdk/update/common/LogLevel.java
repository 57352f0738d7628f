package cn.uc.gamesdk.update.common;

/**
 * 日志级别，其序号作为 UcLog.logError 的错误码
 */
public enum LogLevel {
	WARN, ERROR
}
