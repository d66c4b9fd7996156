/*
 * Shows an editable vertical list of cards in which one split row separates checked cards above it
 * from unchecked cards below, and lets the user drag and toggle them. The constructor wires an
 * anonymous adapter that reads the shared dataList, plus an ECEditItemTouchCallback that decides
 * which rows may be dragged and where. When a drag ends or a checkbox changes, card states are
 * brought in line with their side of the split. Each card's order is then renumbered from its
 * index, and notifyChanged posts an ItemsUpdateEvent on the default EventBus. The same list object
 * is passed to the touch callback through setDatas on every change.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ECEditItemTouchCallback;
import android.support.v7.widget.helper.ECEditItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.EcEvents;
import com.bridera.lockersuit.eventcenter.model.CardInfo;
import com.bridera.lockersuit.eventcenter.model.CardState;
import com.bridera.lockersuit.eventcenter.model.CardType;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ECEditRecyclerView extends RecyclerView {
    private RecyclerView.Adapter<EditItemHolder> adapter;
    private Context context;
    /**
     * Height of one row, used by beyondY to work out where the split row starts.
     */
    private float itemHeight;
    /**
     * The caller's list itself, not a copy, so every reorder and state change here also changes
     * the caller's data; null until setData.
     */
    private List<CardInfo> dataList;
    private LayoutInflater inflater;
    private ECEditItemTouchHelper touchHelper;
    private ECEditItemTouchCallback touchCallback;

    public ECEditRecyclerView(Context context) {
        this(context, null);
    }

    public ECEditRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECEditRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Read once; beyondY assumes every row above the split has exactly this height.
        itemHeight = context.getResources().getDimension(R.dimen.edit_item_height);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        setLayoutManager(manager);

        inflater = LayoutInflater.from(context);

        adapter = new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((EditItemHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            // Any view type other than 100 gets the split layout, and getItemViewType gives a type
            // other than 100 only to the split row.
            public EditItemHolder createHolder(ViewGroup parent, int viewType) {
                if (viewType == 100) {
                    return new EditItemHolder(inflater.inflate(R.layout.ec_edit_item_layout, parent, false));
                } else {
                    return new EditItemHolder(inflater.inflate(R.layout.ec_edit_item_splite, parent, false));
                }
            }

            public void bindHolder(EditItemHolder holder, int position) {
                // The position is passed on so the holder can find its divider state and, later,
                // its model in dataList.
                holder.bind(dataList.get(position), position);
            }

            @Override
            public int getItemCount() {
                // Reports an empty list until setData has been called.
                return dataList == null ? 0 : dataList.size();
            }

            // 200 marks the split line between checked and unchecked items, 100 a normal item
            @Override
            public int getItemViewType(int position) {
                return dataList.get(position).getType() == CardType.SPLIT ? 200 : 100;
            }
        };
        setAdapter(adapter);

        // Drag directions are up and down only, and the swipe directions are 0, so rows cannot be
        // swiped.
        touchCallback = new ECEditItemTouchCallback(adapter, ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            protected boolean hasDragFlag(RecyclerView recyclerView, ViewHolder viewHolder) {
                // Only checked or resident cards can be picked up; other holder types fall back to
                // the superclass decision.
                return viewHolder instanceof EditItemHolder ? ((EditItemHolder) viewHolder).isDraggable() : super.hasDragFlag(recyclerView, viewHolder);
            }

            @Override
            protected boolean hasSwipeFlag(RecyclerView recyclerView, ViewHolder viewHolder) {
                return super.hasSwipeFlag(recyclerView, viewHolder);
            }

            @Override
            public boolean beyondY(float y) {
                // Sums itemHeight for every row before the first split row, giving the y where the
                // split begins. For example, with itemHeight 60 and three cards above the split,
                // topY is 180, so any y above 170 counts as beyond; with no split row, every row
                // is counted.
                Iterator<CardInfo> it = dataList.iterator();
                float topY = 0;
                while (it.hasNext()) {
                    CardInfo model = it.next();
                    if (model.getType() == CardType.SPLIT) {
                        break;
                    }
                    topY += itemHeight;
                }
                return y > topY - 10;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                if (viewHolder instanceof EditItemHolder && target instanceof EditItemHolder) {
                    EditItemHolder viewHolder1 = (EditItemHolder) viewHolder;
                    EditItemHolder targetHolder = (EditItemHolder) target;
                    CardState vhState = viewHolder1.getCheckState();
                    CardState targetState = targetHolder.getCheckState();
                    // A resident card may not trade places with an unchecked card, so it cannot be
                    // moved in among the unchecked cards below the split.
                    if (vhState == CardState.RESIDENT && targetState == CardState.UNCHECKED) {
                        return false;
                    }
                }
                return super.onMove(recyclerView, viewHolder, target);
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // ItemTouchHelper reports a null holder when the dragged row is released; the
                // re-check is posted so it runs after this callback returns.
                if (viewHolder == null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            refreshCheckedOrder();
                        }
                    });
                }
            }
        };
        touchHelper = new ECEditItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(this);
    }

    /**
     * Takes the list without copying it and posts no update event, since nothing has been edited
     * yet.
     */
    public void setData(List<CardInfo> infos) {
        dataList = infos;
        notifyChanged(false);
    }

    /**
     * Makes each card's state follow its side of the split after a drag. Unchecked cards above the
     * split become CHECKED, checked cards below it become UNCHECKED, and RESIDENT cards are left
     * alone. For example, [A unchecked, SPLIT, B checked] becomes A CHECKED, B UNCHECKED, with
     * orders 0, 1 and 2.
     */
    private void refreshCheckedOrder() {
        if (dataList != null) {
            CardState checkState = CardState.CHECKED;
            for (CardInfo model : dataList) {
                if (model.getType() == CardType.SPLIT) {
                    checkState = CardState.UNCHECKED;
                } else {
                    if (checkState == CardState.CHECKED && model.getState() == CardState.UNCHECKED) {
                        model.setState(checkState);
                    }
                    if (checkState == CardState.UNCHECKED && model.getState() == CardState.CHECKED) {
                        model.setState(checkState);
                    }
                }
            }

            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setOrder(i);
            }
            notifyChanged(true);
        }
    }

    /**
     * Every change refreshes the adapter and hands the list to the touch callback; only user edits
     * (olUpdate true) broadcast the new list.
     */
    private void notifyChanged(boolean olUpdate) {
        adapter.notifyDataSetChanged();
        touchCallback.setDatas(dataList);
        if (olUpdate) {
            EventBus.getDefault().post(new EcEvents.ItemsUpdateEvent(dataList));
        }
    }

    /**
     * Moves a toggled card to the edge of its section. The split index is looked up after the card
     * is removed. A checked card goes just above the split, and any other card goes just below it.
     * For example, with [A, B, SPLIT, C] and C checked, removing C leaves the split at index 2,
     * and C is inserted there, giving [A, B, C, SPLIT].
     */
    private void moveItemToSection(CardInfo model) {
        dataList.remove(model);
        int position = getSplitIndex();
        if (model.getState() == CardState.CHECKED) {
            dataList.add(position, model);
        } else {
            dataList.add(position + 1, model);
        }
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setOrder(i);
        }
        notifyChanged(true);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

    }

    /**
     * Returns -1 when the list has no split row.
     */
    public int getSplitIndex() {
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == CardType.SPLIT) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Holder for both row layouts; item is the card bound last and stays null until bind runs.
     */
    class EditItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CheckBox checkBox;
        private View iconView;
        private View divider;
        private CardInfo item = null;


        public EditItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ec_edit_item_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.ec_edit_item_checkbox);
            divider = itemView.findViewById(R.id.div_line);
            iconView = itemView.findViewById(R.id.ec_edit_item_icon);
        }

        public boolean isDraggable() {
            // Reads the state field directly; a holder that has never been bound is not draggable.
            return item != null && ((item.state == CardState.CHECKED || item.state == CardState.RESIDENT));
        }

        public CardState getCheckState() {
            return item.getState();
        }

        /**
         * Unlike getSplitIndex, returns 0 rather than -1 when no split row exists.
         */
        private int findSplitIndex() {
            int i = 0;
            for (; i < dataList.size(); i++) {
                CardInfo model = dataList.get(i);
                if (model.getType() == CardType.SPLIT) {
                    return i;
                }
            }
            return 0;
        }

        public void bind(final CardInfo data, final int position) {
            this.item = data;
            CardType type = data.getType();
            String title = "";
            // A split row returns here with nothing bound, and a card type not listed keeps an
            // empty title.
            switch (type) {
                case APP_RECENTLY:
                    title = context.getResources().getString(R.string.main_lock_recentapps_title);
                    break;
                case NEWS:
                    title = context.getResources().getString(R.string.main_lock_news_title);
                    break;
                case AUTO_CLEAN:
                    title = context.getResources().getString(R.string.main_lock_autoclean_title);
                    break;
                case SPLIT:
                    return;
            }

            // Hides the divider on the row directly above the split, that is, the last card in the
            // checked section. For example, with the split at index 3, the row at position 2 hides
            // its divider.
            if (findSplitIndex() == position + 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }


            titleView.setText(title);
            // The listener is removed before setChecked so that restoring a recycled row's state
            // does not fire moveItemToSection.
            checkBox.setOnCheckedChangeListener(null);

            // Resident cards have no checkbox and so cannot be toggled; the icon is shown only for
            // checked cards.
            if (data.getState() == CardState.RESIDENT) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                if (data.getState() == CardState.CHECKED) {
                    checkBox.setChecked(true);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setChecked(false);
                    iconView.setVisibility(View.GONE);
                }
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    // Posted so the list is reordered after the checkbox event has finished. The
                    // model is looked up by the position captured at bind time.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            CardInfo model = dataList.get(position);
                            model.setState(isChecked ? CardState.CHECKED : CardState.UNCHECKED);
                            moveItemToSection(model);
                        }
                    });
                }
            });
        }
    }

}
