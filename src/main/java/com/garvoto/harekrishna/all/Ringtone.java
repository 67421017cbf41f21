/*
 * Lists ringtones from a server feed and downloads each one to external storage when it is tapped.
 * When the device is online, LoadRingtonesTask fetches the list through RingtoneJsonLoader and
 * caches it in preferences. When it is offline, onCreate rebuilds the list from that cache. ids,
 * paths and names are filled in step, so index i in each list, and in the adapter's size list,
 * refers to the same ringtone. A tap looks the id up in MessageDatabase and either opens Chooser
 * with the saved file or starts a DownloadRingtoneTask, which calls downloadRingtone on a worker
 * thread and then records the path.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.data.db.MessageDatabase;
import com.e.a.c.IoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared by onCreate, both task types and downloadRingtone. LoadRingtonesTask fills the
 * lists from a worker thread, so an adapter is set only after it finishes.
 */
public class Ringtone extends Activity {
	
	// json array
	JSONArray ringtones = null;
	/**
	 * Size label per row, aligned by index with ids. "0kb" marks a ringtone not yet downloaded.
	 * downloadRingtone replaces this list with the one it reads from "main_array".
	 */
	ArrayList<String> sizes = new ArrayList<String>();

	AppInitializer networkChecker;
	Context context;
	Animation rotateAnim;
	ImageView moreOptView, downloadView;
	TextView pathView, sizeView;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String category;
	/**
	 * Byte count of the last finished download. downloadRingtone sets it on the worker thread, and
	 * the task copies it right after that call.
	 */
	long fileSize;

	// Array list and hashmaps
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>(); 
	HashMap<String, String> itemMap = new HashMap<String, String>(); 
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> paths = new ArrayList<String>();
	ArrayList<String> names = new ArrayList<String>();
	String url;
	ListView listView;

	String savedPath;
	MediaPlayer player;
	/**
	 * File written by the most recent downloadRingtone call, kept after the call returns.
	 */
	File downloadFile;
	MessageDatabase dbHelper; 
	/**
	 * Tells the next download task to update the existing database row instead of inserting one.
	 * The task takes it when it is made and resets it here.
	 */
	boolean updateExisting; 
	/**
	 * Last tapped row. Each download task keeps its own copy, with the row's views, when it is
	 * made, so a later tap does not move a download that is still running.
	 */
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ringtone);
		context = Ringtone.this;
		// All cached state lives in this preference file. "json_array_ring" holds the last fetched
		// feed, and "main_array" and "size_array_list" hold the JSON list of per-row size labels.
		prefs = getSharedPreferences("krishna", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		pathView = (TextView) findViewById(R.id.path);
		url = "http://apps.example/android/krishna/ringtone.php";
		category = "ringtone";


		listView = (ListView) findViewById(R.id.list);
		dbHelper = new MessageDatabase(context);
		networkChecker = new AppInitializer(getApplicationContext());
		LinearLayout backLay = (LinearLayout) findViewById(R.id.back_lay);
		rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
		backLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// checking net 
		if(!networkChecker.isNetworkAvailable()){
			// Offline case: rows are rebuilt from the feed cached by the last successful load.
			// With no cache there is nothing to list, and only a toast is shown.
			String json_array = prefs.getString("json_array_ring", null);
			Log.d("pager json", " " + json_array);
			if(json_array != null){
				try {
					JSONArray jsonArray = new JSONArray(json_array);

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject c = jsonArray.getJSONObject(i);
						// Storing each json item in variable
						String path = c.getString("ringtone_path");
						String id = c.getString("id");
						String name = c.getString("ringtone_name");
						Log.e("Inside asyn","Url find " + path + "  " + id);
						// put values into hashmaps
						itemMap.put("image_id", id);
						itemMap.put("image_path", path);
						items.add(itemMap);
						ids.add(id);
						paths.add(path);
						names.add(name);

					}
					Gson gson = new Gson();
					// size_array_list is written only by downloadRingtone, so it exists only after
					// a ringtone has been downloaded. Until then every row gets "0kb" and is shown
					// as not downloaded.
					String json = prefs.getString("size_array_list", null);
					Type type = new TypeToken<ArrayList<String>>(){}.getType();
					if(json !=null){
						ArrayList<String> arrayList = gson.fromJson(json, type);
						if(arrayList.size()!=0){
							// Ringtones listed since the sizes were saved are not downloaded yet.
							while(arrayList.size() < jsonArray.length())
								arrayList.add("0kb");
							listView.setAdapter(new RingtoneAdapter(context, items, ids, paths, arrayList));
						}
						else {
							Toast.makeText(context, "please connect to internet for ringtone", Toast.LENGTH_LONG).show();
						}
					}
					else{
						for(int i=0; i<jsonArray.length(); i++)
							sizes.add(i, "0kb");

						listView.setAdapter(new RingtoneAdapter(context, items, ids, paths, sizes));
					}


				}  catch (JSONException e) {
					e.printStackTrace();
				}


			}else Toast.makeText(context, "please connect to internet for ringtones", Toast.LENGTH_LONG).show();

		}else  new LoadRingtonesTask().execute();

		// listview on item click listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Stores the tapped row's index and views in fields before any task is made, because
			// DownloadRingtoneTask copies them when it is constructed. No database row means the
			// ringtone was never downloaded, so the task inserts a row afterwards. A row with a
			// null path or a missing file is downloaded again and its row is updated. An existing
			// file is handed to Chooser.
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

				// getting values from selected ListItem
				moreOptView = (ImageView)v.findViewById(R.id.more_opt);
				downloadView = (ImageView)v.findViewById(R.id.down);
				sizeView = (TextView)v.findViewById(R.id.image_size);

				Ringtone.this.position = position;

				String id_in_sd = ids.get(position);
				String path_in_sd = paths.get(position);

				Log.d("image path and id" , id_in_sd + path_in_sd);
				// check whether file already exists in sd card
				Cursor cursor = dbHelper.findById(id_in_sd);
				if(cursor.getCount() == 0 ){
					Log.d("im", "null" );

					// downloading
					downloadView.setImageResource(R.drawable.download_icon_ch);
					downloadView.startAnimation(rotateAnim);
					new DownloadRingtoneTask(path_in_sd).execute();
					Toast.makeText(context, "file is downloading", Toast.LENGTH_SHORT).show();
				}
				else {
					if (cursor.moveToFirst()){
						Log.d("im not" , "null and values are" + cursor.getString(0) + " path " + cursor.getString(1) );   

						// Each branch that downloads sets updateExisting before constructing the
						// task, because the constructor copies the flag and then clears the field.
						// Setting it afterwards would apply to the next download instead.
						try{
							// Column 1 of the row is read as the saved file path and is passed to
							// Chooser as "uri".
							if(cursor.getString(1) == null) {
								// update if absent
								updateExisting =true;
								// downloading
								new DownloadRingtoneTask(path_in_sd).execute();
								downloadView.setImageResource(R.drawable.download_icon_ch);
								downloadView.startAnimation(rotateAnim);
								Toast.makeText(context, "file is downloading", Toast.LENGTH_SHORT).show();
							}else if(new File(cursor.getString(1)).exists()){

								    Intent mainIntent = new Intent(Ringtone.this, Chooser.class);
									mainIntent.putExtra("uri", cursor.getString(1));
									startActivity(mainIntent);

							}else {
								Toast.makeText(context, "file is downloading", Toast.LENGTH_LONG).show();
								// update if absent
								updateExisting =true;
								// downloading
								new DownloadRingtoneTask(path_in_sd).execute();
							}
						}catch(NullPointerException e){
							// If any of these exceptions is thrown while reading the row or
							// checking the file, the ringtone is downloaded again over the
							// existing row.
							updateExisting =true;
							// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}
						catch(IllegalArgumentException e){
							updateExisting =true;
							// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}
						catch(SecurityException e){
							updateExisting =true;
						// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}
						catch(IllegalStateException e){
							updateExisting =true;
						// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}

					}
				}
				// Closed on every path, after all reads from the cursor are done.
				cursor.close();
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Uses the same lookup as a tap, but for a missing or unrecorded file it only
				// shows a toast and never starts a download. It opens Chooser when the file
				// exists. Only the exception branches below start a download.
				String id_in_sd = ids.get(position);
				String path_in_sd = paths.get(position);

				Log.d("image path and id" , id_in_sd + path_in_sd);
				// check whether file already exists in sd card
				Cursor cursor = dbHelper.findById(id_in_sd);
				if(cursor.getCount() == 0 ){
					Log.d("im", "null" );
					Toast.makeText(context, "File is downloading", Toast.LENGTH_LONG).show();
				}
				else {
					if (cursor.moveToFirst()){
						Log.d("im not" , "null and values are" + cursor.getString(0) + " path " + cursor.getString(1) );   

						try{
							if(cursor.getString(1) == null) {
								Toast.makeText(context, "File is downloading", Toast.LENGTH_LONG).show();
							}else if(new File(cursor.getString(1)).exists()){

								    Intent mainIntent = new Intent(Ringtone.this, Chooser.class);
									mainIntent.putExtra("uri", cursor.getString(1));
									startActivity(mainIntent);
								
							}else {
								Toast.makeText(context, "file is downloading", Toast.LENGTH_LONG).show();
								
							}
						}catch(NullPointerException e){
							updateExisting =true;
							// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}
						catch(IllegalArgumentException e){
							updateExisting =true;
							// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}
						catch(SecurityException e){
							updateExisting =true;
						// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}
						catch(IllegalStateException e){
							updateExisting =true;
						// downloading
							new DownloadRingtoneTask(path_in_sd).execute();
							e.printStackTrace();
						}

					}
				}
				cursor.close();
				// Consumed, so the tap that ends the long press does not open or download it again.
				return true;
			}
		});
	}


	// loads the ringtone list
	public class LoadRingtonesTask extends AsyncTask<String, Void, Boolean> {

		// Progress dialog shown before the background thread starts

		ProgressDialog progressDialog = null;
		
		@Override
		protected Boolean doInBackground(String... args) {
			// Runs on a worker thread. fetchRingtones returns null after any network or parse
			// failure, and that case ends in the catch block below with the lists unchanged. The
			// Boolean result is always null and is not used.
			RingtoneJsonLoader loader = new RingtoneJsonLoader();
			// Getting JSON from URL
			ringtones = loader.fetchRingtones(url);
			Log.e("Inside asyn","Error parsing data " + ringtones );
			try {
				for (int i = 0; i < ringtones.length(); i++) {
					JSONObject c = ringtones.getJSONObject(i);
					// Storing each json item in variable
					String path = c.getString("ringtone_path");
					String id = c.getString("id");
					String name = c.getString("ringtone_name");
					Log.e("Inside asyn","Url find " + path + "  " + id);
					// put values into hashmaps
					itemMap.put("image_id", id);
					itemMap.put("image_path", path);
					items.add(itemMap);
					ids.add(id);
					paths.add(path);
					names.add(name);

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Inside asyn","Error parsing data " + e.toString());
			}	
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Initialize progress dialog & set attributes
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
			progressDialog.setMessage("Intializing...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Gson gson = new Gson();
			// Read before anything is written, so it tells whether a download has ever saved the
			// size list.
			String pref_json = prefs.getString("size_array_list", null);
			// To Dismiss the progress Dialog
			progressDialog.dismiss();

			// With no feed, nothing is cached and no adapter is set, so the list stays empty.
			if(ringtones != null){
				String json_String = ringtones.toString();
				// Cached so the offline branch in onCreate can rebuild the list.
				prefsEditor.putString("json_array_ring", json_String);
				prefsEditor.commit();

				// No download has happened yet, so every row starts as "0kb". This list is stored
				// as main_array so downloadRingtone can update a single entry.
				if(pref_json==null){
					for(int i=0; i<ringtones.length(); i++)
						sizes.add(i, "0kb");

					String json = new Gson().toJson(sizes);
					prefsEditor.putString("main_array", json);
					prefsEditor.commit();
					listView.setAdapter(new RingtoneAdapter(context, items, ids, paths, sizes));
					


				}
				else{
					Type type = new TypeToken<ArrayList<String>>(){}.getType();
					if(pref_json!=null){
						ArrayList<String> arrayList = gson.fromJson(pref_json, type);					
						// Ringtones listed since the sizes were saved are not downloaded yet; the
						// longer list is stored for downloadRingtone too.
						while(arrayList.size() < ringtones.length())
							arrayList.add("0kb");
						prefsEditor.putString("main_array", gson.toJson(arrayList));
						prefsEditor.commit();
						listView.setAdapter(new RingtoneAdapter(context, items, ids, paths, arrayList));
					}
				}

			}
			super.onPostExecute(result);
		}
	}

	// adapter view
	class RingtoneAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;


		ArrayList<HashMap<String, String>> items;

		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> paths = new ArrayList<String>();
		ArrayList<String> sizes = new ArrayList<String>();

		// Constructor
		public RingtoneAdapter(Context context, ArrayList<HashMap<String, String>> items, ArrayList<String> ids, ArrayList<String> paths, ArrayList<String> sizes) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(this.context);
			this.ids = ids;
			this.paths = paths;
			this.sizes = sizes;

		}

		@Override
		public int getCount() {

			// Counts the activity's list, not the constructor argument. Every caller here passes
			// that same list.
			return Ringtone.this.ids.size();
		}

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
			ViewHolder viewHolder;
			
			// The child views are inflated and looked up only for a new row. A recycled row reuses
			// the holder stored in its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = inflater.inflate(R.layout.ring_adapter, parent, false);

				viewHolder.idView = (TextView) convertView.findViewById(R.id.image_id);
				viewHolder.downloadIcon = (ImageView)convertView.findViewById(R.id.down);
				viewHolder.moreOptIcon = (ImageView)convertView.findViewById(R.id.more_opt);
				viewHolder.sizeView = (TextView)convertView.findViewById(R.id.image_size);
				viewHolder.image = (CircularImageView) convertView.findViewById(R.id.image_view);
				viewHolder.pathView = (TextView)convertView.findViewById(R.id.image_path);

				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Passing values
			viewHolder.idView.setText(Ringtone.this.ids.get(position));
			// The label shows the ringtone name, taken from the activity's names list at the same
			// index.
			viewHolder.pathView.setText(names.get(position));
			viewHolder.sizeView.setText(sizes.get(position));
			// "0kb" is the not-downloaded marker and shows the download icon. Any other label
			// shows the more-options icon instead.
			if(sizes.get(position).equals("0kb")){
				viewHolder.downloadIcon.setVisibility(View.VISIBLE);
				viewHolder.moreOptIcon.setVisibility(View.GONE);
			}
			else{
				viewHolder.downloadIcon.setVisibility(View.GONE);
				viewHolder.moreOptIcon.setVisibility(View.VISIBLE);
			}
			// Rows above 40 take krishnaImages in turn by position. Other rows get nextInt(19),
			// index 0–18, picked anew on every bind.
			if(position>40)
				viewHolder.image.setImageResource(MainActivity.krishnaImages[position % MainActivity.krishnaImages.length]);
			else{
				Random random = new Random();
				int randNum = random.nextInt(19);
				viewHolder.image.setImageResource(MainActivity.krishnaImages[randNum]);
			}

			return convertView;
		}

		class ViewHolder {
			CircularImageView image;
			TextView idView, pathView, sizeView;
			ImageView downloadIcon, moreOptIcon;
		}

	}

	/**
	 * Fetches the feed with Apache HttpClient and returns its "ringtone" array, or null.
	 */
	public class RingtoneJsonLoader {

		// constructor
		public RingtoneJsonLoader() {
		}

		InputStream stream = null;
		JSONArray array = null;
		String status = "";

		// function get json from url by making HTTP call
		public JSONArray fetchRingtones(String url) {
			// On a non-200 status or an exception, the builder stays empty, the parse below fails
			// and null is returned. Response lines are joined without line breaks.
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);

			 try {
			 HttpResponse response = client.execute(get);
			 StatusLine statusLine = response.getStatusLine();
			 int statusCode = statusLine.getStatusCode();
			 if (statusCode == HttpStatus.SC_OK) {
			 HttpEntity entity = response.getEntity();
			 InputStream content = entity.getContent();
			 BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			 String line;
			 while ((line = reader.readLine()) != null) {
			 builder.append(line);
			
			 }
			 reader.close();
			 } else {
			 Log.e("==>", "Failed to download file");
			 }
			 } catch (Exception e)
			 {
			 Log.e("Main Method", "Error parsing data " + e.toString());
			 }
			// Shut down after the read whether it succeeded or not, which frees the client's
			// connections.
			client.getConnectionManager().shutdown();
			try {
				JSONObject temp = new JSONObject(builder.toString());
				// The feed is an object whose "ringtone" key holds the array. Each element is
				// later read for id, ringtone_path and ringtone_name.
				array = temp.getJSONArray("ringtone");
				Log.e("JSON Array","Get json array " + array);
			} catch (Exception e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
			return array;
		}
	}

	/**
	 * Works on the row that was last tapped when it was made: its index, its views captured in the
	 * click listener, and whether its database row is updated. It keeps its own result.
	 */
	class DownloadRingtoneTask extends AsyncTask<Void, Void, Void>{

		String url;
		int position = Ringtone.this.position;
		ImageView moreOptView = Ringtone.this.moreOptView, downloadView = Ringtone.this.downloadView;
		TextView sizeView = Ringtone.this.sizeView;
		boolean updateExisting = Ringtone.this.updateExisting;
		/**
		 * Result of downloadRingtone, which is null when the download failed.
		 */
		String savedPath;
		long fileSize;

		public DownloadRingtoneTask(String doUrl){
			this.url = doUrl;
			// Clears the shared flag so the next task inserts unless a caller sets the flag again.
			Ringtone.this.updateExisting = false;
		}

		// before background thread

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download starts. It shows the spinning download
			// icon on the row captured at construction.
			moreOptView.setVisibility(View.GONE);
			downloadView.setVisibility(View.VISIBLE);
			downloadView.setImageResource(R.drawable.download_icon_ch);
			downloadView.startAnimation(rotateAnim);
			Toast.makeText(context, "file is downloading", Toast.LENGTH_SHORT).show();
			super.onPreExecute();
		}

		// background thread

		@Override
		protected Void doInBackground(Void... args) {

			savedPath = downloadRingtone(url, position);
			// Copied from the shared field right after downloadRingtone sets it.
			fileSize = Ringtone.this.fileSize;
			return null;
		}

		// when thread finished
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed download leaves the row to be downloaded again and records nothing.
			if (savedPath == null) {
				downloadView.clearAnimation();
				Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
				return;
			}
			// pathView is the activity's header view and shows the path of the last saved file.
			pathView.setText(savedPath);
			sizeView.setText(formatSize(fileSize));
			moreOptView.setVisibility(View.VISIBLE);
			downloadView.setVisibility(View.GONE);

			downloadView.clearAnimation();
			Log.d("savepath in db and sd" , " " + savedPath);
			// Updates the row when it already existed with a missing path or file. Otherwise it
			// inserts a row for an id not yet in the database.
			if(updateExisting){
				Log.d("updating", "true");
				dbHelper.updatePath(ids.get(position), savedPath);
				updateExisting = false;
			}else {
				dbHelper.insertPath(ids.get(position), savedPath);   
			}
		}
	}

	/**
	 * Downloads Url into krishna_ring on external storage, naming the file names.get(position)
	 * plus ".mp3", and returns the file path. It returns null on a MalformedURLException or
	 * IOException. On success it also sets fileSize and writes this row's formatted size into both
	 * size lists in preferences. It is called from DownloadRingtoneTask on a worker thread.
	 */
	public String downloadRingtone(String Url, int position) {
		String savedPath = null;
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL downloadUrl = new URL(Url);

			conn = (HttpURLConnection) downloadUrl.openConnection();
			conn.setRequestMethod("GET");
			// A GET sends no body; with output on, the platform would send a POST.
			conn.setDoOutput(false);
			conn.connect();

			// create dir if not exist

			File ringDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/krishna_ring");
			// If the directory still cannot be made, opening the file below throws
			// FileNotFoundException, which is an IOException, and the method returns null.
			if (!ringDir.exists())
				ringDir.mkdirs();


			// file name
			String fileName = names.get(position) + ".mp3";
			Log.i("Local filename:", "" + fileName);
			File targetFile = new File(ringDir, fileName);
			// Rejects a name that resolves outside ringDir, such as one containing "../", before
			// any file is created. The IOException then leads to a null result.
			if (!targetFile.getCanonicalPath().startsWith(ringDir.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			downloadFile = targetFile;
			if (downloadFile.createNewFile()) {
				downloadFile.createNewFile();
			} 

			// downloading

			fos = new FileOutputStream(downloadFile);
			is = conn.getInputStream();

			// getContentLength returns -1 when the server sends no length. The value is only
			// logged and never ends the loop.
			int totalSize = conn.getContentLength();
			int downloadedSize = 0;
			byte[] buffer = new byte[1024];
			int bufferLength = 0; // used to store a temporary size of the
			// buffer

			while ((bufferLength = is.read(buffer)) > 0) {
				fos.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength; // Adding the current progress
				// to the downloadedSize
				Log.i("Progress:", "downloadedSize:" + downloadedSize
						+ "totalSize:" + totalSize);
			}

			// Counts the bytes actually read. For example, three full 1024-byte buffers plus 200
			// bytes gives 3272.
			fileSize = downloadedSize;
			
			Gson gson = new Gson();
			// main_array is the size list written by LoadRingtonesTask. When it is present, this
			// row's label becomes the formatted size, for example "[1.5 KB]" for 1536 bytes.
			// position must fall within that list, which the load makes at least as long as the
			// feed.
			String pref_json = prefs.getString("main_array", null);
			Type type = new TypeToken<ArrayList<String>>(){}.getType();
			
			if(pref_json!=null){
				sizes =gson.fromJson(pref_json, type);
				sizes.set(position, formatSize(fileSize));
				String json = new Gson().toJson(sizes);
				prefsEditor.putString("main_array", json);
				prefsEditor.commit();
				
			}	
			// size_array_list gets the same list, or the activity's sizes unchanged when
			// main_array was absent. onCreate reads it when the device is offline.
			String json1 = new Gson().toJson(sizes);
			prefsEditor.putString("size_array_list", json1);
			prefsEditor.commit();
			
			// Closed here so the data is flushed before the path is recorded. The finally block
			// closes it again and ignores any error.
			fos.close();

			savedPath = downloadFile.getPath();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			// Also closed when the download stops part way.
			IoUtils.closeSilently(fos);
			IoUtils.closeSilently(is);
			if (conn != null)
				conn.disconnect();
		}
		Log.i("filepath:", " " + savedPath);

		return savedPath;
	}

	@Override
	public void onBackPressed() {
		// Stops and releases the player if it is playing. Any exception is swallowed, so back
		// navigation still goes ahead.
		try {
			if (player.isPlaying()) {
				player.stop();
				player.release();
			}
		} catch (Exception ex) {

		}



		super.onBackPressed();

	}

	/**
	 * Formats a byte count in base 1024 inside brackets. digitGroups is the integer part of log
	 * base 1024 of the size. For 1536, log10(1536)/log10(1024) is about 1.06, which gives 1 and
	 * "[1.5 KB]". For 500, it gives 0 and "[500 B]". At most one decimal place is kept. A zero or
	 * negative size returns "0" without brackets.
	 */
	public static String formatSize(long size) {
		int digitGroups = 0;

		if (size <= 0)
			return "0";

		String[] units = new String[] { "B", "KB", "MB", "GB", "TB"};
		digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return "[" + new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups] + "]";
	}


}
