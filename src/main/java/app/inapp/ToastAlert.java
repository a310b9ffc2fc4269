/*
 * Wraps a long-duration Toast that shows the title and message on two lines, centred on screen;
 * with no context available the toast is null and show and dismiss do nothing.
 */
package app.inapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Logger;

public class ToastAlert
{
	@Nullable
	public Toast toast;

	@SuppressLint("ShowToast")
	public ToastAlert( @NonNull String title, @NonNull String message )
	{
		Context context = Singletons.getContext( );

		if( context == null )
		{
			toast = null;
			return;
		}

		toast = Toast.makeText( context, title + "\n" + message, Toast.LENGTH_LONG );
		toast.setGravity( Gravity.CENTER, 0, 0 );

		// The view or its message TextView may be absent, in which case only the toast-level
		// centring applies.
		if( toast.getView( ) == null ) return;

		TextView tv = toast.getView( ).findViewById( android.R.id.message );
		if( tv == null ) return;
		tv.setGravity( Gravity.CENTER );
	}

	public void dismiss( )
	{
		if( toast == null ) return;
		Logger.log( 3000, "Alert", null, "Removing view" );

		toast.cancel( );
		// Nulling the toast makes later show and dismiss calls no-ops.
		toast = null;
	}

	public void show( )
	{
		if( toast == null ) return;
		Logger.log( 3000, "Alert", null, "Showing view" );

		toast.show( );
	}
}
