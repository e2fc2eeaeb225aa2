package paywall;

/**
 * Told which subscription plan the user picks on the paywall.
 */
public interface PlanSelectionListener {
    void onWeeklyPlanSelected();

    void onYearlyPlanSelected();
}
