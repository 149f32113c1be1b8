/*
 * The hide flags and the callback must be set before execute, because onPostExecute reads them on
 * the main thread and calls the callback directly, with no null check.
 */
package com.velmemex.kuaididaojia.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Loads the address list shipped in assets/address.json off the main thread, then shows the address
 * picker on the province, city and county names passed to execute. A load that fails is reported
 * through Callback.onAddressInitFailed.
 */
public class AddressPickTask extends AsyncTask<String, Void, Province[]> {
    private final Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;
    private String[] selected;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Province[] doInBackground(String... params) {
        // Stored for onPostExecute, which reads indexes 0 to 2, so three names must be passed,
        // e.g. execute(province, city, county).
        selected = params;
        // try-with-resources closes the reader and the asset stream. Any read or parse error is
        // turned into a null result instead of being thrown.
        try (Reader reader = new InputStreamReader(activity.getAssets().open("address.json"), "UTF-8")) {
            return new Gson().fromJson(reader, Province[].class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Province[] provinces) {
        // A failed read and an empty array both count as failure.
        if (provinces == null || provinces.length == 0) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, Arrays.asList(provinces));
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        // Preselects the picker's wheels by the names given to execute.
        picker.setSelectedItem(selected[0], selected[1], selected[2]);
        picker.setOnAddressPickListener(callback);
        picker.show();
    }

    /**
     * Extends the picker's listener so that one object receives both the picked address and the
     * load failure.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
