/*
 * Static wrappers that forward card placement and move start and end notifications to an
 * OrganizeCardView, doing nothing when the card is null; the wrapper names differ from the card
 * methods, so resetCard starts a move.
 */
package co.norrolix.ui.organize;

public abstract class OrganizeCardViewHelper {

    public static void updateCardState(OrganizeCardView card, OrganizeDestination destination) {
        if (card != null) {
            card.onCardPlaced(destination);
        }
    }

    public static void resetCard(OrganizeCardView card) {
        if (card != null) {
            card.onCardMoveStart();
        }
    }

    public static void bindCardState(OrganizeCardView card, OrganizeDestination destination) {
        if (card != null) {
            card.onCardMoveEnd(destination);
        }
    }
}
