package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's county entity. */
public class County extends Area {
}
