/*
 * Loads the courseware list of one live session for CoursewareListFragment. The liveId given to
 * the constructor is sent with each getWareList request from createObservable. A successful page
 * calls the fragment's showList, and getEmptyPageIconRes supplies coure_no_data as the empty-page
 * image.
 */
package com.dorraria.ykcs.business.association.micrclass;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

public class CoursewareListPresenter extends FBaseListPresenter<CoursewareListFragment,CopursewareBean>{
    private  String liveId;

    public  CoursewareListPresenter(String liveId){
        this.liveId=liveId;
    }

    @Override
    public void onPageLoadSuc() {
        getView().showList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<CopursewareBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getWareList(liveId);
    }

    @Override
    public int getEmptyPageIconRes(){
        return R.drawable.coure_no_data;
    }
}
