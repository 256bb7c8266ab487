/*
 * Turns a fixed wait into a blocking call that ends at the timeout or when a matching response
 * arrives. asyncToSync submits a task that sleeps longer than the timeout and waits on its future
 * for timeout ms. onSuccess, called from another thread, cancels that future, so the wait ends
 * early and the observer gets the response instead of error 501. The executor is shut down after
 * its first task, so each instance supports a single wait.
 */
package com.media.nextrtcsdk.common.Transaction;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureQuery {
    private final static String TAG =FutureQuery.class.getSimpleName();
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * May be null; then no observer receives either the error or the response.
     */
    ITransaction _itransaction;
    int timeout;
    Future<String> stringFuture;
    public FutureQuery(int timeout){
        this.timeout = timeout;
    }

    /**
     * Blocks the constructing thread for up to timeout ms, because the wait starts immediately.
     */
    public FutureQuery(int timeout, ITransaction k) {
        _itransaction = k;
        this.timeout = timeout;
        this.asyncToSync();
    }


    private Future<String> remoteCallFuture() {
        Callable<String> taskCallable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                NRS_LogUtil.i(TAG, "开始异步调用");
                // Sleeping 1000 ms past the timeout makes the get below time out before this
                // finishes; e.g. timeout 5000 sleeps 6000 while the wait gives up at 5000.
                TimeUnit.MILLISECONDS.sleep(timeout + 1000);
                NRS_LogUtil.i(TAG, "完成异步调用");
                return "success";
            }
        };
        FutureTask<String> futureTask = new FutureTask<>(taskCallable);
        executorService.submit(futureTask);
        executorService.shutdown();
        return futureTask;
    }

    /**
     * Blocks the caller for up to timeout ms. Once the wait ends by timeout or completion,
     * onError(501) is reported whenever a transaction is attached; a wait cancelled by onSuccess
     * reports nothing more.
     */
    public void asyncToSync() {
        stringFuture = remoteCallFuture();
        try {
            NRS_LogUtil.i(TAG, "onError+");

            // The result is unused; get serves only as a bounded wait, which the
            // CancellationException caused by onCancel can end early.
            String result = stringFuture.get(timeout, TimeUnit.MILLISECONDS);



        } catch (InterruptedException | CancellationException | TimeoutException | ExecutionException e) {
            e.printStackTrace();
        }


        if (_itransaction != null && !stringFuture.isCancelled())
            _itransaction.callbackObserver.onError(501);

        NRS_LogUtil.i(TAG, "onError-");

    }


    public void onCancel() {
        if (stringFuture != null) {
            stringFuture.cancel(true);
        }
    }


    public void onSuccess(String response) {
        // Cancelling first makes asyncToSync see isCancelled and skip onError(501); exceptions
        // from the observer are swallowed below.
        onCancel();
        try {

            NRS_LogUtil.i(TAG, "onSuccess+");

            if (_itransaction != null) {

                _itransaction.callbackObserver.onSuccess(response);
            }



        } catch (Exception e) {
        }


        NRS_LogUtil.i(TAG, "onSuccess-");
    }

}
