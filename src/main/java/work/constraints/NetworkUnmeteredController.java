/*
 * Decides when work needing an unmetered network must wait, using the shared network state tracker
 * from TrackerFactory.
 */
package work.constraints;

import work.model.WorkSpec;
import work.config.ConstraintConfig;

import android.content.Context;

import work.runtime.NetworkType;
import work.network.NetworkState;
import work.trackers.TrackerFactory;

/**
 * Controller for tracking the unmetered network constraint.
 */
public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, ConstraintConfig constraintConfig) {
        super(TrackerFactory.getInstance(context, constraintConfig).getNetworkStateTracker());
    }

    /**
     * Applies to work requiring either UNMETERED or TEMPORARILY_UNMETERED. Such work is held back
     * while the network is disconnected or metered, so a connected but metered network counts as
     * constrained.
     */
    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
                || workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED;
    }

    @Override
    boolean isConstrained(NetworkState value) {
        // Constrained while disconnected or on a metered network
        return !value.isConnected() || value.isMetered();
    }
}
