/*
 * Hosts a swipeable stack of up to three inbox cards (previous, current, next) and a full-screen
 * zoom view, and drives them from gesture callbacks. Card slots are fixed positions measured from
 * the gesture listener view: the previous card sits one card width left of the anchor, the current
 * card sits at the anchor, and the next card is stacked on the anchor, transparent and at 0.8
 * scale. A transition updates the slot references and builds an AnimatorSet through
 * beginAnimations, addAnimation, runAnimations and startAnimations, in that order. When the set
 * ends it usually refills an emptied slot from the inbox and requests a layout. onLayout then
 * re-attaches the slot cards in drawing order and snaps them to their slots, so layout requests
 * are ignored while a gesture is locked or an animation runs.
 */
package co.norrolix.controller.inbox;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.norrolix.R;
import co.norrolix.model.asset.Album2;
import co.norrolix.app.App;

import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

public class InboxActivityLayout extends RelativeLayout implements InboxGestureCallback{

    /**
     * Cast from the constructor's context and used to look up the gesture listener and trash can
     * views through the whole activity rather than this layout.
     */
    private Activity activity;
    /**
     * Told when each animation starts and finishes and when each transition completes. It must be
     * set before any animation runs, because startAnimations and the end callback call it without
     * a null check.
     */
    InboxActionListener actionListener;

    private int cardWidth;
    private int cardHeight;

    /**
     * Slot coordinates filled in by measureGestureArea. The stacked slot equals the anchor, so the
     * next card differs from the current one only in alpha and scale.
     */
    private int hiddenX;
    private int hiddenY;
    private int anchorX;
    private int anchorY;
    private int stackedX;
    private int stackedY;

    /**
     * Slot references. Any of them may be null when the inbox has no asset for that index.
     * onLayout re-attaches them in a fixed order, which sets their drawing order.
     */
    InboxCardView prevCard;
    InboxCardView currentCard;
    InboxCardView nextCard;
    /**
     * A card leaving the stack. The next onLayout removes it from this view and does not add it
     * back, and clearCards drops it.
     */
    private InboxCardView discardedCard;

    /**
     * Together with isAnimating, these two flags decide whether requestLayout passes through.
     */
    private boolean gestureLocked = false;
    private boolean inLayout = false;

    /**
     * Non-null from beginAnimations until the set's end callback clears it; isAnimating reads it.
     */
    AnimatorSet animators = null;

    public InboxActivityLayout(Context context) {
        super(context);
        bindActivity(context);
    }

    public InboxActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
    }

    public InboxActivityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindActivity(context);
    }

    public void bindActivity(Context context) {
        // Throws ClassCastException if the view is created with a context that is not an Activity.
        activity = (Activity)context;
    }

    public boolean isAnimating() {
        return (animators != null);
    }

    public boolean isFullscreenVisible() {
        // Assumes this layout contains the zoom view; a null lookup would throw here.
        InboxFullscreenZoomView fullZoom = (InboxFullscreenZoomView)findViewById(R.id.inbox_fullscreen_zoom_view);
        return (fullZoom.getVisibility() == View.VISIBLE);
    }

    public void setInboxActionListener(InboxActionListener l) {
        actionListener = l;
    }

    /**
     * Slots are re-measured before cards are created, because createCard sizes each card's layout
     * params from cardWidth and cardHeight.
     */
    public void resetAndLoad(int p) {
        measureGestureArea();
        loadCards(p);
    }

    // full-screen zoom mode

    public void showFullscreen(final Album2 asset) {
        final InboxFullscreenZoomView fullZoom = (InboxFullscreenZoomView)findViewById(R.id.inbox_fullscreen_zoom_view);
        fullZoom.loadAsset(asset);
        fullZoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFullscreen();
            }
        });
        // Detaching and re-attaching at index -1 moves the zoom view to the end of the child list,
        // so it draws above every card. Tapping it hides it again.
        detachViewFromParent(fullZoom);
        attachViewToParent(fullZoom, -1, fullZoom.getLayoutParams());
        fullZoom.setVisibility(VISIBLE);
    }

    public void hideFullscreen() {
        InboxFullscreenZoomView fullZoom = (InboxFullscreenZoomView)findViewById(R.id.inbox_fullscreen_zoom_view);
        // INVISIBLE rather than GONE keeps the view in layout, and onLayout still moves it to the
        // end of the children.
        fullZoom.setVisibility(INVISIBLE);
    }

    // layout and measurement

    private void measureGestureArea() {
        // Example: a gesture view at left 40 with measured width 1000 gives anchorX 40 and hiddenX
        // -960, exactly one card width left of the anchor. Measured sizes are 0 before the first
        // measure pass, which is why onLayout retries while cardWidth is still 0.
        View gestureListenerView = activity.findViewById(R.id.inbox_gesture_listener_view);
        cardWidth = gestureListenerView.getMeasuredWidth();
        cardHeight = gestureListenerView.getMeasuredHeight();
        anchorX = gestureListenerView.getLeft();
        anchorY = gestureListenerView.getTop();
        hiddenX = anchorX - cardWidth; //will place it off-screen when hidden
        hiddenY = anchorY;
        stackedX = anchorX;
        stackedY = anchorY;
    }

    @Override
    public void requestLayout() {
        // Requests are dropped during a locked gesture, a running animation, or onLayout itself.
        // onLayout puts every card back at its slot position, so a pass at those moments would
        // undo drag offsets or fight the animators.
        if (gestureLocked || isAnimating() || inLayout) return;
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        inLayout = true;
        // cardWidth stays 0 until measureGestureArea has read a measured gesture view, so the
        // first layout pass fills in the slots.
        if (cardWidth == 0.0f) measureGestureArea();
        // Each card is removed and re-added at the end of the child list, which sets its drawing
        // order. Next goes at the bottom, then current, then previous on top, so a previous card
        // sliding in from the left covers the current one. Cards created at the end of an
        // animation are first attached here.
        if (nextCard != null) {
            removeViewInLayout(nextCard);
            addViewInLayout(nextCard, -1, nextCard.getLayoutParams());
            layoutStackedCard(nextCard);
        }
        if (currentCard != null) {
            removeViewInLayout(currentCard);
            addViewInLayout(currentCard, -1, currentCard.getLayoutParams());
            layoutCurrentCard(currentCard);
        }
        if (prevCard != null) {
            removeViewInLayout(prevCard);
            addViewInLayout(prevCard, -1, prevCard.getLayoutParams());
            layoutPrevCard(prevCard);
        }
        // The discarded card is removed but not re-added. This is how cards dropped by a
        // transition leave the view tree.
        if (discardedCard != null) {
            removeViewInLayout(discardedCard);
            layoutStackedCard(discardedCard);
        }
        // The zoom view is re-added after the cards so it stays above them.
        InboxFullscreenZoomView fullZoom = (InboxFullscreenZoomView)findViewById(R.id.inbox_fullscreen_zoom_view);
        removeViewInLayout(fullZoom);
        addViewInLayout(fullZoom, -1, fullZoom.getLayoutParams());
        onLayoutDone();
        inLayout = false;
    }

    private void layoutPrevCard(InboxCardView cardView) {
        // The frame is placed at the slot and setX/setY get the same values, so no translation
        // from a drag or animator is left over. setAnchor records the slot as the base for the
        // card's own drag methods.
        cardView.layout(hiddenX, hiddenY, hiddenX + cardWidth, hiddenY + cardHeight);
        cardView.setX(hiddenX);
        cardView.setY(hiddenY);
        cardView.setAlpha(1.0F);
        cardView.setVisibility(VISIBLE);
        cardView.setSize(cardWidth, cardHeight);
        cardView.setAnchor(hiddenX, hiddenY);
        cardView.loadImage();
    }

    private void layoutCurrentCard(InboxCardView cardView) {
        cardView.layout(anchorX, anchorY, anchorX + cardWidth, anchorY + cardHeight);
        cardView.setX(anchorX);
        cardView.setY(anchorY);
        cardView.setAlpha(1.0F);
        cardView.setVisibility(VISIBLE);
        cardView.setSize(cardWidth, cardHeight);
        cardView.setAnchor(anchorX, anchorY);
        cardView.loadImage();
    }

    private void layoutStackedCard(InboxCardView cardView) {
        cardView.layout(stackedX, stackedY, stackedX + cardWidth, stackedY + cardHeight);
        cardView.setX(stackedX);
        cardView.setY(stackedY);
        // Stacked cards start transparent at 0.8 scale. fadeAndScaleIn grows them toward 1.0 and
        // full opacity as a gesture progresses.
        cardView.setAlpha(0.0F);
        cardView.setScaleX(0.8F);
        cardView.setScaleY(0.8F);
        cardView.setVisibility(VISIBLE);
        cardView.setSize(cardWidth, cardHeight);
        cardView.setAnchor(stackedX, stackedY);
        cardView.loadImage();
    }

    private void moveToTrashCan(InboxCardView cardView) {
        View trashCan = activity.findViewById(R.id.inbox_trash_can);
        View trashButton = trashCan.findViewById(R.id.inbox_trash_button);

        int location[] = new int[2];
        trashButton.getLocationOnScreen(location);
        float trashButtonX = location[0];
        float trashButtonY = location[1];
        // Scale is the trash can's size over the card size, while the position comes from the
        // trash button's screen location.
        float trashButtonScaleX = (float) trashCan.getWidth() / (float) cardWidth;
        float trashButtonScaleY = (float) trashCan.getHeight() / (float) cardHeight;

        // Scaling pivots on the view's centre by default, so shifting left by half the width lost
        // to scaling puts the scaled card's left edge on the button. Example: card width 1000 and
        // trash can width 100 give scale 0.1 and X = buttonX - 450.
        cardView.setX(trashButtonX - ((float) cardWidth * (1.0F-trashButtonScaleX) / 2.0F));
        cardView.setY(trashButtonY - ((float) cardHeight * (1.0F-trashButtonScaleY) / 2.0F));
        cardView.setScaleX(trashButtonScaleX);
        cardView.setScaleY(trashButtonScaleY);
        cardView.setRotation(10.0F);
        cardView.setAlpha(0.0F);
        cardView.setVisibility(VISIBLE);

        cardView.loadImage();
    }

    /**
     * Uses the same placement as moveToTrashCan, but into a given rectangle and left at 0.2 alpha.
     * This matches the end state of rectAnimator, so an inserted card can grow back out of that
     * rectangle.
     */
    private void shrinkIntoRect(InboxCardView cardView, Rect targetRect) {
        float targetScaleX = (float) targetRect.width() / (float) cardWidth;
        float targetScaleY = (float) targetRect.height() / (float) cardHeight;

        cardView.setX(targetRect.left - ((float) cardWidth * (1.0F-targetScaleX) / 2.0F));
        cardView.setY(targetRect.top - ((float) cardHeight * (1.0F-targetScaleY) / 2.0F));
        cardView.setScaleX(targetScaleX);
        cardView.setScaleY(targetScaleY);
        cardView.setAlpha(0.2f);
        cardView.setVisibility(VISIBLE);

        cardView.loadImage();
    }

    private void onLayoutDone() {
    }

    // card array loading and unloading

    private InboxCardView createCardAt(int p) {
        // Returns null when the inbox has no asset at p, which leaves that slot empty. Every
        // gesture handler and animator helper checks for null cards.
        Album2 asset = App.getInbox().getAsset(p);
        if (asset == null) return null;
        else return createCard(asset);
    }

    private InboxCardView createCard(Album2 asset) {
        // create an inbox card subview
        InboxCardView cardView = new InboxCardView(activity, asset);
        // set it up with layout params
        cardView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
        // A new card stays invisible until a slot layout or placement method shows it.
        cardView.setVisibility(INVISIBLE);
        // return the new card
        return cardView;
    }

    private void removeCard(InboxCardView card) {
        if (card != null) {
            card.setVisibility(INVISIBLE);
            // Detaches the card from whatever parent holds it, not only from this layout.
            if (card.getParent() != null ) ((ViewGroup)card.getParent()).removeView(card);
        }
    }

    public void loadCards(int p) {
        clearCards();

        // Cards are added next, then current, then previous, the same drawing order that onLayout
        // restores. Each slot may be null.
        nextCard = createCardAt(p + 1);
        addCard(nextCard);

        currentCard = createCardAt(p);
        addCard(currentCard);

        prevCard = createCardAt(p - 1);
        addCard(prevCard);
    }

    private boolean addCard(InboxCardView card) {
        boolean added = false;
        if (card == null) return added;
        else {
            addView(card, -1, card.getLayoutParams());
            added = true;
        }
        return added;
    }

    private boolean insertCardBefore(InboxCardView card, InboxCardView beforeCard) {
        boolean inserted = false;
        if (card == null || beforeCard == null) return inserted;
        else {
            // Adds the card at beforeCard's child index, so it draws just beneath that card.
            // Returns false and adds nothing when beforeCard is not a direct child.
            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) == beforeCard) {
                    addView(card, i, card.getLayoutParams());
                    inserted = true;
                    break;
                }
            }
        }
        return inserted;
    }

    private boolean insertCardAfter(InboxCardView card, InboxCardView afterCard) {
        boolean inserted = false;
        if (card == null || afterCard == null) return inserted;
        else {
            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) == afterCard) {
                    // Example: with afterCard at child index 1, the new card goes to index 2 and
                    // draws directly above it.
                    addView(card, i+1, card.getLayoutParams());
                    inserted = true;
                    break;
                }
            }
        }
        return inserted;
    }

    public void clearCards() {
        if (currentCard != null) removeCard(currentCard);
        if (prevCard != null) removeCard(prevCard);
        if (nextCard != null) removeCard(nextCard);
        if (discardedCard != null) removeCard(discardedCard);

        currentCard = null;
        prevCard = null;
        nextCard = null;
        discardedCard = null;

        // check for orphan cards
        List<InboxCardView> orphanCards = new ArrayList<InboxCardView>();
        // Children are collected first and removed afterwards, because removing while walking by
        // index would shift later children and skip some. This catches card views that are still
        // attached but held by no slot.
        for (int i = 0; i < this.getChildCount(); i++) {
            View v = this.getChildAt(i);
            if (v instanceof InboxCardView) {
                orphanCards.add((InboxCardView)v);
            }
        }
        if (orphanCards.size() > 0) {
            for (InboxCardView c : orphanCards) removeCard(c);
        }
    }

    // gesture callbacks

    @Override
    public void lockGestures() {
        // While locked, requestLayout is ignored, so a layout pass cannot snap cards back in the
        // middle of a gesture.
        gestureLocked = true;
    }

    @Override
    public void unlockGestures() {
        gestureLocked = false;
    }

    @Override
    public void onDragMoved(float x, float dx) {
        // The current card follows dx horizontally from its anchor while the next card fades in by
        // the same dx.
        if (currentCard != null) currentCard.moveForPrevCard(x, dx);
        if (nextCard != null) nextCard.fadeAndScaleIn(x, dx);
    }

    @Override
    public void onDragReleased(float x, float dx) {
        // Without a previous card, the current card moves only 15% of dx. Otherwise the previous
        // card tracks the drag and the current card fades out.
        if (prevCard == null) {
            if (currentCard != null) currentCard.moveForNextCard(x, dx);
        } else {
            if (prevCard != null) prevCard.moveBack(x, dx);
            if (currentCard != null) currentCard.fadeAndScaleOut(x, dx);
        }
    }

    @Override
    public void onSwipeProgress(float x, float dx, float dy) {
        // rotateAndMove receives x, dx and dy in its dx, dy and progress parameters, in that
        // order. Here the next card's fade follows dy.
        if (currentCard != null) currentCard.rotateAndMove(x, dx, dy);
        if (nextCard != null) nextCard.fadeAndScaleIn(x, dy);
    }

    @Override
    public void onSwipeSettled(float x, float dx, float dy) {
        if (currentCard != null) currentCard.moveVertically(x, dx, dy);
        if (nextCard != null) nextCard.fadeAndScaleIn(x, dy);
    }

    @Override
    public void onZoomRequested() {
        // Cards are animated back to their slots before the zoom view covers them.
        resetCards();
        if (currentCard != null && currentCard.getAndroidAsset() != null) showFullscreen(currentCard.getAndroidAsset());
    }

    @Override
    public void onNextConfirmed(boolean hasNext) {
        // Without a next item, or without a current card, the cards spring back instead of
        // advancing.
        if (!hasNext) resetCards();
        else {
            if (currentCard != null) advanceToNext();
            else resetCards();
        }
    }

    @Override
    public void onPrevConfirmed(boolean hasPrev) {
        if (!hasPrev) resetCards();
        else {
            // shiftToNext moves the previous card to the anchor and pushes the current card into
            // the stacked slot beneath it.
            if (prevCard != null) shiftToNext();
            else resetCards();
        }
    }

    @Override
    public void onTrashConfirmed(boolean hasCurrent) {
        // Nothing happens without a current card. When hasCurrent is false, the cards spring back
        // instead of going to the trash.
        if (currentCard != null) {
            if (!hasCurrent) resetCards();
            else animateCurrentToTrash();
        }
    }

    @Override
    public void onUndoConfirmed(boolean hasPrev) {
        if (currentCard != null) {
            settleCards();
        }
    }

    // card animator sets

    public void beginAnimations() {
        // Must run before the other animation methods, since they all dereference animators. From
        // here until the set ends, isAnimating is true and layout requests are ignored.
        animators = new AnimatorSet();
    }

    public void addAnimation(ObjectAnimator a) {
        // play() with no further builder calls adds each animator without ordering, so all added
        // animators start together. Null animators from empty slots are skipped.
        if (a != null) animators.play(a);
    }

    public void runAnimations(final AnimationEndCallback callback) {
        // Only registers the end listener; startAnimations must follow. When the set ends,
        // animators is cleared before the caller's callback runs, so a requestLayout there is not
        // blocked by isAnimating, though a locked gesture still blocks it. The callback is always
        // passed true.
        animators.addListener(new AnimatorEndListener(this, new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                animators = null;
                actionListener.onAnimationFinished();
                callback.onAnimationEnd(true);
            }
        }));
    }

    public void startAnimations() {
        // The listener hears about the start before the animators begin.
        actionListener.onAnimationStart();
        animators.start();
    }

    public ObjectAnimator anchorAnimator(InboxCardView cardView) {
        ObjectAnimator animator = null;
        if (cardView != null) {
            // Returns null for a null card. Otherwise the chain is given the anchor slot
            // coordinates.
            animator = i.a(cardView)
                    .a(100)
                    .e(anchorX)
                    .f(anchorY)
                    .c(1.0f)
                    .a(1.0f)
                    .b(1.0f)
                    .d(0.0f)
                    .a();
        }
        return animator;
    }

    public ObjectAnimator hiddenLeftAnimator(InboxCardView cardView) {
        ObjectAnimator animator = null;
        if (cardView != null) {
            // Same chain as anchorAnimator but given the hidden-left coordinates, one card width
            // left of the anchor.
            animator = i.a(cardView)
                    .a(100)
                    .e(hiddenX)
                    .f(hiddenY)
                    .c(1.0f)
                    .a(1.0f)
                    .b(1.0f)
                    .d(0.0f)
                    .a();
        }
        return animator;
    }

    public ObjectAnimator stackedAnimator(InboxCardView cardView) {
        ObjectAnimator animator = null;
        if (cardView != null) {
            // Given the stacked coordinates together with the values 0.0 and 0.8 that
            // layoutStackedCard also uses.
            animator = i.a(cardView)
                    .a(100)
                    .e(stackedX)
                    .f(stackedY)
                    .c(0.0f)
                    .a(0.8f)
                    .b(0.8f)
                    .d(0.0f)
                    .a();
        }
        return animator;
    }

    public ObjectAnimator trashAnimator(InboxCardView cardView) {
        ObjectAnimator animator = null;
        if (cardView == null) {
            return animator;
        } else {
            // get position and scale of trash can
            View trashCan = activity.findViewById(R.id.inbox_trash_can);
            View trashButton = trashCan.findViewById(R.id.inbox_trash_button);

            int location[] = new int[2];
            trashButton.getLocationOnScreen(location);
            float trashButtonX = location[0];
            float trashButtonY = location[1];
            // Uses the card's laid-out size rather than cardWidth. Its target offsets follow the
            // same centre-pivot formula as moveToTrashCan.
            float trashButtonScaleX = (float) trashCan.getWidth() / (float) cardView.getWidth();
            float trashButtonScaleY = (float) trashCan.getHeight() / (float) cardView.getHeight();

            animator = i.a(cardView)
                    .a(150)
                    .e(trashButtonX - ((float) cardView.getWidth() * (1.0F - trashButtonScaleX) / 2.0F))
                    .f(trashButtonY - ((float) cardView.getHeight() * (1.0F - trashButtonScaleY) / 2.0F))
                    .a(trashButtonScaleX)
                    .b(trashButtonScaleY)
                    .c(1.0F)
                    .d(10.0f)
                    .a();
        }
        return animator;
    }

    public ObjectAnimator centerAnimator(InboxCardView cardView) {
        ObjectAnimator animator = null;
        if (cardView != null) {
            // Same anchor coordinates as anchorAnimator; only the first chained number differs,
            // 200 instead of 100.
            animator = i.a(cardView)
                    .a(200)
                    .e(anchorX)
                    .f(anchorY)
                    .c(1.0f)
                    .a(1.0f)
                    .b(1.0f)
                    .d(0.0f)
                    .a();
        }
        return animator;
    }

    public ObjectAnimator rectAnimator(InboxCardView cardView, Rect r) {
        ObjectAnimator animator = null;
        if (cardView == null) {
            return animator;
        } else {
            // r must be non-null. Example: a 200x150 rect on a 1000x750 card gives 0.2 for both
            // ratios, and the X target r.left - 400.
            float targetScaleX = (float) r.width() / (float) cardView.getWidth();
            float targetScaleY = (float) r.height() / (float) cardView.getHeight();

            animator = i.a(cardView)
                    .a(200)
                    .e(r.left - ((float) cardView.getWidth() * (1.0F-targetScaleX) / 2.0F))
                    .f(r.top - ((float) cardView.getHeight() * (1.0F-targetScaleY) / 2.0F))
                    .a(targetScaleX)
                    .b(targetScaleY)
                    .c(0.2F)
                    .d(0.0f)
                    .a();
        }
        return animator;
    }

    // card animations

    public void resetCards() {
        // Springs all three cards back to their slots without changing the references. The closing
        // requestLayout lets onLayout snap them to exact positions.
        beginAnimations();
        addAnimation(hiddenLeftAnimator(prevCard));
        addAnimation(anchorAnimator(currentCard));
        addAnimation(stackedAnimator(nextCard));
        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                requestLayout();
            }
        });
        startAnimations();
    }

    public void settleCards() {
        beginAnimations();
        // Same animation as resetCards, but it reports onUndoFinished and requests no layout.
        addAnimation(hiddenLeftAnimator(prevCard));
        addAnimation(anchorAnimator(currentCard));
        addAnimation(stackedAnimator(nextCard));
        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                actionListener.onUndoFinished();
            }
        });
        startAnimations();
    }

    public void advanceToNext() {
        // Slot references rotate before animating, so gesture callbacks during the animation see
        // the new roles. nextCard stays null until the end, so nothing drives it. The old previous
        // card becomes discardedCard and is dropped at the next layout.
        final InboxCardView oldPrevCard = prevCard;
        final InboxCardView oldCurrentCard = currentCard;
        final InboxCardView oldNextCard = nextCard;
        discardedCard = oldPrevCard;
        prevCard = oldCurrentCard;
        currentCard = oldNextCard;
        nextCard = null;

        beginAnimations();
        addAnimation(anchorAnimator(oldNextCard));
        addAnimation(hiddenLeftAnimator(oldCurrentCard));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                // The new card is created here but not added. The requestLayout below runs
                // onLayout, which attaches it at the bottom of the stack. Its index is the inbox's
                // current index plus 2, read when the animation ends.
                nextCard = createCardAt(App.getInbox().getCurrentIndex() + 2);
                requestLayout();
                actionListener.onNextCompleted();
            }
        });
        startAnimations();
    }

    public void shiftToPrev() {
        // previous becomes current, current becomes next, and the old next card is discarded.
        // prevCard is refilled from the current index minus 1 once the animation ends.
        final InboxCardView oldPrevCard = prevCard;
        final InboxCardView oldCurrentCard = currentCard;
        final InboxCardView oldNextCard = nextCard;
        discardedCard = oldNextCard;
        currentCard = oldPrevCard;
        nextCard = oldCurrentCard;
        prevCard = null;

        beginAnimations();
        addAnimation(stackedAnimator(oldCurrentCard));
        addAnimation(anchorAnimator(oldPrevCard));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                prevCard = createCardAt(App.getInbox().getCurrentIndex() - 1);
                requestLayout();
                actionListener.onCardChanged();
            }
        });
        startAnimations();
    }

    public void shiftToNext() {
        // Same rotation and animation as shiftToPrev. It differs only in refilling prevCard from
        // the current index minus 2 and reporting onPrevCompleted.
        final InboxCardView oldPrevCard = prevCard;
        final InboxCardView oldCurrentCard = currentCard;
        final InboxCardView oldNextCard = nextCard;
        discardedCard = oldNextCard;
        currentCard = oldPrevCard;
        nextCard = oldCurrentCard;
        prevCard = null;

        beginAnimations();
        addAnimation(stackedAnimator(oldCurrentCard));
        addAnimation(anchorAnimator(oldPrevCard));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                prevCard = createCardAt(App.getInbox().getCurrentIndex() - 2);
                requestLayout();
                actionListener.onPrevCompleted();
            }
        });
        startAnimations();
    }

    public void retreatToNext() {
        // Same rotation and animation as advanceToNext. It refills nextCard from the current index
        // plus 1 and reports onCardChanged.
        final InboxCardView oldPrevCard = prevCard;
        final InboxCardView oldCurrentCard = currentCard;
        final InboxCardView oldNextCard = nextCard;
        discardedCard = oldPrevCard;
        prevCard = oldCurrentCard;
        currentCard = oldNextCard;
        nextCard = null;

        beginAnimations();
        addAnimation(hiddenLeftAnimator(oldCurrentCard));
        addAnimation(anchorAnimator(oldNextCard));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                nextCard = createCardAt(App.getInbox().getCurrentIndex() + 1);
                requestLayout();
                actionListener.onCardChanged();
            }
        });
        startAnimations();
    }

    public void animateCurrentToTrash() {
        // currentCard keeps pointing at the departing card during the animation and switches to
        // the old next card only at the end. prevCard is not touched.
        final InboxCardView oldCurrentCard = currentCard;
        final InboxCardView oldNextCard = nextCard;
        nextCard = null;
        discardedCard = oldCurrentCard;

        beginAnimations();
        addAnimation(trashAnimator(oldCurrentCard));
        addAnimation(anchorAnimator(oldNextCard));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                currentCard = oldNextCard;
                nextCard = createCardAt(App.getInbox().getCurrentIndex() + 2);
                requestLayout();
                actionListener.onTrashCompleted();
            }
        });
        startAnimations();
    }

    // page changes

    public void onPageChanged(int newPosition) {
        // Rebuilds the stack immediately, with no animation.
        loadCards(newPosition);
        actionListener.onPageSettled();
    }

    // asset insertion

    public void insertAsset(Album2 asset) {
        // The old next card is discarded. The current card slides into the stacked slot while the
        // new card grows from the trash can position to the anchor, so afterwards the old current
        // card is next and the new card is current.
        discardedCard = nextCard;
        nextCard = null;
        final InboxCardView newCard = createCard(asset);
        // Inserted just above the current card, or just below the previous one, so it draws
        // between them until onLayout restores the order.
        if (currentCard != null) insertCardAfter(newCard, currentCard);
        else if (prevCard != null) insertCardBefore(newCard, prevCard);
        else addCard(newCard);

        moveToTrashCan(newCard);

        beginAnimations();
        addAnimation(stackedAnimator(currentCard));
        addAnimation(centerAnimator(newCard));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                nextCard = currentCard;
                currentCard = newCard;
                requestLayout();
                actionListener.onCardChanged();
            }
        });
        startAnimations();
    }

    public void showImportCard(final String albumId){
        // The current card shrinks into the chosen album's rectangle while the next card moves to
        // the anchor. The shrunk card becomes discardedCard and leaves at the next layout.
        discardedCard = currentCard;
        InboxImportButtonListView importListView = (InboxImportButtonListView)findViewById(R.id.inbox_import_button_list_view);
        Rect albumRect = importListView.getAlbumRect(albumId);

        beginAnimations();
        addAnimation(anchorAnimator(nextCard));
        addAnimation(rectAnimator(currentCard, albumRect));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                currentCard = nextCard;
                nextCard = createCardAt(App.getInbox().getCurrentIndex() + 2);
                requestLayout();
                actionListener.onImportSelected(albumId);
            }
        });
        startAnimations();
    }

    public void insertImportCard(Album2 asset, String albumId) {
        InboxImportButtonListView importListView = (InboxImportButtonListView)findViewById(R.id.inbox_import_button_list_view);
        Rect albumRect = importListView.getAlbumRect(albumId);
        final InboxCardView newCard = createCard(asset);
        if (currentCard != null) insertCardAfter(newCard, currentCard);
        else if (prevCard != null) insertCardBefore(newCard, prevCard);
        else addCard(newCard);

        // The new card starts shrunk inside the album's rectangle at 0.2 alpha and is animated out
        // to the anchor.
        shrinkIntoRect(newCard, albumRect);
        // Unlike insertAsset, the old next card is removed right away instead of waiting for a
        // layout.
        removeCard(nextCard);
        nextCard = null;

        beginAnimations();
        addAnimation(stackedAnimator(currentCard));
        addAnimation(anchorAnimator(newCard));

        runAnimations(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd(boolean result) {
                nextCard = currentCard;
                currentCard = newCard;
                requestLayout();
                actionListener.onCardChanged();
            }
        });
        startAnimations();
    }
}
