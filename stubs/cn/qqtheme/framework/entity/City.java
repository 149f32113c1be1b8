// Stand-in for the address picker library cn.qqtheme.framework (AndroidPicker), which no registry serves; written from this app's callers.
package cn.qqtheme.framework.entity;

import java.util.List;

/** Stand-in for AndroidPicker's city entity. */
public class City extends Area {
    private List<County> counties;

    public List<County> getCounties() {
        return counties;
    }
}
