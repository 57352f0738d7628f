/*
 * Holds the game id, which the game sets into GlobalVars.gameParam before the library reads it.
 */
package cn.uc.gamesdk.global;

/**
 * 游戏参数，由游戏在调用SDK前设置到 GlobalVars.gameParam
 */
public class GameParamInfo {
	private int gameId; // 游戏ID

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
}
