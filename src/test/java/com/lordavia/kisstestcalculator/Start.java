package com.lordavia.kisstestcalculator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app from its launcher, with Robolectric as the phone, and plays a user's steps on
 * the top screen: {@code mvn -q test -Dtest=Start -Dsteps="openingStartButton lips:2600 back"}.
 * A view's id name taps it, {@code name:MS} holds it MS milliseconds, {@code back} presses Back.
 * Each screen shown is printed and saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private int shown;

	@Test
	public void run() throws Exception {
		giveMediaInfo();
		open(launcher());
		show(top().get());
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			if (screens.isEmpty()) {
				fail("No screen is left for the step " + step);
			}
			System.out.println("> " + step);
			play(top().get(), step);
			follow();
			if (screens.isEmpty()) {
				System.out.println("The app has closed.");
			} else {
				show(top().get());
			}
		}
	}

	/**
	 * The intent of the launcher entry that the manifest declares.
	 */
	static Intent launcher() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/**
	 * A phone decodes the kiss sound; Robolectric needs to be told what any source holds.
	 */
	static void giveMediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(
				dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/**
	 * Holds the view down for ms milliseconds of the event clock, as a finger would.
	 */
	static void hold(View view, long ms) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void play(Activity activity, String step) {
		if (step.equals("back")) {
			activity.onBackPressed();
			return;
		}
		String[] parts = step.split(":");
		int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
		View view = id == 0 ? null : activity.findViewById(id);
		if (view == null) {
			fail("No view " + parts[0] + " on " + activity.getClass().getSimpleName());
		}
		if (parts.length > 1) {
			hold(view, Long.parseLong(parts[1]));
		} else {
			view.performClick();
		}
	}

	private ActivityController<? extends Activity> top() {
		return screens.get(screens.size() - 1);
	}

	private void open(Intent intent) {
		if (!screens.isEmpty()) {
			top().pause().stop();
		}
		screens.add(create(intent));
	}

	/**
	 * Creates and resumes the app's screen that the intent names, as the phone would.
	 */
	static ActivityController<? extends Activity> create(Intent intent) {
		Class<? extends Activity> screen;
		try {
			screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Does what the phone does with the screens that the last step started or finished.
	 */
	private void follow() {
		shadowOf(Looper.getMainLooper()).idle();
		Activity activity = top().get();
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null
					&& intent.getComponent().getPackageName().equals(activity.getPackageName())) {
				open(intent);
			} else {
				System.out.println("Would open: " + intent.getAction() + " " + intent.getData());
			}
		}
		boolean topClosed = false;
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			if (screen.get().isFinishing()) {
				if (i == screens.size() - 1) {
					screen.pause().stop();
					topClosed = true;
				}
				screen.destroy();
				screens.remove(i);
			}
		}
		if (topClosed && !screens.isEmpty()) {
			top().restart().resume();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void show(Activity activity) throws IOException {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", ++shown,
				activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file.getPath());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			System.out.println("   " + view.getResources().getResourceEntryName(view.getId())
					+ ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
