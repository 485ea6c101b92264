/*
 * Queries the store's update service for this app and, on success, tells an optional listener
 * whether an update is available or a developer-triggered update is already running. Callers build
 * it with with(activity).setListener(...).build() and then call check(), which returns at once
 * while the answer arrives later. Only a success listener is registered, so a failed query reaches
 * no one.
 */
package app.photo.grid.ads;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks the store for this app's update info and tells the listener when an update is available
 * or one is already in progress.
 */
public class AppUpdateChecker {

    public interface Listener {
        void onAppUpdateAvailable(boolean immediateUpdate);
    }

    public final Activity activity;
    public final Listener listener;

    private AppUpdateChecker(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Each call creates a new manager and starts a new query, so repeated calls give repeated
     * callbacks.
     */
    public void check() {
        AppUpdateManagerFactory.create(activity).getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                // With a null listener the answer is dropped, and every other availability state,
                // such as no update, stays silent.
                if (listener != null && (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        || info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)) {
                    // Immediate only when the store offers no flexible update.
                    listener.onAppUpdateAvailable(!info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
                }
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Stays null unless setListener is called, and check allows for that.
         */
        private Listener listener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public AppUpdateChecker build() {
            return new AppUpdateChecker(activity, listener);
        }
    }
}
