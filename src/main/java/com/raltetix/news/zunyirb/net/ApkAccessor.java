/*
 * Extends the download executor so that a failed download can show a short toast. onException
 * first lets the parent handle the exception, then stops if mToastError is false. Otherwise it
 * maps socket, interrupted-I/O, unknown-host and unknown-service exceptions to the network error
 * string and anything else to the system error string. It posts the toast through the inherited
 * handler.
 */
package com.raltetix.news.zunyirb.net;

import android.content.Context;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.obdedex.lib.communication.access.DownloadExecutor;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class ApkAccessor extends DownloadExecutor
{ 
	private boolean mToastError = true;
	
	public ApkAccessor(Context context)
	{
		super(context);
	}

	@Override
	protected void onException(final Exception e)
	{ 
		super.onException(e);
		if (mToastError == false) return ;
		final int msgId;
		if (e instanceof SocketException ||
	    		e instanceof InterruptedIOException ||
	    		e instanceof UnknownHostException ||
	    		e instanceof UnknownServiceException)
	    	msgId = R.string.err_network;
	    else msgId = R.string.err_system;
		mHandler.post(
				new Runnable()
				{ 
					@Override
					public void run()
					{ 
   		    	        Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
					}
				}); 
	}

	public boolean isToastError() {
		return mToastError;
	}

	public void setToastError(boolean mToastError) {
		this.mToastError = mToastError;
	}
	 
}
