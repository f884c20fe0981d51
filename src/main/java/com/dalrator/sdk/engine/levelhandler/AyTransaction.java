/*
 * Immutable pair of a transaction id and its parent id; BackGroundViewModule reads the transaction
 * id to fetch that transaction's background items.
 */
package com.dalrator.sdk.engine.levelhandler;

public class AyTransaction {
    private final Long transactionId;
    private final Long parentId;

    public AyTransaction(Long transactionId, Long parentId, long uiType) {
        this.transactionId = transactionId;
        this.parentId = parentId;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public Long getParentId() {
        return parentId;
    }
}
