/*
 * Launcher activity that puts HomeToolsFragment into the content area on first creation.
 */
package com.tools.box;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tools.box.home.HomeToolsFragment;

/** The launcher activity: shows the home tab. */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, HomeToolsFragment.newInstance()).commit();
        }
    }
}
