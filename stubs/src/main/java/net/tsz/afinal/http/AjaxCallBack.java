// A small working replacement for afinal's AjaxCallBack: FinalHttp calls these on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** Progress: count bytes in all, current of them sent so far. */
	public void onLoading(long count, long current) {
	}

	/** The response body (a String) of a 2xx answer. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came; strMsg says what failed. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
