/*
 * Base of the app's screens. onCreate applies the theme before the window exists. Subclasses then
 * call initActivity, which sets the content, the title and the up button in that order. Options
 * items go to MenuItemHandler first, and then to the platform.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets the content layout, title and up button,
 * and hands options items to MenuItemHandler.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether ads of a given type are shown; the type "none" means no ads.
     */
    public static class AdHelper {

        public boolean shouldShow(Context context, String adType) {
            // Only the exact text "none" turns ads off; any other value, including null, allows
            // them.
            return !"none".equals(adType);
        }
    }


    /**
     * Subclasses set their content view here; called from initActivity.
     */
    protected abstract void setContentLayout();

    /**
     * Subclasses return the simple class names of their section's activities.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();


    protected boolean isHomeActivity() {
        return false;
    }


    protected boolean isDetailActivity() {
        return false;
    }


    protected boolean shouldShowAds() {
        return false;
    }


    public void reloadAds() {
    }


    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }


    /**
     * The app's tab order, as simple class names.
     */
    protected String[] getClassOrder() {
        // Subclasses may override this order, as DashboardTest's TabbedDashboard does.
        return getResources().getStringArray(R.array.tab_order);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }


    /**
     * Sets the content layout, the title and, unless this is the home screen, the up button.
     */
    protected void initActivity() {
        // The content view must be set first, because the title and action bar belong to the
        // window it fills.
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // Themes without an action bar give null here, so the up button is skipped.
        if (actionBar != null) {
            // Every screen except home shows the up button, which MenuItemHandler handles by
            // finishing.
            actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handler runs first; only items it leaves are passed to the superclass.
        return MenuItemHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
