package cn.qqtheme.framework.entity;

import java.util.List;

/** Stand-in for AndroidPicker's province entity. */
public class Province extends Area {
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
