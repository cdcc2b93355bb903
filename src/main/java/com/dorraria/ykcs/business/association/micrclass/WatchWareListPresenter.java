/*
 * Supplies WatchWareListActivity with image URLs fetched using the url and ext given at
 * construction. After each successful page it builds a parallel list of PicturePathBean for the
 * gallery.
 */
package com.dorraria.ykcs.business.association.micrclass;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

public class WatchWareListPresenter extends ABaseListPresenter<WatchWareListActivity, String> {

    public String url;
    public String ext;

    public ArrayList<PicturePathBean> picturePathBeans;

    public WatchWareListPresenter(String url, String ext) {
        this.url = url;
        this.ext = ext;
    }

    @Override
    public void onPageLoadSuc() {
        getView().showList();

        // A new list is built on every successful load, so it matches list one-to-one. Each entry
        // wraps the URL, with null as the first argument.
        picturePathBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PicturePathBean picturePathBean = new PicturePathBean(null, list.get(i));
            picturePathBeans.add(picturePathBean);
        }
    }

    @Override
    public Observable<BaseResponse<PageDataBean<String>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().watchWareList(url, ext);
    }
}
