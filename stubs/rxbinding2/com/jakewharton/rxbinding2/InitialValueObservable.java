// Stand-in for RxBinding 2.x's InitialValueObservable (com.jakewharton.rxbinding2:rxbinding; the
// tree holds its own copies of the other classes it uses, so the artifact is not added): an
// Observable that, on subscribe, starts listening to the view and then emits the view's current
// value first.
package com.jakewharton.rxbinding2;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class InitialValueObservable<T> extends Observable<T> {
    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        subscribeListener(observer);
        observer.onNext(getInitialValue());
    }

    protected abstract void subscribeListener(Observer<? super T> observer);

    protected abstract T getInitialValue();
}
