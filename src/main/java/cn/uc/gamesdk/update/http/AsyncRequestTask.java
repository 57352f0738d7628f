/*
 * Sends one SDK request through Android's AsyncTask and passes the result to a ResponseCallback.
 * doInBackground ignores its arguments and posts the URL, service, params and extra info fixed at
 * construction through HttpWorker2.postRequestWithUrl.
 */
package cn.uc.gamesdk.update.http;

import android.os.AsyncTask;

import cn.uc.gamesdk.update.base.JsonRequest;

public class AsyncRequestTask extends AsyncTask {

	private String url;
	private String service;
	private JsonRequest params;
	private ResponseCallback listener;
	private String extraInfo;

	public AsyncRequestTask(ResponseCallback listener, String url, String service, JsonRequest params, String extraInfo) {
		this.listener = listener;
		this.url = url;
		this.service = service;
		this.params = params;
		this.extraInfo = extraInfo;
	}

	protected SdkResponse requestInBackground(Object... args) {
		return HttpWorker2.postRequestWithUrl(url, service, params, extraInfo);
	}

	protected void deliverResult(SdkResponse response) {
		super.onPostExecute(response);
		listener.onResult(response);
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return requestInBackground(args);

	}

	@Override
	protected void onPostExecute(Object result) {
		SdkResponse response = (SdkResponse) result;
		deliverResult(response);
	}

}
