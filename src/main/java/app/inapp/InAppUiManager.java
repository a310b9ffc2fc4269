/*
 * Runs on the main thread and decides which in-app campaign message is on screen, plus a timed
 * toast for designer alerts. start registers this instance as the campaign handler for "evg_mn".
 * onMessage ignores data while inactive, filters it, and hands new in-app campaigns to
 * displayMessage, which replaces any current message. stop unregisters and tears down both the
 * alert and the message. resetState calls stop and rereads every dependency from Singletons, so
 * start must be called again afterwards.
 */
package app.inapp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.handlers.InAppMessageData;
import app.handlers.MessageListener;
import app.util.Logger;
import app.util.ThreadUtil;

@MainThread
public class InAppUiManager implements MessageListener {

    private static final String TAG = "UIManager";
    /**
     * A title starting with this prefix is logged under the rest of the title, any other title
     * under the whole title.
     */
    private static final String DESIGNER_TITLE_PREFIX = "Evergage ";

    /**
     * Dependencies are public and non-final so resetState can swap them.
     */
    @NonNull public Singletons.Lazy2<EngagementClient> messageQueue = Singletons.getClientLazy();
    @Nullable public Context context = Singletons.getContext();

    @NonNull public ClientConfig remoteConfig = Singletons.getClientConfig();
    @NonNull public TrackingContext eventTracker = Singletons.getTrackingContext();

    @NonNull public final ThreadUtil.DelayedTask dismissTimer = new ThreadUtil.DelayedTask(ThreadUtil.handler, new ThreadUtil.MainRunnable() {
        @Override
        public void execute() {
            // A cancelled timer leaves the alert in place, so a stale firing cannot close a newer
            // alert.
            if (dismissTimer.isCancelled())
                return;

            dismissAlert();
        }
    });

    /**
     * Set only by start and stop; onMessage and displayMessage do nothing while false.
     */
    public boolean active = false;
    @Nullable public DisplayedMessage currentMessage = null;
    @Nullable public ToastAlert designerAlert = null;

    @Nullable
    public DisplayedMessage getCurrentMessage() {
        ThreadUtil.checkMainThread();
        return currentMessage;
    }

    public final void dismissAlert() {
        // Cancelling first keeps a pending timer from firing after the alert is gone.
        dismissTimer.cancel();
        ToastAlert alert = designerAlert;
        if (alert == null)
            return;
        alert.dismiss();
        designerAlert = null;
    }

    public void dismissAll() {
        ThreadUtil.checkMainThread();
        dismissAlert();
        dismissCurrent();
    }

    public void dismissCurrent() {
        ThreadUtil.checkMainThread();
        dismissMessage(true, true);
    }

    public void onActivityResumed(@NonNull Activity activity) {
        // Only passes the activity to DisplayedMessage; nothing is shown here.
        DisplayedMessage.setActivity(activity);
    }

    public void resumeMessage() {
        final DisplayedMessage message = currentMessage;
        if (message == null)
            return;
        // The message stays current and is shown again unchanged.
        message.show();
    }

    /**
     * With clearCurrent false the message is hidden but kept, so resumeMessage can show it again.
     */
    public final void dismissMessage(boolean hideAnimated, boolean clearCurrent) {
        final DisplayedMessage message = currentMessage;
        if (message == null)
            return;
        message.dismiss(hideAnimated);
        if (clearCurrent)
            currentMessage = null;
    }

    public void resetState() {
        ThreadUtil.checkMainThread();
        // stop runs before the fields are replaced, so teardown and unregistration use the old
        // tracker.
        stop();

        //Reevaluate singleton dependencies
        messageQueue = Singletons.getClientLazy();
        context = Singletons.getContext();
        remoteConfig = Singletons.getClientConfig();
        eventTracker = Singletons.getTrackingContext();
    }

    @Override
    public void onMessage(@NonNull final InAppMessageData data) {
        ThreadUtil.checkMainThread();

        if (!active)
            return;

        new ThreadUtil.MainRunnable() {
            @Override
            public void execute() {
                //Only InAppCampaigns are supported
                if (!(data instanceof Campaign.InAppCampaign)) {
                    Logger.log(2000, TAG, null, "Ignoring unexpected campaign: ", ((Campaign) data).payload.toString());
                } else {
                    Campaign.InAppCampaign message = (Campaign.InAppCampaign)data;
                    DisplayedMessage displayed = getCurrentMessage();
                    // With nothing displayed this compares against null; an equal campaign is
                    // skipped rather than shown twice.
                    if (message.equals(displayed == null ? null : displayed.campaign)) {
                        Logger.log(4000, TAG, null, "Ignoring equivalent InAppMessage [", message.getCampaignName(), ":", message.getCampaignId(),
                                ":", message.getExperienceId(), "], already showing or will show");
                        return;
                    }
                    DisplayedMessage newMessage = new DisplayedMessage(message) ;
                    displayMessage(newMessage);
                }
            }
        }.run();
    }

    public void showDesignerAlert(@NonNull String title, @NonNull String message) {
        ThreadUtil.checkMainThread();
        if (context == null)
            return;

        Logger.log(3000, title.startsWith(DESIGNER_TITLE_PREFIX) ? title.substring(DESIGNER_TITLE_PREFIX.length()) : title, null, message);

        dismissAlert();

        // A missing, zero or negative time shows no alert, though the previous one was still
        // dismissed above; 2.5 gives a 2500 ms timer.
        Double alertTime = remoteConfig.getDouble("designerAlertTime");
        if (alertTime != null && !(alertTime <= 0.0)) {
            designerAlert = new ToastAlert(title, message);
            designerAlert.show();
            dismissTimer.schedule((long)(alertTime * 1000.0));
        }
    }

    public final void displayMessage(@NonNull final DisplayedMessage message) {
        ThreadUtil.checkMainThread();
        if (context == null || !active)
            return;

        // Control-group campaigns only record an impression, and the current message stays on
        // screen.
        if (message.campaign.isControlGroup()) {
            Logger.log(3000, TAG, null, "Tracking impression but not rendering, control group, InAppMessage [",
                    message.campaign.getCampaignName(), ":", message.campaign.getCampaignId(), ":", message.campaign.getExperienceId(), "]");
            eventTracker.trackImpression(message.campaign);
            return;
        }

        // The old message is hidden with animation and cleared before the new one becomes current.
        dismissMessage(true, true);
        currentMessage = message;

        message.show();
    }

    public void start() {
        ThreadUtil.checkMainThread();
        // A disabled client keeps the manager inactive, so later messages are ignored.
        if (active || !messageQueue.get().isEnabled())
            return;

        active = true;
        eventTracker.applyCampaignHandler(this, "evg_mn", false);
    }

    public void stop() {
        ThreadUtil.checkMainThread();
        if (!active)
            return;

        active = false;
        dismissAlert();
        // Stopping hides the message without animation.
        dismissMessage(false, true);
        // Passing null as the handler unregisters this instance.
        eventTracker.applyCampaignHandler(null, "evg_mn", false);
    }
}
