/*
 * Turns a TextView's text into a stream. Each subscriber gets its own TextWatcher, which forwards
 * the new text on every change until it is disposed, and disposing it removes the watcher from the
 * view. The view's current text is supplied separately as the initial value.
 */
package com.jakewharton.rxbinding2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;

final class TextViewTextObservable extends com.jakewharton.rxbinding2.InitialValueObservable<CharSequence> {
	private final TextView view;

	TextViewTextObservable(TextView view) {
		this.view = view;
	}

	@Override protected void subscribeListener(Observer<? super CharSequence> observer) {
		TextChangeListener listener = new TextChangeListener(view, observer);
		// The listener is handed to the observer before it is registered, so the observer can
		// dispose it; disposal then unregisters it from the view.
		observer.onSubscribe(listener);
		view.addTextChangedListener(listener);
	}

	@Override protected CharSequence getInitialValue() {
		return view.getText();
	}

	static final class TextChangeListener extends io.reactivex.android.MainThreadDisposable
			implements TextWatcher {
		private final TextView view;
		private final Observer<? super CharSequence> observer;

		TextChangeListener(TextView view, Observer<? super CharSequence> observer) {
			this.view = view;
			this.observer = observer;
		}

		@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// Changes that arrive after disposal are dropped, so the observer receives no onNext
			// once it has disposed.
			if (!isDisposed()) {
				observer.onNext(charSequence);
			}
		}

		@Override public void afterTextChanged(Editable editable) {
		}

		@Override protected void onDispose() {
			view.removeTextChangedListener(this);
		}
	}
}
