/*
 * Shows a verse and its meaning as character-by-character animated text, taken from the intent
 * extras "shloka" and "bhav", and picks the header images by the "type" extra; tapping the back
 * area acts like the back key.
 */
package com.garvoto.harekrishna.all;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.constant.AnimText;

public class ShlokaActivity extends Activity {
	String langType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shloka);

		AnimText shlokaDesc = (AnimText) findViewById(R.id.sh_desc);
		AnimText bhavDesc = (AnimText) findViewById(R.id.bh_desc);

		ImageView shTag = (ImageView) findViewById(R.id.head_shloka);
		ImageView shTagVal = (ImageView) findViewById(R.id.text_shloka);

		// Both text views get the same delay of 30 before their animation starts.
		shlokaDesc.setCharacterDelay(30);
		bhavDesc.setCharacterDelay(30);

		shlokaDesc.animateText(getIntent().getStringExtra("shloka"));
		bhavDesc.animateText(getIntent().getStringExtra("bhav"));

		LinearLayout back_lay = (LinearLayout) findViewById(R.id.back_lay);
		
		back_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		langType=getIntent().getStringExtra("type");
		// The match is case-sensitive: only exactly "hindi" picks the Hindi headers, and any other
		// value gets the English ones.
		if(langType.equals("hindi")){
			shTag.setImageResource(R.drawable.shloka_text_view);
			shTagVal.setImageResource(R.drawable.bhawarth_text_view);
		}else{
			shTag.setImageResource(R.drawable.shloka_text_eng);
			shTagVal.setImageResource(R.drawable.source_text_view);
		}
	}
}
