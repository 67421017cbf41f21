package com.garvoto.harekrishna.all;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

/**
 * Posts a single notification with the most recently saved "messagecoming" text. onBind returns
 * null, so the service can only be started, not bound.
 */
public class NotifyService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
		/**
		 * All the work happens in onCreate, so a notification is posted only when a new service
		 * instance is created. The service stops itself once it has posted, so the next start
		 * makes a new instance that posts the message stored by then.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onCreate() {
			super.onCreate();
			SharedPreferences preferences;
			 preferences = getSharedPreferences("krishna", MODE_PRIVATE);
			 // Uses the same "type" key and Hindi default as NotificationActivity, and picks a
			 // fallback message in that language.
			 String type=preferences.getString("type", "hindi");
			 String shloka="";
			 if(type.equals("hindi")){
				  shloka=preferences.getString("messagecoming", " \u092f\u0947 \u0936\u093e\u0938\u094d\u0924\u094d\u0930\u0935\u093f\u0927\u093f\u092e\u0941\u0924\u094d\u0938\u0943\u091c\u094d\u092f \u092f\u091c\u0928\u094d\u0924\u0947 \u0936\u094d\u0930\u0926\u094d\u0927\u092f\u093e\u0928\u094d\u0935\u093f\u0924\u093e\u0903\u0964\u0924\u0947\u0937\u093e\u0902 \u0928\u093f\u0937\u094d\u0920\u093e \u0924\u0941 \u0915\u093e \u0915\u0943\u0937\u094d\u0923 \u0938\u0924\u094d\u0924\u094d\u0935\u092e\u093e\u0939\u094b \u0930\u091c\u0938\u094d\u0924\u092e\u0903\u0965appsbazaar\u092d\u093e\u0935\u093e\u0930\u094d\u0925 :  \u0905\u0930\u094d\u091c\u0941\u0928 \u092c\u094b\u0932\u0947- \u0939\u0947 \u0915\u0943\u0937\u094d\u0923! \u091c\u094b \u092e\u0928\u0941\u0937\u094d\u092f \u0936\u093e\u0938\u094d\u0924\u094d\u0930 \u0935\u093f\u0927\u093f \u0915\u094b \u0924\u094d\u092f\u093e\u0917\u0915\u0930 \u0936\u094d\u0930\u0926\u094d\u0927\u093e \u0938\u0947 \u092f\u0941\u0915\u094d\u0924 \u0939\u0941\u090f \u0926\u0947\u0935\u093e\u0926\u093f\u0915\u093e \u092a\u0942\u091c\u0928 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902, \u0909\u0928\u0915\u0940 \u0938\u094d\u0925\u093f\u0924\u093f \u092b\u093f\u0930 \u0915\u094c\u0928-\u0938\u0940 \u0939\u0948? \u0938\u093e\u0924\u094d\u0924\u094d\u0935\u093f\u0915\u0940 \u0939\u0948 \u0905\u0925\u0935\u093e \u0930\u093e\u091c\u0938\u0940 \u0915\u093f\u0902\u0935\u093e \u0924\u093e\u092e\u0938\u0940?");	 
			 }else{
				  shloka=preferences.getString("messagecoming", "It is better to live your own destiny imperfectly than to live an imitation of somebody else's life with perfection.appsbazaar Anonymous, The Bhagavad Gita");
			 }
			 
			 
			 Log.d("i am in"," notify service");
			 
				long when = System.currentTimeMillis();

				NotificationManager notificationManager = 
				  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				String title = this.getString(R.string.app_name);

				Intent notificationIntent = new Intent(this, NotificationActivity.class);
				// If NotificationActivity is already on top, the intent goes to its onNewIntent
				// instead of starting a second instance. Any activities above it are closed.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
				  | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// The request code and flags are both 0.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, 
				    notificationIntent, 0);
				// This builder and getNotification are deprecated, hence the suppression; the
				// builder gives every platform the notification's view. The ticker text is the
				// whole message, marker included. Tapping the notification opens the list.
				// Because the id passed to notify is always 0, each new post replaces the
				// previous one.
				Notification myNotification = new Notification.Builder(this)
				    .setSmallIcon(R.drawable.ic_launcher).setTicker(shloka).setWhen(when)
				    .setContentTitle(title).setContentText(shloka)
				    .setContentIntent(contentIntent).getNotification();


				// Now you have to set the flags for your notification
				myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				// AUTO_CANCEL removes the notification once it is tapped. The defaults add the
				// system sound and vibration.
				myNotification.defaults |= Notification.DEFAULT_SOUND;
				myNotification.defaults |= Notification.DEFAULT_VIBRATE;

				// Send the notification.
				notificationManager.notify(0, myNotification);
				stopSelf();
		
		}

}
