/*
 * Builds a card view. The constructor inflates the card layout into this RelativeLayout, keeps its
 * frame and content groups, and styles corners, shadow and divider according to getMultiCardType,
 * which subclasses may override. After inflation, every addView overload sends children into the
 * content group, so views added later sit inside the card. CardItem is the list model: bind pushes
 * its index into the CardLayout held by a CardViewHolder and then calls onBind. Click, long-click
 * and selection are forwarded to the frame, which carries a foreground drawable while either
 * listener is set.
 */
package de.pelreza.currencyconverter.module.main.view.cards;

import AppResources.AppIds;
import AppResources.DimenIds;
import AppResources.DrawableIds;
import AppResources.LayoutIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.pelreza.currencyconverter.module.main.adapter.RecyclerViewCardAdapter;

public abstract class CardLayout extends RelativeLayout {

    /**
     * Both stay null while the layout inflates and are assigned right after; the null checks in
     * addView and the frame methods rely on this.
     */
    private FrameLayout cardFrame;
    private ViewGroup cardContent;

    /**
     * Stays at minus one until setPosition is called, normally from CardItem.bind.
     */
    private int position = -1;
    private Integer cachedPosition = null;
    private boolean attached;

    /**
     * initViews calls getMultiCardType before the subclass constructor body runs, so an override
     * that reads subclass fields sees their default values.
     */
    public CardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    /**
     * Defaults to SINGLE. It is read once during construction for styling and again on each
     * listener change to pick the foreground.
     */
    public MultiCardType getMultiCardType() {
        return MultiCardType.SINGLE;
    }

    /**
     * Model for one card in a list; compareTo sorts items from highest to lowest index.
     */
    static public abstract class CardItem implements Comparable<CardItem> {
        protected int index;
        protected CardLayout.CardPosition position;
        private CardLayout boundCard;

        protected CardItem(int index, CardLayout.CardPosition position) {
            this.index = index;
            this.position = position;
        }

        abstract public RecyclerViewCardAdapter.ViewType getRenderer();

        /**
         * When the holder's view is not a CardLayout, nothing happens and any earlier boundCard
         * stays in place. The position is set before onBind, so that hook can read getPosition.
         */
        public void bind(CardLayout.CardViewHolder holder) {
            View view = holder.itemView;
            if (view instanceof CardLayout) {
                boundCard = (CardLayout) view;
                boundCard.setPosition(this.index);
                boundCard.onBind();
            }
        }

        public void unbind() {
            this.boundCard = null;
        }

        public long getStableId() {
            // Items have no stable id unless a subclass overrides this.
            return RecyclerView.NO_ID;
        }

        @Override
        public int compareTo(CardItem other) {
            return this.compareIndex(other);
        }

        // Sorts by descending index
        public int compareIndex(CardItem other) {
            // Subtracting in this order reverses natural order: with this index at 2 and the other
            // at 5, the result is 3, so this item sorts after the one with index 5.
            return other.index - this.index;
        }
    }

    static public enum CardPosition {
        FIRST,
        MIDDLE,
        LAST,
        SINGLE
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only the top and bottom margins change; left and right are kept. FIRST gets a top margin,
     * LAST a bottom margin, SINGLE both and MIDDLE none. The divider shows only for MIDDLE and
     * LAST.
     */
    protected void applyPositionMargins(
            @NonNull ViewGroup holderLayout,
            @Nullable View divider,
            @NonNull CardPosition position,
            int index
    ) {

        // The holder's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holderLayout.getLayoutParams();
        int marginTop = 0, marginBottom = 0;
        int dividerVisibility = View.GONE;

        switch (position) {
            case FIRST:
                marginTop = getContext().getResources().getDimensionPixelSize(DimenIds.cardVerticalMargin);
                marginBottom = 0;
                break;

            case MIDDLE:
                marginTop = 0;
                marginBottom = 0;
                dividerVisibility = View.VISIBLE;
                break;

            case LAST:
                marginTop = 0;
                marginBottom = getContext().getResources().getDimensionPixelSize(DimenIds.cardVerticalMargin);
                dividerVisibility = View.VISIBLE;
                break;

            case SINGLE:
            default:
                marginTop = getContext().getResources().getDimensionPixelSize(DimenIds.cardVerticalMargin);
                marginBottom = getContext().getResources().getDimensionPixelSize(DimenIds.cardVerticalMargin);
                break;
        }

        // The params object is changed in place with no setLayoutParams call, so the new margins
        // take effect on the next layout pass.
        lp.setMargins(lp.leftMargin, marginTop, lp.rightMargin, marginBottom);

        if (divider != null) {
            divider.setVisibility(dividerVisibility);
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // With attachToRoot true, inflate adds the layout's views to this card through addView
        // while cardContent is still null, so they go to the superclass. It returns this card
        // itself.
        View inflatedView = inflater.inflate(LayoutIds.cardLayout, this, true);

        this.cardContent = inflatedView.findViewById(AppIds.cardContent);
        this.cardFrame = inflatedView.findViewById(AppIds.cardFrame);

        this.attached = true;
        this.applyCardType();
    }

    /**
     * WITH_TITLE matches no case, so such a card keeps the inflated layout's own background,
     * shadow and divider.
     */
    private void applyCardType() {
        switch (this.getMultiCardType()) {
            case SINGLE:
                this.setRoundedCorners(true);
                break;
            case TOP:
                this.setShadow(false);
                this.setDivider(true);
                this.setRoundedCorners(true);
                break;
            case MIDDLE:
                this.setRoundedCorners(false);
                this.setShadow(false);
                this.setDivider(true);
                break;
            case BOTTOM:
                this.setRoundedCorners(false);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    private void setRoundedCorners(boolean enabled) {
        if (cardFrame != null) {
            int resource = enabled ? DrawableIds.cardBackgroundRounded : DrawableIds.cardBackgroundSquare;
            this.cardFrame.setBackgroundResource(resource);
        }
    }

    protected int getPosition() {
        return this.position;
    }

    /**
     * Once cardContent exists, each addView overload puts the child into it rather than into this
     * layout. Calls made during inflation fall through to the superclass, which builds the card's
     * own structure.
     */
    @Override
    public void addView(View child) {
        if (this.cardContent != null) {
            this.cardContent.addView(child);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (this.cardContent != null) {
            this.cardContent.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (this.cardContent != null) {
            this.cardContent.addView(child, width, height);
        } else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (this.cardContent != null) {
            this.cardContent.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (this.cardContent != null) {
            this.cardContent.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    public void setCardBackgroundResource(int resId) {
        if (this.cardFrame != null) {
            this.cardFrame.setBackgroundResource(resId);
        }
    }

    /**
     * The inflated layout must contain this id; otherwise findViewById returns null and
     * setVisibility throws NullPointerException. setShadow below has the same requirement.
     */
    public void setDivider(boolean visible) {
        View divider = this.findViewById(AppIds.cardDivider);
        int visibility = visible ? View.VISIBLE : View.GONE;
        divider.setVisibility(visibility);
    }

    public void setShadow(boolean visible) {
        View shadow = this.findViewById(AppIds.cardShadow);
        int visibility = visible ? View.VISIBLE : View.GONE;
        shadow.setVisibility(visibility);
    }

    /**
     * The listener is attached to the frame, so the View it receives is the frame, not this card.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        if (this.cardFrame != null) {
            // View.setOnClickListener makes the view clickable even for a null listener, so the
            // null branch sets clickable back to false.
            this.cardFrame.setOnClickListener(listener);
            Drawable drawable;

            if (listener == null) {
                this.cardFrame.setClickable(false);
                // While a long-click listener remains, the foreground is kept so long presses
                // still show it.
                if (cardFrame.isLongClickable()) return;
                drawable = null;
            } else {
                // The foreground shape follows the corners: rounded for SINGLE and TOP, square for
                // MIDDLE and BOTTOM. For WITH_TITLE the listener is set but the foreground is left
                // as it was.
                switch (this.getMultiCardType()) {
                    case SINGLE:
                    case TOP:
                        drawable = ContextCompat.getDrawable(getContext(), DrawableIds.cardForegroundRounded);
                        break;
                    case MIDDLE:
                    case BOTTOM:
                        drawable = ContextCompat.getDrawable(getContext(), DrawableIds.cardForegroundSquare);
                        break;
                    default:
                        return;
                }
            }

            this.cardFrame.setForeground(drawable);

        }
    }

    /**
     * Mirrors setOnClickListener with the roles of click and long-click swapped.
     */
    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener listener) {
        if (this.cardFrame != null) {
            this.cardFrame.setOnLongClickListener(listener);

            Drawable drawable;
            if (listener == null) {
                this.cardFrame.setLongClickable(false);
                if (cardFrame.isClickable()) return;
                drawable = null;
            } else {
                switch (this.getMultiCardType()) {
                    case SINGLE:
                    case TOP:
                        drawable = ContextCompat.getDrawable(getContext(), DrawableIds.cardForegroundRounded);
                        break;
                    case MIDDLE:
                    case BOTTOM:
                        drawable = ContextCompat.getDrawable(getContext(), DrawableIds.cardForegroundSquare);
                        break;
                    default:
                        return;
                }
            }

            this.cardFrame.setForeground(drawable);

        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Empty hook for subclasses, run after setPosition on every bind.
     */
    public void onBind() {
    }

    /**
     * Selection is stored on the frame only; this layout's own selected state is not changed, and
     * isSelected reads the frame.
     */
    @Override
    public void setSelected(boolean selected) {
        if (this.cardFrame != null) {
            this.cardFrame.setSelected(selected);
        }
    }

    @Override
    public boolean isSelected() {
        return this.cardFrame != null && this.cardFrame.isSelected();
    }
}
