/*
 * Keeps a process-wide registry of open transactions keyed by their tid; ITransaction's watchdog
 * deletes entries on timeout.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ITransactionImpl {
    static private ConcurrentHashMap<String,ITransaction> transactions = new ConcurrentHashMap<>();

    /**
     * put replaces any earlier transaction with the same tid without freeing it.
     */
    public static synchronized void addTransaction(String tid, ITransaction trascation){
        transactions.put(tid,trascation);
    }

    public static synchronized void delTransaction(ITransaction trascation){
        if(trascation!=null) {
            trascation.free();
            // The two-argument remove drops the entry only if it still maps to this instance, so a
            // newer transaction under the same tid survives.
            transactions.remove(trascation._tid,trascation);
        }
    }

    public static synchronized void clearTransactions(){
        Iterator<Map.Entry<String, ITransaction>> entries = transactions.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String,ITransaction> entry = entries.next();
            entry.getValue().free();
            entries.remove();
        }
    }

    public static  ConcurrentHashMap<String,ITransaction> getTransactions(){
        return transactions;
    }
}
