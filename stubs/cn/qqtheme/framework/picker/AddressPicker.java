// Stand-in for the address picker library cn.qqtheme.framework (AndroidPicker), which no registry serves; written from this app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Stand-in for AndroidPicker's address picker: a dialog with a list each for province, city and
 * county. Picking a province or city refills the lists below it from their first entry; "确定"
 * hands the picked places to the listener (county null when the county list is hidden).
 */
public class AddressPicker {
    private final Activity activity;
    private final List<Province> provinces;
    private final ListView[] lists = new ListView[3];
    private boolean hideProvince;
    private boolean hideCounty;
    private int province, city, county;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Selects the places of these names; an unknown name selects the first entry. */
    public void setSelectedItem(String provinceName, String cityName, String countyName) {
        province = indexOf(provinces, provinceName);
        city = indexOf(cities(), cityName);
        county = indexOf(counties(), countyName);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * This stub shows an AlertDialog with three side-by-side single-choice ListViews, and tapping
     * a province or city resets the lists below it to their first entry. AndroidPicker's
     * AddressPicker instead shows linked wheel views in a popup at the bottom of the screen.
     */
    public void show() {
        LinearLayout row = new LinearLayout(activity);
        AdapterView.OnItemClickListener click = (parent, view, position, id) -> {
            if (parent == lists[0]) {
                province = position;
                city = 0;
                county = 0;
            } else if (parent == lists[1]) {
                city = position;
                county = 0;
            } else {
                county = position;
            }
            fill();
        };
        for (int i = 0; i < 3; i++) {
            lists[i] = new ListView(activity);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[i].setOnItemClickListener(click);
            row.addView(lists[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        lists[0].setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        lists[2].setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        fill();
        new AlertDialog.Builder(activity)
                .setView(row)
                .setPositiveButton("确定", (dialog, which) -> listener.onAddressPicked(provinces.get(province),
                        cities().get(city), hideCounty ? null : counties().get(county)))
                .setNegativeButton("取消", null)
                .show();
    }

    private void fill() {
        fill(lists[0], provinces, province);
        fill(lists[1], cities(), city);
        fill(lists[2], counties(), county);
    }

    private void fill(ListView list, List<? extends Area> areas, int checked) {
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, areas));
        list.setItemChecked(checked, true);
    }

    private List<City> cities() {
        return provinces.get(province).getCities();
    }

    private List<County> counties() {
        return cities().get(city).getCounties();
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
