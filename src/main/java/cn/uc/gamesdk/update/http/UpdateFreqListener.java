package cn.uc.gamesdk.update.http;

/**
 * 控制更新频度的监听器
 */

public interface UpdateFreqListener {
	/**
	 * 回调接口，根据更新频度更新本地发送间隔配置
	 * 
	 * @param updateFreq
	 */
	public void onUpdateFreq(int updateFreq);
}
