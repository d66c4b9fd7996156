/*
 * Base adapter that places caller-supplied header entries in front of subclass content and adds
 * footer entries to the count after it. Subclasses supply the content count, view types, holder
 * creation and binding, all in content-relative positions, and the final methods here shift
 * positions by the header count. Header and footer entries each carry one prebuilt holder, which
 * is returned whenever its view type is requested. These holders are never bound here.
 */
package com.bridera.locker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    private final List<Entry> headerItems;
    private final List<Entry> footerItems;
    private View emptyView;

    private final Context context;

    public RecyclerAdapter(Context context) {
        super();
        this.context = context;
        headerItems = new ArrayList<Entry>();
        footerItems = new ArrayList<Entry>();
    }

    public Context getContext() {
        return context;
    }

    public abstract int getContentCount();

    @Override
    public final int getItemCount() {
        // Besides returning the count, this toggles the empty view, so its visibility is updated
        // each time the count is requested.
        int itemCount = headerItems.size() + getContentCount() + footerItems.size();
        // the empty view is only shown while there is no content
        if (emptyView != null) {
            emptyView.setVisibility(getContentCount() == 0 ? View.VISIBLE : View.GONE);
        }
        return itemCount;
    }

    public void addHeaderItem(Entry entry) {
        headerItems.add(entry);
        // Headers come first, so a new header's index is also its adapter position. With two
        // headers, a third is reported at position 2.
        notifyItemInserted(headerItems.size() - 1);
    }

    public void removeHeaderItem(Entry entry) {
        // indexOf matches by equals, so only the first match is removed. An entry that is not
        // present is ignored.
        int index = headerItems.indexOf(entry);
        if (index >= 0) {
            headerItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    public int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public Entry getHeaderItem(int viewTag) {
        // viewTag is used as a header index; past the end of the list this returns null.
        return headerItems != null && headerItems.size() > viewTag ? headerItems.get(viewTag) : null;
    }

    /**
     * Positions after the headers are shifted before getBaseItemViewType is asked. With two
     * headers, position 5 asks for content position 3, whose type is 0 unless a subclass overrides
     * it.
     */
    @Override
    public final int getItemViewType(int position) {
        // each header row uses the view type of its own entry
        return position < headerItems.size() ? headerItems.get(position).viewType : getBaseItemViewType(position - headerItems.size());
    }

    public abstract V createContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public final V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Entry view types must differ from content view types, because a match returns the
        // entry's single stored holder instead of creating a new one.
        for (Entry entry : headerItems) {
            if (viewType == entry.viewType) {
                return ((V) entry.holder);
            }
        }
        for (Entry entry : footerItems) {
            if (viewType == entry.viewType) {
                return ((V) entry.holder);
            }
        }
        return createContentViewHolder(parent, viewType);
    }

    public abstract void bindContentViewHolder(V holder, int position);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only content positions are bound, shifted by the header count. Header and footer holders
        // keep whatever their creator put in them.
        if (position >= headerItems.size() && position - headerItems.size() < getContentCount()) {
            bindContentViewHolder((V) holder, position - headerItems.size());
        }
    }


    /**
     * Pairs a view type with the one holder that is shown for it.
     */
    public static class Entry<V extends RecyclerView.ViewHolder> {
        public final int viewType;
        public final V holder;

        public Entry(int viewType, V holder) {
            this.viewType = viewType;
            this.holder = holder;
        }
    }
}
