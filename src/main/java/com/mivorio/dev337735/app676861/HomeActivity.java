/*
 * The home dashboard builds one tile per simple class name in the app's tab order. Each tile's
 * text is the label of the activity that name resolves to. A tap goes through ActivityLauncher, so
 * the interstitial can run before the section opens. The grid, title handling and ads come from
 * the inherited DashboardActivity and MivorioActivity code.
 */
package com.mivorio.dev337735.app676861;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's home dashboard and launcher: one tile per section of the tab order, titled with the
 * section's label; a tap opens the section.
 */
public class HomeActivity extends DashboardActivity {

    @Override
    protected boolean hasContentAd() {
        return true;
    }


    @Override
    protected boolean isHomeHidden() {
        // True for the home screen; DashboardTest covers a dashboard that returns false and keeps
        // its up button.
        return true;
    }


    @Override
    public String[] getActivityClasses() {
        return getClassOrder();
    }


    @Override
    protected String getActivityType() {
        return "Dashboard";
    }


    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }


    /**
     * The intent that opens the section of this simple class name.
     */
    private Intent sectionIntent(String className) {
        // Example: "Gallery206092" becomes the component of this package plus ".Gallery206092".
        // Every name in the tab order must be an activity declared in this package.
        return new Intent().setClassName(this, getPackageName() + '.' + className);
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Read once and captured, so item count, labels and taps all use the same array.
        final String[] classOrder = getClassOrder();
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public int getItemCount() {
                return classOrder.length;
            }


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View tile = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(tile) {
                };
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read from the holder at tap time rather than captured at
                        // creation, because a recycled holder shows a different entry later.
                        ActivityLauncher.start(HomeActivity.this, sectionIntent(classOrder[holder.getAdapterPosition()]));
                    }
                });
                return holder;
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(
                    sectionIntent(classOrder[position]).resolveActivityInfo(getPackageManager(), 0)
                        .loadLabel(getPackageManager()));
            }
        };
    }
}
