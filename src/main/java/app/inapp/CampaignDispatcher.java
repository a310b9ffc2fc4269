/*
 * Routes campaigns to handlers keyed first by context id and then by target. A context must be
 * registered before use; each holds a dispatch-allowed flag and per-target slots containing a
 * handler and at most one held campaign. dispatchCampaign delivers at once when the slot has a
 * handler and the context allows dispatching, and otherwise holds the campaign, replacing any
 * earlier one. setHandler and setDispatchAllowed release a held campaign once both conditions
 * become true. dispatch drops expired campaigns and runs the handler through ThreadUtil, wrapped
 * or not depending on the "callHandlersSafely" config flag.
 */
package app.inapp;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.handlers.MessageListener;
import app.util.Logger;
import app.util.StringUtil2;
import app.util.ThreadUtil;

/**
 * Dispatches campaigns to the handler registered for their context and target.
 * A campaign is held until a handler is set and dispatching is allowed for its context.
 */
public class CampaignDispatcher
{
	/**
	 * A slot may have a held campaign but no handler yet, or a handler with nothing held.
	 */
	private class TargetSlot
	{
		@Nullable
		MessageListener handler;

		@Nullable
		Campaign campaign;
	}

	/**
	 * Created disallowed, so every campaign for a new context is held until
	 * setDispatchAllowed(true).
	 */
	private class ContextState
	{
		boolean dispatchAllowed;

		@NonNull
		Map< String, TargetSlot> targets = new HashMap<>( );

		ContextState()
		{
			dispatchAllowed = false;
		}
	}

	/**
	 * Loaded by the constructor and refreshConfig; dispatch reads the safe-call flag from it on
	 * each call.
	 */
	public ClientConfig remoteConfig;

	@NonNull
	public HashMap< String, ContextState> contextStates = new HashMap<>( );

	public CampaignDispatcher( )
	{
		loadRemoteConfig( );
	}

	/**
	 * Drops held campaigns in every context while keeping the contexts, their handlers and their
	 * allowed flags.
	 */
	@MainThread
	public void clearAllHeldCampaigns()
	{
		ThreadUtil.assertMainThread( );
		for( String contextId : contextStates.keySet( ))
			clearContext( contextId );
	}

	/**
	 * Only nulls held campaigns; handlers stay. An unknown context is ignored, and the log is
	 * written only if something was held.
	 */
	public final void clearContext( @NonNull String contextId )
	{
		ContextState contextState = contextStates.get( contextId );
		if( contextState == null ) return;

		int heldCount = 0;
		for( TargetSlot targetSlot : contextState.targets.values( ))
		{
			if( targetSlot.campaign == null ) continue;
			heldCount++;
			targetSlot.campaign = null;
		}

		if( heldCount > 0 )
			Logger.log( 4000, "CampaignDispatcher", null, "Clear ", String.valueOf( heldCount ), " campaigns held, contextId ", contextId );
	}

	/**
	 * Unlike clearContext, removes every target slot, handlers included, after logging the counts,
	 * for example "3 targets 2 handlers 1 campaigns held".
	 */
	public final void clearContextCampaigns( @NonNull String contextId )
	{
		if( contextId == null ) { Logger.log( 1000, "CampaignDispatcher", null, "Clear contextId fail, null" ); return; }

		ContextState contextState = contextStates.get( contextId );
		if( contextState == null ) { Logger.log( 2000, "CampaignDispatcher", null, "Clear contextId ", contextId, " fail, not found" ); return; }

		int totalTargets = contextState.targets.size( );

		int handlerCount = 0;
		int h = 0;
		for( TargetSlot target : contextState.targets.values( ))
			if( target.handler != null ) h++;
		handlerCount = h;

		int heldCount = 0;
		int c = 0;
		for( TargetSlot target : contextState.targets.values( ))
			if( target.campaign != null ) c++;
		heldCount = c;

		Logger.log( 4000, "CampaignDispatcher", null,
			"Clear contextId ", contextId,
			", ", String.valueOf( totalTargets ), " targets ",
			String.valueOf( handlerCount ), " handlers ",
			String.valueOf( heldCount ), " campaigns held" );

		contextState.targets.clear( );
	}

	/**
	 * Final delivery step, reached after the caller has already cleared any held copy from the
	 * slot. Expiry is compared with the current time; a campaign that expired 2000 ms ago is
	 * logged with "2000 ms ago" and dropped, not held.
	 */
	public final void dispatch( @NonNull final Campaign campaign, final @NonNull MessageListener handler )
	{
		// X. if became void, discard
		if( campaign == null )
		{
			Logger.log( 1000, "CampaignDispatcher", null, "Dispatch fail, campaign null" );
			return;
		}

		// X.  check if handler can be found
		if( handler == null )
		{
			Logger.log( 1000, "CampaignDispatcher", null, "Dispatch fail, no handler, contextId ", campaign.contextId,
				", target ", campaign.getTarget( ),
				", campaign: [", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]"
			);

			return;
		}

		// X.  check if not expired
		if( campaign.expiresAt != null && campaign.expiresAt.before( new Date( ) ) )
		{
			Logger.log( 3000, "CampaignDispatcher", null,
				"Dispatch fail, campaign expired ",
				String.valueOf( System.currentTimeMillis( ) - campaign.expiresAt.getTime( ) ),
				" ms ago, campaign: [", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]" );
			return;
		}

		// X. selective callback to distinguish crashes at user code in the handlers
		Logger.log( 3000, "CampaignDispatcher", null,
			"Dispatching to handler, contextId ", campaign.contextId,
			", target ", campaign.getTarget( ),
			", campaign: [", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]" );

		// A missing config value counts as false, giving the plain execute path.
		Boolean _callSafely = remoteConfig.getBoolean( "callHandlersSafely" );
		boolean callSafely = _callSafely != null && _callSafely;

		if( callSafely )
		{
			// Fills the inherited errorMessage with the campaign's target and ids before invoking
			// the handler.
			ThreadUtil.MainRunnable r = new ThreadUtil.MainRunnable( )
			{
				@Override
				public void runTask()
				{
					errorMessage = "Exception in campaign handler"
						+ " for target [" + campaign.getTarget( ) + "]"
						+ " campaignId [" + campaign.getCampaignId( ) + "]"
						+ " experienceId [" + campaign.getExperienceId( ) + "]"
						+ " messageId [" + campaign.getMessageId( ) + "]"
						+ " data: " + campaign.getData( );
					handler.onMessage( campaign );
				}
			};

			ThreadUtil.executeSafely( r );
		}
		else
		{
			Runnable r = new Runnable( )
			{
				@Override
				public void run( )
				{
					handler.onMessage( campaign );
				}
			};

			ThreadUtil.execute( r );
		}
	}

	public final void loadRemoteConfig ( )
	{
		remoteConfig = Singletons.getConfig( );
	}

	/////////////////////////////////////////////////////////////////////////
	// REGISTER AND DISPATCH
	/////////////////////////////////////////////////////////////////////////

	@MainThread
	public void registerContext( @NonNull String contextId )
	{
		// Idempotent: registering an existing id keeps its current slots and allowed flag.
		ThreadUtil.assertMainThread( );

		if( contextId == null )
		{
			Logger.log( 1000, "CampaignDispatcher", null, "Register contextId fail, null" );
			return;
		}

		ContextState contextState = contextStates.get( contextId );
		if( contextState != null ) return;

		Logger.log( 4000, "CampaignDispatcher", null, "Register contextId ", contextId );

		// save hierarchy
		contextState = new ContextState( );
		contextStates.put( contextId, contextState );
	}

	@MainThread
	public void unregisterContext( @NonNull String contextId )
	{
		ThreadUtil.assertMainThread( );

		if( contextId == null )
		{
			Logger.log( 1000, "CampaignDispatcher", null, "Unregister contextId fail, null" );
			return;
		}

		// Unknown ids return silently; otherwise all slots are cleared before the context is
		// removed, so later campaigns for it fail as "not found".
		ContextState contextState = contextStates.get( contextId );
		if( contextState == null ) return;

		Logger.log( 4000, "CampaignDispatcher", null, "Unregister contextId ", contextId );

		clearContextCampaigns( contextId );
		contextStates.remove( contextId );
	}

	@MainThread
	public void unregisterAll( )
	{
		ThreadUtil.assertMainThread( );

		// go through all contexts - with all targets - and clear/remove data
		if( contextStates.size( ) > 0 ) Logger.log( 4000, "CampaignDispatcher", null, "Unregister all" );
		// Removes every context without clearing slots one by one or logging per context.
		contextStates.clear( );
	}

	/**
	 * Creates the slot if absent. A null handler clears the handler but leaves any held campaign
	 * in place. A non-null handler releases the held campaign only when the context already allows
	 * dispatching.
	 */
	@MainThread
	public void setHandler( @Nullable MessageListener handler, @NonNull String contextId, @NonNull String target )
	{
		ThreadUtil.assertMainThread( );

		// sanity check
		if( !StringUtil2.hasText( contextId ) || !StringUtil2.hasText( target ))
		{
			Logger.log( 1000, "CampaignDispatcher", null, "Set handler fail, incomplete: target ", target, " contextId ", contextId );
			return;
		}

		// get the context
		ContextState contextState = contextStates.get( contextId );
		if( contextState == null )
		{
			Logger.log( 1000, "CampaignDispatcher", null, "Set handler fail, target ", target, ", contextId ", contextId, " not found" );
			return;
		}

		// get the existing target state
		TargetSlot targetSlot = contextState.targets.get( target );

		// make sure its valid
		if( targetSlot == null )
		{
			targetSlot = new TargetSlot( );

			// save it
			contextState.targets.put( target, targetSlot );
		}

		boolean replace = targetSlot.handler != null;
		targetSlot.handler = handler;

		if( handler == null )
		{
			if( replace ) Logger.log( 3000, "CampaignDispatcher", null, "Cleared handler for target ", target, ", contextId ", contextId );
			return;
		}

		Logger.log( 3000, "CampaignDispatcher", null, replace? "Replaced" : "Set", " handler for target ", target, ", contextId ", contextId );

		// check for a held campaign to dispatch
		Campaign campaign = targetSlot.campaign;
		if( campaign == null ) return;

		// When not allowed the campaign stays held, and a later setDispatchAllowed(true) delivers
		// it to this handler.
		boolean allowed = contextState.dispatchAllowed;
		if( !allowed )
		{
			Logger.log( 3000, "CampaignDispatcher", null,
				"Ignoring campaign held for handler, dispatching not yet allowed for contextId ", contextId,
				", campaign: [", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]"
			);
			return;
		}

		// The slot is emptied before dispatching so the campaign is delivered only once.
		Logger.log( 3000, "CampaignDispatcher", null, "Dispatch campaign held for handler" );

		// discard dispatch
		targetSlot.campaign = null;

		// dispatch
		// setHandler ensures this is executed on main
		dispatch( campaign, handler );
	}

	/**
	 * Does nothing when the flag already has the requested value. Disallowing keeps held
	 * campaigns; the false-to-true transition walks every slot and delivers each held campaign
	 * that has a handler.
	 */
	@MainThread
	public void setDispatchAllowed( boolean allow, @NonNull String contextId )
	{
		ThreadUtil.assertMainThread( );

		String VERB = allow? "Allow" : "Disallow";

		if( contextId == null )
		{
			Logger.log( 1000, "CampaignDispatcher", null, VERB, " dispatching fail, contextId null" );
			return;
		}

		ContextState contextState = contextStates.get( contextId );
		if( contextState == null )
		{
			Logger.log( 4000, "CampaignDispatcher", null, VERB, " dispatching fail, did not find contextId ", contextId );
			return;
		}

		if( !allow )
		{
			if( !contextState.dispatchAllowed ) return;
			Logger.log( 4000, "CampaignDispatcher", null, "Disallow dispatching, contextId ", contextId );
			contextState.dispatchAllowed = false;
			return;
		}

		// disallowed > allowed

		if( contextState.dispatchAllowed ) return;

		Logger.log( 4000, "CampaignDispatcher", null, "Allow dispatching, contextId ", contextId );
		contextState.dispatchAllowed = true;

		// run through targets
		for( TargetSlot target : contextState.targets.values( ))
		{
			// dispatch when a) not null b) has handlers - otherwise wait for handler
			Campaign campaign = target.campaign;
			if( campaign == null ) continue;

			MessageListener handler = target.handler;
			if( handler == null )
			{
				Logger.log( 3000, "CampaignDispatcher", null,
					"Campaign still held for handler, target ", campaign.getTarget( ),
					", campaign: [", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]"
				);

				continue;
			}

			// Cleared before dispatching, as in setHandler, so each held campaign is delivered
			// once.
			target.campaign = null;
			dispatch( campaign, target.handler );
		}
	}

	/**
	 * Requires a registered context and non-empty context id and target. Example: registered
	 * context, handler set, not yet allowed, so the campaign is held; setDispatchAllowed(true)
	 * then delivers it.
	 */
	@MainThread
	public void dispatchCampaign( @NonNull final Campaign campaign )
	{
		ThreadUtil.assertMainThread( );

		// X. if became void, discard
		if( campaign == null )
		{
			Logger.log( 1000, "CampaignDispatcher", null, "Dispatch fail, campaign null" );
			return;
		}

		// X. if incomplete, discard
		if( !StringUtil2.hasText( campaign.contextId ) ||
			!StringUtil2.hasText( campaign.getTarget( ) ) )
		{
			Logger.log( 1000, "CampaignDispatcher", null,
				"Dispatch fail, incomplete, contextId ", campaign.contextId,
				", target ", campaign.getTarget( ),
				", campaign:[", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]"
			);

			return;
		}

		// X. get the context
		ContextState contextState = contextStates.get( campaign.contextId );
		if( contextState == null )
		{
			Logger.log( 2000, "CampaignDispatcher", null,
				"Dispatch fail, contextId ", campaign.contextId,
				" not found (may be late response), campaign: [", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]"
			);

			return;
		}

		// get the existing target state
		TargetSlot targetSlot = contextState.targets.get( campaign.getTarget( ) );

		// make sure its valid
		if( targetSlot == null )
		{
			targetSlot = new TargetSlot( );

			// save it
			contextState.targets.put( campaign.getTarget( ), targetSlot );
		}

		// Both a handler and permission are needed; lacking either means holding.
		boolean dispatch = targetSlot.handler != null && contextState.dispatchAllowed;
		if( !dispatch )
		{
			if( targetSlot.campaign != null )
			{
				Logger.log( 3000, "CampaignDispatcher", null,
					"Replacing existing held campaign: [", targetSlot.campaign.getLabel( ), ":", targetSlot.campaign.getCampaignId( ), "]"
				);
			}

			// Only the latest campaign is held per target, so an earlier one is overwritten.
			Logger.log( 3000, "CampaignDispatcher", null,
				"Hold for delivery,",
				targetSlot.handler == null? " no handler," : "",
				!contextState.dispatchAllowed ? " not yet allowed," : "",
				" contextId: ", campaign.contextId,
				", target: ", campaign.getTarget( ),
				", campaign: [", campaign.getLabel( ), ":", campaign.getCampaignId( ), "]"

			); // HandlerNotInited, DispatchNotAllowed

			// hold it until it can be dispatched
			targetSlot.campaign = campaign;
			return;
		}

		// A held campaign here is dropped in favour of the new one, so only the newest campaign
		// reaches the handler.
		if( targetSlot.campaign != null )
		{
			Logger.log( 2000, "CampaignDispatcher", null,
				"Unexpectedly found & discarding existing held campaign: [",
				targetSlot.campaign.getLabel( ), ":", targetSlot.campaign.getCampaignId( ), "]"
			);

			targetSlot.campaign = null;
		}

		// dispatch
		dispatch( campaign, targetSlot.handler );
	}

	public void refreshConfig ()
	{
		loadRemoteConfig( );
	}
}
