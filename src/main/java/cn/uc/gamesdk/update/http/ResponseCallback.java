/*
 * Receives the SdkResponse of a finished request from the async helpers.
 */
package cn.uc.gamesdk.update.http;

public interface ResponseCallback {

	public void onResult(SdkResponse sdkResponse);

}
