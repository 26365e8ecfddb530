/*
 * One side-menu row: a title and an icon, set once in the constructor and afterwards only read.
 */
package com.jalretra.radiotheunitedstatesofamerica.models;

import android.graphics.drawable.Drawable;

public class DrawerModel {

    private String title;
    private Drawable image;

    public DrawerModel(String title, Drawable image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }
}
