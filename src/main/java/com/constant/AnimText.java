package com.constant;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text out, one more character every delay.
 */
public class AnimText extends TextView {

	private CharSequence text;
	private int index;
	private long delay = 500;
	private Handler handler = new Handler();

	public AnimText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Runnable characterAdder = new Runnable() {
		@Override
		public void run() {
			setText(text.subSequence(0, index++));
			if (index <= text.length()) {
				handler.postDelayed(characterAdder, delay);
			}
		}
	};

	/**
	 * Starts typing from the first character; a typing still under way is dropped.
	 */
	public void animateText(CharSequence text) {
		this.text = text;
		index = 0;
		setText("");
		handler.removeCallbacks(characterAdder);
		handler.postDelayed(characterAdder, delay);
	}

	public void setCharacterDelay(long millis) {
		delay = millis;
	}
}
