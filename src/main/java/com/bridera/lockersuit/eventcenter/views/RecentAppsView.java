/*
 * Lays out a grid of installed apps named by package: up to maxItemCount entries, countOfRow per
 * row, with each row a horizontal LinearLayout stacked in this vertical one. setDatas stores the
 * list and adjusts the padding, layoutItems rebuilds the grid after resetViews clears it, and
 * setShowItemCount changes the grid limits before laying out again. Item views and row layouts are
 * held in arrays indexed by position and are reused when present. Tapping an entry posts an
 * OpenAppEvent with its package name on the default EventBus.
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

import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.locker.AppLog;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.EcEvents;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecentAppsView extends LinearLayout {

    private List<String> packageNames;
    private LayoutInflater inflater;
    /**
     * There is one slot per visible position, and the array length follows maxItemCount; a null
     * slot means the view is inflated afresh.
     */
    private View[] itemViews;
    /**
     * There is one layout per row; two rows of four cover the default eight items.
     */
    private LinearLayout[] rowLayouts;
    private PackageManager packageManager;
    private int iconSize;
    private int maxItemCount;
    private int countOfRow;
    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    public RecentAppsView(Context context) {
        this(context, null);
    }

    public RecentAppsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentAppsView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        packageNames = null;
        inflater = null;
        itemViews = new View[8];
        rowLayouts = new LinearLayout[2];
        packageManager = null;
        maxItemCount = 8;
        countOfRow = 4;
        // Screen width, from which createItemView sizes the icons.
        iconSize = DeviceUtils.getScreenWidth(context);
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        this.setOrientation(VERTICAL);
    }

    public void setDatas(List<String> packageNames) {
        this.packageNames = packageNames;
        if (this.packageNames != null && this.packageNames.size() != 0){
            // Padding is applied only when there are apps, so an empty list leaves no blank band.
            this.setPadding(0,(int)this.getResources().getDimension(R.dimen.card_recentapp_top_margin),0,(int)this.getResources().getDimension(R.dimen.card_recentapp_bottom_margin));
        }else
        {
            this.setPadding(0,0,0,0);
        }
        this.setLayoutParams(containerParams);
        layoutItems();
    }


    private void resetViews() {
        // The count is capped at maxItemCount, the same cap layoutItems uses.
        int validItemCount = packageNames == null ? 0 : packageNames.size();
        if (validItemCount > maxItemCount)
            validItemCount = maxItemCount;
        // Rows are detached from this view and emptied before they are reused, because adding a
        // view that still has a parent throws IllegalStateException.
        removeAllViews();
        for (LinearLayout rowLayout : rowLayouts) {
            if (rowLayout != null)
                rowLayout.removeAllViews();
        }
        for (int index = validItemCount; index < maxItemCount; index++)
            itemViews[index] = null;
        // This keeps rows 0 through validItemCount / countOfRow: with 5 apps and 4 per row, rows 0
        // and 1 are kept.
        for (int index = 1 + (validItemCount / countOfRow); index < rowLayouts.length; index++)
            rowLayouts[index] = null;
    }

    public void layoutItems() {
        resetViews();
        int totalCount = packageNames == null ? 0 : packageNames.size();
        if (totalCount > maxItemCount)
            totalCount = maxItemCount;
        // Example: 6 apps at 4 per row gives lastRowItemCount 2, so row 0 holds four items and row
        // 1 holds two items plus a spacer of weight 2.
        int lastRowItemCount = totalCount % countOfRow;
        LinearLayout currentRowLayout = null;
        for (int i = 0; i < totalCount; i++) {
            // A new row starts at each multiple of countOfRow, and every row after the first gets
            // a 10dp top margin.
            if (i % countOfRow == 0) {
                currentRowLayout = getRowLayout(i / countOfRow);
                currentRowLayout.setOrientation(HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(i != 0)
                    rowParams.setMargins(0,DeviceUtils.dpToPx(getContext(),10),0,0);
                currentRowLayout.setLayoutParams(rowParams);
                addView(currentRowLayout);
            }
            // A width of 0 with weight 1 splits the row evenly among countOfRow slots.
            currentRowLayout.addView(createItemView(i, packageNames.get(i)), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // pad an incomplete last row so its items keep the same width as full rows
            if(i == totalCount -1 && lastRowItemCount !=0)
            {
                currentRowLayout.addView(new View(getContext()), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,countOfRow - lastRowItemCount));
            }
        }
    }

    class AppViewHolder {
        public ImageView icon;
        public TextView name;
    }

    public View createItemView(int localIndex, final String packageName) {
        AppViewHolder holder = null;
        // Reuses the view held at this position, finding its AppViewHolder again through the tag,
        // or else inflates a new view with a new holder.
        View packageViewItem = itemViews[localIndex];
        if (packageViewItem == null) {
            packageViewItem = inflater.inflate(R.layout.apps_recently_item_layout, null);
            holder = new AppViewHolder();
            holder.icon = (ImageView) packageViewItem.findViewById(R.id.appIcon);
            holder.name = (TextView) packageViewItem.findViewById(R.id.appName);
            packageViewItem.setTag(holder);
        } else {
            holder = (AppViewHolder) packageViewItem.getTag();
        }
        try {
            // A package that is not installed makes getApplicationInfo throw; the error is logged
            // and the entry keeps whatever icon and label it already had, or the layout's
            // defaults.
            final ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            // Icons are square at 0.1388889 of iconSize: a screen 1080 wide gives 150 by 150.
            if (params == null)
                params = new LinearLayout.LayoutParams((int) (iconSize * 0.1388889F), (int) (iconSize * 0.1388889F));
            else
                params.height = params.width = (int) (iconSize * 0.1388889F);
            holder.icon.setLayoutParams(params);
            holder.icon.setBackgroundDrawable(info.loadIcon(packageManager));
            holder.name.setText(packageManager.getApplicationLabel(info));
        } catch (Throwable throwable) {
            AppLog.error(throwable);
        }
        packageViewItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EcEvents.OpenAppEvent(packageName));
            }
        });
        return packageViewItem;
    }

    public LinearLayout getRowLayout(int rowIndex) {
        LinearLayout rowLayout = rowLayouts[rowIndex];
        if (rowLayout == null) {
            rowLayout = new LinearLayout(getContext());
            rowLayouts[rowIndex] = rowLayout;
        }
        return rowLayout;
    }

    public void setShowItemCount(int showItemCount, int countOfRow) {
        // When the limit grows, slots from the old limit up to the new one are cleared, bounded by
        // the current array length.
        for (int index = this.maxItemCount; index < showItemCount; index++) {
            if (index < itemViews.length)
                itemViews[index] = null;
            else
                break;
        }
        if (showItemCount >= 0)
            this.maxItemCount = showItemCount;
        if (countOfRow > 0)
            this.countOfRow = countOfRow;

        // Computes the row count, rounding up: 6 items at 4 per row gives 1 and then 2, 8 at 4
        // gives 2, and 0 items gives -1, which later becomes an empty array.
        int lastRowIndex = this.maxItemCount / this.countOfRow;
        int itemOfLastRow = this.maxItemCount % this.countOfRow;
        if(this.maxItemCount == 0)
           lastRowIndex--;
        else if(itemOfLastRow != 0)
           lastRowIndex++;
        // Clears the rows beyond lastRowIndex; the resize below then keeps only the first
        // lastRowIndex rows.
        for (int index = lastRowIndex + 1; index < rowLayouts.length; index++) {
            rowLayouts[index] = null;
        }
        // Existing item views are copied into the new array up to the shorter of the two lengths.
        View[] newItemViews = new View[showItemCount];
        for (int index = 0; index < showItemCount; index++) {
            if (index < itemViews.length)
                newItemViews[index] = itemViews[index];
            else
                break;
        }
        itemViews = newItemViews;

        LinearLayout[] newRowLayouts = new LinearLayout[lastRowIndex < 0 ? 0 : lastRowIndex];
        for (int index = 0; index < lastRowIndex; index++) {
            if (index < rowLayouts.length)
                newRowLayouts[index] = rowLayouts[index];
            else
                break;
        }
        rowLayouts = newRowLayouts;
        // layoutItems then runs with the new limits on the current package list.
        layoutItems();
    }

    public int getCountOfRow() {
        return countOfRow;
    }
}
