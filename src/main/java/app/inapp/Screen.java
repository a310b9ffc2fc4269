/*
 * Keeps one tracking context per live Activity and moves it between three ordered states as
 * lifecycle callbacks arrive on the main thread. The static callbacks look a screen up in the
 * strong screens list by its Activity, pruning entries whose Activity has been collected, and then
 * call setState. setState keeps runningScreens ordered from the earliest to the most recent screen
 * to become running, caps its size through enforceMaxScreens, and calls onForeground or
 * onBackground on the base context. A screen that drops to the lowest state has its handlers and
 * held campaigns cleared by contextName.
 */
package app.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evergage.android.EvergageActivity;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import app.handlers.ActivityHandle;
import app.util.Logger;
import app.util.JsonUtil;
import app.util.ThreadUtil;

/**
 * Tracks a screen for a running Activity, driven by the Activity's lifecycle events. A screen is
 * either Invisible, Visible or Running. Activities of ignorable classes get no screen.
 */
public class Screen extends TrackingContext implements ActivityHandle {

    /**
     * State values are compared numerically in setState and isStarted, so their order matters: a
     * higher value is a more active screen.
     */
    public static final int stateDestroyedOld = 0;
    public static final int stateStopped = 1;
    public static final int stateRunning = 2;

    /**
     * Starts at -1 so the first screen built gets context name "0".
     */
    public static final AtomicInteger nextId = new AtomicInteger(-1);
    public static Set<String> ignorableClasses = new HashSet<String>();
    /**
     * Holds each running screen's own selfRef, ordered from the earliest to the most recent screen
     * to become running; entries are matched by reference identity.
     */
    public static final LinkedHashSet<WeakReference<Screen>> runningScreens = new LinkedHashSet<WeakReference<Screen>>();
    public static final List<Screen> screens = new LinkedList<Screen>();

    /**
     * Pending task from flushPending; any state change cancels it and sets it to null, which the
     * task checks before it acts.
     */
    public ThreadUtil.DelayedTask dispatchTimer;
    /**
     * Volatile so that reads such as isRunning, which do not assert the main thread, see the
     * latest value written by setState.
     */
    public volatile int state = stateDestroyedOld;
    public final WeakReference<Screen> selfRef = new WeakReference<Screen>(this);
    public final WeakReference<Activity> activityRef;

    public Screen(@Nullable Activity activity) {
        // Each screen's context name is its numeric id as a string.
        super(Integer.toString(nextId.incrementAndGet()));
        this.activityRef = new WeakReference<Activity>(activity);
        if (activity != null) {
            Logger.log(4000, "Screen", null, "[", contextName, "], Init, parent activity [", activity.toString(), "]");
        }
    }

    @MainThread
    @Nullable
    public static Screen getScreen(@NonNull Activity activity) {
        // Same lookup as findScreen, but logs a warning when no screen matches.
        return findScreen(activity, true);
    }

    @MainThread
    @Nullable
    public static Screen findScreen(@NonNull Activity activity, boolean warnIfMissing) {
        // Off the main thread this reports and returns null instead of touching the unsynchronized
        // lists.
        if (Looper.myLooper() != ThreadUtil.mainLooper) {
            ThreadUtil.report(1000, "getScreenForActivity() called from non-main thread", null, true);
            return null;
        }
        if (((SdkController) Singletons.getSdk()).isNotRunning()) {
            return null;
        }
        // The scan also prunes stale entries: a screen whose Activity was collected is removed and
        // set to the lowest state, so its handlers are cleared.
        for (Iterator<Screen> it = screens.iterator(); it.hasNext();) {
            Screen screen = it.next();
            if (screen == null) {
                it.remove();
                Logger.log(2000, "Screen", null, "getScreenForActivity(): cleanup found null reference");
                continue;
            }
            Activity screenActivity = screen.activityRef.get();
            if (screenActivity == null) {
                Logger.log(2000, "Screen", null, "forActivity: cleanup found screen [", screen.contextName, "] with missing activity");
                it.remove();
                screen.setState(stateDestroyedOld, 0);
                continue;
            }
            if (screenActivity.equals(activity)) {
                return screen;
            }
        }
        // A null activity never matches because equals(null) is false on any tracked Activity, so
        // it always ends up here.
        if (activity == null) {
            Logger.log(2000, "Screen", new NullPointerException(), "forActivity: activity null");
        } else if (warnIfMissing) {
            Logger.log(2000, "Screen", null, "forActivity: screen not found, called outside lifecycle or ignorable activity: ", activity.toString());
        }
        return null;
    }

    @MainThread
    public static boolean isIgnorableActivity(@NonNull Activity activity) {
        // The checks run in a fixed order; the test intent action returns false before the window
        // and class-name checks are reached.
        ThreadUtil.assertMainThread();
        if (activity == null) {
            Logger.log(4000, "Screen", null, "isIgnorableActivity: null");
            return true;
        }

        // Don't run in-apps inside the Evergage Activity
        if (activity.getClass() == EvergageActivity.class) {
            Logger.log(4000, "Screen", null, "isIgnorableActivity: Evergage Activity");
            return true;
        }

        // Allow in-app on test stub screen
        Intent intent = activity.getIntent();
        if (intent != null && "EvergageTesting".equals(intent.getAction())) {
            return false;
        }

        // An Activity without a Window
        if (activity.getWindow() == null) {
            Logger.log(4000, "Screen", null, "isIgnorableActivity: has no window: ", activity.toString());
            return true;
        }

        // Window types above the sub-window range are system windows
        if (activity.getWindow().getAttributes().type > WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            Logger.log(4000, "Screen", null, "isIgnorableActivity: has system window: ", activity.toString());
            return true;
        }

        // Check against the ignorable classes
        if (ignorableClasses.contains(activity.getClass().getName())) {
            Logger.log(4000, "Screen", null, "isIgnorableActivity: ignorable class: ", activity.getClass().getName());
            return true;
        }
        return false;
    }

    @MainThread
    @Nullable
    public static Activity getForegroundActivity() {
        ThreadUtil.assertMainThread();

        // Walks a copy from the newest end, so the most recently running screen whose Activity
        // still exists and has a window wins.
        Deque<WeakReference<Screen>> stack = new LinkedList<WeakReference<Screen>>(runningScreens);
        for (Iterator<WeakReference<Screen>> it = stack.descendingIterator(); it.hasNext();) {
            Screen screen = it.next().get();
            if (screen != null && screen.isRunning()) {
                final Activity top = screen.activityRef.get();
                if (top != null) {
                    Window window = top.getWindow();
                    if (window != null) {
                        return top;
                    }
                }
            }
        }

        return null;
    }

    @MainThread
    public static void onCreateActivity(@NonNull Activity activity) {
        ThreadUtil.assertMainThread();
        if (((SdkController) Singletons.getSdk()).isNotRunning()) {
            return;
        }
        if (activity == null) {
            Logger.log(4000, "Screen", null, "onCreateActivity, null");
            return;
        }

        // Replace a screen already tracked for this activity
        final Screen alreadyCreatedScreen = findScreen(activity, false);
        if (alreadyCreatedScreen != null) {
            Logger.log(2000, "Screen", null, "onCreateActivity, removing existing screen [", alreadyCreatedScreen.contextName, "]");
            screens.remove(alreadyCreatedScreen);
            alreadyCreatedScreen.setState(stateDestroyedOld, 0);
        }

        if (isIgnorableActivity(activity)) {
            Logger.log(4000, "Screen", null, "onCreateActivity, ignorable Activity: ", activity.toString());
            return;
        }
        final Screen screen = new Screen(activity);
        screens.add(screen);
    }

    @MainThread
    public static void onDestroyActivity(@NonNull Activity activity) {
        // Removes the screen from tracking; setting the lowest state also removes it from
        // runningScreens and clears its handlers.
        Screen screen = findScreen(activity, false);
        if (screen == null) {
            return;
        }
        Logger.log(4000, "Screen", null, "onDestroyActivity, removing screen [", screen.contextName, "]");
        screens.remove(screen);
        screen.setState(stateDestroyedOld, 0);
    }

    @MainThread
    public static void onPauseActivity(@NonNull Activity activity) {
        Screen screen = findScreen(activity, false);
        if (screen != null) {
            // A pause moves a running screen down one level to stateStopped, which removes it from
            // runningScreens.
            screen.setState(stateStopped, 0);
        }
    }

    @MainThread
    public static void onResumeActivity(@NonNull Activity activity) {
        Screen screen = findScreen(activity, false);
        if (screen != null) {
            // The observer is notified whenever a screen is found, even if setState declined to
            // make it running because of the screen limit.
            screen.setState(stateRunning,0);
            Singletons.getScreenObserver().onScreenRunning();
        }
    }

    @MainThread
    public static void onStopActivity(@NonNull Activity activity) {
        Screen screen = findScreen(activity, false);
        if (screen != null) {
            // Stopping skips stateStopped and goes straight to the lowest state, clearing
            // handlers.
            screen.setState(stateDestroyedOld, 0);
        }
    }

    @MainThread
    public static void onDetachActivity(@NonNull Activity activity) {
        // Unlike the other callbacks, this logs when no screen is found.
        Screen screen = findScreen(activity, true);
        if (screen != null) {
            screen.setState(stateDestroyedOld, 0);
        }
    }

    @MainThread
    public static void resumeAll() {
        ThreadUtil.assertMainThread();
        for (Screen screen : screens) {
            screen.reset();
        }
    }

    @MainThread
    public static void setIgnorableClasses(@Nullable JSONArray classNames) {
        ThreadUtil.assertMainThread();

        // Builds a fresh set and swaps the reference in one assignment; a null or empty array
        // yields an empty set, null entries are skipped and duplicates collapse.
        Set<String> newClasses = new HashSet<String>();
        if (classNames != null && classNames.length() > 0) {
            for (int i = 0; i < classNames.length(); i++) {
                String className = JsonUtil.getString(classNames, i);
                if (className != null) {
                    newClasses.add(className);
                }
            }
        }
        Screen.ignorableClasses = newClasses;
    }

    @MainThread
    public static void pauseAll() {
        ThreadUtil.assertMainThread();
        for (Screen screen : screens) {
            screen.onForeground();
        }
    }

    @MainThread
    public static void stopAll() {
        ThreadUtil.assertMainThread();
        for (Screen screen : screens) {
            screen.onBackground();
        }
        // Screens are dropped from the list only when the SDK is no longer running, after each has
        // had onBackground.
        if (((SdkController) Singletons.getSdk()).isNotRunning()) {
            screens.clear();
        }
    }

    @NonNull
    public static String stateName(int state) {
        switch (state) {
            case stateDestroyedOld:
                return "Invisible";
            case stateStopped:
                return "Visible";
            case stateRunning:
                return "Running";
        }
        // Any value other than the three states gives an empty name.
        return "";
    }

    @Override
    @MainThread
    public void onBackground() {
        super.onBackground();
        // Passing flag 1 tells setState not to call onBackground again, which would otherwise
        // recurse back here.
        if (clientLazy.get().isNotRunning()) {
            // Flag 1: onBackground() was already called
            setState(stateDestroyedOld, 1);
        }
    }

    @MainThread
    public final void setState(int newState, int flags) {
        ThreadUtil.assertMainThread();
        int oldState = state;
        // Repeating the current state does nothing, so the timer is not cancelled and no callbacks
        // fire.
        if (oldState == newState) {
            return;
        }
        if (dispatchTimer != null) {
            dispatchTimer.cancel();
        }
        dispatchTimer = null;
        // Bit 1 means onBackground was already called; bit 2 means the caller is iterating
        // runningScreens, so setState must not change that set itself.
        boolean alreadyBackgrounded = (flags & 1) != 0;
        boolean collectionChanged = false;
        if ((flags & 2) != 0) {
            collectionChanged = true;
        }
        if (newState == stateRunning) {
            if (oldState != stateStopped) {
                Logger.log(2000, "Screen", null, "[", contextName, "] Unexpected attempt to transition state from ", stateName(oldState), " to ", stateName(newState));
            }
            // Becoming running needs the runningScreens set changed, which is refused while a
            // caller is iterating it.
            if (collectionChanged) {
                Logger.log(2000, "Screen", null, "[", contextName, "] Ignoring attempt to set running, cannot modify collection");
                return;
            }
            if (!enforceMaxScreens()) {
                return;
            }
        }
        state = newState;
        logState();
        // Any drop, whether running to stopped, running to lowest or stopped to lowest, leaves
        // runningScreens and backgrounds the context.
        if (state < oldState) {
            if (!collectionChanged) {
                runningScreens.remove(selfRef);
            }
            if (!alreadyBackgrounded) {
                onBackground();
            }
            if (state == stateDestroyedOld) {
                Logger.log(3000, "Screen", null, "[", contextName, "] Clearing all handlers and held campaigns, screen no longer visible");
                sender.clearHandlers(contextName);
            }
            return;
        }
        // Removing and re-adding moves the entry to the newest end of the insertion order, which
        // getForegroundActivity and enforceMaxScreens rely on.
        if (state == stateRunning) {
            // Move this screen to the end of the running order
            runningScreens.remove(selfRef);
            runningScreens.add(selfRef);
        }
        // Any rise, including lowest to stopped, ends in onForeground.
        onForeground();
    }

    public boolean isRunning() {
        return state == stateRunning;
    }

    public final boolean isStarted() {
        // True for stateStopped and stateRunning.
        return state >= stateStopped;
    }

    public final void logState() {
        final Activity activity = activityRef.get();
        Logger.log(3000, "Screen", null, "[", contextName, "] ", stateName(state), ", activity: [", activity != null ? activity.toString() : null, "]");
    }

    @MainThread
    public final boolean enforceMaxScreens() {
        ThreadUtil.assertMainThread();
        // Without a config value the limit is 50 running screens.
        Integer maxScreens = config.getInteger("maxScreens");
        if (maxScreens == null) {
            maxScreens = 50;
        }
        // Leave room for this screen among the running screens
        int numToRemove = runningScreens.size() - Math.max(0, maxScreens - 1);
        if (numToRemove > 0) {
            Logger.log(2000, "Screen", null, "Setting ", Integer.toString(numToRemove), "/", Integer.toString(runningScreens.size()), " screens to not running due to ", Integer.toString(maxScreens), " max screens");
            // Removes from the earliest end; null or cleared references still count toward
            // numToRemove because the decrement happens in the loop condition.
            for (Iterator<WeakReference<Screen>> it = runningScreens.iterator(); it.hasNext() && numToRemove-- > 0;) {
                WeakReference<Screen> ref = it.next();
                if (ref == null) {
                    it.remove();
                    Logger.log(2000, "Screen", null, "maxScreens found null element");
                    continue;
                }
                final Screen earliest = ref.get();
                if (earliest == null) {
                    it.remove();
                    Logger.log(2000, "Screen", null, "maxScreens found missing strong reference");
                    continue;
                }
                // The iterator removes the entry itself, which is why setState below is given bit
                // 2 so that it does not touch the set during iteration.
                it.remove();
                if (!earliest.isRunning()) {
                    ThreadUtil.report(2000, "Screen [" + earliest.contextName + "] Already not running", null, false);
                    continue;
                }
                // flags is 0|2 = 2: collection changed, not yet backgrounded, so the evicted
                // screen still gets onBackground.
                earliest.setState(stateStopped, stateDestroyedOld|2);
            }
        }
        // Even after clearing the others, a limit of 0 or less keeps this screen from running.
        if (maxScreens <= 0) {
            Logger.log(2000, "Screen", null, "[", contextName, "] Ignoring attempt to set running, ", Integer.toString(maxScreens), " max screens");
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldSend(boolean foreground) {
        if (foreground) {
            // Foreground sending needs both the base rule and a running screen; background sending
            // happens if either the base rule allows it or the screen is not running.
            return super.shouldSend(true) && isRunning();
        }
        return super.shouldSend(false) || !isRunning();
    }

    @Override
    @MainThread
    public void flushPending() {
        super.flushPending();
        // Only a screen in the lowest state starts the timer; stopped or running screens keep
        // their held campaigns.
        if (!isStarted()) {
            // Not visible yet: give the screen time to appear before clearing held campaigns
            if (dispatchTimer != null) {
                dispatchTimer.cancel();
            }
            Double timeout = config.getDouble("campaignDispatchTimeout");
            // The timeout is in seconds and must be above zero; for example 2.5 schedules the task
            // after 2500 ms, while null or zero leaves no timer.
            if (timeout != null && !(timeout <= 0)) {
                dispatchTimer = new ThreadUtil.DelayedTask(ThreadUtil.mainHandler, new ThreadUtil.MainRunnable() {
                    @MainThread
                    @Override public void run() {
                        ThreadUtil.assertMainThread();
                        // A state change between scheduling and running sets dispatchTimer to
                        // null, which turns this run into a no-op.
                        if (dispatchTimer == null) {
                            return;
                        }
                        dispatchTimer.cancel();
                        dispatchTimer = null;
                        // If the screen became visible meanwhile, its held campaigns are kept.
                        if (isStarted()) {
                            return;
                        }
                        Logger.log(2000, "Screen", null, "[", contextName, "] Clearing all handlers and held campaigns, screen still not visible");
                        sender.clearHandlers(contextName);
                    }
                });
                dispatchTimer.schedule((long) (timeout * 1000));
            } else {
                dispatchTimer = null;
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
