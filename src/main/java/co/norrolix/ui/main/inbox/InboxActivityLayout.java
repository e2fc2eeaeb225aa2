/*
 * Runs the inbox's three-card stack: a previous card parked one card width left of centre, a
 * current card at the centre, and a next card behind the centre, drawn from the app's inbox assets
 * by index. Gesture callbacks pick an action, and each action swaps the three card slots, then
 * builds one AnimatorSet with resetAnimatorSet, playAnimation, animateThen and playAnimations, in
 * that order. When that set finishes, a callback fills the emptied slot, destroys the card that
 * left the stack, requests a layout and notifies the InboxActionListener. onLayout then re-stacks
 * and places the cards from the slot fields. requestLayout is ignored while a drag, an animation
 * or a layout pass is in progress.
 */
package co.norrolix.ui.main.inbox;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.ui.main.inbox.fullscreen.InboxFullscreenZoomView;

import java.util.ArrayList;
import java.util.List;

import gallery.Asset;
import gallery.AlbumRef;

/**
 * Both the cards and the fullscreen zoom overlay are children of this layout, and their order in
 * the child list sets which is drawn on top.
 */
public class InboxActivityLayout extends RelativeLayout implements CardGestureListener {

    /**
     * The context this view was inflated with, cast to an Activity; it is used to find the
     * gesture, trash and import views outside this layout.
     */
    private Activity activity;

    private InboxActionListener inboxActionListener;

    /**
     * Cards are laid out at the measured size of the gesture listener view; a width of 0 means
     * computeCardPoints2 has not run yet, and onLayout checks for that.
     */
    private int cardWidth;
    private int cardHeight;

    /**
     * Resting positions for the three slots, in parent coordinates, filled by computeCardPoints2
     * and used both by the place* methods and by the animateCardTo* targets.
     */
    private int prevCardX;
    private int prevCardY;

    private int centerX;
    private int centerY;

    private int nextCardX;
    private int nextCardY;

    /**
     * Bounds of the activity window, read once in the constructor and passed to the fullscreen
     * zoom view.
     */
    private Size windowSize;
    private Size cardSize;

    /**
     * Each slot may be null at the ends of the inbox or between an animation and its callback;
     * every caller checks for null before touching a card.
     */
    private InboxCardView prevCard;
    private InboxCardView currCard;
    private InboxCardView nextCard;

    /**
     * Non-null only from resetAnimatorSet until the set ends, so isAnimating reads this field and
     * requestLayout skips layouts while it is set.
     */
    private AnimatorSet animatorSet;

    /**
     * Set for the length of onLayout so that requestLayout calls made while cards are re-added and
     * placed do not start another layout pass.
     */
    private boolean inLayout = false;
    /**
     * Set between onDragStart2 and onDragEnd2 so that no layout pass snaps a dragged card back to
     * its origin.
     */
    private boolean dragging = false;

    /**
     * The context must be an Activity, because initWindowSize casts it.
     */
    public InboxActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.animatorSet = null;

        initWindowSize(context);
    }

    /********************************************************************/
    /* Animator Callbacks                                               */
    /********************************************************************/

    // The Animation Listener will call back with a boolean status.
    // True = the animation completed properly.
    // False = the animation was aborted during processing.
    public interface AnimationCallback {
        public void onResult(boolean completed);
    }

    /**
     * Adapts Animator.AnimatorListener to AnimationCallback, mapping onAnimationEnd to true and
     * onAnimationCancel to false; a null callback makes both no-ops.
     */
    public class CallbackAnimatorListener implements Animator.AnimatorListener {

        private AnimationCallback callback;

        public CallbackAnimatorListener(AnimationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (callback != null) {
                callback.onResult(true);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (callback != null) {
                callback.onResult(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /********************************************************************/
    /* Card Actions                                                     */
    /********************************************************************/

    public void doPrev2() {
        Log.d("InboxActivityLayout", "doPrev()");
        // The three slots rotate right: the old current card moves to the next slot, the old
        // previous card becomes current, and the old next card is removed once the animation ends.
        // The previous slot stays empty until the callback refills it.
        InboxCardView removePrev = nextCard;
        InboxCardView nextPrev = prevCard;
        InboxCardView nextCurr = currCard;
        currCard = nextPrev;
        nextCard = nextCurr;
        prevCard = null;

        resetAnimatorSet();

        playAnimation(animateCardToNext(nextCurr));
        playAnimation(animateCardToCenter(nextPrev));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.d("InboxActivityLayout", "animateCardCentering() callback");

                // If the app index still names the card that was current before this step, e.g. 5,
                // the new current card is 4 and this builds card 3. A null result at the start of
                // the inbox simply leaves the slot empty.
                prevCard = createCardView2(App.getInstance().getCurrentInboxIndex() - 2);
                destroyCardView2(removePrev);
                requestLayout();

                inboxActionListener.onPrevCard();
            }
        });

        playAnimations();
    }

    /**
     * Slots rotate left: the old next card becomes current, the old current card moves to the
     * previous slot, and the old previous card is held in removeNext so it can be destroyed after
     * the animation.
     */
    public void doNext2() {
        Log.d("InboxActivityLayout", "doNext()");
        InboxCardView removeNext = prevCard;
        InboxCardView nextCurr = nextCard;
        InboxCardView nextNext = currCard;
        Log.d("InboxActivityLayout", "doNext() before animate");
        prevCard = nextNext;
        currCard = nextCurr;
        nextCard = null;

        resetAnimatorSet();

        playAnimation(animateCardToCenter(nextCurr));
        playAnimation(animateCardToPrev(nextNext));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.d("InboxActivityLayout", "animateCardCentering() callback");

                // If the index still names the old current card, e.g. 5, the new current card is 6
                // and this builds 7; past the end it yields null and the next slot stays empty.
                nextCard = createCardView2(App.getInstance().getCurrentInboxIndex() + 2);
                Log.d("InboxActivityLayout", "animateCardCentering() callback return");
                destroyCardView2(removeNext);
                requestLayout();

                inboxActionListener.onNextCard();
            }
        });

        playAnimations();
    }

    /**
     * Undoes a previous step by rotating the slots left. Unlike doNext2, it refills the next slot
     * with index + 1, so the index is read one step later here than in doNext2.
     */
    public void undoPrev2() {
        Log.d("InboxActivityLayout", "undoPrev()");
        InboxCardView removePrev = prevCard;
        InboxCardView nextCurr = currCard;
        InboxCardView nextNext = nextCard;
        Log.d("InboxActivityLayout", "undoPrev() before animate");
        prevCard = nextCurr;
        currCard = nextNext;
        nextCard = null;

        resetAnimatorSet();

        playAnimation(animateCardToPrev(nextCurr));
        playAnimation(animateCardToCenter(nextNext));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.d("InboxActivityLayout", "animateCardCentering() callback");

                nextCard = createCardView2(App.getInstance().getCurrentInboxIndex() + 1);
                Log.d("InboxActivityLayout", "animateCardCentering() callback return");
                destroyCardView2(removePrev);
                requestLayout();

                inboxActionListener.onUndoDone();
            }
        });

        playAnimations();
    }

    /**
     * Leaves the slots unchanged and only eases all three cards back to their resting spots before
     * telling the listener the card was favorited.
     */
    public void doFavorite2() {
        Log.d("InboxActivityLayout", "doFavorite()");

        resetAnimatorSet();

        playAnimation(animateCardToPrev(prevCard));
        playAnimation(animateCardToCenter(currCard));
        playAnimation(animateCardToNext(nextCard));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.d("InboxActivityLayout", "animateCardCentering() callback");

                inboxActionListener.onCardFavorited();
            }
        });

        playAnimations();
    }

    // Animates all cards back to their resting positions
    public void doRecenter2()  {
        // Any empty slot yields a null animator, which playAnimation skips, so this works at
        // either end of the inbox.
        resetAnimatorSet();

        playAnimation(animateCardToPrev(prevCard));
        playAnimation(animateCardToCenter(currCard));
        playAnimation(animateCardToNext(nextCard));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.d("InboxActivityLayout", "doRecenter() callback");
                requestLayout();
            }
        });

        playAnimations();
    }

    /**
     * The current card is animated into the trash while the next card moves to the centre.
     * currCard is reassigned only in the callback, so drag callbacks during the animation still
     * reach the card that is leaving.
     */
    public void trashCurrentCard() {
        InboxCardView removeCurr = currCard;
        InboxCardView nextCurr = nextCard;
        nextCard = null;

        resetAnimatorSet();

        playAnimation(animateCardTrash(removeCurr, cardSize));
        playAnimation(animateCardToCenter(nextCurr));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.d("InboxActivityLayout", "animateCardCentering() callback");
                // nextCurr was captured before the animation. Its slot field was set to null at
                // the start, so no gesture can act on it as the next card meanwhile.
                currCard = nextCurr;
                nextCard = createCardView2(App.getInstance().getCurrentInboxIndex() + 2);

                destroyCardView2(removeCurr);
                requestLayout();

                inboxActionListener.onCardTrashed();
            }
        });

        playAnimations();
    }

    /**
     * Each animateCard* method returns null for a null card so callers can pass an empty slot. The
     * chain is started from the card and fed the values shown; the next slot uses 150, the
     * next-slot point, 0.0F and 0.8F.
     */
    public ObjectAnimator animateCardToNext(InboxCardView card) {
        if(card == null) return null;

        return k3.a_2.d(card)
                .l(150L)
                .m(nextCardX)
                .n(nextCardY)
                .c(0.0F)
                .j(0.8F)
                .k(0.8F)
                .i(0.0F)
                .g();
    }

    /**
     * Same chain as animateCardToNext, with the centre point and 1.0F values instead.
     */
    public ObjectAnimator animateCardToCenter(InboxCardView card) {
        if(card == null) return null;

        return k3.a_2.d(card)
                .l(150L)
                .m(centerX)
                .n(centerY)
                .c(1.0F)
                .j(1.0F)
                .k(1.0F)
                .i(0.0F)
                .g();
    }

    /**
     * Same chain as animateCardToCenter, with the previous-slot point instead.
     */
    public ObjectAnimator animateCardToPrev(InboxCardView card) {
        if(card == null) return null;

        return k3.a_2.d(card)
                .l(150L)
                .m(prevCardX)
                .n(prevCardY)
            .c(1.0F)
            .j(1.0F)
            .k(1.0F)
            .i(0.0F)
            .g();
    }

    /**
     * Reads the trash button's on-screen location and the trash can's size each time, so the
     * target tracks wherever those views currently sit; both views must exist in the activity.
     */
    public ObjectAnimator animateCardTrash(InboxCardView card, Size cardSize) {
        if(card == null) return null;

        View trashCan = activity.findViewById(R.id.inbox_trash_can);
        View trashButtonView = trashCan.findViewById(R.id.inbox_trash_button);
        int[] overlayedLocation = new int[2];
        trashButtonView.getLocationOnScreen(overlayedLocation);

        float x = (float) overlayedLocation[0];
        float y = (float) overlayedLocation[1];

        // Scale to the size of the trash can.
        float x_scale = (float) trashCan.getWidth() / (float) cardSize.getWidth();
        // The offsets below assume scaling about the view's centre. With a card 1000 px wide and a
        // trash can 200 px wide, x_scale is 0.2 and the offset is 1000 × 0.8 / 2 = 400. The value
        // passed is the button's x minus 400, so the shrunken card's left edge lands on the
        // button.
        float y_scale = (float) trashCan.getHeight() / (float) cardSize.getHeight();

        // Position the scaled card over the trash button
        return k3.a_2.d(card)
            .l(150L)
            .m(x - cardSize.getWidth() * (1 - x_scale) / 2)
            .n(y - cardSize.getHeight() * (1 - y_scale) / 2)
            .j(x_scale).k(y_scale)
            .c(1.0F)
            .i(10.0F)
            .g();
    }

    /**
     * Uses the same centre values as animateCardToCenter, with 200L in place of 150L; it runs from
     * the pose set by placeTrashCard.
     */
    public ObjectAnimator animateCardFromTrash(InboxCardView card) {
        if(card == null) return null;

        return k3.a_2.d(card).l(200L).m(centerX).n(centerY)
                .c(1.0F)
                .j(1.0F)
                .k(1.0F)
                .i(0.0F)
                .g();
    }

    /**
     * Uses the card's current laid-out size rather than cardWidth and cardHeight, so a card that
     * has not been laid out (width 0) would divide by zero here.
     */
    public ObjectAnimator animateCardImport(InboxCardView card, Rect frame) {
        if(card == null) return null;

        int width = card.getWidth();
        int height = card.getHeight();

        float x_scale = (float) frame.width() / (float) width;
        float y_scale = (float) frame.height() / (float) height;

        // Same centring correction as in animateCardTrash. For a 1000 px card going into a 250 px
        // frame at left 40, the scale is 0.25 and x = 40 − 375 = −335.
        float x = frame.left - (width * (1 - x_scale)) / 2;
        float y = frame.top - (height * (1 - y_scale)) / 2;

        return k3.a_2.d(card)
                .l(200L)
                .m(x)
                .n(y)
                .j(x_scale)
                .k(y_scale)
                .c(0.2F)
                .i(0.0F)
                .g();
    }

    /********************************************************************/
    /* Gesture listener callbacks                                       */
    /********************************************************************/
    @Override
    public void onSingleClick2() {
        // The recenter runs first, so a tap after a partial drag puts the cards back before the
        // fullscreen view opens.
        Log.i("InboxActivityLayout", "onSingleClick()");

        doRecenter2();

        Log.d("InboxActivityLayout", "onSingleClick()");

        // No current card means the inbox is empty at this index, so there is nothing to show.
        if(currCard == null) {
            Log.w("InboxActivityLayout", "onSingleClick() current card view is null");
            return;
        }

        // Find the asset associated with the current card view.
        if(currCard.getGalleryAsset() != null)
            showFullscreen(currCard.getGalleryAsset());
        else
            Log.w("InboxActivityLayout", "onSingleClick() current card view doesn't have asset");
    }

    /**
     * Only the flag changes here; the actual motion arrives through the onDrag*Moved and
     * onDrag*Scaled callbacks.
     */
    @Override
    public void onDragStart2() {
        Log.d("InboxActivityLayout", "onDragStart()");
        dragging = true;
    }

    @Override
    public void onDragEnd2() {
        Log.d("InboxActivityLayout", "onDragEnd()");
        dragging = false;
    }

    /**
     * Rebuilds the stack without recomputing the card points, so it relies on a layout or
     * resetCardsAtIndex having run first.
     */
    public void reloadCardsAndNotify(int currCardIndex) {
        reloadCardsAtIndex(currCardIndex);
        inboxActionListener.onCardsReloaded();
    }

    // Recomputes the card positions, then rebuilds the cards around the index
    public void resetCardsAtIndex(int newCurrCardIndex) {
        // The points must be computed before the cards are created, because createCardForAsset
        // sizes each card from cardWidth, cardHeight and cardSize.
        computeCardPoints2();

        reloadCardsAtIndex(newCurrCardIndex);
    }

    /**
     * Empties all three slots and removes every InboxCardView child, so nothing from an earlier
     * stack stays drawn.
     */
    public void clearCards() {
        if(currCard != null) destroyCardView2(currCard);
        if(prevCard != null) destroyCardView2(prevCard);
        if(nextCard != null) destroyCardView2(nextCard);

        currCard = prevCard = nextCard = null;

        // Destroy any card views still attached to the layout.
        List<InboxCardView> childCards = new ArrayList<>();
        // Children are collected first and removed afterwards, because removing while walking
        // indexes would shift later children down and skip some of them.
        for(int i=0; i<getChildCount(); i++) {
            if(getChildAt(i) instanceof InboxCardView) childCards.add((InboxCardView) getChildAt(i));
        }
        if(childCards.size() > 0) {
            Log.w("InboxActivityLayout", "Found Dangling Cards to Clear: " + childCards.size());
            for(InboxCardView child: childCards) destroyCardView2(child);
        }
    }

    /**
     * The index is an inbox position; createCardView2 returns null outside the inbox, and
     * addCardFront2 ignores null, so index 0 yields no previous card.
     */
    public void reloadCardsAtIndex(int index) {
        Log.d("InboxActivityLayout", "reloadCardsAtIndex("+index+")");

        // Clear the internal cards
        clearCards();

        // Create 3 new cards from the bottom up

        // 1. Next Card
        nextCard = createCardView2(index + 1);
        // Each addCardFront2 appends to the end of the child list, so adding next, then current,
        // then previous leaves the previous card drawn on top.
        addCardFront2(nextCard);

        // 2. Curr Card
        currCard = createCardView2(index);
        addCardFront2(currCard);

        // 3. Prev Card
        prevCard = createCardView2(index - 1);
        addCardFront2(prevCard);
    }

    /**
     * While dragging towards the next card, the current card follows the finger and the next card
     * fades and scales in, both driven by the same x.
     */
    @Override
    public void onDragNextScaled(float x, float y, float scale) {
        if (currCard != null) currCard.applyRotationDrag(x, y, scale);
        if (nextCard != null) nextCard.applyClampedFadeScale(x, scale);
    }

    /**
     * Pure translation of the current card; the next card receives x and y here rather than a
     * scale.
     */
    @Override
    public void onDragMoved(float x, float y) {
        if (currCard != null) currCard.applyLeftDrag(x, y);
        if (nextCard != null) nextCard.applyClampedFadeScale(x, y);
    }

    /**
     * Vertical drags, which end in trash or favorite, move the current card and scale the next
     * card.
     */
    @Override
    public void onDragScaled(float x, float y, float scale) {
        if (currCard != null) currCard.applyVerticalDrag(x, y, scale);
        if (nextCard != null) nextCard.applyClampedFadeScale(x, scale);
    }

    /**
     * At the first card there is no previous card to pull in, so only the current card shifts
     * partway. Otherwise the previous card follows the finger and the current card fades.
     */
    @Override
    public void onDragPrevMoved(float x, float y) {
        if (prevCard == null) {
            if (currCard != null) currCard.applyPartialLeftDrag(x, y);
        } else {
            if (prevCard != null) prevCard.applyRightDrag(x, y);
            if (currCard != null) currCard.applyFadeScale(x, y);
        }
    }

    /**
     * A confirmed swipe without a next card just recenters.
     */
    @Override
    public void onSwipeRightEnd(boolean actionConfirmed) {
        if (actionConfirmed) {
            if (nextCard == null) {
                doRecenter2();
            } else {
                doNext2();
            }
        } else {
            doRecenter2();
        }
    }

    /**
     * A confirmed left-end swipe steps back to the previous card. At the first card it only
     * recenters, and an unconfirmed swipe always recenters.
     */
    @Override
    public void onSwipeLeftEnd(boolean actionConfirmed) {
        if (actionConfirmed) {
            if (prevCard == null) {
                Log.d("InboxActivityLayout", "First Card Moved Right");
                doRecenter2();
            } else {
                doPrev2();
            }
        } else {
            doRecenter2();
        }
    }

    /**
     * An upward drag ends in trash when confirmed and in a recenter when not; with no current card
     * nothing is animated.
     */
    @Override
    public void onDragUpEnd2(boolean actionConfirmed) {
        if (currCard == null) {
            Log.d("InboxActivityLayout", "onDragUpEnd() without current card");
            return;
        }

        if (!actionConfirmed) {
            doRecenter2();
        } else {
            trashCurrentCard();
        }
    }

    /**
     * A downward drag ends in a favorite when confirmed and in a recenter when not.
     */
    @Override
    public void onDragDownEnd2(boolean actionConfirmed) {
        if (currCard == null) {
            Log.d("InboxActivityLayout", "onDragDownEnd() without current card");
            return;
        }

        if (!actionConfirmed) {
            doRecenter2();
        } else {
            doFavorite2();
        }
    }

    /********************************************************************/
    /* Card creation and placement                                      */
    /********************************************************************/

    private void computeCardPoints2() {
        // The gesture listener view must already be measured; otherwise every size is 0, and
        // onLayout would call this again on its next pass.
        Log.d("InboxActivityLayout", "computeCardPoints()");
        View v = activity.findViewById(R.id.inbox_gesture_listener_view);

        cardSize = new Size(v.getMeasuredWidth(), v.getMeasuredHeight());

        // Cards take the measured size of the gesture listener view
        cardWidth = v.getMeasuredWidth();
        cardHeight = v.getMeasuredHeight();

        // Example: a gesture view at left 0, top 120, 1080 px wide puts the centre at (0, 120),
        // the previous slot at (−1080, 120) and the next slot at (0, 120) behind it.
        centerX = v.getLeft();
        centerY = v.getTop();

        // The previous card sits one card width left of the center card
        prevCardX = centerX - cardWidth;
        prevCardY = centerY;

        // The next card sits behind the center card
        nextCardX = centerX;
        nextCardY = centerY;
    }

    /**
     * A null result stands for an index outside the inbox, and every caller treats it as an empty
     * slot.
     */
    private InboxCardView createCardView2(int index) {
        Log.d("InboxActivityLayout", "createCardView("+index+")");

        Asset asset = App.getInstance().getInboxAsset(index);
        if(asset == null) {
            Log.d("InboxActivityLayout", "createCardView("+index+") out of bounds");
            return null;
        }

        return createCardForAsset(asset);
    }

    /**
     * Cards start INVISIBLE and become visible only in a place* method, so a new card is not drawn
     * at the wrong spot before layout.
     */
    private InboxCardView createCardForAsset(Asset asset) {
        InboxCardView card = new InboxCardView(activity, asset);

        card.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
        card.setVisibility(View.INVISIBLE);
        card.setCardContainerViewSizePx(cardSize);

        return card;
    }

    /**
     * Safe to call for null or already detached cards. Pending loads are cancelled even when the
     * card has no parent.
     */
    private void destroyCardView2(InboxCardView card) {
        if(card == null) {
            Log.d("InboxActivityLayout", "destroyCardView(null)");
            return;
        }

        // Loads are cancelled before removal so a discarded card stops loading its image.
        card.cancelLoads();
        card.setVisibility(View.INVISIBLE);

        Log.d("InboxActivityLayout", "destroyCardView()");

        if(card.getParent() == null) {
            Log.d("InboxActivityLayout", "destroyCardView() called with null parent");
            return;
        }

        ((ViewGroup) card.getParent()).removeView(card);
    }

    /**
     * Both layout() and setX/setY are applied, so the card's bounds and its drawn position agree
     * after any animation moved it.
     */
    private void placeNextCard(InboxCardView nextCard) {
        // Behind the current card, faded out and scaled down
        nextCard.layout(nextCardX, nextCardY, nextCardX + cardWidth, nextCardY + cardHeight);

        nextCard.setX(nextCardX);
        nextCard.setY(nextCardY);
        // Alpha 0 and scale 0.8 are the same values that animateCardToNext's chain is given, so a
        // laid-out next card and an animated one end alike.
        nextCard.setAlpha(0);
        nextCard.setScaleX(0.8f);
        nextCard.setScaleY(0.8f);
        nextCard.setVisibility(View.VISIBLE);

        // The origin is the point drag handling returns the card to.
        nextCard.setOriginPosition(nextCardX, nextCardY);

        nextCard.setCardContainerViewSizePx(cardSize);

        nextCard.loadFullsizeImage2();
    }

    /**
     * Scale is not reset here; a card arriving at the centre has been animated with 1.0F values,
     * and a new card starts at its default scale.
     */
    private void placeCurrentCard(InboxCardView currCard) {
        currCard.layout(centerX, centerY, centerX + cardWidth, centerY + cardHeight);

        currCard.setX(centerX);
        currCard.setY(centerY);
        currCard.setAlpha(1);
        currCard.setVisibility(View.VISIBLE);

        currCard.setOriginPosition(centerX, centerY);
        currCard.setCardContainerViewSizePx(cardSize);

        currCard.loadFullsizeImage2();
    }

    /**
     * Uses centerY for the bounds and prevCardY for the position; computeCardPoints2 sets the two
     * to the same value.
     */
    private void placePrevCard(InboxCardView prevCard) {
        // Put this to the left of the current card
        prevCard.layout(prevCardX, centerY, prevCardX + cardWidth, centerY + cardHeight);

        prevCard.setX(prevCardX);
        prevCard.setY(prevCardY);
        prevCard.setAlpha(1);
        prevCard.setVisibility(View.VISIBLE);

        prevCard.setOriginPosition(prevCardX, prevCardY);
        prevCard.setCardContainerViewSizePx(cardSize);

        prevCard.loadFullsizeImage2();
    }

    // Over the trash button,
    // scaled to match the trash can,
    // and fully invisible.
    private void placeTrashCard(InboxCardView card) {
        // Gives a restored card the same end pose as animateCardTrash, but computed from cardWidth
        // and cardHeight, so animateCardFromTrash can run it back out.
        View trashCan = activity.findViewById(R.id.inbox_trash_can);
        View trashButtonView = trashCan.findViewById(R.id.inbox_trash_button);
        int[] overlayedLocation = new int[2];
        trashButtonView.getLocationOnScreen(overlayedLocation);

        float x = (float) overlayedLocation[0];
        float y = (float) overlayedLocation[1];

        // Scale to the size of the trash can.
        float x_scale = (float) trashCan.getWidth() / (float) cardWidth;
        float y_scale = (float) trashCan.getHeight() / (float) cardHeight;

        // The location of the card
        x -= (float)(cardWidth * (1-x_scale)) / 2;
        y -= (float)(cardHeight * (1-y_scale)) / 2;

        // Visible but alpha 0, so the card is in the tree for the animator to fade in without
        // flashing at the trash can.
        card.setX(x);
        card.setY(y);
        card.setScaleX(x_scale);
        card.setScaleY(y_scale);
        card.setRotation(10);
        card.setAlpha(0);
        card.setVisibility(View.VISIBLE);

        card.setCardContainerViewSizePx(cardSize);

        card.loadFullsizeImage2();
    }

    // Places the card over the import target frame, scaled to its size
    private void placeImportingCard(InboxCardView card, Rect targetFrame) {
        // Mirrors animateCardImport's end pose, with alpha 0.2, so undoImport can animate the card
        // back out of the album target.
        Log.d("InboxActivityLayout", "Target Frame for import: " + targetFrame.toString());
        float x_scale = (float) targetFrame.width() / (float) cardWidth;
        float y_scale = (float) targetFrame.height() / (float) cardHeight;

        card.setX(targetFrame.left - (float)(cardWidth * (1-x_scale)) / 2);
        card.setY(targetFrame.top - (float)(cardHeight * (1-y_scale)) / 2);
        card.setScaleX(x_scale);
        card.setScaleY(y_scale);
        card.setAlpha(0.2f);
        card.setVisibility(View.VISIBLE);

        card.setCardContainerViewSizePx(cardSize);

        card.loadFullsizeImage2();
    }

    /********************************************************************/
    /* Animation helpers                                                */
    /********************************************************************/
    public void playAnimation(ObjectAnimator animator) {
        // Null animators from empty slots are dropped. The set must exist, so resetAnimatorSet has
        // to run first.
        if(animator != null) {
            animatorSet.play(animator);
        }
    }

    /**
     * True from resetAnimatorSet until the set's end callback clears the field.
     */
    public boolean isAnimating() {
        return animatorSet != null;
    }

    /**
     * The listener is told before the set starts, and every animator added with play runs together
     * from this point.
     */
    public void playAnimations() {
        inboxActionListener.onCardAnimationStart();
        animatorSet.start();
    }

    /**
     * Must be called before playAnimations so the listener is attached before the set starts.
     */
    public void animateThen(AnimationCallback callback) {
        animatorSet.addListener(new CallbackAnimatorListener(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.v("InboxActivityLayout", "Animation Done");

                // The animator set is not reused; a new one is created for the next animation
                animatorSet = null;

                // The field was already cleared, so requestLayout calls inside the caller's
                // callback are not blocked by isAnimating.
                inboxActionListener.onCardAnimationEnd();
                callback.onResult(true);
            }
        }));
    }

    /**
     * A fresh set per action, so listeners from an earlier action never fire again.
     */
    public void resetAnimatorSet() {
        animatorSet = new AnimatorSet();
    }

    public void doImport(AlbumRef albumRef) {
        // Only a current card that was captured can be disposed of later, because currCard is
        // reassigned in the callback.
        Log.d("InboxActivityLayout","doImportCurrentCard()");

        // Save the reference to the current card, for cleaning up
        // after the transition animations
        InboxCardView currentCard = currCard;

        // Get the rects of the targets so we can apply size sensitive animations
        InboxImportButtonListView importListView = findViewById(R.id.inbox_import_button_list_view);
        // The import list view is searched within this layout, and its frame for the album is the
        // card's target.
        Rect frame = importListView.findImportTargetFrame(albumRef);

        resetAnimatorSet();

        // The next card slides into the centre while the current card shrinks into the album's
        // frame.
        playAnimation(animateCardToCenter(nextCard));
        playAnimation(animateCardImport(currCard, frame));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                if(!completed) {
                    return;
                }

                Log.d("InboxActivityLayout","doImportCurrentCard() animateCardImporting() callback");

                // Same refill as trashCurrentCard: the old next card becomes current and index + 2
                // fills the next slot. The imported card is removed only after the listener has
                // been told.
                currCard = nextCard;
                nextCard = createCardView2(App.getInstance().getCurrentInboxIndex() + 2);
                requestLayout();
                inboxActionListener.onCardImported(albumRef);

                // Dispose of the imported view
                destroyCardView2(currentCard);
                Log.d("InboxActivityLayout","doImportCurrentCard() animateCardImporting() callback return");
            }
        });

        playAnimations();
    }

    public void undoTrash(Asset deletedCurrAsset) {
        Log.d("InboxActivityLayout","undoTrash()");

        // The current next card leaves the stack once the restored card takes the centre.
        InboxCardView removeNext = nextCard;
        nextCard = null;

        // Build a new card and attach it for the restoration.
        InboxCardView currentCard = createCardForAsset(deletedCurrAsset);

        // Insert above the current card, else below the previous card,
        // otherwise fall back on adding to the front.
        if(currCard != null) addCardAbove(currentCard, currCard);
        else if(prevCard != null) addCardBelow2(currentCard, prevCard);
        else addCardFront2(currentCard);

        // Placement has to follow insertion, because the card's parent must exist before it is
        // posed at the trash can.
        placeTrashCard(currentCard);

        resetAnimatorSet();

        // The old current card moves to the next slot while the restored card comes back from the
        // trash to the centre.
        playAnimation(animateCardToNext(currCard));
        playAnimation(animateCardFromTrash(currentCard));

        final InboxCardView restoredCard = currentCard;

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                // Slot fields change only after the animation, so requestLayout then places the
                // restored card as current.
                nextCard = currCard;
                currCard = restoredCard;

                destroyCardView2(removeNext);

                requestLayout();

                inboxActionListener.onUndoDone();
            }
        });

        playAnimations();
    }

    /**
     * The next card is dropped right away rather than after the animation, as undoTrash does.
     */
    public void undoImport(Asset importedAsset, AlbumRef albumRef) {
        Log.d("InboxActivityLayout","undoImport()");

        InboxImportButtonListView importListView = findViewById(R.id.inbox_import_button_list_view);
        Rect frame = importListView.findImportTargetFrame(albumRef);

        InboxCardView importedCard = createCardForAsset(importedAsset);

        if(currCard != null) addCardAbove(importedCard, currCard);
        else if(prevCard != null) addCardBelow2(importedCard, prevCard);
        else addCardFront2(importedCard);

        placeImportingCard(importedCard, frame);

        // Cleanup the next card, we want to revert backwards now.
        destroyCardView2(nextCard);
        // destroyCardView2 accepts null, so an empty next slot needs no check.
        nextCard = null;

        resetAnimatorSet();

        // Same motion as undoTrash, but starting from the import frame pose set by
        // placeImportingCard.
        playAnimation(animateCardToNext(currCard));
        playAnimation(animateCardToCenter(importedCard));

        final InboxCardView deletedCard = importedCard;

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                nextCard = currCard;
                currCard = deletedCard;

                requestLayout();

                inboxActionListener.onUndoDone();
            }
        });

        playAnimations();
    }

    /**
     * Same slot rotation and motion as doPrev2, but the previous slot is refilled with index − 1,
     * which assumes the index already names the restored current card.
     */
    public void undoNext() {
        Log.d("InboxActivityLayout","undoNext()");

        InboxCardView removeNext = nextCard;
        InboxCardView nextPrev = prevCard;
        InboxCardView nextCurr = currCard;
        prevCard = null;
        currCard = nextPrev;
        nextCard = nextCurr;

        resetAnimatorSet();

        playAnimation(animateCardToNext(nextCurr));
        playAnimation(animateCardToCenter(nextPrev));

        animateThen(new AnimationCallback() {
            @Override
            public void onResult(boolean completed) {
                Log.d("InboxActivityLayout", "animateCardCentering() callback");
                // Near the start of the inbox this yields null and the previous slot stays empty.
                prevCard = createCardView2(App.getInstance().getCurrentInboxIndex() - 1);

                destroyCardView2(removeNext);

                requestLayout();

                inboxActionListener.onUndoDone();
            }
        });

        playAnimations();
    }

    // Re-stacks the cards in order so the previous card is drawn on top
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The base RelativeLayout pass runs first; the card positions it produces are then
        // overridden by the place* calls below.
        super.onLayout(changed, l, t, r, b);

        Log.d("InboxActivityLayout", "onLayout()");

        // removeViewInLayout and addViewInLayout do not request a new layout on their own, and the
        // flag also blocks anything the place* calls request.
        inLayout = true;

        // The measured sizes are available by now, so a first layout fills in the points that were
        // still zero.
        if(cardWidth == 0) {
            computeCardPoints2();
        }

        // Re-adding in next, current, previous order moves each card to the end of the child list.
        // The previous card ends up drawn on top and the next card underneath.
        InboxCardView next = nextCard;
        if(next != null) {
            removeViewInLayout(next);
            addViewInLayout(nextCard, -1, nextCard.getLayoutParams());
            placeNextCard(nextCard);
        }

        InboxCardView curr = currCard;
        if(curr != null) {
            removeViewInLayout(curr);
            addViewInLayout(currCard, -1, currCard.getLayoutParams());
            placeCurrentCard(currCard);
        }

        InboxCardView prev = prevCard;
        if(prev != null) {
            removeViewInLayout(prev);
            addViewInLayout(prevCard, -1, prevCard.getLayoutParams());
            placePrevCard(prevCard);
        }

        // The zoom overlay is moved last so it stays above all cards; it must exist in this
        // layout.
        View fullscreenOverlayView = findViewById(R.id.inbox_fullscreen_zoom_view);
        removeViewInLayout(fullscreenOverlayView);
        addViewInLayout(fullscreenOverlayView, -1, fullscreenOverlayView.getLayoutParams());

        logCardViews();

        inLayout = false;
    }

    /**
     * Skipped requests are not queued. Animation callbacks call this again after the set is
     * cleared, but an action taken mid-drag relies on a later request to lay out the cards.
     */
    @Override
    public void requestLayout() {
        if(dragging) {
            Log.w("InboxActivityLayout", "requestLayout() debounced while card is dragging");
            return;
        }

        if(isAnimating()) {
            Log.w("InboxActivityLayout", "requestLayout() debounced while card is animating");
            return;
        }

        if(inLayout) {
            Log.w("InboxActivityLayout", "requestLayout() debounced while onLayout in progress");
            return;
        }

        super.requestLayout();
    }

    /**
     * Appends the card to the top of the drawing order; returns false only for null.
     */
    private boolean addCardFront2(InboxCardView card) {
        if(card == null) {
            Log.w("InboxActivityLayout","addCardFront(null)");
            return false;
        }

        addView(card, -1, card.getLayoutParams());
        return true;
    }

    /**
     * Inserting at the anchor's index pushes the anchor up by one, so the new card is drawn just
     * beneath it; returns false when the anchor is not a child.
     */
    private boolean addCardBelow2(InboxCardView card, InboxCardView anchorCard) {
        if(card == null || anchorCard == null) {
            Log.w("InboxActivityLayout","addCardBelow(null)");
            return false;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == anchorCard) {
                addView(card, i, card.getLayoutParams());
                return true;
            }
        }
        return false;
    }

    /**
     * Inserting at index + 1 places the card directly above the anchor. Example: with children
     * [next, curr, prev] and curr at 1, the card goes to 2, between curr and prev.
     */
    private boolean addCardAbove(InboxCardView card, InboxCardView anchorCard) {
        if(card == null || anchorCard == null) {
            Log.w("InboxActivityLayout","addCardBelow(null)");
            return false;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == anchorCard) {
                addView(card, i+1, card.getLayoutParams());
                return true;
            }
        }
        return false;
    }

    /**
     * Debug output only: the child index of each slot card and the count of InboxCardView
     * children.
     */
    private void logCardViews() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if(view instanceof InboxCardView) count++;

            if(view == prevCard) {
                Log.v("InboxActivityLayout", "onLayout Prev Index:" + i);
            } else if(view == currCard) {
                Log.v("InboxActivityLayout", "onLayout Curr Index:" + i);
            } else if(view == nextCard) {
                Log.v("InboxActivityLayout", "onLayout Next Index:" + i);
            }
        }
        Log.v("InboxActivityLayout", "Found Card View Count: " + count);
    }

    /**
     * Called from the constructor; the context must be an Activity, and
     * WindowManager.getCurrentWindowMetrics requires API level 30 or higher.
     */
    public void initWindowSize(Context context) {
        activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();
        WindowMetrics metrics = windowManager.getCurrentWindowMetrics();

        // The bounds are the full window, including any system bars, as reported by WindowMetrics.
        int width = metrics.getBounds().width();
        int height = metrics.getBounds().height();

        windowSize = new Size(width, height);
    }

    /**
     * Reads the overlay's visibility, so it agrees with hideFullscreenZoomView and showFullscreen.
     */
    public boolean isFullscreenVisible() {
        return ((InboxFullscreenZoomView) findViewById(R.id.inbox_fullscreen_zoom_view)).getVisibility() == View.VISIBLE;
    }

    /**
     * The listener is notified before the image is shown, and tapping the overlay clears and hides
     * it again.
     */
    public void showFullscreen(Asset currAsset) {
        inboxActionListener.onFullscreenShown(currAsset);

        InboxFullscreenZoomView fsv = findViewById(R.id.inbox_fullscreen_zoom_view);
        fsv.setOnClickListener(v -> onFullscreenClicked(v));
        fsv.setWindowSizePx(windowSize);
        fsv.showImage(currAsset);

        // Bump to the front so it is drawn above the cards
        detachViewFromParent(fsv);
        // Detach and attach move the overlay to the end of the child list without removing it, so
        // it is drawn above the cards until the next onLayout re-stacks it on top again.
        attachViewToParent(fsv, -1, fsv.getLayoutParams());
        fsv.setVisibility(VISIBLE);
    }

    /**
     * Clears the image as well as hiding, unlike hideFullscreenZoomView alone.
     */
    private void onFullscreenClicked(View view) {
        hideFullscreenZoom();
    }

    /**
     * Hides the overlay but keeps its image.
     */
    public void hideFullscreenZoomView() {
        InboxFullscreenZoomView fsv = findViewById(R.id.inbox_fullscreen_zoom_view);
        fsv.setVisibility(INVISIBLE);
    }

    /**
     * The image is cleared before the overlay is hidden.
     */
    private void hideFullscreenZoom() {
        InboxFullscreenZoomView fsv = findViewById(R.id.inbox_fullscreen_zoom_view);
        fsv.clearImage();
        hideFullscreenZoomView();
    }
    /**
     * The listener is called without null checks by the actions, animation helpers and
     * showFullscreen, so it must be set before any gesture or action runs.
     */
    public void setInboxActionListener(InboxActionListener comboListener) {
        this.inboxActionListener = comboListener;
    }
}
