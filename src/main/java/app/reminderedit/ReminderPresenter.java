package app.reminderedit;

import app.reminder.ReminderStore;
import billing.BillingRepository;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Presents one organize reminder.
 */
public class ReminderPresenter extends BasePresenter {

    private final BillingRepository billingRepository;
    private final ReminderStore reminderStore;
    private final String reminderId;

    public ReminderPresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, BillingRepository billingRepository, ReminderStore reminderStore, String reminderId) {
        super(workRunner, callbackRunner);
        this.billingRepository = billingRepository;
        this.reminderStore = reminderStore;
        this.reminderId = reminderId;
    }
}
