package reminder;

import app.gallery.model.GalleryModel;
import app.reminder.ReminderStore;
import billing.BillingRepository;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Posts the organize reminder notifications.
 */
public class ReminderNotifier extends BasePresenter {

    private final BillingRepository billingRepository;
    private final ReminderStore reminderStore;
    private final GalleryModel galleryModel;

    public ReminderNotifier(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, BillingRepository billingRepository, ReminderStore reminderStore, GalleryModel galleryModel) {
        super(workRunner, callbackRunner);
        this.billingRepository = billingRepository;
        this.reminderStore = reminderStore;
        this.galleryModel = galleryModel;
    }
}
