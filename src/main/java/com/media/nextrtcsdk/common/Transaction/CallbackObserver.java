/*
 * Receives a transaction's result: an error code, or the raw response text.
 */
package com.media.nextrtcsdk.common.Transaction;

public interface CallbackObserver {

	public void onError(int errorcode);

	public void onSuccess(String response) throws Exception;
}
