/*
 * Shows the user's chosen cards as a one-column grid under a zoomable header, followed by an edit
 * button that posts OpenItemsPageEvent. The anonymous RecyclerAdapter uses each CardInfo's type
 * ordinal as the view type and Integer.MAX_VALUE for the edit button, which is the last content
 * row whenever items is set. The view registers itself with LockerManager for card and page
 * lifecycle callbacks. On each global layout it reports the header's measured width to
 * LockerManager, and onDestroyed removes only that layout listener. Page scroll callbacks fade the
 * whole view through its alpha.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bridera.locker.CardHolder;
import com.bridera.locker.CardViewHolder;
import com.bridera.locker.CardViewHolder2;
import com.bridera.locker.AutoCleanCard;
import com.bridera.locker.ItemViewHolder;
import com.bridera.locker.NewsCard;
import com.bridera.locker.RecentAppsCard;
import com.bridera.locker.RecyclerAdapter;
import com.bridera.locker.SpaceItemDecoration;
import com.bridera.locker.ZoomRecyclerView;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.CardInfo;
import com.bridera.lockersuit.eventcenter.model.CardType;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.ui.mainpage.CardLifecycleListener;
import com.bridera.lockersuit.ui.mainpage.ZoomHeaderView;
import com.bridera.lockersuit.ui.mainpage.ZoomViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ECHomeRecyclerView extends ZoomRecyclerView implements CardLifecycleListener, PageLifecycle {

    /**
     * Null until setDatas, which substitutes an empty list for null.
     */
    private List<CardInfo> items;
    private ZoomHeaderView zoomView = null;
    final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
    /**
     * Sends the header's current measured width to LockerManager after every layout pass, as long
     * as a header exists.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (zoomView != null) {
                LockerManager.getInstance().updateZoomViewWidth(true, zoomView.getMeasuredWidth());
            }
        }
    };
    private RecyclerAdapter adapter = new RecyclerAdapter(getContext()) {
        @Override
        public int getContentCount() {
            // The cards and, last, the edit button.
            if (items != null) {
                return items.size() + 1;
            }
            // Reached only when items is null, so this always gives 0.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getBaseItemViewType(int position) {
            // The last content position is the edit button; for example, three cards give a count
            // of 4, and position 3 gets Integer.MAX_VALUE.
            if (position == getContentCount() - 1) {
                return Integer.MAX_VALUE;
            }
            // The ordinal is turned back into a CardType by CardType.fromOrdinal in
            // createContentViewHolder.
            return items.get(position).type.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == Integer.MAX_VALUE) {
                holder = createEditFooter(getContext());
            } else {
                CardType type = CardType.fromOrdinal(viewType);
                // createHolder builds a holder only for NEWS, APP_RECENTLY and AUTO_CLEAN.
                holder = createHolder(getContext(), type);
            }
            return holder;
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type is the CardType ordinal, so the holder class made in createHolder
            // always matches the cast used here; the edit button has nothing to bind.
            if (position == items.size()) {
                return;
            }
            // Recomputes the view type from the position rather than reading it from the holder.
            CardType type = CardType.fromOrdinal(getBaseItemViewType(position));
            switch (type) {
                case NEWS:
                    bindNewsHolder((CardHolder) holder, position);
                    break;
                case APP_RECENTLY:
                    bindRecentAppsHolder((CardViewHolder2) holder, position);
                    break;
                case AUTO_CLEAN:
                    bindAutoCleanHolder((ItemViewHolder) holder, position);
                    break;
            }
        }

    };

    public ECHomeRecyclerView(Context context) {
        this(context, null);
    }

    public ECHomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapterAndLayoutManager(adapter, layoutManager);
        // The header is kept in zoomView so that the layout listener and the page callbacks can
        // reach it.
        zoomView = ZoomViewFactory.create(context, false);
        setZoomView(zoomView);
        setZoomEnabled(true);
        LockerManager.getInstance().addCardLifecycleListener((CardLifecycleListener) this);

        ((RecyclerView) contentView).addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.card_item_space)));
        // Removed again in onDestroyed.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LockerManager.getInstance().addLifecycle((PageLifecycle) this);
    }

    /**
     * A null list becomes empty, which leaves only the edit button (count 1). The adapter and
     * layout manager are attached again, and scrollOffset is reset to 0 so the new content starts
     * unscrolled.
     */
    public void setDatas(List<CardInfo> checkedInfos) {
        items = checkedInfos;
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter.notifyDataSetChanged();
        setAdapterAndLayoutManager(adapter, layoutManager);
        scrollOffset = 0;
    }

    private void bindNewsHolder(CardHolder holder, int position) {
        holder.setTitle(getResources().getString(R.string.news_preview_title));
        holder.setIcon(getResources().getDrawable(R.drawable.main_lock_news_icon));
    }

    private void bindRecentAppsHolder(CardViewHolder2 holder, int position) {
        holder.setTitle(getResources().getString(R.string.main_lock_recentapps_title));
        holder.setIcon(getResources().getDrawable(R.drawable.apps_recently));
    }


    private void bindAutoCleanHolder(ItemViewHolder holder, int position) {
        holder.setTitle(getResources().getString(R.string.main_lock_autoclean_title));
        holder.setIcon(getResources().getDrawable(R.drawable.ec_auto_clean_icon));
    }

    private RecyclerView.ViewHolder createEditFooter(Context context) {
        // Inflated without a parent; the click handler only posts an event and does not touch this
        // view's data.
        View view = LayoutInflater.from(context).inflate(R.layout.ec_bottom_edit_layout, null);
        ImageView editBtn = (ImageView) view.findViewById(R.id.ec_home_edit_btn);
        editBtn.setBackgroundResource(R.drawable.button_selector_circle);
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new com.bridera.lockersuit.eventcenter.model.EcEvents.OpenItemsPageEvent());
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Each card type gets its own holder class, which bindContentViewHolder casts back to.
     */
    private RecyclerView.ViewHolder createHolder(Context context, CardType type) {
        CardViewHolder holder = null;
        switch (type) {
            case NEWS:
                holder = new CardHolder(new NewsCard(context));
                break;
            case APP_RECENTLY:
                holder = new CardViewHolder2(new RecentAppsCard(context));
                break;
            case AUTO_CLEAN:
                holder = new ItemViewHolder(new AutoCleanCard(context));
                break;
        }
        return holder;
    }

    @Override
    public void onPanelHidden() {
        // The header is hidden only while LockerManager reports the zoom view as enabled.
        if (zoomView != null && LockerManager.getInstance().isZoomViewEnabled()) {
            zoomView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (zoomView != null && LockerManager.getInstance().isZoomViewEnabled()) {
            zoomView.setVisibility(VISIBLE);
            zoomView.setDBViewVisibility(false);
        }

        // Restores full opacity after any fade left by onPageScrolled.
        setAlpha(1);
    }

    @Override
    public void onPageScrolled(int position, float v) {
        // Page 0 fades with the cube of the offset, for example v = 0.5 gives alpha 0.125. Other
        // pages use the sixth power plus 0.5, so v = 0.5 gives about 0.516, and alpha never drops
        // below 0.5.
        if (position == 0) {
            setAlpha((float) (Math.pow(Math.abs(v), 3)));
        } else {
            setAlpha((float) Math.pow(Math.abs(v), 6) + 0.5F);
        }
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onDestroyed() {
        // Only the layout listener is removed here.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }
}
