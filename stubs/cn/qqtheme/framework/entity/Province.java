// Stand-in for the address picker library cn.qqtheme.framework (AndroidPicker), which no registry serves; written from this app's callers.
package cn.qqtheme.framework.entity;

import java.util.List;

/** Stand-in for AndroidPicker's province entity. */
public class Province extends Area {
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
