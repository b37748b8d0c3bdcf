package com.mivorio.dev337735.app676861;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Base for dashboard screens; subclasses decide whether the home button is hidden and whether a
 * content ad is shown.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {


    private ImageView contentImage;

    //these are only computed if the Home button is available
    int tabIndex = -1;


    /**
     * Subclasses should return the content ad visibility value.
     */
    protected abstract boolean hasContentAd();

    /**
     * Subclasses should return whether the home button is hidden.
     */
    protected abstract boolean isHomeHidden();


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //If hiding the home button, adjust the ActionBar
        if (this.isHomeHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else {
            // Computed once per instance. It stays -1 when the home button is hidden or the class
            // is not in the order.
            if (this.tabIndex == -1) {
                //Compute the tab index based on what's in the tab order
                String[] classOrder = getClassOrder();
                String classFull = this.getClass().getName();
                String classLead = this.getPackageName() + '.';

                int foundIndex = -1;
                // An entry matches only as package name + '.' + entry, e.g. "com.x" and "Foo" give
                // "com.x.Foo"; the first match wins.
                for (int index = 0; index < classOrder.length; index++) {
                    String classTest = classLead + classOrder[index];
                    if (classFull.equals(classTest)) {
                        foundIndex = index;
                        break;
                    }
                }
                this.tabIndex = foundIndex;
            }
        }

        //If showing a content ad, load the ad
        if (hasContentAd()) {
            // The layout must contain contentAdLayout as a LinearLayout.
            AdManager.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
        }

        //Notify the ad manager that the activity was created
        AdManager.onActivityCreated();
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar.
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        //Add the share action button
        MenuItem item = menu.add(
            0,
            R.id.share, 0,
            R.string.options_menu_share
        );
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops drawable references so the view holds no images after destroy.
        if (this.contentImage != null) {
            this.contentImage.setImageDrawable(null);
            this.contentImage.setBackgroundDrawable(null);
            this.contentImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //If it's the share button, handle it
        if (item.getItemId() == R.id.share) {
            Intent intent = ShareIntents.createShareIntent(this);
            startActivity(intent);
            return true;
        }

        //Handle the case of a menu item selected
        if (MenuItemHandler.handleOptionsItem(this, item)) {
            return true;
        }

        //Otherwise let the superclass handle it
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        return false;
    }



    @Override
    public void onPause () {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
