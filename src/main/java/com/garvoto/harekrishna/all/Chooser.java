/*
 * Lets the user preview one sound file, whose path arrives in the launching intent's "uri" extra,
 * and assign it as the phone ringtone, the notification sound, the alarm sound or one contact's
 * ringtone. Each toggle's listener acts on its new check state. Checking a type toggle registers
 * the file in MediaStore and points the system default, or the picked contact, at the new row.
 * Unchecking restores a system default or stops playback. The MediaPlayer field is shared by the
 * play toggle, onBackPressed and onDestroy. setBack turns a toggle off again when its action
 * fails.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Chooser extends Activity {


    ToggleButton phoneToggle, notificationToggle, alarmToggle, contactToggle, playToggle;
    TextView playLabel;
    /**
     * Treated as a filesystem path: every handler splits it on "/" to get the file name and wraps
     * it in a File, and MediaPlayer receives it as a path string.
     */
    String soundPath;
    SharedPreferences prefs;
    ImageView cancelImage;
    /**
     * Non-null from the moment play is checked until playback fails or the play toggle is
     * unchecked, which both set it back to null.
     */
    MediaPlayer player;
    static int counter = 0;
    static String playlistTag = "SetPlaylistOnCreate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_sound_test);

        // Private "data" preferences; assignments write the file name under "ring", "not" or "al".
        prefs = getSharedPreferences("data", MODE_PRIVATE);
        phoneToggle = (ToggleButton) findViewById(R.id.phn_btn);
        notificationToggle = (ToggleButton) findViewById(R.id.not_btn);
        alarmToggle = (ToggleButton) findViewById(R.id.alarm_btn);
        contactToggle = (ToggleButton) findViewById(R.id.contact_btn);

        playToggle = (ToggleButton) findViewById(R.id.play_btn);

        cancelImage = (ImageView) findViewById(R.id.cancle);
        cancelImage.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reuses the back handling so a playing preview is stopped before the screen
                // closes.
                onBackPressed();
            }
        });

        playLabel = (TextView) findViewById(R.id.play);


        //set the path of the sound that is passed fro the activity
        soundPath = getIntent().getStringExtra("uri");

        playToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new player is built on every check. prepare() is synchronous, so the UI thread
                // waits until the file is ready.
                if(isChecked){

                    try {
                        player = new MediaPlayer();
                        player.setDataSource(soundPath);
                        player.prepare();
                        player.start();
                        playLabel.setText("Playing");
                    } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e1) {
                        // Nothing plays, so the player goes and the toggle is set back.
                        e1.printStackTrace();
                        // The player exists here because the constructor ran before the failing
                        // call.
                        player.release();
                        player = null;
                        setBack(buttonView, this, "Unable to play this sound");
                    }
                }
                else{
                    // This branch can assume a live player: a failed start turns the toggle off
                    // through setBack, which detaches this listener first, so unchecking only
                    // reaches here after a successful start.
                    player.stop();
                    player.release();
                    player = null;
                    // The label reads "Pause" whenever the toggle is off after playing.
                    playLabel.setText("Pause");
                }
            }
        });

        //set as ringtone
        phoneToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The file name is the last "/" segment. Example: "/sdcard/tones/bell.mp3"
                    // gives "bell.mp3". Trailing empty parts are dropped by split, so "a/b/" gives
                    // "b".
                    List<String> songName = Arrays.asList(soundPath.split("/"));
                    String filename = songName.get(songName.size() - 1);
                    File ringtoneFile = new File(soundPath);
                    if(soundPath != null) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, filename);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        // File.length() is 0 when the file does not exist, so the row is still
                        // inserted with size 0.
                        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        values.put(MediaStore.MediaColumns.ARTIST,R.string.app_name);
                        // All three usage flags are set in every handler, so one row serves as
                        // ringtone, notification and alarm alike.
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        // Picks the MediaStore audio table for the storage volume the path lies
                        // on.
                        Uri newUri= MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        // Any existing row for the same path is removed first, so assigning the
                        // same file again leaves one row rather than adding another each time.
                        getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[] { ringtoneFile.getAbsolutePath() });
                        // insert returns the new row's content URI, or null when the provider
                        // refuses the row.
                        Uri newSound = getContentResolver().insert(newUri, values);


                        try {
                            // Writing the default ringtone changes system settings. On any
                            // failure, a refused insert included, the toggle is set back and no
                            // name is stored.
                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, Objects.requireNonNull(newSound));
                            // commit() writes the name synchronously, once the sound is assigned.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("ring", filename);
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Ringtone assigned", Toast.LENGTH_LONG).show();
                        } catch (Throwable t) {
                            setBack(buttonView, this, "Ringtone not assigned");
                        }
                    }
                }

                else{
                    try {
                        // Unchecking points the ringtone back at the system default ringtone URI.
                        // Failures are swallowed, and the toggle stays off either way.
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                RingtoneManager.TYPE_RINGTONE, Settings.System.DEFAULT_RINGTONE_URI);
                        Toast.makeText(getApplicationContext(), "Defualt ringtone set", Toast.LENGTH_LONG).show();

                    }
                    catch (Exception e) {
                    }
                }
            }
        });

        //set as notification
        notificationToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    List<String> songName = Arrays.asList(soundPath.split("/"));
                    String filename = songName.get(songName.size() - 1);
                    File ringtoneFile = new File(soundPath);
                    if(soundPath != null) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, filename);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        values.put(MediaStore.MediaColumns.ARTIST,R.string.app_name);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        Uri newUri= MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[] { ringtoneFile.getAbsolutePath() });
                        Uri newSound = getContentResolver().insert(newUri, values);


                        try {
                            // requireNonNull turns a refused insert into an exception, so the
                            // catch below turns the toggle off and nothing is stored.
                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, Objects.requireNonNull(newSound));
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("not", filename);
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Ringtone assigned", Toast.LENGTH_LONG).show();
                        } catch (Throwable t) {
                            setBack(buttonView, this, "Ringtone not assigned");
                        }
                    }
                }
                else{
                    try {
                        // Unchecking restores the system default notification URI. Any failure is
                        // ignored.
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                RingtoneManager.TYPE_NOTIFICATION, Settings.System.DEFAULT_NOTIFICATION_URI);
                        Toast.makeText(getApplicationContext(), "Defualt ringtone set", Toast.LENGTH_LONG).show();
                    } catch (Throwable t) {
                    }
                }
            }
        });

        //set as alarm
        alarmToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same registration steps as the ringtone handler, aimed at the alarm sound and
                // stored under "al".
                if(isChecked){
                    List<String> songName = Arrays.asList(soundPath.split("/"));
                    String filename = songName.get(songName.size() - 1);
                    File ringtoneFile = new File(soundPath);
                    if(soundPath != null) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, filename);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                        values.put(MediaStore.MediaColumns.ARTIST,R.string.app_name);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        Uri newUri= MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[] { ringtoneFile.getAbsolutePath() });
                        Uri newSound = getContentResolver().insert(newUri, values);


                        try {
                            // A null row URI or a refused settings write lands in the catch, which
                            // turns the toggle back off.
                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, Objects.requireNonNull(newSound));
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("al", filename);
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Rintone is assigned", Toast.LENGTH_LONG).show();
                        } catch (Throwable t) {
                            setBack(buttonView, this, "Ringtone not assigned");
                        }
                    }
                }
                else{
                    try {
                        // Unchecking restores the system default alarm alert URI. Exceptions are
                        // ignored.
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                RingtoneManager.TYPE_ALARM, Settings.System.DEFAULT_ALARM_ALERT_URI);
                        Toast.makeText(getApplicationContext(), "Defualt ringtone set", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
            }
        });


        //set as the ringtone for specific contact
        contactToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only checking acts: the contact picker opens with request code 12 and the work
                // continues in onActivityResult. Unchecking does nothing.
                if(isChecked){
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 12);
                }
            }
        });




    }

    /**
     * Sets a toggle back off without running its listener, whose uncheck branch would stop a player
     * or restore a default for an assignment that never happened, and says why.
     */
    private void setBack(CompoundButton toggle, OnCheckedChangeListener listener, String message) {
        // The listener is detached first so that setChecked(false) fires no callback.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(false);
        // Callers pass their own anonymous listener as this, so the toggle gets back the same
        // handler it had.
        toggle.setOnCheckedChangeListener(listener);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled picker changes nothing, and the contact toggle
        // stays checked. data.getData() is the picked contact's URI.
        if(resultCode == RESULT_OK){
            Uri contactData = data.getData();
            List<String> songName = Arrays.asList(soundPath.split("/"));
            String filename = songName.get(songName.size() - 1);
            File ringtoneFile = new File(soundPath);
            if(soundPath != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, filename);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                values.put(MediaStore.MediaColumns.ARTIST,R.string.app_name);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // The sound is registered the same way as in the toggle handlers, so the contact
                // gets a MediaStore row URI rather than a file path.
                Uri newUri= MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[] { ringtoneFile.getAbsolutePath() });
                Uri newSound = getContentResolver().insert(newUri, values);
                // A refused insert leaves no sound to give the contact.
                if (newSound == null) {
                    Toast.makeText(getApplicationContext(), "Ringtone not assigned", Toast.LENGTH_LONG).show();
                    return;
                }


                // The picked URI ends in the contact's id, which is put below as the raw contact
                // id.
                String id = contactData.getLastPathSegment();
                // managedQuery lets the activity manage the cursor's lifetime, so it is not closed
                // here.
                Cursor cursor = managedQuery(contactData, new String[] {
                                ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts.HAS_PHONE_NUMBER },
                        null, null, null);
                // An empty cursor assigns nothing and shows no message.
                if (cursor.moveToFirst()) {
                    String cid = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    // cid from the cursor forms the contact URI that the update targets.
                    Uri contactsContractUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cid);
                    ContentValues ringtoneUpdateOnContacts = new ContentValues();
                    ringtoneUpdateOnContacts.put(ContactsContract.Data.RAW_CONTACT_ID, id);
                    ringtoneUpdateOnContacts.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, newSound.toString());
                    // Setting CUSTOM_RINGTONE to the new row's URI string makes calls from this
                    // contact use the sound.
                    getContentResolver().update(contactsContractUri, ringtoneUpdateOnContacts, null, null);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("al", filename);
                    editor.commit();
                    // The toast uses the display name read from the same cursor row.
                    Toast.makeText(getApplicationContext(), "Ringtone assigned to: "+ displayName, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Stops and releases the player only while it is playing; onDestroy releases one that has
     * finished. Any exception, including the one thrown when no player was ever created, is
     * swallowed so back navigation always goes ahead.
     */
    @Override
    public void onBackPressed() {
        try{
            if(player.isPlaying()){
                player.stop();
                player.release();
            }

        }
        catch(Exception e){

        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A player is still held here if one was created and never unchecked or failed, including
        // one released by onBackPressed, which does not clear the field.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
