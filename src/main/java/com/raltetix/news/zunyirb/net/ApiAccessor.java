/*
 * Wraps the shared data accessor so that any reply of type Result with a non-zero state is caught
 * before it reaches the caller. access calls the parent and checks the reply's info block. It
 * posts the server's description as a toast, and for state 2 it also clears the stored login and
 * restarts the main tab activity with CLEAR_TOP. In every such case the caller gets null, so null
 * means failure. Setting mLoginOut to false turns this check off.
 */
package com.raltetix.news.zunyirb.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.Result;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.obdedex.lib.communication.access.DataAccessor;

public class ApiAccessor extends DataAccessor
{
	/**
	 * 是否提示网络异常错误
	 */
	private boolean mToastError = true;
	/**
	 * 登陆失效是否退出
	 */
	private boolean mLoginOut = true;
    
	public ApiAccessor(Context c)
	{ 
		super(c, 1);
	}
    
    @Override
    protected <T> T access(String url, Object object, Class<T> type)
    		throws Exception
    {
    	final T result = super.access(url, object, type);
    	if (result != null && result instanceof Result && mLoginOut)
    	{ 
    		final Result data = (Result)result;
    		if (data.getInfo() != null)
			{
    			final Result.Info info = data.getInfo();
    			if (info.getState() != 0)
    			{
    				// The toast goes through the inherited handler rather than being shown
    				// directly, so it runs on that handler's thread and not the calling one.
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
	}

	public boolean isToastError() {
		return mToastError;
	}

	public void setToastError(boolean mToastError) {
		this.mToastError = mToastError;
	}

	public void setLoginOut(boolean mLoginOut) {
		this.mLoginOut = mLoginOut;
	}
    
}
