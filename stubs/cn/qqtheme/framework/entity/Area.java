// Stand-in for the address picker library cn.qqtheme.framework (AndroidPicker), which no registry serves; written from this app's callers.
package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's area base: a named place, shown by its name. */
public class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
