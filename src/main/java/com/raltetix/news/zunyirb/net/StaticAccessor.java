/*
 * A data accessor for requests that send no body: access passes the URL to the parent with a null
 * payload. Any Result reply with a non-zero state becomes a toast of the server description and a
 * null return. State 2 also clears the stored login and reopens the main tab activity. onException
 * sorts the exception into network or system in the same way as the download accessor, but it only
 * logs the chosen string resource id under Tag and shows nothing.
 */
package com.raltetix.news.zunyirb.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.Result;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.access.DataAccessor;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class StaticAccessor extends DataAccessor
{ 
	final public static String Tag = "StaticAccessor";
	
	/**
	 * 是否提示网络异常错误
	 */
	private boolean mToastError = true;
	
	public StaticAccessor(Context c)
	{
		super(c, 2);
	}
	
	// 解析从服务器端返回的消息，建立保存数据的结构对象，并返回
	protected <T> T access(final String url, Class<T> type) throws Exception
	{ 
		final T result = super.access(url, null, type);
		if (result != null && result instanceof Result)
		{ 
			final Result data = (Result)result;
			if (data.getInfo() != null)
			{
				final Result.Info info = data.getInfo();
				if (info.getState() != 0)
				{
					mHandler.post(
							new Runnable()
							{ 
								@Override
								public void run()
								{ 
		    						Toast.makeText(mContext, info.getDescription(), Toast.LENGTH_SHORT).show();
								}
							}); 
        			if (info.getState() == 2)
        			{
        				AppContents.getUserInfo().clearLoginInfo();
        				// 重新登陆
        			    Intent mainIntent = new Intent(mContext, TransactionMainTabAct.class);
        			    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			    mContext.startActivity(mainIntent);
        			}
        			return null;
				}
			}
		}
		return result;
	}

	@Override
	protected void onException(final Exception e)
	{
		super.onException(e);
		// When mToastError is false, the exception has already gone to the parent first; only the
		// logging below is skipped.
		if (mToastError == false) return ;
		final int msgId;
    	if (e instanceof SocketException ||
    		e instanceof InterruptedIOException ||
    		e instanceof UnknownHostException ||
    		e instanceof UnknownServiceException)
    		msgId = R.string.err_network;
    	else
    		msgId = R.string.err_system;
		mHandler.post(
				new Runnable()
				{ 
					@Override
					public void run()
					{ 
   	    	    		Logger.log(Tag, "\u5f02\u5e38 = "+msgId);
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
