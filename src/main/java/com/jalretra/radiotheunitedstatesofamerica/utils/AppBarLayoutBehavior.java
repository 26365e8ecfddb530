package com.jalretra.radiotheunitedstatesofamerica.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Adds nothing to AppBarLayout.Behavior and behaves exactly as its parent.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
}
