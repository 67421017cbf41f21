/*
 * Shows the stored scripture messages in a list for one of two languages and opens a detail screen
 * for the one tapped. onCreate seeds the database once, loads the list for the language read from
 * preferences, and wires a toggle that reloads the list for the other language. Each message holds
 * two parts joined by the marker appsbazaar, and both the adapter and the tap handler split on it.
 * onNewIntent stores the latest notified message in the database and refills the list for the
 * stored language. The adapters hold the activity's own lists, so refilling a list and notifying
 * its adapter updates the view.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.constant.AnimText;
import com.data.db.MessageDatabase;

import java.util.ArrayList;

public class NotificationActivity extends Activity {
	ListView notificationList;
	MessageDatabase database;
	ToggleButton languageToggle;
	/**
	 * Which list the tap handler reads from. The toggle listener sets it to hindi or english, and
	 * any value other than hindi is treated as English.
	 */
	String language;

	/**
	 * Preferences file krishna, which NotifyService also reads for type and messagecoming. The
	 * editor here only writes the first-run flag.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * The adapters receive these two lists by reference, so clearing and refilling one changes
	 * what an attached adapter shows. Taps index into them by position, so they must match the
	 * list on screen.
	 */
	ArrayList<String> hindiMessages=new ArrayList<String>();
	ArrayList<String> englishMessages=new ArrayList<String>();
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		languageToggle=(ToggleButton)findViewById(R.id.change_list);
		preferences =  getSharedPreferences("krishna", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		context=NotificationActivity.this;
		// One database helper per activity instance, shared by onCreate, the toggle listener and
		// onNewIntent.
		database=new MessageDatabase(context);
		// Defaults to hindi when no type is stored, so a fresh install opens on the Hindi list.
		language=preferences.getString("type", "hindi");
		notificationList = (ListView) findViewById(R.id.notification);
		// Seed the database with sample messages on first launch
		if(preferences.getBoolean("iamfirst", true)){
			// Two Hindi samples and one English sample are inserted, each with the marker between
			// its two parts.
			database.addHindiMessage("\u092c\u094d\u0930\u093e\u0939\u094d\u092e\u0923\u0915\u094d\u0937\u0924\u094d\u0930\u093f\u092f\u0935\u093f\u0936\u093e\u0902 \u0936\u0942\u0926\u094d\u0930\u093e\u0923\u093e\u0902 \u091a \u092a\u0930\u0928\u094d\u0924\u092a\u0964\u0915\u0930\u094d\u092e\u093e\u0923\u093f \u092a\u094d\u0930\u0935\u093f\u092d\u0915\u094d\u0924\u093e\u0928\u093f \u0938\u094d\u0935\u092d\u093e\u0935\u092a\u094d\u0930\u092d\u0935\u0948\u0930\u094d\u0917\u0941\u0923\u0948\u0903\u0965appsbazaar\u092d\u093e\u0935\u093e\u0930\u094d\u0925 :  \u0939\u0947 \u092a\u0930\u0902\u0924\u092a! \u092c\u094d\u0930\u093e\u0939\u094d\u092e\u0923, \u0915\u094d\u0937\u0924\u094d\u0930\u093f\u092f \u0914\u0930 \u0935\u0948\u0936\u094d\u092f\u094b\u0902 \u0915\u0947 \u0924\u0925\u093e \u0936\u0942\u0926\u094d\u0930\u094b\u0902 \u0915\u0947 \u0915\u0930\u094d\u092e \u0938\u094d\u0935\u092d\u093e\u0935 \u0938\u0947 \u0909\u0924\u094d\u092a\u0928\u094d\u0928 \u0917\u0941\u0923\u094b\u0902 \u0926\u094d\u0935\u093e\u0930\u093e \u0935\u093f\u092d\u0915\u094d\u0924 \u0915\u093f\u090f \u0917\u090f \u0939\u0948\u0902");
			database.addHindiMessage("\u0936\u092e\u094b \u0926\u092e\u0938\u094d\u0924\u092a\u0903 \u0936\u094c\u091a\u0902 \u0915\u094d\u0937\u093e\u0928\u094d\u0924\u093f\u0930\u093e\u0930\u094d\u091c\u0935\u092e\u0947\u0935 \u091a\u0964\u091c\u094d\u091e\u093e\u0928\u0902 \u0935\u093f\u091c\u094d\u091e\u093e\u0928\u092e\u093e\u0938\u094d\u0924\u093f\u0915\u094d\u092f\u0902 \u092c\u094d\u0930\u0939\u094d\u092e\u0915\u0930\u094d\u092e \u0938\u094d\u0935\u092d\u093e\u0935\u091c\u092e\u094d\u200cappsbazaar\u092d\u093e\u0935\u093e\u0930\u094d\u0925 :  \u0905\u0902\u0924\u0903\u0915\u0930\u0923 \u0915\u093e \u0928\u093f\u0917\u094d\u0930\u0939 \u0915\u0930\u0928\u093e, \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0915\u093e \u0926\u092e\u0928 \u0915\u0930\u0928\u093e, \u0927\u0930\u094d\u092e\u092a\u093e\u0932\u0928 \u0915\u0947 \u0932\u093f\u090f \u0915\u0937\u094d\u091f \u0938\u0939\u0928\u093e, \u092c\u093e\u0939\u0930-\u092d\u0940\u0924\u0930 \u0938\u0947 \u0936\u0941\u0926\u094d\u0927 (\u0917\u0940\u0924\u093e \u0905\u0927\u094d\u092f\u093e\u092f 13 \u0936\u094d\u0932\u094b\u0915 7 \u0915\u0940 \u091f\u093f\u092a\u094d\u092a\u0923\u0940 \u092e\u0947\u0902 \u0926\u0947\u0916\u0928\u093e \u091a\u093e\u0939\u093f\u090f) \u0930\u0939\u0928\u093e, \u0926\u0942\u0938\u0930\u094b\u0902 \u0915\u0947 \u0905\u092a\u0930\u093e\u0927\u094b\u0902 \u0915\u094b \u0915\u094d\u0937\u092e\u093e \u0915\u0930\u0928\u093e, \u092e\u0928, \u0907\u0902\u0926\u094d\u0930\u093f\u092f \u0914\u0930 \u0936\u0930\u0940\u0930 \u0915\u094b \u0938\u0930\u0932 \u0930\u0916\u0928\u093e, \u0935\u0947\u0926, \u0936\u093e\u0938\u094d\u0924\u094d\u0930, \u0908\u0936\u094d\u0935\u0930 \u0914\u0930 \u092a\u0930\u0932\u094b\u0915 \u0906\u0926\u093f \u092e\u0947\u0902 \u0936\u094d\u0930\u0926\u094d\u0927\u093e \u0930\u0916\u0928\u093e, \u0935\u0947\u0926-\u0936\u093e\u0938\u094d\u0924\u094d\u0930\u094b\u0902 \u0915\u093e \u0905\u0927\u094d\u092f\u092f\u0928-\u0905\u0927\u094d\u092f\u093e\u092a\u0928 \u0915\u0930\u0928\u093e \u0914\u0930 \u092a\u0930\u092e\u093e\u0924\u094d\u092e\u093e \u0915\u0947 \u0924\u0924\u094d\u0924\u094d\u0935 \u0915\u093e \u0905\u0928\u0941\u092d\u0935 \u0915\u0930\u0928\u093e- \u092f\u0947 \u0938\u092c-\u0915\u0947-\u0938\u092c \u0939\u0940 \u092c\u094d\u0930\u093e\u0939\u094d\u092e\u0923 \u0915\u0947 \u0938\u094d\u0935\u093e\u092d\u093e\u0935\u093f\u0915 \u0915\u0930\u094d\u092e \u0939\u0948\u0902");
			database.addEnglishMessage("It is better to live your own destiny imperfectly than to live an imitation of somebody else's life with perfection appsbazaar  Anonymous, The Bhagavad Gita");
			// The flag is cleared only after the inserts, so the sample rows go in once. commit
			// writes synchronously, so the flag is stored before the activity continues.
			preferencesEditor.putBoolean("iamfirst", false);
			preferencesEditor.commit();
			
		}
		ImageView back=(ImageView)findViewById(R.id.back);

		// The toggle is set before its listener is attached, so this call does not trigger a load.
		// The initial list is filled by the try block at the end of onCreate instead.
		if(language.equals("hindi")){
			languageToggle.setChecked(true);
		}else{
			languageToggle.setChecked(false);

		}
		languageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means Hindi. Each switch queries the database again rather than reusing
				// the list, so messages added since the last load appear.
				if(isChecked){
					Cursor cursor=database.getHindiMessages();
					// The Hindi list and its adapter are replaced only when the table has rows;
					// otherwise the adapter already attached stays.
					if(cursor.getCount()!=0){
						hindiMessages.clear();
						if (cursor.moveToFirst()) {
							do {
								// Column index 1 of each row holds the message text that the
								// adapter and the tap handler later split.
								hindiMessages.add(cursor.getString(1));
							} while (cursor.moveToNext());
						} else
							Log.d("null value","dfdsf");
						NotificationAdapter adapter = new NotificationAdapter(
								context, hindiMessages);

						notificationList.setAdapter(adapter);
					}
					cursor.close();
					// Updated after loading so the tap handler reads from the list now shown.
					language="hindi";
				}else{
					
					Cursor cursor=database.getEnglishMessages();
					if(cursor.getCount()!=0){
						englishMessages.clear();
						if (cursor.moveToFirst()) {
							do {
								englishMessages.add(cursor.getString(1));
							} while (cursor.moveToNext());
						} else
							Log.d("null value","dfdsf");
						NotificationAdapter adapter = new NotificationAdapter(
								context, englishMessages);

						notificationList.setAdapter(adapter);
					}else{
						NotificationAdapter adapter = new NotificationAdapter(
								context, englishMessages);
						notificationList.setAdapter(adapter);
					}
					cursor.close();


					language="english";
				}
					
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		// Both branches split the tapped message at the marker: the part before it goes out as
		// shloka, and the part after its 10 characters goes out as bhav. For example, Aappsbazaar
		// B gives shloka A and bhav with a leading space before B. A message without the marker
		// makes indexOf return -1, and substring(0, -1) throws.
		notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(language.equals("hindi")){
					String shloka=hindiMessages.get(position);
					Intent shlokaActivty=new Intent(NotificationActivity.this,ShlokaActivity.class);
					shlokaActivty.putExtra("shloka", shloka.substring(0, shloka.indexOf("appsbazaar")));
					shlokaActivty.putExtra("bhav", shloka.substring(shloka.indexOf("appsbazaar")+10, shloka.length()));
					// The type extra tells ShlokaActivity which language the text is in. The two
					// branches pass hindi and English respectively.
					shlokaActivty.putExtra("type", "hindi");
					startActivity(shlokaActivty);
					
				}else {
					String shloka=englishMessages.get(position);
					Intent shlokaActivty=new Intent(NotificationActivity.this,ShlokaActivity.class);
					shlokaActivty.putExtra("shloka", shloka.substring(0, shloka.indexOf("appsbazaar")));
					shlokaActivty.putExtra("bhav", shloka.substring(shloka.indexOf("appsbazaar")+10, shloka.length()));
					shlokaActivty.putExtra("type", "English");
					startActivity(shlokaActivty);
					
				}
			}
		});
		
		
		// Initial fill for the stored language. Any exception, such as one from the database, is
		// printed and leaves the list as it was.
		try {
			
			
			if(language.equals("hindi")){
				Cursor cursor=database.getHindiMessages();
				// Unlike the toggle listener, both branches here attach an adapter even when the
				// table is empty. So once this block completes, getAdapter is non-null for the
				// notify call in onNewIntent.
				if(cursor.getCount()!=0){
					hindiMessages.clear();
					if (cursor.moveToFirst()) {
						do {
							hindiMessages.add(cursor.getString(1));
						} while (cursor.moveToNext());
					} else
						Log.d("null value","dfdsf");
					NotificationAdapter adapter = new NotificationAdapter(
							context, hindiMessages);

					notificationList.setAdapter(adapter);
				}else{
					NotificationAdapter adapter = new NotificationAdapter(
							context, hindiMessages);
					notificationList.setAdapter(adapter);
				}
				cursor.close();

				
			}else {
				Cursor cursor=database.getEnglishMessages();
				if(cursor.getCount()!=0){
					englishMessages.clear();
					if (cursor.moveToFirst()) {
						do {
							englishMessages.add(cursor.getString(1));
						} while (cursor.moveToNext());
					} else
						Log.d("null value","dfdsf");
					NotificationAdapter adapter = new NotificationAdapter(
							context, englishMessages);

					notificationList.setAdapter(adapter);
				}else{
					NotificationAdapter adapter = new NotificationAdapter(
							context, englishMessages);
					notificationList.setAdapter(adapter);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * This runs instead of onCreate when the notification from NotifyService is tapped while this
	 * activity is already on top, because that intent carries CLEAR_TOP and SINGLE_TOP. Both lists
	 * are emptied first, then only the list for the stored language is refilled from the database.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		hindiMessages.clear();
		englishMessages.clear();
		Log.d("i am in intent", "coming");
		try {
			
			// Read again from preferences: the message came in the stored language, which
			// NotifyService reads too, not in the one the toggle shows.
			String language1=preferences.getString("type", "hindi");
				if (language1.equals("hindi")) {
					String shloka = preferences
							.getString(
									"messagecoming",
									" \u0936\u092e\u094b \u0926\u092e\u0938\u094d\u0924\u092a\u0903 \u0936\u094c\u091a\u0902 \u0915\u094d\u0937\u093e\u0928\u094d\u0924\u093f\u0930\u093e\u0930\u094d\u091c\u0935\u092e\u0947\u0935 \u091a\u0964\u091c\u094d\u091e\u093e\u0928\u0902 \u0935\u093f\u091c\u094d\u091e\u093e\u0928\u092e\u093e\u0938\u094d\u0924\u093f\u0915\u094d\u092f\u0902 \u092c\u094d\u0930\u0939\u094d\u092e\u0915\u0930\u094d\u092e \u0938\u094d\u0935\u092d\u093e\u0935\u091c\u092e\u094d\u200cappsbazaar\u092d\u093e\u0935\u093e\u0930\u094d\u0925 :  \u0905\u0902\u0924\u0903\u0915\u0930\u0923 \u0915\u093e \u0928\u093f\u0917\u094d\u0930\u0939 \u0915\u0930\u0928\u093e, \u0907\u0902\u0926\u094d\u0930\u093f\u092f\u094b\u0902 \u0915\u093e \u0926\u092e\u0928 \u0915\u0930\u0928\u093e, \u0927\u0930\u094d\u092e\u092a\u093e\u0932\u0928 \u0915\u0947 \u0932\u093f\u090f \u0915\u0937\u094d\u091f \u0938\u0939\u0928\u093e, \u092c\u093e\u0939\u0930-\u092d\u0940\u0924\u0930 \u0938\u0947 \u0936\u0941\u0926\u094d\u0927 (\u0917\u0940\u0924\u093e \u0905\u0927\u094d\u092f\u093e\u092f 13 \u0936\u094d\u0932\u094b\u0915 7 \u0915\u0940 \u091f\u093f\u092a\u094d\u092a\u0923\u0940 \u092e\u0947\u0902 \u0926\u0947\u0916\u0928\u093e \u091a\u093e\u0939\u093f\u090f) \u0930\u0939\u0928\u093e, \u0926\u0942\u0938\u0930\u094b\u0902 \u0915\u0947 \u0905\u092a\u0930\u093e\u0927\u094b\u0902 \u0915\u094b \u0915\u094d\u0937\u092e\u093e \u0915\u0930\u0928\u093e, \u092e\u0928, \u0907\u0902\u0926\u094d\u0930\u093f\u092f \u0914\u0930 \u0936\u0930\u0940\u0930 \u0915\u094b \u0938\u0930\u0932 \u0930\u0916\u0928\u093e, \u0935\u0947\u0926, \u0936\u093e\u0938\u094d\u0924\u094d\u0930, \u0908\u0936\u094d\u0935\u0930 \u0914\u0930 \u092a\u0930\u0932\u094b\u0915 \u0906\u0926\u093f \u092e\u0947\u0902 \u0936\u094d\u0930\u0926\u094d\u0927\u093e \u0930\u0916\u0928\u093e, \u0935\u0947\u0926-\u0936\u093e\u0938\u094d\u0924\u094d\u0930\u094b\u0902 \u0915\u093e \u0905\u0927\u094d\u092f\u092f\u0928-\u0905\u0927\u094d\u092f\u093e\u092a\u0928 \u0915\u0930\u0928\u093e \u0914\u0930 \u092a\u0930\u092e\u093e\u0924\u094d\u092e\u093e \u0915\u0947 \u0924\u0924\u094d\u0924\u094d\u0935 \u0915\u093e \u0905\u0928\u0941\u092d\u0935 \u0915\u0930\u0928\u093e- \u092f\u0947 \u0938\u092c-\u0915\u0947-\u0938\u092c \u0939\u0940 \u092c\u094d\u0930\u093e\u0939\u094d\u092e\u0923 \u0915\u0947 \u0938\u094d\u0935\u093e\u092d\u093e\u0935\u093f\u0915 \u0915\u0930\u094d\u092e \u0939\u0948\u0902");
					// The default applies only when messagecoming is absent, and a stored empty
					// string skips the insert. Each delivery inserts the stored message again and
					// nothing here clears the key, so the same text can end up in more than one
					// row.
					if (shloka.length() != 0) {
						database.addHindiMessage(shloka);
						Cursor cursor = database.getHindiMessages();
						if (cursor.moveToFirst()) {
							do {
								hindiMessages.add(cursor.getString(1));
							} while (cursor.moveToNext());
						} else
							Log.d("null value", "dfdsf");
						cursor.close();
					}
				} else {
					String shloka = preferences
							.getString(
									"messagecoming",
									"It is better to live your own destiny imperfectly than to live an imitation of somebody else's life with perfection appsbazaar  Anonymous, The Bhagavad Gita");
					if (shloka.length() != 0) {
						database.addEnglishMessage(shloka);
						Cursor cursor = database.getEnglishMessages();
						if (cursor.moveToFirst()) {
							do {
								englishMessages.add(cursor.getString(1));
							} while (cursor.moveToNext());
						} else
							Log.d("null value", "dfdsf");
						cursor.close();
					}
				}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list shows the message's language: switching the toggle reloads that list, and
		// otherwise the list's own adapter holds the list refilled above, so it is the one to notify.
		languageToggle.setChecked(preferences.getString("type", "hindi").equals("hindi"));
		((BaseAdapter) notificationList.getAdapter()).notifyDataSetChanged();

	}


	/**
	 * Adapter over one of the activity's lists. It keeps the reference rather than a copy, so
	 * later changes to that list show after notifyDataSetChanged.
	 */
	class NotificationAdapter extends BaseAdapter {
		ArrayList<String> messages;
		Context context;
		LayoutInflater inflater;
		public NotificationAdapter(Context context,
				ArrayList<String> messages) {
			
			this.context = context;
			this.messages = messages;
			inflater = LayoutInflater.from(this.context);
		}

		
		@Override
		public int getCount() {
			
			return messages.size();
		}

		/**
		 * getItem and getItemId return fixed values. The tap handler reads the activity's lists by
		 * position and does not use them.
		 */
		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each bind
			// builds the row again and calls animateText on both texts again.
			View view = inflater.inflate(R.layout.cust_noti, parent, false);
			AnimText shloka = (AnimText) view.findViewById(R.id.sh_text);
			AnimText bhav = (AnimText) view.findViewById(R.id.bh_text);

			 String message=messages.get(position);
			shloka.setCharacterDelay(50);
			// Uses the same split as the tap handler: text before the marker goes to shloka, and
			// text after its 10 characters goes to bhav. A message without the marker throws here
			// as well.
			shloka.animateText(message.substring(0, message.indexOf("appsbazaar")));
			bhav.setCharacterDelay(50);
			bhav.animateText(message.substring(message.indexOf("appsbazaar")+10, message.length()));
			// Colors cycle every six rows. Remainders 1 to 5 get c1 to c5, and remainder 0 keeps
			// the layout's color. For example, position 8 gives 8 % 6 = 2, so c2, while position 6
			// gives 0, so no color is set. Because the row is newly inflated, a remainder-0 row
			// cannot inherit a color from a recycled view.
			if(position%6==1){
				shloka.setTextColor(context.getResources().getColor(R.color.c1));
				bhav.setTextColor(context.getResources().getColor(R.color.c1));
			}if(position%6==2){
				shloka.setTextColor(context.getResources().getColor(R.color.c2));
				bhav.setTextColor(context.getResources().getColor(R.color.c2));
			}if(position%6==3){
				shloka.setTextColor(context.getResources().getColor(R.color.c3));
				bhav.setTextColor(context.getResources().getColor(R.color.c3));
			}if(position%6==4){
				shloka.setTextColor(context.getResources().getColor(R.color.c4));
				bhav.setTextColor(context.getResources().getColor(R.color.c4));
			}if(position%6==5){
				shloka.setTextColor(context.getResources().getColor(R.color.c5));
				bhav.setTextColor(context.getResources().getColor(R.color.c5));
			}
			
			return view;

		}

	}

}
