// Stand-in for afinal's AjaxCallBack (net.tsz.afinal, no Maven coordinates): what a FinalHttp
// request reports, on the main thread: its start, progress, result or failure.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
