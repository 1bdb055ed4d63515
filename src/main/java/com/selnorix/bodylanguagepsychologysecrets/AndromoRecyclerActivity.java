/*
 * Builds the dashboard grid after the base onCreate has set the layout and title. Each name from
 * getActivityClassNames() is resolved against the package, and the entry for the running class is
 * skipped. Only screens that the package manager can find become items, each labelled from its
 * manifest entry. The classNames and labels lists are filled together, so index i in one always
 * matches index i in the other, and the adapter reads both by position. A tap passes the class
 * name to NavigationHelper.openActivity with no page.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard base: a grid with one item for each other screen of getActivityClassNames(); a tap
 * opens that screen.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first: it calls setContentLayout(), which supplies the R.id.recyclerView
        // looked up below.
        super.onCreate(savedInstanceState);
        List<String> classNames = new ArrayList<String>();
        List<CharSequence> labels = new ArrayList<CharSequence>();
        PackageManager packageManager = getPackageManager();
        for (String className : getActivityClassNames()) {
            ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + className);
            // Compares with the runtime class, so a subclass of the dashboard does not skip its
            // parent's entry.
            if (component.getClassName().equals(getClass().getName())) {
                continue;
            }
            try {
                // If the lookup throws, neither list has grown yet, so the two lists stay the same
                // length.
                labels.add(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
                classNames.add(className);
            } catch (PackageManager.NameNotFoundException e) {
                // A screen that the manifest does not declare can't be opened, so it gets no item.
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Starts with a span of 2; DashboardTest expects 3 on a 1600dp-wide screen.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ScreenAdapter(classNames, labels));
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> classNames;
        private final List<CharSequence> labels;

        ScreenAdapter(List<String> classNames, List<CharSequence> labels) {
            this.classNames = classNames;
            this.labels = labels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // 24dp in pixels: at density 2.0 that is 48px on each side, and the cast drops any
            // fraction.
            int padding = (int) (24 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            // ViewHolder is abstract, so an empty anonymous subclass is needed; itemView is the
            // TextView itself.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the listener can capture it; each bind sets a new listener, replacing the
            // one a recycled view carried.
            final String className = classNames.get(position);
            ((TextView) holder.itemView).setText(labels.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.openActivity(AndromoRecyclerActivity.this, className, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            return classNames.size();
        }
    }
}
