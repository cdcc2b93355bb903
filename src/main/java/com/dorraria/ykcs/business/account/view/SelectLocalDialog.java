/*
 * Runs a three-wheel picker whose wheels cascade: choosing an area rebuilds the province wheel
 * from that area's map keys, and choosing a province rebuilds the city wheel from its list, each
 * time resetting the next wheel to its first item. The wheels hold nothing until setProvinceData
 * is called; before that both maps are empty. Confirming builds one location string from the
 * current province and city and hands it to the listener after the dialog closes, while cancelling
 * only closes it.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.dorraria.ykcs.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 所在地选择dialog: home or abroad, then a province (or country), then one of its cities. The
 * data are the province-to-cities maps AppHelper loads from the assets.
 */
public class SelectLocalDialog extends Dialog implements View.OnClickListener {

    private static final String AREA_CHINA = "国内";
    private static final String AREA_FOREIGN = "国外";

    private WheelView mAreaWheel;
    private WheelView mProvinceWheel;
    private WheelView mCityWheel;

    /**
     * Replaced as a whole by setProvinceData, which never stores null, so currentData can use
     * either map without checks.
     */
    private HashMap<String, ArrayList<String>> mChinaData = new HashMap<>();
    private HashMap<String, ArrayList<String>> mForeignData = new HashMap<>();
    private final ArrayList<String> mAreas = new ArrayList<>();
    /**
     * Rebuilt on each area change; pick reads it against the wheel's current index, so it must
     * always be the list the wheel's adapter was built from.
     */
    private ArrayList<String> mProvinces = new ArrayList<>();
    private ArrayList<String> mCities = new ArrayList<>();
    private OnSelecLocalListener mOnSelecLocalListener;

    public SelectLocalDialog(Context context) {
        super(context, R.style.middleDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_select_local, null));
        ((TextView) findViewById(R.id.select_local_tv_cancle)).setOnClickListener(this);
        ((TextView) findViewById(R.id.select_local_tv_sure)).setOnClickListener(this);
        mAreaWheel = (WheelView) findViewById(R.id.select_local_wv_area);
        mProvinceWheel = (WheelView) findViewById(R.id.select_local_wv_province);
        mCityWheel = (WheelView) findViewById(R.id.select_local_wv_city);
        mAreaWheel.setCyclic(false);
        mProvinceWheel.setCyclic(false);
        mCityWheel.setCyclic(false);
        mAreaWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showProvinces();
            }
        });
        mProvinceWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showCities();
            }
        });
        // Docks the dialog at the bottom of the screen, full width and as tall as its content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setOnSelecLocalListener(OnSelecLocalListener onSelecLocalListener) {
        mOnSelecLocalListener = onSelecLocalListener;
    }

    /**
     * Either map may still be null while its asset is loading; an area without data is left out.
     */
    public void setProvinceData(HashMap<String, ArrayList<String>> chinaData, HashMap<String, ArrayList<String>> foreignData) {
        mChinaData = chinaData == null ? new HashMap<String, ArrayList<String>>() : chinaData;
        mForeignData = foreignData == null ? new HashMap<String, ArrayList<String>>() : foreignData;
        // Areas are rebuilt from scratch on each call. For example, loaded china data with foreign
        // data still null gives the single area 国内, and 国外 appears on a later call once its map
        // has entries.
        mAreas.clear();
        if (!mChinaData.isEmpty()) {
            mAreas.add(AREA_CHINA);
        }
        if (!mForeignData.isEmpty()) {
            mAreas.add(AREA_FOREIGN);
        }
        mAreaWheel.setAdapter(new ArrayWheelAdapter<>(mAreas));
        // Resets to the first area and cascades down, so the province and city wheels match it at
        // once.
        mAreaWheel.setCurrentItem(0);
        showProvinces();
    }

    private void showProvinces() {
        HashMap<String, ArrayList<String>> data = currentData();
        // HashMap keys come in no fixed order, so they are sorted to give a stable wheel whose
        // indices pick can read back.
        mProvinces = new ArrayList<>(data.keySet());
        Collections.sort(mProvinces);
        mProvinceWheel.setAdapter(new ArrayWheelAdapter<>(mProvinces));
        mProvinceWheel.setCurrentItem(0);
        showCities();
    }

    private void showCities() {
        String province = pick(mProvinces, mProvinceWheel);
        // When the area has no provinces, or the province has no list, the city wheel is left
        // empty.
        ArrayList<String> cities = province == null ? null : currentData().get(province);
        mCities = cities == null ? new ArrayList<String>() : cities;
        mCityWheel.setAdapter(new ArrayWheelAdapter<>(mCities));
        mCityWheel.setCurrentItem(0);
    }

    private HashMap<String, ArrayList<String>> currentData() {
        // Anything other than 国外, including no area at all, falls back to the china map.
        return AREA_FOREIGN.equals(pick(mAreas, mAreaWheel)) ? mForeignData : mChinaData;
    }

    private static String pick(ArrayList<String> items, WheelView wheel) {
        int index = wheel.getCurrentItem();
        // An index outside the list, such as 0 on an empty list, gives null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_local_tv_sure) {
            String province = pick(mProvinces, mProvinceWheel);
            if (province == null) {
                // With no province there is nothing to report, so the dialog stays open.
                return;
            }
            String city = pick(mCities, mCityWheel);
            // A country without cities, or a city named like its province, is given once.
            String locale = city == null || city.equals(province) ? province : province + " " + city;
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closed.
            dismiss();
            if (mOnSelecLocalListener != null) {
                mOnSelecLocalListener.onSelecLocal(locale);
            }
        } else {
            dismiss();
        }
    }

    public interface OnSelecLocalListener {
        void onSelecLocal(String locale);
    }
}
