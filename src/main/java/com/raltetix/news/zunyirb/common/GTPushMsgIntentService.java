package com.raltetix.news.zunyirb.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.PushActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obdedex.lib.image.Logger;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推消息通道意图服务
 */
public class GTPushMsgIntentService extends GTIntentService {

	private static final String TAG = "GetuiSdkDemo";
	/**
	 * Set from each incoming message and used by showNotify to build the notification.
	 */
	private Context mContext;
	public GTPushMsgIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}

	/**
	 * 接收个推消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		AheadNews2Application appContext = AheadNews2Application.getInstance();
		mContext = context;

		byte[] payload = msg.getPayload();
		if (payload == null) {
			Logger.warn(TAG, "receiver payload = null");
		} else {
			String data = new String(payload);
			Logger.debug(TAG, "receiver payload = " + data);
			Article data4 = new Article();
			// Type value 4 is the default; a JSON "TypeValue" key overrides it, while both text
			// formats keep it.
			data4.setTypeValue(4);

			int type = 0;
			int typeValue = 4;
			String notifyTitle = "";
			String notifyDesc = "";
			String url = "";
			String title = "";
			long id = 0L;
			// 判断用户是否选择接收推送消息
			if(!AppContents.getPreferences().isPullService())
			{
				return;
			}

			if (data != null) {
				try {
					JSONObject obj = new JSONObject(data);

					// Each key is optional: a missing or JSON-null key keeps the default above. A
					// present key of the wrong type throws a JSONException, which sends the
					// payload into the text fallback below with the fields already set kept on the
					// article.
					if (!obj.isNull("NotifyTitle")) {
						notifyTitle = obj.getString("NotifyTitle");
					}
					if (!obj.isNull("NotifyDesc")) {
						notifyDesc = obj.getString("NotifyDesc");
					}
					if (!obj.isNull("Url")) {
						url = obj.getString("Url");
						data4.setUrl(url);
					}

					if (!obj.isNull("Type")) {
						type = obj.getInt("Type");
						data4.setType(type);
					}

					if (!obj.isNull("TypeValue")) {
						typeValue = obj.getInt("TypeValue");
						data4.setTypeValue(typeValue);
					}

					if (!obj.isNull("Title")) {
						title = obj.getString("Title");
						data4.setTitle(title);
					}

					if (!obj.isNull("Id")) {
						// Id is read as a string and parsed; a non-numeric value leaves Id at 0.
						try {
							id = Long.parseLong(obj.getString("Id"));
							data4.setId(id);
						} catch (NumberFormatException ex) {
							ex.printStackTrace();
						}
					}

					// The notification text comes from NotifyTitle and NotifyDesc, which may be
					// empty strings, while the article carries the other keys.
					showNotify(appContext, notifyTitle, notifyDesc, data4);

				}
				catch (JSONException e) {
					e.printStackTrace();
					// JSON解析失败时按#和&分隔的文本解析
					if (data.indexOf("http://") != -1 && data.indexOf("Title") != -1) {
						try {
							String[] datas = data.split("#");// 用#分割字符串，第一段为URL
							data4.setUrl(datas[0]);
							// Expects at least two "#" parts and three "&" parts; otherwise the
							// message is logged and dropped.
							String[] datass = datas[1].split("&");// 用&分割字符串，得到字符串数组（type&title=&id=)

							String str = datass[0].substring(5);
							data4.setType(Integer.parseInt(str));
							int t = datass[1].indexOf("Title");
							str = datass[1].substring(t + 6);
							title = str;
							t = datass[2].indexOf("Id");
							str = datass[2].substring(t + 3);
							data4.setTitle(title);
							data4.setId(Long.parseLong(str));
							// The title doubles as the notification body here.
							showNotify(appContext, title, title, data4);
						} catch (IndexOutOfBoundsException ex) {
							ex.printStackTrace();
						} catch (NumberFormatException ex) {
							ex.printStackTrace();
						}
					}
					else {
						// The raw text is used for both the notification title and the body.
						showNotify(appContext, data, data, data4);
					}
				}

			}
		}
	}

	/**
	 * 接收个推的cid
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Logger.info(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
	}

	@SuppressLint("NewApi")
	private void showNotify(AheadNews2Application application, String title, String content, Article article){

		NotificationManager notificationManager = application.getNotificationManager();
		Random random = new Random();
		
		Intent resultIntent = new Intent(application, PushActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", article);
		resultIntent.putExtras(bundle);
		
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A random request code gives each notification its own PendingIntent, so with flags 0 a
		// new message's article does not reuse the extras of an earlier pending intent.
		PendingIntent resultPendingintent = PendingIntent.getActivity(application, random.nextInt(), resultIntent, 0);
		
		Notification notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.push).setTicker(content).setContentTitle(title)
				.setContentText(content).setContentIntent(resultPendingintent).setDefaults(Notification.DEFAULT_ALL).build();

		// Auto-cancel removes the notification once the user taps it. The separate random ID keeps
		// earlier notifications from being replaced.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(random.nextInt(), notification);
		
	}

	/**
	 * 接收个推通道在线状态
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {

	}

	/**不要做耗时操作*/
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

}
