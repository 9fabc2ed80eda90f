// Stand-in for the game's main activity, which the splash opens by name: a plain FragmentActivity,
// so that the template interstitial can show in it.
package com.fenvabex;

import androidx.fragment.app.FragmentActivity;

public class AppActivity extends FragmentActivity {
}
