/*
 * Builds a card view: a title bar with icon, title, fold arrow and an optional menu area, above a
 * content container that a subclass fills. The constructor inflates the shared layout, looks up
 * its children, then asks the subclass for its content view once. Folding is opt-in through
 * setCardFoldEnable. After that, each tap on the arrow flips the folded flag, hides or shows the
 * content container and swaps the arrow icon.
 */
package com.bridera.locker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridera.lockersuit.R2;

public abstract class BaseCard extends RelativeLayout {

    private RelativeLayout titleBar = null;
    private ImageView iconView = null;
    private TextView titleView = null;
    private ImageView foldButton = null;
    private RelativeLayout titleMenuContainer;

    /**
     * Tracks whether the content is hidden. setCardFolded updates this flag and the arrow icon but
     * not the container's visibility.
     */
    private boolean folded = false;

    /**
     * When true, addTitleMenuView ignores new menu views.
     */
    private boolean foldEnabled = false;

    public BaseCard(Context context) {
        this(context, null);
    }

    public BaseCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before bindViews, since the lookups search this layout's children
        // and would otherwise return null.
        LayoutInflater.from(context).inflate(R2.Layout.base_card_layout, this, true);
        setBackgroundColor(getResources().getColor(R2.Color2.card_base_bg));
        bindViews();
        // getConvertView runs while this constructor is still executing, so a subclass's own field
        // initializers have not run yet when it is called.
        addConvertView();
    }

    private void bindViews() {
        titleBar = (RelativeLayout) findViewById(R2.Id.base_card_title_bar_layout);
        iconView = (ImageView) titleBar.findViewById(R2.Id.card_icon);
        foldButton = (ImageView) titleBar.findViewById(R2.Id.card_fold);
        titleView = (TextView) titleBar.findViewById(R2.Id.card_title);
        titleMenuContainer = (RelativeLayout) findViewById(R2.Id.customed_title_menu_bar_container);
    }

    private void addConvertView() {
        View convertView = getConvertView();
        // A null content view leaves the container empty.
        if (convertView != null) {

            ((RelativeLayout) findViewById(R2.Id.base_card_container)).addView(convertView);
        }
    }

    protected abstract View getConvertView();

    protected void setContentHidden(boolean hide) {
        if (hide) {
            findViewById(R2.Id.base_card_container).setVisibility(View.GONE);
        } else {
            findViewById(R2.Id.base_card_container).setVisibility(View.VISIBLE);
        }

        requestLayout();
    }

    public void setCardIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setCardTitle(String cardTitle) {
        titleView.setText(cardTitle);
    }

    public void setCardFoldEnable(boolean cardFoldEnable) {
        foldEnabled = cardFoldEnable;
        foldButton.setVisibility(foldEnabled ? View.VISIBLE : View.GONE);
        foldButton.setClickable(foldEnabled);
        // Disabling passes a null listener, which replaces any earlier toggle handler on the
        // arrow.
        OnClickListener listener = foldEnabled ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                folded = !folded;
                setContentHidden(folded);
                setCardFolded(folded);
            }
        } : null;
        // Refreshes the arrow to match the current folded state without changing content
        // visibility.
        setCardFolded(folded);
        foldButton.setOnClickListener(listener);
    }

    protected void addTitleMenuView(View view, LayoutParams param) {

        if (foldEnabled || view == null) {
            return;
        }
        titleMenuContainer = (RelativeLayout) findViewById(R2.Id.customed_title_menu_bar_container);
        // Without params the container applies its default layout params to the view.
        if (param != null) {
            titleMenuContainer.addView(view, param);
        } else {
            titleMenuContainer.addView(view);
        }
        titleMenuContainer.setVisibility(View.VISIBLE);
    }

    protected void clearTitleMenu() {
        titleMenuContainer.removeAllViews();
        titleMenuContainer.setVisibility(View.VISIBLE);
    }

    public void setCardFolded(boolean cardFolded) {
        folded = cardFolded;
        // The up arrow marks an expanded card and the down arrow a folded one.
        if (!folded) {
            foldButton.setImageResource(R2.Drawable2.ic_keyboard_arrow_up_white_24dp);
        } else {
            foldButton.setImageResource(R2.Drawable2.ic_keyboard_arrow_down_white_24dp);
        }
    }

}
