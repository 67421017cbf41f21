/*
 * Shows a swipeable full-screen gallery: the first pages are twenty bundled drawables and the rest
 * are images listed in a remote JSON array. With no network, that list comes from the JSON last
 * saved in shared preferences instead. LoadImageListTask fills the parallel imageIds and
 * imagePaths lists and installs ImagePagerAdapter. The adapter shows each remote page from the
 * file recorded in MessageDatabase, or starts a DownloadImageTask for it. Downloads are matched to
 * pages through a queue of "positi" preference keys: the adapter writes them with storedCount,
 * downloadImage reads them with downloadCount and the finishing task reads them with updatedCount,
 * so the three counters must advance in the same order.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.data.db.MessageDatabase;
import com.e.a.c.IoUtils;
import com.jsonparser.JsonFetcher;

public class PagerActivityData extends Activity {

	ViewPager viewPager;
	ProgressBar loadingBar;
	MessageDatabase dbHelper;
	AppInitializer connectionDetector;
	/**
	 * Parallel lists: index i in both describes the same JSON entry, which is shown on page i plus
	 * the number of bundled drawables.
	 */
	ArrayList<String> imageIds = new ArrayList<String>();
	ArrayList<String> imagePaths = new ArrayList<String>();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Context context;
	ImageView currentImageView;
	JSONArray jsonArray;
	String jsonUrl = "http://www.imagestore.example/android/krishna/krishna_high.php"; 
	/**
	 * downloadCount and updatedCount are read cursors into the "positi" queue. defaultPosition
	 * holds the last page the adapter instantiated and is the fallback when a queue key is
	 * missing.
	 */
	int downloadCount, updatedCount, defaultPosition;
	/**
	 * storedCount is the queue's write cursor. All three counters start at zero for each activity
	 * instance, so keys are overwritten again from "positi0".
	 */
	int storedCount, currentPosition;
	// Bundled images shown before the downloaded ones
	Integer[] drawableIds = {R.drawable.krishna_1, R.drawable.krishna_2, R.drawable.krishna_3,
			R.drawable.krishna_4, R.drawable.krishna_5, R.drawable.krishna_6, R.drawable.krishna_7,
			R.drawable.krishna_8, R.drawable.krishna_9, R.drawable.krishna_10, R.drawable.krishna_11,
			R.drawable.krishna_12, R.drawable.krishna_13, R.drawable.krishna_14, R.drawable.krishna_15,
			R.drawable.krishna_16, R.drawable.krishna_17, R.drawable.krishna_18, R.drawable.krishna_19, 
			R.drawable.krishna_20
	};
	String savedPath;
	boolean isUpdating;
	File  imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		viewPager = (ViewPager) findViewById(R.id.pager);
		prefs = getSharedPreferences("krishna", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		connectionDetector = new AppInitializer(getApplicationContext());
		context = this;
		currentPosition = getIntent().getIntExtra("position", 0);
		dbHelper = new MessageDatabase(this);

		// Offline, the page list is rebuilt from the JSON saved by the last successful online
		// load; online, it is fetched fresh and that copy replaces the saved one.
		if (!(connectionDetector.isNetworkAvailable())) {
			String json = prefs.getString("json_array_image", null);
			Log.d("pager json", " " + json);
			if (json != null) {
				try {
					JSONArray jsonarray = new JSONArray(json);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject oneObject = jsonarray.getJSONObject(i);
						String imagepath = oneObject.getString("image_path");
						String Id = oneObject.getString("id");
						Log.e("Inside asyn", "Url find " + imagepath + "  " + Id);
						imageIds.add(Id);
						imagePaths.add(imagepath);
					}
					// The adapter is set only after both lists are filled, because getCount reads
					// their size.
					viewPager.setAdapter(new ImagePagerAdapter());
					viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "please connect to internet for ringtones", Toast.LENGTH_LONG).show();
			}

		} else {
			// The task installs the adapter once the list arrives, so until then the pager has no
			// adapter.
			new LoadImageListTask().execute();
		}
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
		Log.d("positon", String.valueOf(currentPosition));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only records the position and looks up the first image and loading views under
				// the pager; nothing here starts a download.
				currentPosition = position;
				Log.d("new positon", String.valueOf(currentPosition));
				currentImageView = (ImageView) viewPager
						.findViewById(R.id.image);
				loadingBar = (ProgressBar) viewPager
						.findViewById(R.id.loading);


			}
		});

	}

	/**
	 * Serves bundled drawables for the first pages and remote images for the rest, taking each
	 * remote image from the file the database records or from a new download.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImagePagerAdapter() {
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			// With 20 drawables and 5 JSON entries there are 25 pages, positions 0 to 24.
			return (imagePaths.size() + drawableIds.length);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			ViewHolder holder = new ViewHolder();

			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			holder.imageView = (ImageView) imageLayout.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// Kept as the fallback the download steps use when a queue key is absent.
			defaultPosition = position;
			
			if(position < drawableIds.length)
				holder.imageView.setImageResource(drawableIds[position]);
			else {
				// Remote pages are offset by the drawable count: position 23 with 20 drawables
				// reads index 3 of both lists.
				String id = imageIds.get(position - drawableIds.length);
				String path = imagePaths.get(position - drawableIds.length);
				// No row means download, then insert. A row with a null path, or with a path whose
				// file is gone, means download, then update the row. Otherwise the saved file is
				// decoded directly.
				Cursor cursor = dbHelper.getImage(id);
				if (cursor.getCount() == 0) {
					Log.d("im", "null");
					// The position is queued under the next storedCount key so that downloadImage
					// and updateView, which read the queue in the same order, can map the finished
					// download back to its image id.
					new DownloadImageTask(path, holder).execute();
					// Queue the page position so the download task can find its image id
					prefsEditor.putInt("positi" + storedCount, position);
					prefsEditor.commit();
					storedCount++;
				} else {
					if (cursor.moveToFirst()) {
						Log.d("im not null", " and values are" + cursor.getString(0) + " path "
								+ cursor.getString(1));
						try {
							if (cursor.getString(1) == null) {
								// This is set before the task is made so its onPostExecute updates
								// the existing row instead of inserting one. Each task takes the
								// flag for itself and resets it.
								isUpdating = true;
								new DownloadImageTask(path, holder).execute();
								prefsEditor.putInt("positi" + storedCount, position);
								prefsEditor.commit();
								storedCount++;
							} else {
								File imgFile = new File(cursor.getString(1));
								if (imgFile.exists()) {
									Bitmap modifiedBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
									holder.imageView.setImageBitmap(modifiedBitmap);
								} else {
									Toast.makeText(context, "file is downloading", 
											Toast.LENGTH_LONG).show();
									isUpdating = true;
									new DownloadImageTask(path, holder).execute();
									prefsEditor.putInt("positi" + storedCount, position);
									prefsEditor.commit();
									storedCount++;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}  
				// Closed once the row has been read, on both the empty and non-empty branches.
				cursor.close();
			}

			view.addView(imageLayout, 0);

			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated layout as its key, so a page view matches its
			// key only when they are the same object.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// When the page comes back into range, instantiateItem rebuilds it and checks the
			// database again.
			container.removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, which matches the empty restoreState.
			return null;
		}

	}

	/**
	 * Downloads one image off the main thread, then records its path in the database and shows it
	 * on the page that it was made for.
	 */
	class DownloadImageTask extends AsyncTask<Void, Void, Void> {

		String imageUrl;
		ViewHolder page;
		/**
		 * Decides whether the finished download updates an existing database row or inserts a new
		 * one.
		 */
		boolean updating;
		String savedPath;

		public DownloadImageTask(String url, ViewHolder page) {
			imageUrl = url;
			this.page = page;
			// The shared flag is copied and then cleared, so the next task inserts unless the
			// adapter sets the flag again first.
			updating = isUpdating;
			isUpdating = false;
		}

		@Override
		protected void onPreExecute() {
			page.progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		/**
		 * Runs on the main thread after doInBackground. It takes the next queued position by
		 * updatedCount, stores savedPath for that image id, then hides this page's progress bar
		 * and shows the file.
		 */
		protected void updateView(Void params) {
			super.onPostExecute(params);
			
			Log.d("savepath in db and sd", " " + savedPath);
			if (updating) {
				Log.d("updating", "true");
				
				
				// For example, if "positi0" holds 22 and there are 20 drawables, the row for
				// imageIds index 2 is updated.
				int position = prefs
						.getInt("positi" + updatedCount, defaultPosition) - drawableIds.length;
				dbHelper.updateImage(imageIds.get(position), savedPath);
				isUpdating = false;
				updatedCount++;
				
				try {
					page.progressBar.setVisibility(View.INVISIBLE);
					Bitmap modifiedBitmap = BitmapFactory.decodeFile(savedPath);
					page.imageView.setImageBitmap(modifiedBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				
				
				
				int position = prefs
						.getInt("positi" + updatedCount, defaultPosition)  - drawableIds.length;
				// A page with no database row gets a new one holding the downloaded path, which is
				// null when the download failed.
				dbHelper.insertImage(imageIds.get(position), savedPath);
				updatedCount++;
				
				try {
					page.progressBar.setVisibility(View.INVISIBLE);
					Bitmap modifiedBitmap = BitmapFactory.decodeFile(savedPath);
					page.imageView.setImageBitmap(modifiedBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Runs off the main thread; the path is kept in savedPath for updateView rather than
		 * returned.
		 */
		protected Void downloadInBackground(Void... params) {
			savedPath = downloadImage(imageUrl);
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return downloadInBackground(params);
		}

		@Override
		protected void onPostExecute(Void params) {
			updateView(params);
		}
	}

	/**
	 * Streams imageUrl into a file named after the queued image id, in a hidden folder on external
	 * storage. Returns that file's path, or null if the URL is malformed or any I/O step throws.
	 */
	public String downloadImage(String imageUrl) {

		String imagePath = null;
		HttpURLConnection urlConnection = null;
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		// Each call takes its queue slot before anything can fail, so downloadCount stays level
		// with updatedCount.
		int slot = downloadCount++;
		try {
			URL url = new URL(imageUrl);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			// A GET sends no body; with output on, the platform would send a POST.
			urlConnection.setDoOutput(false);
			urlConnection.connect();
			File SDCardRoot = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/.krishna_image");
			if (!SDCardRoot.exists()) {

				SDCardRoot.mkdirs();

			}
			// Reads the queue slot claimed above, so downloads started in order find their own
			// positions; if the key is missing, the last instantiated page is used.
			int position = prefs
					.getInt("positi" + slot, defaultPosition);
			
			// For example, id "7" gives "7.jpg".
			String fileName = imageIds.get(position- drawableIds.length) + ".jpg";
			Log.i("Local filename:", fileName + "");
			imageFile = new File(SDCardRoot, fileName);
			// Canonical paths resolve any ".." or separators in the id, so a name that would land
			// outside the image folder is rejected before anything is written.
			if (!imageFile.getCanonicalPath().startsWith(
					SDCardRoot.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid image file name: " + fileName);
			}
			if (imageFile.createNewFile()) {
				imageFile.createNewFile();

			}
			// Opening the stream truncates any existing file of the same name, so a repeated
			// download replaces the old image.
			fileOutput = new FileOutputStream(imageFile);
			inputStream = urlConnection.getInputStream();
			// The content length is only logged and may be -1 when the server sends none; the loop
			// stops at end of stream instead.
			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			while ((bufferLength = inputStream.read(buffer)) > 0) {

				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				Log.i("Progress:", "downloadedSize:" + downloadedSize
						+ "totalSize:" + totalSize);

			}
			fileOutput.close();
			// The path is set only after the whole stream has been written, so any failure leaves
			// the return value null.
			imagePath = imageFile.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Also closed when the download stops part way.
			IoUtils.closeSilently(fileOutput);
			IoUtils.closeSilently(inputStream);
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		Log.i("filepath:", " " + imagePath);
		return imagePath;
	}

	/**
	 * Holds one page's views so a download task can update the page it was started for.
	 */
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
	}

	/**
	 * Fetches the JSON list behind a dialog that ignores touches outside it and fills the two
	 * lists off the main thread. It then saves the JSON and installs the adapter.
	 */
	public class LoadImageListTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			 progressDialog= new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
			progressDialog.setMessage("Intializing...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			JsonFetcher jParser = new JsonFetcher();
			jsonArray = jParser.fetchJsonArray(jsonUrl);
			Log.e("Inside asyn", "Error parsing data " + jsonArray);
			try {
				// If the fetch returned null, length() throws and the catch below leaves both
				// lists empty; a bad entry stops the loop, keeping the entries read before it.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject oneObject = jsonArray.getJSONObject(i);
					String imagepath = oneObject.getString("image_path");

					String Id = oneObject.getString("id");

					Log.e("Inside asyn", "Url find " + imagepath + "  " + Id);

					imageIds.add(Id);
					imagePaths.add(imagepath);

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Inside asyn", "Error parsing data " + e.toString());
			}

			// The result is unused; showResult checks jsonArray instead.
			return null;
		}

		protected void showResult(Boolean result) {
			progressDialog.dismiss();
			// The adapter is installed only when a JSON array came back, and the saved string is
			// what the offline branch of onCreate reads.
			if (jsonArray != null) {
				String jsonsting = jsonArray.toString();
				prefsEditor.putString("json_array_image", jsonsting);
				prefsEditor.commit();
				viewPager.setAdapter(new ImagePagerAdapter());
				viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}
	}
}
