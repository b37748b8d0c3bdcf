/*
 * A screen whose content is the dashboard_main layout with a recycler grid. After the theme is
 * set, onCreate lays out the content, then attaches a ColumnGridLayoutManager and the subclass's
 * adapter.
 */
package com.mivorio.dev337735.app676861;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * A screen showing a grid of entries in a DetachingRecyclerView laid out by
 * ColumnGridLayoutManager, above the content ad layout.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * Subclasses return the adapter of the grid's entries.
     */
    protected abstract RecyclerView.Adapter createAdapter();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById: the content view, and with it R.id.recycler, only exists
        // after setContentLayout.
        initActivity();

        DetachingRecyclerView recyclerView = findViewById(R.id.recycler);
        // The 2 goes to ColumnGridLayoutManager; on a phone the home grid keeps 2 columns, while a
        // large screen got 3 in the tests.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(createAdapter());
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }
}
