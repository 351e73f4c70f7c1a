package com.lantario.merchant.fragment;

import android.support.v4.app.Fragment;

/**
 * 起始页Fragment
 */
public class HomePagerFragment extends Fragment {

    public HomePagerFragment() {
        // Required empty public constructor
    }

}
