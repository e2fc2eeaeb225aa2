/*
 * Shows a three-card deck over items from an InboxOrganizeInteractor: a previous card in the left
 * slot, a center card, and a next card hidden behind the center card. Each card it creates reports
 * gestures back here. The end of a gesture either snaps the cards back or runs an action (move,
 * trash, import, undo). Each action builds one AnimatorSet, plays it, and when the set ends
 * reassigns the three card fields, destroys the card that left, creates a replacement from the
 * interactor's cursor and notifies the OrganizeCardCallback. requestLayout is ignored while
 * dragging, animating or already laying out, and onLayout puts each card back at a slot computed
 * from the text container. The interactor and the callback must be set before cards are created or
 * an action finishes, because neither is null-checked.
 */
package co.norrolix.ui.organize;

import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import app.animation.ObjectAnimatorBuilder;

import app.media.Bucket;
import app.media.MediaItem;

import app.organize.model.InboxOrganizeInteractor;
import app.organize.model.OrganizeItem;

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
import android.view.WindowMetrics;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every card made in createCardFromModel gets this screen as its gesture listener, so each
 * callback below acts on whichever cards the three card fields hold when it runs.
 */
public class OrganizeScreen extends RelativeLayout implements DragListener {

    /**
     * Cast from the construction context, so inflating this view with a non-Activity context
     * throws ClassCastException. It is used for window metrics, the layout inflater and lookups of
     * views outside this layout.
     */
    private Activity activity;
    /**
     * Notified at the end of every action and by the animator wrapper in addAnimationListener,
     * with no null check.
     */
    private OrganizeCardCallback inboxActionListener;

//    Card Model
    private InboxOrganizeInteractor cardProvider;

//    Card Views
    private OrganizeCardView previousCard;
    /**
     * Any of the three card fields may be null, for example when createCardAt finds no item at an
     * offset. They are reassigned only by reloadCardsAtIndex, clearCards and the finish callbacks
     * of the actions.
     */
    private OrganizeCardView centerCard;
    private OrganizeCardView nextCard;

    /**
     * Set by onDragStart and cleared by onDragEnd and onSingleClick. While it is true,
     * requestLayout is dropped, so a layout pass cannot snap a card under the finger back to its
     * slot.
     */
    private boolean isDragging = false;

//    Card Layout
    private Size screenSize;
    /**
     * Null until computeCardPoints runs. It is handed to every card, and createTrashAnimator
     * derives its scale from it.
     */
    private Size cardContainerSize;

    /**
     * A width of 0 means the geometry has not been computed yet, and onLayout uses that as its
     * cue. A card created before then gets 0x0 layout params.
     */
    private int cardWidth;
    private int cardHeight;

//    Target Layout
    private int previousCardX;
    /**
     * previousCardX is one card width left of centerCardX, so the right edge of the previous card
     * meets the left edge of the center card.
     */
    private int previousCardY;

    /**
     * The center slot, in this layout's coordinates. Its Y is the text container's top plus the
     * header height.
     */
    private int centerCardX;
    private int centerCardY;

    /**
     * True only while onLayout runs, so any requestLayout that reaches this view from inside the
     * pass is ignored instead of scheduling another pass.
     */
    private boolean isLayingOut = false;

    /**
     * The behind slot is the same point as the center slot. The next card is set apart only by
     * alpha 0 and scale 0.8.
     */
    private int behindCardX;
    private int behindCardY;

//    Animations
    private AnimatorSet animatorSet = null;

    /**
     * Reads the window size at construction, which needs the Activity context noted above.
     */
    public OrganizeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromContext(context);
    }

    /**
     * Needed before reloadCardsAtIndex or any action finish, since createCardAt calls the
     * interactor directly.
     */
    public void setOrganizeInteractor(InboxOrganizeInteractor inboxOrganizeInteractor) {
        this.cardProvider = inboxOrganizeInteractor;
    }

    /**
     * Window bounds come from WindowMetrics, which is API 30 and up. They describe the whole
     * window, not this view's size, and are passed to every card as screenSize.
     */
    public void initFromContext(Context context) {
        activity = (Activity) context;

        WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
        screenSize = new Size(metrics.getBounds().width(), metrics.getBounds().height());
    }

    /**
     * DragListener
     */

    @Override
    public void onSwipeRight(float x, float y) {
        // With no previous card there is nothing to bring in, so the center card just follows the
        // finger horizontally. Otherwise the previous card gets slideOutLeft and the center card
        // gets applyFadeScale from the same point.
        if (previousCard == null) {
            if (centerCard != null) centerCard.applyHorizontalDrag(x,y);
        } else {
            if (previousCard != null) {
                previousCard.slideOutLeft(x, y);
            }

            if (centerCard != null) {
                centerCard.applyFadeScale(x, y);
            }
        }
    }

    @Override
    public void onDragDown(float x, float y, float sy) {
        // The center card gets the vertical drag, and the next card, if there is one, gets a fade
        // driven by x and sy.
        if (centerCard != null) {
            centerCard.applyVerticalDrag(x, y, sy);
        }

        if (nextCard != null) {
            nextCard.applyClampedFade(x, sy);
        }
    }

    @Override
    public void onDragDownEnd(boolean accepted) {
        // Without a center card it returns before any animation or callback, leaving the other
        // cards as the drag left them.
        if (centerCard == null) {
            Log.d("OrganizeScreen", "onDragDownEnd() without current card");
            return;
        }

        // A rejected pull snaps the cards back through recenter, which never calls onRefresh.
        if (!accepted) {
            recenter();
            return;
        }

        // With a center card present and the pull accepted, all three cards are animated back to
        // their slots and onRefresh is called.
        pullRecenter();
    }

    @Override
    public void onDragStart() {
        Log.d("OrganizeScreen", "onDragStart()");
        // isDragging holds off layouts until onDragEnd or onSingleClick clears it. The
        // transforms on all three cards are reset first.
        isDragging = true;

        // The fields are passed without null checks, so resetCard is handed null for any empty
        // slot.
        OrganizeCardViewHelper.resetCard(centerCard);
        OrganizeCardViewHelper.resetCard(nextCard);
        OrganizeCardViewHelper.resetCard(previousCard);
    }

    @Override
    public void onSwipeRightEnd(boolean accepted) {
        // A rejected swipe recenters whatever the deck holds.
        if (!accepted) {
            recenter();
            return;
        }

        // At the first item there is no card to bring back, so an accepted right swipe is undone
        // by recentering.
        if (previousCard == null) {
            Log.d("OrganizeScreen", "First Card Moved Right");
            recenter();
            return;
        }
        moveToPrevious(true);
    }

    @Override
    public void onDragUpEnd(boolean accepted) {
        if (centerCard == null) {
            Log.d("OrganizeScreen", "onDragUpEnd() without current card");
            return;
        }

        if (!accepted) {
            recenter();
            return;
        }

        // Only gallery assets can be trashed, so a center card whose item is not one springs back.
        // A card whose item is null passes this check and is trashed.
        if (centerCard.getItem() != null && !centerCard.getItem().isGalleryAsset()) {
            recenter();
            return;
        }

        trashCurrent(true);
    }

    @Override
    public void onSwipeLeftEnd(boolean accepted) {
        // Rejection is checked before the null center case, and both end in recenter.
        if (!accepted) {
            recenter();
            return;
        }

        if (centerCard == null) {
            recenter();
            return;
        }

        // If nextCard is null, its center animator is null and skipped. At the finish centerCard
        // becomes null and the deck shows no center card.
        moveToNext(true);
    }

    @Override
    public void onDragUp(float x, float y, float sy) {
        // Same split as onDragDown, but the center card gets applyDragTransform.
        if (centerCard != null) centerCard.applyDragTransform(x, y, sy);
        if (nextCard != null) nextCard.applyClampedFade(x, sy);
    }

    @Override
    public void onDragEnd() {
        Log.d("OrganizeScreen", "onDragEnd()");
        // Only clears the flag. No layout is requested here, so the cards stay where they are
        // until something calls requestLayout.
        isDragging = false;
    }

    @Override
    public void onSwipeLeft(float x, float y) {
        // Unlike the drag callbacks, the next card's fade is driven by x and y, not sy.
        if (centerCard != null) centerCard.slideOutRight(x,y);
        if (nextCard != null) nextCard.applyClampedFade(x,y);
    }

    @Override
    public void onSingleClick() {
        Log.d("OrganizeScreen", "onSingleClick()");
        // The drag flag is cleared before recenter so the layout requested when the animation
        // finishes is not suppressed. recenter runs before the null check, so a click with no
        // center card still animates any previous and next cards back.
        isDragging = false;

        recenter();
        if (centerCard == null) return;

        if (centerCard.getItem() != null) {
            inboxActionListener.onCardLoaded(centerCard.getItem());
        } else {
            Log.w("OrganizeScreen", "onSingleClick() current card view doesn't have item");
        }
    }

    /**
     * Card Animation Methods
     */

    public void undoTrash(MediaItem media) {
        // Brings a trashed item back as a new center card that grows out of the trash icon while
        // the old center card sinks into the behind slot. On finish the previous card is
        // untouched, the old center card becomes next, and the old next card is destroyed. The
        // restored card is inserted just over the center card in drawing order. Failing that, it
        // goes just under the previous card, and failing both, on top.
        Log.d("OrganizeScreen", "undoTrash()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        // Built from the given media rather than from the interactor, using whatever cardWidth and
        // cardHeight hold now.
        OrganizeCardView restoredCard = createCardFromModel(new OrganizeItem(media));
        if (centerCard != null) {
            addCardBelow(restoredCard, centerCard);
        } else if (previousCard != null) {
            addCardAbove(restoredCard, previousCard);
        } else {
            addCardFront(restoredCard);
        }

        // Places the card at the trash icon before the set starts, so the slide-in begins from
        // there.
        placeAtDeckOrigin(restoredCard);

        beginAnimationSet();
        // Animators added with play and no ordering run together. The old center card takes 150 ms
        // to reach the behind slot and the restored card takes 200 ms, so the set ends when the
        // slide-in does.
        playAnimation(createMoveToNextAnimator(centerCard));
        playAnimation(createSlideInAnimator(restoredCard));
        // The finishing work sits in onCancel because addAnimationListener routes the set's normal
        // end there.
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                Log.w("OrganizeScreen", "undoTrash() animation cancel");
            }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "undoTrash() animation finish");

                // Captured locals are used because the fields may be reassigned elsewhere before
                // the set ends.
                previousCard = prev;
                centerCard = restoredCard;
                nextCard = current;

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.bindCardState(nextCard, OrganizeDestination.BEHIND);
                OrganizeCardViewHelper.bindCardState(next, OrganizeDestination.GONE);

                destroyCardView(next);
                inboxActionListener.onUndoRequested();

                // By now the wrapper has set animatorSet to null, so isAnimating no longer blocks
                // this call, and the next layout pass re-stacks the cards at their slots.
                requestLayout();
            }
        });
        playAnimations();
    }

    public void undoPrevious() {
        // Moves cards exactly as moveToNext does: current to the left slot and next to the center.
        // The difference is that the new next card comes from cursor + 1 and the finish reports
        // onUndoRequested.
        Log.d("OrganizeScreen", "undoPrev()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        beginAnimationSet();
        playAnimation(createMoveToPreviousAnimator(current));
        playAnimation(createMoveToCenterAnimator(next));
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.w("OrganizeScreen", "undoPrev() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "undoPrev() animation finish");

//                current moves to the left,
//                next becomes center,
//                old previous is destroyed and a new next is created

                previousCard = current;
                centerCard = next;
                // The cursor is read inside the finish callback, after the wrapper has already
                // called onFinished, so the offset is relative to the cursor as that call leaves
                // it. The new card is not a child yet; onLayout attaches it with addViewInLayout
                // after the requestLayout below.
                nextCard = createCardAt(cardProvider.getCursor() + 1);

                // The old previous card leaves the deck entirely and is released and removed.
                OrganizeCardViewHelper.bindCardState(prev, OrganizeDestination.GONE);
                OrganizeCardViewHelper.bindCardState(previousCard, OrganizeDestination.LEFT);
                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.updateCardState(nextCard, OrganizeDestination.BEHIND);

                destroyCardView(prev);

                inboxActionListener.onUndoRequested();
                requestLayout();
            }
        });
        playAnimations();
    }

    public void moveToPrevious(boolean animate) {
        // The old center card drops into the behind slot while the old previous card comes to the
        // center. On finish a new previous card is created at cursor - 2 and the old next card is
        // destroyed. If previousCard is null, its animator is skipped and centerCard ends up null.
        Log.d("OrganizeScreen", "doPrev()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        beginAnimationSet();
        playAnimation(createMoveToNextAnimator(current));
        playAnimation(createMoveToCenterAnimator(prev));
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.i("OrganizeScreen", "doPrev() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "doPrev() animation finish");

//                new previous card is created and added
//                new current is old prev
//                new next is old current

                previousCard = createCardAt(cardProvider.getCursor() - 2);
                centerCard = prev;
                nextCard = current;

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.bindCardState(nextCard, OrganizeDestination.BEHIND);

                OrganizeCardViewHelper.updateCardState(previousCard, OrganizeDestination.LEFT);
                OrganizeCardViewHelper.bindCardState(next, OrganizeDestination.GONE);
                destroyCardView(next);

                inboxActionListener.onMoveRequested();
                requestLayout();
            }
        });
        playAnimations();
    }

    public void moveToNext(boolean animate) {
        // The old next card comes to the center while the old center card moves to the left slot.
        // On finish the old previous card is destroyed and a new next card is built at cursor + 2.
        Log.d("OrganizeScreen", "doNext()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        beginAnimationSet();
        playAnimation(createMoveToCenterAnimator(next));
        playAnimation(createMoveToPreviousAnimator(current));


        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.i("OrganizeScreen", "doNext() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "doNext() animation finish");

                previousCard = current;
                centerCard = next;
                // Near the end of the list getItemAt has no item, so nextCard becomes null and the
                // behind slot stays empty.
                nextCard = createCardAt(cardProvider.getCursor() + 2);

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.updateCardState(nextCard, OrganizeDestination.BEHIND);

                OrganizeCardViewHelper.bindCardState(previousCard, OrganizeDestination.LEFT);
                OrganizeCardViewHelper.bindCardState(prev, OrganizeDestination.GONE);
                destroyCardView(prev);

                // Reported after the wrapper's onFinished, so the callback sees both calls in that
                // order.
                inboxActionListener.onSkipRequested();
                requestLayout();
            }
        });
        playAnimations();
    }

    public void undoNext() {
        // Same motion and slot shuffle as moveToPrevious. The difference is that the new previous
        // card comes from cursor - 1 and the finish reports onUndoRequested.
        Log.d("OrganizeScreen", "undoNext()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        beginAnimationSet();
        playAnimation(createMoveToNextAnimator(current));
        playAnimation(createMoveToCenterAnimator(prev));
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.i("OrganizeScreen", "undoNext() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "undoNext() animation finish");


                previousCard = createCardAt(cardProvider.getCursor() - 1);
                centerCard = prev;
                nextCard = current;

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.bindCardState(nextCard, OrganizeDestination.BEHIND);

                OrganizeCardViewHelper.updateCardState(previousCard, OrganizeDestination.LEFT);
                OrganizeCardViewHelper.bindCardState(next, OrganizeDestination.GONE);
                destroyCardView(next);

                inboxActionListener.onUndoRequested();
                requestLayout();
            }
        });
        playAnimations();
    }

    public void trashCurrent(boolean animate) {
        // The center card flies to the trash icon, shrinking to the discard button's size and
        // tilting 10 degrees, while the next card comes to the center. The previous card stays
        // put. On finish the trashed card is destroyed and a new next card is created at cursor +
        // 2.
        Log.d("OrganizeScreen", "doTrash()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        beginAnimationSet();
        // cardContainerSize holds the same width and height as cardWidth and cardHeight, since
        // both come from the text container in computeCardPoints.
        playAnimation(createTrashAnimator(current, cardContainerSize));
        playAnimation(createMoveToCenterAnimator(next));

        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.d("OrganizeScreen", "doTrash() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "doTrash() animation finish");

                previousCard = prev;
                centerCard = next;
                nextCard = createCardAt(cardProvider.getCursor() + 2);

                OrganizeCardViewHelper.bindCardState(current, OrganizeDestination.TRASH);

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.updateCardState(nextCard, OrganizeDestination.BEHIND);
                destroyCardView(current);

                // onNextCard is the only callback this action sends beyond the wrapper's
                // onFinished.
                inboxActionListener.onNextCard();
                requestLayout();
            }
        });
        playAnimations();
    }

    public void undoImport(MediaItem media, Bucket bucket) {
        // Reverses an import. A new card for the media starts shrunk to the bucket's button frame
        // and moves to the center over 150 ms, while the current center card sinks into the behind
        // slot. The slot shuffle and callback on finish match undoTrash.
        Log.d("OrganizeScreen", "undoImport()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        // findViewById searches only this layout's descendants, so the sort button list must be
        // inside this view.
        OrganizeSortButtonListView list = findViewById(ViewIds.sort_buttons_list_view);

        // The frame is used without a null check by placeCardAtImportTarget.
        Rect targetFrame = list.findImportTargetFrame(bucket);
        // Same stacking as undoTrash. The card starts shrunk to the bucket's button frame at
        // alpha 0.2 and grows into the center.
        OrganizeCardView importCard = createCardFromModel(new OrganizeItem(media));

        if (current != null) {
            addCardBelow(importCard,current);
        } else {
            if (previousCard != null) {
                addCardAbove(importCard, previousCard);
            } else {
                addCardFront(importCard);
            }
        }

        placeCardAtImportTarget(importCard, targetFrame);
        beginAnimationSet();
        // When there is no current card, this animator is null and skipped, and only the import
        // card moves.
        playAnimation(createMoveToNextAnimator(current));
        playAnimation(createMoveToCenterAnimator(importCard));
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.w("OrganizeScreen", "undoImport() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "undoImport() animation finish");

                previousCard = prev;
                centerCard = importCard;
                nextCard = current;

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.bindCardState(nextCard, OrganizeDestination.BEHIND);
                OrganizeCardViewHelper.bindCardState(next, OrganizeDestination.GONE);
                destroyCardView(next);

                inboxActionListener.onUndoRequested();
                requestLayout();
            }
        });
        playAnimations();
    }

    public void importCurrentCard(Bucket bucket) {
        // The center card shrinks into the bucket's button frame and fades to 0.2 over 200 ms
        // while the next card comes to the center. On finish the previous card is kept, the
        // imported card is destroyed, and a new next card is created at cursor + 1.
        Log.d("OrganizeScreen", "doImportCurrentCard()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        OrganizeSortButtonListView list = findViewById(ViewIds.sort_buttons_list_view);

        Rect targetFrame = list.findImportTargetFrame(bucket);

        beginAnimationSet();
        playAnimation(createMoveToCenterAnimator(next));
        playAnimation(createImportAnimator(current, targetFrame));
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.w("OrganizeScreen", "doImportCurrentCard() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "doImportCurrentCard() animation finish");

                previousCard = prev;
                centerCard = next;
                nextCard = createCardAt(cardProvider.getCursor() + 1);

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.bindCardState(current, OrganizeDestination.IMPORT);
                OrganizeCardViewHelper.updateCardState(nextCard, OrganizeDestination.BEHIND);

                destroyCardView(current);

                // The bucket captured by the listener is passed on, so the callback learns where
                // the item went only after the animation finishes.
                inboxActionListener.onItemSelected(bucket);
                requestLayout();
            }
        });
        playAnimations();
    }

    public void jumpToIndex(int index) {
        // Rebuilds the deck at once, with no animation, then reports onCancel.
        Log.d("OrganizeScreen", "doJump()");

        reloadCardsAtIndex(index);
        inboxActionListener.onCancel();
    }
    public void pullRecenter() {
        // Same motion as recenter. The difference is that the finish also calls onRefresh.
        Log.d("OrganizeScreen", "doPullRecenter()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        beginAnimationSet();
        playAnimation(createMoveToPreviousAnimator(prev));
        playAnimation(createMoveToCenterAnimator(current));
        playAnimation(createMoveToNextAnimator(next));
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.i("OrganizeScreen", "doPullRecenter() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "doPullRecenter() animation finish");

                // Binds the fields as they stand at finish time, not the locals captured when the
                // set began.
                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.bindCardState(nextCard, OrganizeDestination.BEHIND);
                OrganizeCardViewHelper.bindCardState(previousCard, OrganizeDestination.LEFT);
                inboxActionListener.onRefresh();
                requestLayout();
            }
        });
        playAnimations();
    }
    public void recenter() {
        // Each card present animates back to its own slot over 150 ms, and null cards are skipped.
        // The finish only rebinds slot states and requests a layout, with no callback beyond the
        // wrapper's.
        Log.d("OrganizeScreen", "doRecenter()");

        OrganizeCardView prev = previousCard;
        OrganizeCardView current = centerCard;
        OrganizeCardView next = nextCard;

        beginAnimationSet();
        playAnimation(createMoveToPreviousAnimator(prev));
        playAnimation(createMoveToCenterAnimator(current));
        playAnimation(createMoveToNextAnimator(next));
        addAnimationListener(new OnConfirmListener() {
            @Override
            public void onConfirm() { Log.i("OrganizeScreen", "doRecenter() animation cancel"); }

            @Override
            public void onCancel() {
                Log.d("OrganizeScreen", "doRecenter() animation finish");

                OrganizeCardViewHelper.bindCardState(centerCard, OrganizeDestination.CENTER);
                OrganizeCardViewHelper.bindCardState(nextCard, OrganizeDestination.BEHIND);
                OrganizeCardViewHelper.bindCardState(previousCard, OrganizeDestination.LEFT);
                requestLayout();
            }
        });
        playAnimations();
    }

    /**
     * Card Layout Methods
     */

    public void reloadCardsAtIndex(int index) {
        // Discards every card child, creates cards for index - 1, index and index + 1, and adds
        // them in next, center, previous order. Each later card is drawn over the earlier ones, so
        // the previous card ends up on top. Any offset for which the interactor returns null
        // leaves that slot empty.
        Log.d("OrganizeScreen", "reloadCardsAtIndex() index: " + index);

        clearCards();

        nextCard = createCardAt(index + 1);
        centerCard = createCardAt(index);
        previousCard = createCardAt(index -1);

        if (nextCard != null) addCardFront(nextCard);
        if (centerCard != null) addCardFront(centerCard);
        if (previousCard != null) addCardFront(previousCard);

        // The fields are passed as they are, so updateCardState is handed null for empty slots.
        OrganizeCardViewHelper.updateCardState(previousCard, OrganizeDestination.LEFT);
        OrganizeCardViewHelper.updateCardState(centerCard, OrganizeDestination.CENTER);
        OrganizeCardViewHelper.updateCardState(nextCard, OrganizeDestination.BEHIND);

        requestLayout();
    }

    public void recomputeAndReloadAt(int index) {
        // onLayout computes the geometry only while cardWidth is 0, so after the text container
        // changes size this is the path that re-reads it before the cards are rebuilt at the new
        // size.
        computeCardPoints();
        reloadCardsAtIndex(index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On every pass each tracked card is detached and re-added at the end of the child list,
        // in next, center, previous order. That keeps the three cards above other children with
        // the previous card topmost. This step also attaches cards created in finish callbacks,
        // and the place methods then override any position a drag or animation left.
        super.onLayout(changed, l, t, r, b);
        isLayingOut = true;

        // If the text container still measures 0 wide, cardWidth stays 0 and the geometry is
        // recomputed on the next pass.
        if (cardWidth == 0) {
            computeCardPoints();
        }

        if (nextCard != null) {
            removeViewInLayout(nextCard);
            addViewInLayout(nextCard, -1, nextCard.getLayoutParams());
            placeNextCard(nextCard);
        }

        if (centerCard != null) {
            removeViewInLayout(centerCard);
            addViewInLayout(centerCard, -1, centerCard.getLayoutParams());
            placeCenterCard(centerCard);
        }

        if (previousCard != null) {
            removeViewInLayout(previousCard);
            addViewInLayout(previousCard, -1, previousCard.getLayoutParams());
            placePreviousCard(previousCard);
        }



        onLayoutSettled();
        isLayingOut = false;
    }

    /**
     * Card Lifecycle Methods
     */

    public void clearCards() {
        // After the three tracked cards are destroyed, any other OrganizeCardView children are
        // swept up as well.
        if (centerCard != null) destroyCardView(centerCard);
        if (previousCard != null) destroyCardView(previousCard);
        if (nextCard != null) destroyCardView(nextCard);
        centerCard = null;
        previousCard = null;
        nextCard = null;

        // The dangling cards are gathered into a list first because destroyCardView removes
        // children, which would shift indexes under the loop.
        List<OrganizeCardView> danglingCardViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OrganizeCardView) {
                danglingCardViews.add((OrganizeCardView) child);
            }
        }
        if (danglingCardViews.size() > 0) {
            Log.w("OrganizeScreen", "Found dangling cards to clear: " + danglingCardViews.size());
            for (OrganizeCardView danglingCardView : danglingCardViews) destroyCardView(danglingCardView);
        }
    }

    private OrganizeCardView createCardAt(int offset) {
        // The argument is passed straight to getItemAt as an item position. The card is returned
        // unattached, or null when the interactor has no item at that position.
        Log.i("OrganizeScreen", "createCardView(" + offset + ")");

        OrganizeItem model = cardProvider.getItemAt(offset);

        if (model == null) {
            Log.d("OrganizeScreen", "createCardView(" + offset + ") out of bounds");
            return null;
        }

        return createCardFromModel(model);
    }

    private OrganizeCardView createCardFromModel(OrganizeItem model) {
        // Returns a fully wired card that is not yet attached to any parent. The caller decides
        // where it goes in the child order.
        Log.i("OrganizeScreen", "createCardView()");

        // With a null root, inflate applies none of the root's XML layout params, so they are set
        // explicitly below from cardWidth and cardHeight. These are 0 until computeCardPoints has
        // run.
        OrganizeCardView result = (OrganizeCardView) activity.getLayoutInflater().inflate(LayoutIds.organize_card_view, null);

        result.init(model, screenSize);

        // result is not used
        model.isGalleryAsset();

        // If computeCardPoints has not run, the card gets 0x0 params and keeps them until it is
        // rebuilt.
        result.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
        result.setCardContainerViewSizePx(cardContainerSize);
        result.setGestureListener(this);
        result.enableGestures();

        result.onCardCreated();

        return result;
    }

    private void destroyCardView(OrganizeCardView card) {
        // The card is released before it is removed. A card without a parent is only released,
        // which covers cards that were created but never attached.
        Log.d("OrganizeScreen", "destroyCardView()");

        if (card == null) {
            Log.w("OrganizeScreen","destroyCardView() called for null card view");
            return;
        }

        card.release();

        if (card.getParent() == null) {
            Log.w("OrganizeScreen", "destroyCardView() called with null parent");
            return;
        }
        ((ViewGroup) card.getParent()).removeView(card);
    }

    private void onLayoutSettled() {
    }

    private boolean addCardFront(OrganizeCardView cardToAdd) {
        if (cardToAdd == null) {
            Log.w("OrganizeScreen", "addCardFront(null)");
            return false;
        }

        // Index -1 appends the card, so it is drawn over every existing child.
        addView(cardToAdd, -1, cardToAdd.getLayoutParams());
        return true;
    }

    private boolean addCardBelow(OrganizeCardView cardToAdd, OrganizeCardView cardToBeBelow) {
        // Inserting at i + 1 puts the new card directly after cardToBeBelow in drawing order, so
        // it is drawn over it. If cardToBeBelow is not a child, nothing is added and the card
        // stays detached until a layout pass attaches it.
        if (cardToAdd == null || cardToBeBelow == null) {
            Log.w("OrganizeScreen", "addCardBelow(null)");
            return false;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == cardToBeBelow) {
                addView(cardToAdd, i+1, cardToAdd.getLayoutParams());
                return true;
            }
        }
        return false;
    }

    private boolean addCardAbove(OrganizeCardView cardToAdd, OrganizeCardView cardToBeAbove) {
        // Inserting at index i pushes cardToBeAbove to i + 1, so the new card is drawn just under
        // it. Returns false without adding when cardToBeAbove is not a child.
        if (cardToAdd == null || cardToBeAbove == null) {
            Log.w("OrganizeScreen", "addCardBelow(null)");
            return false;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == cardToBeAbove) {
                addView(cardToAdd, i, cardToAdd.getLayoutParams());
                return true;
            }
        }
        return false;
    }

    /**
     * Card Layout Placement
     */

    private void computeCardPoints() {
        // Reads sizes from views in the activity, so it must run after they have been laid out, or
        // every value is 0. Example: a text container at left 24, top 100, size 300x400, with a
        // 60-high header, gives a center slot at (24,160), a previous slot at (-276,160) and a
        // behind slot at (24,160), with cards 300x400.
        Log.d("OrganizeScreen", "computeCardPoints()");

        View textContainer = activity.findViewById(ViewIds.card_text_container);
        View headerContainer = activity.findViewById(ViewIds.card_count_container);

        cardContainerSize = new Size(textContainer.getWidth(), textContainer.getHeight());

        cardWidth = textContainer.getWidth();
        cardHeight = textContainer.getHeight();

        centerCardX = textContainer.getLeft();
        centerCardY = textContainer.getTop() + headerContainer.getHeight();

        previousCardX = centerCardX - cardWidth;
        previousCardY = centerCardY;

        behindCardX = centerCardX;
        behindCardY = centerCardY;
    }

    private void placeAtDeckOrigin(OrganizeCardView cardView) {
        // The scale is the discard button's size over the card's size. With a pivot at the view's
        // center, scaling shifts the visible left edge by w(1-s)/2, so subtracting that puts the
        // visible card on the icon's location. Example: a 300-wide card and a 60-wide button give
        // s = 0.2 and x = deckX - 120.
        View parentView = activity.findViewById(ViewIds.discard_button);
        View deckOriginView = parentView.findViewById(ViewIds.trash_icon);

        int[] pos = new int[2];
        deckOriginView.getLocationOnScreen(pos);

        float deckX = pos[0];
        float deckY = pos[1];

        float scaleX = (float) parentView.getWidth() / cardWidth;
        float scaleY = (float) parentView.getHeight() / cardHeight;

        cardView.setX(deckX - cardWidth * (1f - scaleX) / 2f);
        cardView.setY(deckY - cardHeight * (1f - scaleY) / 2f);
        cardView.setScaleX(scaleX);
        cardView.setScaleY(scaleY);
        // The card starts tilted and transparent, and createSlideInAnimator brings rotation to 0
        // and alpha to 1.
        cardView.setRotation(10);
        cardView.setAlpha(0f);
        // Visibility is raised only while the FAB container is shown, so placing a card during the
        // empty state does not reveal it.
        if (isCardsVisible()) {
            cardView.setVisibility(View.VISIBLE);
        }
        cardView.setCardContainerViewSizePx(cardContainerSize);
    }

    private void placePreviousCard(OrganizeCardView cardView) {
        // layout() uses centerCardY, which equals previousCardY. Calling setX and setY at the same
        // point as layout leaves zero translation, clearing any offset left by a drag.
        cardView.layout(
                previousCardX,
                centerCardY,
                previousCardX + cardWidth,
                centerCardY + cardHeight
        );

        cardView.setX(previousCardX);
        cardView.setY(previousCardY);
        cardView.setAlpha(1);
        if (isCardsVisible()) {
            cardView.setVisibility(View.VISIBLE);
        }
        cardView.setOrigin(previousCardX, previousCardY);
        cardView.setCardContainerViewSizePx(cardContainerSize);
    }

    private void placeCenterCard(OrganizeCardView cardView) {
        cardView.layout(
                centerCardX,
                centerCardY,
                centerCardX + cardWidth,
                centerCardY + cardHeight
        );

        cardView.setX(centerCardX);
        cardView.setY(centerCardY);
        // Full alpha is forced here, so a center card faded by a drag is restored on the next
        // layout pass.
        cardView.setAlpha(1);
        if (isCardsVisible()) {
            cardView.setVisibility(View.VISIBLE);
        }
        cardView.setOrigin(centerCardX, centerCardY);
        cardView.setCardContainerViewSizePx(cardContainerSize);
    }

    private void placeNextCard(OrganizeCardView cardView) {
        cardView.layout(
                behindCardX,
                behindCardY,
                behindCardX + cardWidth,
                behindCardY + cardHeight
        );

        cardView.setX(behindCardX);
        cardView.setY(behindCardY);
        // Alpha 0 and scale 0.8 match the end state of createMoveToNextAnimator, so a card that an
        // animation sent behind is not visibly changed by the following layout.
        cardView.setAlpha(0);
        cardView.setScaleX(0.8f);
        cardView.setScaleY(0.8f);
        if (isCardsVisible()) {
            cardView.setVisibility(View.VISIBLE);
        }
        cardView.setOrigin(behindCardX, behindCardY);
        cardView.setCardContainerViewSizePx(cardContainerSize);
    }

    private void placeCardAtImportTarget(OrganizeCardView cardView, Rect targetFrame) {
        // Uses the same centering offset as placeAtDeckOrigin, but with the bucket's frame and a
        // starting alpha of 0.2, which matches where createImportAnimator leaves a card.
        Log.d("OrganizeScreen", "Target Frame for import: " + targetFrame.toString());

        float scaleX = (float) targetFrame.width() / cardWidth;
        float scaleY = (float) targetFrame.height() / cardHeight;

        cardView.setX(targetFrame.left - cardWidth * (1f - scaleX) / 2f);
        cardView.setY(targetFrame.top - cardHeight * (1f - scaleY) / 2f);
        cardView.setScaleX(scaleX);
        cardView.setScaleY(scaleY);
        cardView.setAlpha(0.2f);
        if (isCardsVisible()) {
            cardView.setVisibility(View.VISIBLE);
        }
        cardView.setCardContainerViewSizePx(cardContainerSize);
    }

    /**
     * Layout
     */

    @Override
    public void requestLayout() {
        // A dropped call is not queued or replayed. Each action's finish calls requestLayout only
        // after the wrapper has cleared animatorSet, and the drag flag must also be clear by then
        // for that call to run.
        if (isDragging) {
            Log.i("OrganizeScreen", "requestLayout() suppressed because card is dragging");
            return;
        }

        if (isAnimating()) {
            Log.i("OrganizeScreen", "requestLayout() suppressed because animating");
            return;
        }

        if (isLayingOut) {
            Log.i("OrganizeScreen", "requestLayout() suppressed because layout is already in progress");
            return;
        }

        Log.i("OrganizeScreen", "requestLayout() executing");
        super.requestLayout();
    }

    /**
     * Animation Methods
     */

    public void beginAnimationSet() {
        // Every action starts here. isAnimating reports true from this point until the wrapper
        // listener sets the field back to null.
        animatorSet = new AnimatorSet();
    }

    public boolean isAnimating() {
        // Only the presence of a set is checked, not whether it has started or is still running.
        return animatorSet != null;
    }

    public void playAnimation(ObjectAnimator objectAnimator) {
        // Must follow beginAnimationSet, or the call throws a NullPointerException. A null
        // animator, which stands for an empty slot, is skipped.
        if (objectAnimator != null) animatorSet.play(objectAnimator);
    }

    public void addAnimationListener(OnConfirmListener listener) {
        // The wrapper clears animatorSet first, then notifies inboxActionListener, then calls the
        // action's listener. Each action's listener does its finishing work (reassigning
        // previousCard, centerCard and nextCard) in onCancel and only logs in onConfirm, so the
        // animation's normal end is handed to onCancel.
        animatorSet.addListener(
                new OrganizeAnimatorListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        animatorSet = null;
                        inboxActionListener.onFinished();
                        listener.onCancel();
                    }

                    @Override
                    public void onCancel() {
                        animatorSet = null;
                        inboxActionListener.onDeleteRequested();
                        listener.onConfirm();
                    }
                })
        );
    }

    /**
     * The set starts on the caller's thread, and all its animators run together.
     */
    public void playAnimations() { animatorSet.start(); }

    /**
     * Returns null for a null card, which playAnimation skips. The end state matches
     * placeNextCard.
     */
    public ObjectAnimator createMoveToNextAnimator(OrganizeCardView cardView) {
        if (cardView == null) return null;

        return ObjectAnimatorBuilder.forView(cardView)
                .duration(150)
                .x(behindCardX)
                .y(behindCardY)
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .rotation(0f)
                .build();
    }

    /**
     * Full alpha, full scale and no rotation, matching what placePreviousCard sets.
     */
    public ObjectAnimator createMoveToPreviousAnimator(OrganizeCardView cardView) {
        if (cardView == null) return null;

        return ObjectAnimatorBuilder.forView(cardView)
                .duration(150)
                .x(previousCardX)
                .y(previousCardY)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .rotation(0f)
                .build();
    }

    /**
     * Reverses any shrink, fade or tilt applied to the card, so it works whether the card comes
     * from the behind slot, the left slot or an import frame.
     */
    public ObjectAnimator createMoveToCenterAnimator(OrganizeCardView cardView) {
        if (cardView == null) return null;

        return ObjectAnimatorBuilder.forView(cardView)
                .duration(150)
                .x(centerCardX)
                .y(centerCardY)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .rotation(0f)
                .build();
    }

    public ObjectAnimator createTrashAnimator(OrganizeCardView card, Size containerSize) {
        // The scale comes from the discard button's size over containerSize, and the position from
        // the trash icon's on-screen location. Example: a 300x400 container and a 60x80 button
        // give 0.2 on both axes, so the target is trashX - 120, trashY - 160. Alpha stays 1.
        if (card == null) return null;

        View trashButton = activity.findViewById(ViewIds.discard_button);
        View parentView = trashButton.findViewById(ViewIds.trash_icon);

        int[] pos = new int[2];
        parentView.getLocationOnScreen(pos);

        float trashX = pos[0];
        float trashY = pos[1];

        float sx = (float) trashButton.getWidth() / containerSize.getWidth();
        float sy = (float) trashButton.getHeight() / containerSize.getHeight();

        return ObjectAnimatorBuilder.forView(card)
                .duration(150)
                .x(trashX - containerSize.getWidth() * (1f - sx) / 2f)
                .y(trashY - containerSize.getHeight() * (1f - sy) / 2f)
                .alpha(1f)
                .scaleX(sx)
                .scaleY(sy)
                .rotation(10f)
                .build();
    }

    public ObjectAnimator createImportAnimator(OrganizeCardView cardView, Rect targetFrame) {
        // The scale uses cardWidth and cardHeight, while the offset uses the view's own size. The
        // two agree once the card has been laid out at cardWidth by cardHeight.
        if (cardView == null) return null;

        float sx = (float) targetFrame.width() / cardWidth;
        float sy = (float) targetFrame.height() / cardHeight;

        return ObjectAnimatorBuilder.forView(cardView)
                .duration(200)
                .x(targetFrame.left - cardView.getWidth() * (1f - sx) / 2f)
                .y(targetFrame.top - cardView.getHeight() * (1f - sy) / 2f)
                .scaleX(sx)
                .scaleY(sy)
                .alpha(0.2f)
                .rotation(0)
                .build();
    }

    public ObjectAnimator createSlideInAnimator(OrganizeCardView cardView) {
        // Same target as createMoveToCenterAnimator, but over 200 ms instead of 150.
        if (cardView == null) return null;

        return ObjectAnimatorBuilder.forView(cardView)
                .duration(200)
                .x(centerCardX)
                .y(centerCardY)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .rotation(0)
                .build();
    }

    /**
     *  Utilities
     */

    public boolean isCardsVisible() {
        // The FAB container's visibility is used as the shared flag for whether cards are showing.
        // showCards and showEmptyState toggle it, and it must exist inside this layout.
        View fabContainer = findViewById(ViewIds.fabs_container);
        return fabContainer.getVisibility() == View.VISIBLE;
    }

    public void showCards() {
        // The FAB container is made visible before requestLayout, so the placement in the coming
        // layout pass sees isCardsVisible as true.
        if (centerCard != null) centerCard.setVisibility(View.VISIBLE);
        if (previousCard != null) previousCard.setVisibility(View.VISIBLE);
        if (nextCard != null) nextCard.setVisibility(View.VISIBLE);

        findViewById(ViewIds.main_content).setBackgroundResource(DrawableIds.frame_background);
        findViewById(ViewIds.empty_view_container_relative_layout).setVisibility(View.VISIBLE);
        findViewById(ViewIds.discard_button).setVisibility(View.VISIBLE);
        findViewById(ViewIds.empty_slide_card).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.fabs_container).setVisibility(View.VISIBLE);
        requestLayout();
    }

    public void showEmptyState() {
        // No layout is requested here. Because the FAB container is hidden, later placements leave
        // the hidden cards invisible.
        if (centerCard != null) centerCard.setVisibility(View.INVISIBLE);
        if (previousCard != null) previousCard.setVisibility(View.INVISIBLE);
        if (nextCard != null) nextCard.setVisibility(View.INVISIBLE);

        findViewById(ViewIds.main_content).setBackgroundResource(DrawableIds.main_content_background);
        findViewById(ViewIds.empty_view_container_relative_layout).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.discard_button).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.empty_slide_card).setVisibility(View.VISIBLE);
        findViewById(ViewIds.fabs_container).setVisibility(View.INVISIBLE);
    }

    public void setInboxActionListener(OrganizeCardCallback listener) {
        this.inboxActionListener = listener;
    }
}
