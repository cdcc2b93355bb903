/*
 * Throws a NullPointerException carrying the given message when the value is null, and otherwise
 * returns.
 */
package com.jakewharton.rxbinding2.internal;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Preconditions {
	public static void checkNotNull(Object value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
	}
}
