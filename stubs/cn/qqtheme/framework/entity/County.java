// Stand-in for the address picker library cn.qqtheme.framework (AndroidPicker), which no registry serves; written from this app's callers.
package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's county entity. */
public class County extends Area {
}
