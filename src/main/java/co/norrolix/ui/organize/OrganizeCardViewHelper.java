package co.norrolix.ui.organize;

/**
 * Static helpers only. A null card makes each call a no-op.
 */
public abstract class OrganizeCardViewHelper {

    public static void updateCardState(OrganizeCardView card, OrganizeDestination destination) {
        if (card != null) {
            card.onCardPlaced2(destination);
        }
    }

    public static void resetCard(OrganizeCardView card) {
        if (card != null) {
            card.onCardMoveStart2();
        }
    }

    public static void bindCardState(OrganizeCardView card, OrganizeDestination destination) {
        if (card != null) {
            card.onCardMoveEnd2(destination);
        }
    }
}
