/*
 * Lays out a grid of installed-app shortcuts from a list of package names: at most maxItems
 * entries, columnCount per row, with each row a horizontal LinearLayout stacked in this vertical
 * layout. setDatas stores the packages and calls refreshRows, which clears the old rows and then
 * fills rows from getRow with items from createAppItem. Item views and rows are held in arrays
 * indexed by position, and setLimits resizes those arrays to new limits before rebuilding. Tapping
 * an item posts an app click event with its package name on the event bus.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovik.ad.util.DisplayUtil;
import com.bridera.locker.AppLogger;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.eventcenter.model.Events;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppsRecentlyView extends LinearLayout {

    private List<String> appPackages = null;
    private LayoutInflater inflater = null;
    /**
     * Sized for the default limit of 8 items.
     */
    private View[] itemViews = new View[8];
    /**
     * Two rows, because the default 8 items at 4 per row need 8/4 = 2; refreshRows needs at least
     * ceil(items/columnCount) slots or getRow indexes past the end.
     */
    private LinearLayout rowLayouts[] = new LinearLayout[2];
    private PackageManager packageManager = null;
    private int maxItems = 8;
    private int columnCount = 4;
    /**
     * Applied to this view in setDatas.
     */
    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    /**
     * Read once at construction and used to size the icons.
     */
    private int screenWidth;




    public AppsRecentlyView(Context context) {
        this(context, null);
    }


    public AppsRecentlyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AppsRecentlyView(Context context, @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = DisplayUtil.getScreenWidth(context);
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        setOrientation(VERTICAL);
     }

    public void setDatas(List<String> datas) {
        this.appPackages = datas;
        // Padding is added only when there is at least one package, so an empty or null list takes
        // no vertical space.
        if (this.appPackages != null && this.appPackages.size() != 0) {
            setPadding(0,(int) getResources().getDimension(R2.dimen.card_recentapp_top_margin),0,(int) getResources().getDimension(R2.dimen.card_recentapp_bottom_margin));
        } else {
            setPadding(0,0, 0,0);
        }

        setLayoutParams(itemLayoutParams);
        refreshRows();
    }

      private void clearRows() {
        // Clamped to maxItems with the same rule refreshRows uses, so both agree on which indexes
        // stay.
        int dataCount = appPackages == null ? 0 : appPackages.size();
        if (dataCount > maxItems) {
            dataCount = maxItems;
        }
        // The rows are detached from this view and emptied so they can be added again without a
        // parent.
        removeAllViews();


        for (LinearLayout row : rowLayouts) {
            if (row != null) {
                row.removeAllViews();
            }
        }

        // Cached item views past the shown count are dropped, e.g. 5 packages with a limit of 8
        // drops indexes 5 to 7.
        for (int i = dataCount; i < maxItems; ++i) {
            itemViews[i] = null;
        }
        // Rows from dataCount/columnCount + 1 onward are dropped: 5 items at 4 per row keep rows 0
        // and 1, and 4 items also keep row 1.
        for (int r = dataCount / columnCount + 1; r < rowLayouts.length; ++r) {
            rowLayouts[r] = null;
        }
    }

    public void refreshRows() {
        clearRows();

        int dataCount = appPackages == null ? 0 : appPackages.size();
        if (dataCount > maxItems) {
            dataCount = maxItems;
        }
        // Number of items in a partial last row, e.g. 6 items at 4 per row leave 2.
        int leftItems = dataCount % columnCount;
        int rowCount = 0;
        LinearLayout row = null;
        for (int i = 0; i < dataCount; ++i) {
            // A new row starts at each multiple of columnCount. Every row after the first gets a
            // 10 dp top margin.
            if (i % columnCount == 0) {
                rowCount = i / columnCount;

                row = (LinearLayout) getRow(rowCount);
                row.setOrientation(HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    layoutParams.setMargins(0, DisplayUtil.dpToPx(getContext(), 10), 0, 0);
                }
                row.setLayoutParams(layoutParams);
                addView(row);

            }
            // Width 0 with weight 1 splits each row evenly among the item slots.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            row.addView(createAppItem(i, appPackages.get(i)), params);
            if (i == dataCount - 1) { //残缺部分
                if (leftItems != 0) {
                    // The spacer takes the weight of the missing slots, so 2 items in a 4-column
                    // row get weight 1 each plus a spacer of weight 2, and each item keeps a
                    // quarter of the width like full rows.
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, columnCount - leftItems);
                    row.addView(new View(getContext()), params2);
                }
            }
        }
    }



    public View createAppItem(int index, final String pkg) {
        // Uses the view cached at this index when there is one; otherwise it inflates a new view
        // and stores a holder for its icon and label in the tag.
        View view = itemViews[index];
        AppViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R2.layout.apps_recently_item_layout, null);
            holder = new AppViewHolder();
            holder.icon = (ImageView) view.findViewById(R2.id2.appIcon);
            holder.name = (TextView) view.findViewById(R2.id2.appName);
            view.setTag(holder);
        } else
            holder = (AppViewHolder) view.getTag();

        try {
            // Throws when the package is not installed; the catch below logs it, and the view is
            // still returned with whatever icon and label it already had.
            ApplicationInfo info = packageManager.getApplicationInfo(pkg,
                    PackageManager.GET_META_DATA);
            ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
            if (lp == null) {
                // The icon is a square of screenWidth × 0.1388889, e.g. 150 px on a 1080 px wide
                // screen.
                lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.1388889F), (int) (screenWidth * 0.1388889F));
            } else {
                lp.width = (int) (screenWidth * 0.1388889F);
                lp.height = (int) (screenWidth * 0.1388889F);
            }
            holder.icon.setLayoutParams(lp);
            holder.icon.setBackgroundDrawable(info.loadIcon(packageManager));
            holder.name.setText(packageManager.getApplicationLabel(info));
        } catch (Throwable e) {
            AppLogger.error(e);
        }

        // The listener is set on every call, so a reused view posts the package it was last bound
        // to.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Events.AppClickEvent(pkg));
            }
        });
        return view;
    }

    class AppViewHolder {
        public ImageView icon;
        public TextView name;
    }

    /**
     * Creates the row the first time its index is asked for and keeps it for later rebuilds; the
     * index must be within rowLayouts.
     */
    public LinearLayout getRow(int index) {
        LinearLayout layout = rowLayouts[index];
        if (layout == null) {
            layout = new LinearLayout(getContext());
            rowLayouts[index] = layout;
        }
        return layout;
    }

    public void setLimits(int maxItems, int countOfRow) {
        // When the limit grows, cached views between the old and new limit are cleared, as far as
        // the current array reaches.
        for (int i = this.maxItems; i < maxItems; ++i) {
            if (itemViews.length > i) {
                itemViews[i] = null;
            }
        }

        // A negative limit keeps the old limit, and a column count of 0 or less keeps the old
        // count.
        if (maxItems >= 0) {
            this.maxItems = maxItems;
        }
        if (countOfRow > 0) {
            columnCount = countOfRow;
        }

        // The row count is items over columns, rounded up: a limit of 6 at 4 per row gives 1 row
        // plus 1 for the tail of 2, so 2 rows.
        int counter = this.maxItems / columnCount;
        int tailIndex = this.maxItems % columnCount;
        if (this.maxItems == 0) {
            // A limit of 0 gives -1, so the loop below starts at 0 and empties every row.
            counter = -1;
        } else if ((tailIndex) != 0) {
            counter ++;
        }

        // Rows past the new row count are emptied before they are dropped, which detaches their
        // item views.
        for (int i = Math.max(counter, 0); i < rowLayouts.length; ++i) {
            if (rowLayouts[i] != null) {
                rowLayouts[i].removeAllViews();
            }
            rowLayouts[i] = null;
        }

        // Sized with this.maxItems, so a negative argument keeps the old limit.
        View items [] = new View[this.maxItems];
        for (int i = 0; i < this.maxItems; ++i) {
            if (itemViews.length > i) {
                items[i] = itemViews[i];
            }
        }
        itemViews = items;


        if (counter < 0) {
            counter = 0;
        }
        // The row array shrinks or grows to the new row count, and existing rows are copied over
        // by index.
        LinearLayout rows[] = new LinearLayout[counter];
        for (int i = 0; i < counter; ++i) {
            if (rowLayouts.length > i) {
                rows[i] = rowLayouts[i];
            }
        }
        rowLayouts = rows;

        // The rebuild uses the new arrays, so the layout follows the new limits right away.
        refreshRows();
    }

    public int getCountOfRow() {
        // Returns the number of items per row.
        return columnCount;
    }
}
