/*
 * Rejects a null TextView with a NullPointerException, then returns an observable that reports the
 * view's current text and its later changes.
 */
package com.jakewharton.rxbinding2.widget;

import static com.jakewharton.rxbinding2.internal.Preconditions.checkNotNull;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.TextView;

public final class RxTextView {
	@CheckResult @NonNull public static com.jakewharton.rxbinding2.InitialValueObservable<CharSequence> textChanges(
			@NonNull TextView view) {
		// Checking here makes a null view fail as soon as the observable is created, not later
		// when it is subscribed.
		checkNotNull(view, "view == null");
		return new TextViewTextObservable(view);
	}
}
