/*
 * String constants: module labels that UcLog.logError prints inside its bracketed prefix, plus one
 * file name.
 */
package cn.uc.gamesdk.update.base;

/**
 * 日志所属模块，作为 UcLog.logError 的最后一个参数
 */
public class LogConfig {
	public static final String DEFAULT = "default";
	public static final String MODULE_NAME = "update";
	public static final String DOWNLOAD_MODULE = "download";
	public static final String logFileName = "sdkpreferences";
}
