package com.brarilin.iol.inter;

/**
 * Tips messages of the current order; IolManager keeps the one set and hands the tips to the chat listener.
 */
public interface OnTipsAcceptMessageListener {
}
