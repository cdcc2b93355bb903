/*
 * Loads the country list from the countryCode.json asset and filters it for ChooseCountryActivity,
 * doing the work on an I/O thread and reporting back on the main thread. parseCountryCodeData has
 * to finish before searchCountry finds anything, because the search scans mAllcountry, which stays
 * empty until loading succeeds. Results are left in the two public lists and the view is then told
 * to read them.
 */
package com.dorraria.ykcs.business.account.view;

import com.google.gson.Gson;
import com.brarilin.framework.core.RootPresenter;
import com.dorraria.ykcs.business.account.bean.CountryCodeBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：选择国家
 */
public class ChooseCountryPresenter extends RootPresenter<ChooseCountryActivity> {
    //全部国家
    public List<CountryCodeBean> mAllcountry = new ArrayList<>();
    //搜索到的国家
    public List<CountryCodeBean> mSearchcountry = new ArrayList<>();

    public void parseCountryCodeData() {
        Observable.create(new ObservableOnSubscribe<List<CountryCodeBean>>() {
                     @Override
                     public void subscribe(ObservableEmitter<List<CountryCodeBean>> e) throws Exception {
                         try {
                             InputStream inputStream = getView().getAssets().open("countryCode.json");
                             // The whole asset is read into a buffer sized by available() and then
                             // decoded as UTF-8.
                             byte[] buffer = new byte[inputStream.available()];
                             inputStream.read(buffer);
                             inputStream.close();
                             String json = new String(buffer, "utf-8");

                             // An anonymous TypeToken subclass keeps the element type
                             // List<CountryCodeBean>, which Gson needs and erasure would otherwise
                             // lose.
                             Type type = new com.google.gson.reflect.TypeToken<List<CountryCodeBean>>() {
                             }.getType();
                             e.onNext((List<CountryCodeBean>) new Gson().fromJson(json, type));
                         } catch (Exception exception) {
                             exception.printStackTrace();
                             // A read or parse failure, including malformed JSON, reaches onError
                             // below and the view shows its failure message.
                             e.onError(exception);
                         } finally {
                             e.onComplete();
                         }
                     }
                 }
        ).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CountryCodeBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<CountryCodeBean> countryCodeBeans) {
                //解析数据成功
                mAllcountry = countryCodeBeans;
                // mAllcountry now points to the parsed list itself, and the view copies it into
                // its own list.
                getView().parseCountryCodeDataSuc();
            }

            @Override
            public void onError(Throwable e) {
                //解析数据失败
                getView().parseCountryCodeDataFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void searchCountry(String search) {
        // The loading view is hidden again both on a result and on an error.
        getView().showLoadingView();

        Observable.just(search)
                .map(new Function<String, ArrayList<CountryCodeBean>>() {
                    @Override
                    public ArrayList<CountryCodeBean> apply(String search) throws Exception {
                        ArrayList<CountryCodeBean> searchresult = new ArrayList<CountryCodeBean>();
                        // This runs on the I/O thread. The match is a case-sensitive substring
                        // test on getCName, getEName and getCode, so a search for "an" keeps a
                        // bean whose getEName contains "an" but not one with only "AN".
                        for (CountryCodeBean countryCodeBean : mAllcountry) {
                            if (countryCodeBean.getCName().contains(search)
                                    || countryCodeBean.getEName().contains(search)
                                    || countryCodeBean.getCode().contains(search)) {
                                searchresult.add(countryCodeBean);
                            }
                        }
                        return searchresult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CountryCodeBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(ArrayList<CountryCodeBean> result) {
                // The list is filled in place because the activity clears this same instance when
                // the keyword box is emptied.
                mSearchcountry.clear();
                mSearchcountry.addAll(result);
                getView().showSearchResult();
                getView().hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                //搜索错误，直接隐藏 Loading 界面
                getView().hideLoadingView();
            }

            @Override
            public void onComplete() {
            }
        });

    }
}
