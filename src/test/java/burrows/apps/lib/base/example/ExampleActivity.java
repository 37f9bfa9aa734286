/*
 * Builds the example screen in code. A DrawerLayout holds a toolbar as its main content and a
 * NavigationView with the drawer menu at the start edge. The toolbar then becomes the action bar.
 * This activity is the NavigationView's item listener, so picks go to the handling it inherits
 * from BaseMainActivity.
 */
package burrows.apps.lib.base.example;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;

import burrows.apps.lib.base.R;
import burrows.apps.lib.base.ui.activity.base.BaseMainActivity;

/**
 * The library's example: an app's drawer screen on BaseMainActivity.
 */
public class ExampleActivity
        extends BaseMainActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Toolbar toolbar = new Toolbar(this);
        final NavigationView navigationView = new NavigationView(this);
        navigationView.inflateMenu(R.menu.drawer);
        navigationView.setNavigationItemSelectedListener(this);

        // The layout goes into the drawerLayout field inherited from BaseMainActivity;
        // ExampleActivityTest finds it again as the first child of android.R.id.content.
        this.drawerLayout = new DrawerLayout(this);
        // The order of addView sets the child indexes the tests use: toolbar at 0, NavigationView
        // at 1. The toolbar has no gravity, so it is the main content; Gravity.START makes the
        // NavigationView the start drawer.
        this.drawerLayout.addView(toolbar, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.drawerLayout.addView(navigationView, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        this.setContentView(this.drawerLayout);
        this.setSupportActionBar(toolbar);
    }

}
