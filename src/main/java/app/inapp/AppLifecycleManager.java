/*
 * Counts the app's created, started and resumed activities through the Application callbacks and
 * turns those counts into one of three state strings: "active", "inactive" or "background". The
 * state becomes "background" only after confirmation once no activity is started. Confirmation
 * comes from a stop task delayed by the configured threshold, or at once when a UI-hidden memory
 * trim and the last activity stop have both happened and no configuration change is in progress.
 * Starting any activity cancels the pending stop and withdraws the confirmation. updateState
 * recomputes the state on the main thread and notifies a weakly held listener and callback only
 * when the state actually changes.
 */
package app.inapp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.util.Logger;
import app.util.ThreadUtil;

@SuppressWarnings( "UnusedReturnValue" )
public class AppLifecycleManager  implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2
{
	/**
	 * Receives the new and previous state strings, each being "active", "inactive" or "background"
	 * as chosen in updateState.
	 */
	public interface AppStateListener
	{
		@MainThread
		void onStateChanged( @NonNull String newState, @NonNull String oldState );
	}

	/**
	 * Held weakly so this manager does not keep the listener reachable; attachApplication resets
	 * it to null.
	 */
	@Nullable
	public volatile WeakReference< AppStateListener > stateListener;

	@Nullable
	public volatile WeakReference< Runnable > stateCallback;

	@Nullable
	public Application application;
	@Nullable public ClientConfig remoteConfig;

	public Singletons.Lazy< InAppUiManager > trackerFactory;

	/**
	 * Starts as "background"; within this class only updateState changes it.
	 */
	@NonNull public volatile String appState = "background";
	public int createdActivities;
	public int startedActivities;
	public int resumedActivities;

	/**
	 * Set by onTrimMemory at UI-hidden level or above and cleared on every activity start; lets
	 * the final stop confirm background without waiting for the timer.
	 */
	public boolean trimmed;
	/**
	 * True once background has been confirmed while no activity was started; every activity start
	 * clears it.
	 */
	public boolean confirmedBackground;

	/**
	 * Marks that a stopping activity is being recreated for a configuration change, so neither the
	 * trim nor the stop path confirms background immediately; cleared on the next start.
	 */
	public boolean changingConfig;

	/**
	 * Delay before the stop task confirms background; loadConfig sets it from a value in seconds.
	 */
	public long thresholdMillis;
	public ThreadUtil.TaskRunnable pendingStop;

	public boolean useTrim;

	public final void cancelPendingStop( )
	{
		ThreadUtil.mainHandler.removeCallbacks( pendingStop );
		pendingStop = null;
	}

	/**
	 * Removes any earlier posted stop first, so at most one is pending; a threshold of zero or
	 * less confirms background synchronously instead of posting.
	 */
	public final void scheduleStop( )
	{
		ThreadUtil.mainHandler.removeCallbacks( pendingStop );
		if( thresholdMillis <= 0 ) StopTask.run( );
		else
		{
			pendingStop = new ThreadUtil.TaskRunnable( StopTask );
			ThreadUtil.postDelayed( thresholdMillis, ThreadUtil.mainHandler, pendingStop );
		}
	}

	/**
	 * Cancels the pending stop first so the timer cannot confirm again later, and refuses while
	 * any activity is still started.
	 */
	public final void confirmBackground( @NonNull String source )
	{
		cancelPendingStop( );
		if( confirmedBackground ) return;

		if( startedActivities != 0 )
		{
			Logger.log( 2000, "AppLifecycleManager", null, "Could not confirm bg, count != 0, source: ", source );
			return;
		}

		confirmedBackground = true;
		Logger.log( 4000, "AppLifecycleManager", null, "Confirm bg, source: ", source );

		updateState( );
	}

	@NonNull
	public String getState ( )
	{
		return appState;
	}

	public final void logActivityCounts( )
	{
		Logger.log( 4000, "AppLifecycleManager", null,
			"Activities: ",
			Integer.toString( createdActivities ),
			"/",
			Integer.toString( startedActivities ),
			"/",
			Integer.toString( resumedActivities )
		);
	}

	public final ThreadUtil.MainRunnable StopTask = new ThreadUtil.MainRunnable( )
	{
		@MainThread
		@Override
		public void runTask ()
		{
			confirmBackground ( "timer" );
		}
	};

	/**
	 * Priority order: any resumed activity gives "active", any started one gives "inactive", a
	 * confirmed background gives "background", otherwise "inactive". For example, resumed 0,
	 * started 0 and unconfirmed yields "inactive", which covers the gap between the last stop and
	 * the confirmation. Returns early on an unchanged state, and the listener is called before the
	 * callback.
	 */
	@MainThread
	public final void updateState( )
	{
		ThreadUtil.assertMainThread( );

		String newState;

		if( this.resumedActivities > 0 ) newState = "active";
		else if( startedActivities > 0 ) newState = "inactive";
		else if( confirmedBackground ) newState = "background";
		else newState = "inactive";

		if( newState.equals( appState ) )
			return;

		String oldState = appState;
		appState = newState;

		Logger.log( 4000, "AppLifecycleManager", null, "App state ", newState );

		// inform listener
		if( stateListener != null )
		{
			AppStateListener listener = stateListener.get();
			if( listener != null ) listener.onStateChanged( newState, oldState );
		}

		if( stateCallback != null )
		{
			Runnable runnable = stateCallback.get();
			if( runnable != null ) runnable.run( );
		}
	}

	public AppLifecycleManager( )
	{
		attachApplication( );
	}

	/**
	 * Re-reads the application and config and rebuilds the lazy UI manager each call; callback
	 * registration moves only when the application object differs, and ThreadUtil is reset only
	 * when a previous application is being replaced.
	 */
	public void attachApplication ()
	{
		stateListener = null;

		Application previousApplication = this.application;

		this.application = Singletons.getApplication( );
		this.remoteConfig = Singletons.getConfig( );
		this.trackerFactory = new Singletons.Lazy< InAppUiManager >()
		{
			@NonNull
			@Override
			public InAppUiManager create()
			{
				return Singletons.getUiManager( );
			}
		};

		loadConfig( );

		if( previousApplication != this.application )
		{
			if( previousApplication != null )
			{
				ThreadUtil.reset( Integer.MAX_VALUE, "Application changed", null, false );
				previousApplication.unregisterActivityLifecycleCallbacks( this );
				previousApplication.unregisterComponentCallbacks( this );
			}

			if( this.application != null )
			{
				this.application.registerActivityLifecycleCallbacks( this );
				this.application.registerComponentCallbacks( this );
			}
		}
	}

	public final void handleIntent( Intent intent )
	{
		Singletons.getInteractions( ).handleIntent( intent );
	}

	/**
	 * The threshold is read in seconds, so 0.5 becomes 500 ms and a missing value becomes 300 ms;
	 * useTrim defaults to true. With no config both fields keep their current values, initially 0
	 * and false.
	 */
	public void loadConfig ()
	{
		if( this.remoteConfig == null ) return;

		Number threshold = this.remoteConfig.getValue( Number.class, "appStateThreshold", false );
		thresholdMillis = threshold == null? 300 : (long)( threshold.doubleValue( ) * 1000 );

		Boolean trim = this.remoteConfig.getValue( Boolean.class,"appStateUseTrim", false );
		useTrim = trim == null? true : trim;
	}

	@Override
	public void onActivityCreated( Activity activity, Bundle savedInstanceState )
	{
		createdActivities++;
		logActivityCounts( );

		Screen.onCreateActivity( activity );
	}

	/**
	 * Clears the trim flag, the pending stop, the confirmation and the config-change flag before
	 * counting, so returning within the threshold never reaches "background".
	 */
	@Override
	public void onActivityStarted( Activity activity )
	{
		trimmed = false;
		cancelPendingStop( );
		confirmedBackground = false;
		changingConfig = false;

		startedActivities++;
		logActivityCounts( );

		Screen.onStartActivity( activity );

		updateState( );
	}

	@Override
	public void onActivityResumed( Activity activity )
	{
		resumedActivities++;
		logActivityCounts( );

		Screen.onResumeActivity( activity );

		updateState( );
		// The resumed activity's intent is handed on every resume, not just the first.
		Intent intent = activity.getIntent( );
		handleIntent( intent );
	}

	@Override
	public void onActivitySaveInstanceState( Activity activity, Bundle outState )
	{

	}

	@Override
	public void onActivityPaused( Activity activity )
	{
		resumedActivities--;
		logActivityCounts( );

		Screen.onPauseActivity( activity );

		updateState( );
	}

	@Override
	public void onActivityStopped( Activity activity )
	{
		// Checked before the decrement so the stop decision below can see that a configuration
		// change is under way.
		if( activity.isChangingConfigurations( ))
		{
			changingConfig = true;
			Logger.log( 4000, "AppLifecycleManager", null, "Activity changing config" );
		}

		startedActivities--;
		logActivityCounts( );

		Screen.onStopActivity( activity );

		// On the last stop: if a trim has already happened and no config change is in progress,
		// confirm now; otherwise wait for the timer.
		if( startedActivities == 0 )
		{
			if( this.trimmed && ( !changingConfig ))
			{
				confirmBackground( "stop-after-trim" );
			}
			else
			{
				scheduleStop( );
			}
		}

		updateState( );
	}

	@Override
	public void onActivityDestroyed( Activity activity )
	{
		createdActivities--;
		logActivityCounts( );

		Screen.onDestroyActivity( activity );

		// The first destroy creates the UI manager through the lazy factory.
		trackerFactory.get( ).onActivityDestroyed( activity );
	}

	//region ComponentCallbacks2           -------------------------------------------------------

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{

	}

	@Override
	public void onLowMemory( )
	{

	}

	/**
	 * Handles the order opposite to onActivityStopped: trim after the last stop confirms here,
	 * while stop after trim confirms there. With useTrim off, only the timer confirms background.
	 */
	@Override
	public void onTrimMemory( int level )
	{
		if( !useTrim ) return;

		// complete UI trim
		if( level >= TRIM_MEMORY_UI_HIDDEN )
		{
			trimmed = true;
			Logger.log( 4000, "AppLifecycleManager", null, "Trim UI" );

			// skip the usual stop delay threshold
			if( startedActivities == 0 && !changingConfig ) confirmBackground( "trim-after-stop" );
		}
	}

	//endregion
}
