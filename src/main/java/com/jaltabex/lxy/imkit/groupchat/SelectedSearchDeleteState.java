/*
 * Keeps a two-step confirmation for deleting the last selected member: the first delete marks that
 * uid as pending and the second delete on the same uid asks for its removal. The only state is
 * pendingUid, carried between calls to resolveDelete, and the caller gets back an action plus the
 * uid it applies to.
 */
package com.jaltabex.lxy.imkit.groupchat;

import java.util.List;

/** 管理“删除最后一个已选成员”二次确认状态。 */
public class SelectedSearchDeleteState {

    public enum DeleteAction {
        NONE,
        MARK_PENDING,
        REMOVE_PENDING
    }

    public static class DeleteResult {
        public final DeleteAction action;
        public final String uid;

        public DeleteResult(DeleteAction action, String uid) {
            this.action = action;
            this.uid = uid;
        }
    }

    /**
     * Uid marked by the last delete, or null when nothing is pending.
     */
    public String pendingUid;

    /**
     * E.g. [a, b] gives MARK_PENDING b, a second call gives REMOVE_PENDING b, and once the caller
     * has removed b, [a] gives MARK_PENDING a.
     */
    public DeleteResult resolveDelete(List<String> selectedUids) {
        if (selectedUids == null || selectedUids.isEmpty()) {
            clearPending();
            return new DeleteResult(DeleteAction.NONE, null);
        }

        String lastUid = selectedUids.get(selectedUids.size() - 1);
        // A changed last uid does not remove anything; it only moves the mark to the new uid.
        if (isSameUid(pendingUid, lastUid)) {
            clearPending();
            return new DeleteResult(DeleteAction.REMOVE_PENDING, lastUid);
        }

        pendingUid = lastUid;
        return new DeleteResult(DeleteAction.MARK_PENDING, lastUid);
    }

    public void clearPending() {
        pendingUid = null;
    }

    public final boolean isSameUid(String left, String right) {
        // Null-safe equality in which two nulls are equal, so a null last uid with nothing pending
        // yields REMOVE_PENDING at once.
        return left == null ? right == null : left.equals(right);
    }
}
