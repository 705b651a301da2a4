/*
 * Shows a full-screen splash whose three image parts blink in turn, then opens MainActivity. All
 * timers are posted from onCreate: blinks at 100, 1000 and 2000 ms, and the switch at 3000 ms;
 * onDestroy removes those still pending. openMain finishes the splash, so back does not return
 * to it.
 */
package com.elmelia.tech.duplicatecontactsremover.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elmelia.tech.duplicatecontactsremover.R;

public class Splash_Activity extends Activity {

	// Keep track of the blink animation
	Animation blinkAnimation;
	// Subject ImageViews
	ImageView partOne;
	ImageView partTwo;
	ImageView partThree;
	// Posts the splash timers
	private final Handler handler = new Handler();

	private void openMain() {
		Intent splashIntent = new Intent(this, MainActivity.class);
		startActivity(splashIntent);
		Splash_Activity.this.finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The title feature and fullscreen flags are set before setContentView, because window
			// features must be requested before content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.abc_list_splash);

			// Open the main screen after the splash delay
			handler.postDelayed(new OpenMainRunnable(), 3000);

			// The three image parts that blink one after another

			partOne = (ImageView) findViewById(R.id.part_1);
			partTwo = (ImageView) findViewById(R.id.part_2);
			partThree = (ImageView) findViewById(R.id.part_3);
			// Each blinker loads a fresh animation into the shared blinkAnimation field, replacing
			// the previous reference before starting it on its own part.
			handler.postDelayed(new PartOneBlinker(),100);
			handler.postDelayed(new PartTwoBlinker(), 1000);
			handler.postDelayed(new PartThreeBlinker(), 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class OpenMainRunnable implements Runnable {

		public void run() {
			openMain();
		}
	}

	class PartOneBlinker implements Runnable {

		@Override
		public void run() {
            blinkAnimation = AnimationUtils.loadAnimation(
					Splash_Activity.this.getApplicationContext(),
                    R.anim.blink);
			partOne.startAnimation(blinkAnimation);
		}
	}

	class PartThreeBlinker implements Runnable {

		@Override
		public void run() {
            blinkAnimation = AnimationUtils.loadAnimation(
					Splash_Activity.this.getApplicationContext(),
                    R.anim.blink);
			partThree.startAnimation(blinkAnimation);
		}

	}

	class PartTwoBlinker implements Runnable {

		@Override
		public void run() {
            blinkAnimation = AnimationUtils.loadAnimation(
					Splash_Activity.this.getApplicationContext(),
                    R.anim.blink);
			partTwo.startAnimation(blinkAnimation);
		}

	}

}
