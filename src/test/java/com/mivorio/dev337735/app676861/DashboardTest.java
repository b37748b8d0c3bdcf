/*
 * Robolectric tests of the dashboards. They build HomeActivity to check the share chooser text and
 * the column count on a phone and on a wide screen. They build TabbedDashboard, a dashboard that
 * keeps its up button, to check its tab index, its empty ad layout and that up finishes it. Each
 * test builds a fresh activity through its whole start-up with setup().
 */
package com.mivorio.dev337735.app676861;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A dashboard that keeps its home button and stands second in its tab order. */
    public static class TabbedDashboard extends DashboardActivity {
        protected boolean hasContentAd() { return true; }
        protected boolean isHomeHidden() { return false; }
        public String[] getActivityClasses() { return getClassOrder(); }
        protected String getActivityType() { return "Dashboard"; }
        protected String getActivityTitle() { return "Tabs"; }
        protected String[] getClassOrder() { return new String[] {"Gallery206092", "DashboardTest$TabbedDashboard"}; }

        protected RecyclerView.Adapter createAdapter() {
            // A null adapter leaves the grid empty; these checks do not need cells.
            return null;
        }
    }

    private static int spanCount(HomeActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The cast holds because the grid's layout manager is a GridLayoutManager.
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void shareOffersTextNamingTheApp() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking R.id.share makes the activity start the chooser that ShareIntents builds.
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // "Photo Gallery" is the app name that the chooser's text carries.
        assertEquals("Photo Gallery", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void phoneGridKeepsItsColumns() {
        // The default qualifiers give a phone-sized screen, where the home grid has 2 columns.
        assertEquals(2, spanCount(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }

    @Test
    @Config(qualifiers = "w1024dp-h600dp-land")
    public void wideGridKeepsColumnsNearThePortraitWidth() {
        assertEquals(3, spanCount(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }

    @Test
    public void dashboardWithHomeButtonFindsItsTab() {
        TabbedDashboard activity = Robolectric.buildActivity(TabbedDashboard.class).setup().get();
        assertEquals(1, activity.tabIndex);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // loadBanner adds nothing, so the content ad layout has no children even though
        // hasContentAd is true.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        // The up button goes through MenuItemHandler, which finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
