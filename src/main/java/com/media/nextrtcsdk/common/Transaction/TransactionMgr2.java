package com.media.nextrtcsdk.common.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Synchronous variant: each id maps to a FutureQuery instead of an ITransaction.
 */
public class TransactionMgr2 {
    private static ConcurrentHashMap<String, FutureQuery> transactions = new ConcurrentHashMap<String, FutureQuery>();
    static List<String> tidlist = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Stores the id, then blocks this call for about timeout ms. A response matched in that time
     * ends the wait and is the only callback; otherwise onError(501) is delivered before returning
     * and the id is dropped, so a later response is not delivered as well.
     */
    public static String genTransactionSync(int timeout, CallbackObserver callbackObserver) {

        String ld = RandomStringGenerator.randomString(12);

        final ITransaction k = new ITransaction(timeout, ld);
        k.callbackObserver = callbackObserver;

        FutureQuery futureQuery = new FutureQuery(timeout);
        futureQuery._itransaction = k;

        transactions.put(ld, futureQuery);
        tidlist.add(ld);

        try {
            // Keeps at most 1000 ids by evicting the oldest. A later response for an evicted id
            // returns false.
            synchronized (tidlist) {
                if (tidlist.size() > 1000) {
                    String kk = tidlist.get(0);
                    tidlist.remove(0);
                    if (kk != null)
                        transactions.remove(kk);
                }
            }
        } catch (Exception e) {
            return null;
        }

        futureQuery.asyncToSync();
        transactions.remove(ld);

        return k._tid;
    }

    /**
     * Matches on the "tsid" field. No error code is read here, so every matched response goes to
     * onSuccess. Returns false for null input, bad JSON or an unknown id.
     */
    public static boolean doTransaction(String data) {

        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                String tsid = object.getString("tsid");

                FutureQuery k = transactions.get(tsid);
                if (k != null) {
                    synchronized (k) {
                        transactions.remove(tsid);

                        k.onSuccess(data);

                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


}
