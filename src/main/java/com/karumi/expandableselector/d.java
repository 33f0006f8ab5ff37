/*
 * Declares one callback taking an int position and a View, returning nothing.
 */
package com.karumi.expandableselector;

import android.view.View;

public interface d {
    void a(int position, View selectedItemView);
}
