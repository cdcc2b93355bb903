package com.brarilin.iol.inter;

/**
 * Orders on offer to this translator while taking orders.
 */
public interface OnOrderTakingListener {
    /**
     * A new order is on offer (the order message's fields; null after a poll found an order waiting).
     */
    void onAddOrder(String[] orderMessage);

    /**
     * The order with this flow id is no longer on offer ("" after a poll found none).
     */
    void onRemoveOrder(String flowId);
}
