/*
 * Pairs a fragment with a title in public fields that the constructor sets.
 */
package com.daltelin.briefstore.bean;

import androidx.fragment.app.Fragment;

public class FragmentItem {
    public Fragment fragment;
    public String title;

    public FragmentItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
