/*
 * Data holder for one drawer row: a title, an icon resource id and a counter label that stays
 * hidden until counterVisible is set.
 */
package com.om.drawer;

/**
 * Item that represents one row in drawer
 */
public final class DrawerItem {

    String title;
    int iconRes;
    String counterText = "0";
    boolean counterVisible = false;

    public DrawerItem() {
    }

    public DrawerItem(String title, int iconResId) {
        this.title = title;
        this.iconRes = iconResId;
    }
}
