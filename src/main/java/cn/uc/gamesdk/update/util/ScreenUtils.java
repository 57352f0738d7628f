/*
 * Reads the current orientation from the resources of the context that AppEnv returns; landscape
 * and undefined orientations count as not portrait.
 */
package cn.uc.gamesdk.update.util;

import android.content.res.Configuration;

import cn.uc.gamesdk.update.core.AppEnv;

/**
 * 屏幕信息
 */
public class ScreenUtils {

	public static boolean isPortrait() {
		return AppEnv.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
