/*
 * Holds a time window and a list of entitlements, and answers whether a sku is entitled at a given
 * time. It scans the list for the first entry with that sku and compares the time against that
 * entry's start and end.
 */
package app.billing;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class EntitlementTable {

    private final TimeRange window;
    private final List entitlements;

    public EntitlementTable(TimeRange window, List entitlements) {
        this.window = window;
        this.entitlements = entitlements;
    }

    public List getEntitlements() {
        return entitlements;
    }

    public TimeRange getWindow() {
        return window;
    }

    /*
     * Only the first entitlement for the given sku is checked.
     */
    public boolean isEntitledAt(ProductSku sku, long date) {
        // The list is raw, so it is cast here; any element that is not an Entitlement would throw
        // ClassCastException.
        for (Entitlement entitlement : (List<Entitlement>) entitlements) {
            if (entitlement.sku.equals(sku)) {
                // Both bounds are inclusive: with start 100 and end 200, dates 100 and 200 return
                // true and 201 returns false.
                if (entitlement.startTime <= date
                        && date <= entitlement.endTime) {

                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this).toString();
    }



    public static class TimeRange {

        public long start;
        public long end;

    }

    public static class Entitlement {

        public ProductSku sku;
        public OfferId product;

        public boolean active;
        public boolean trial;
        public boolean cancelled;

        public long startTime;
        public long endTime;

    }

}
