/*
 * Starts MainMenuActivity through Robolectric's full start-up sequence and drains the main looper.
 * It then walks the decor view to print each shown TextView's text, and renders the same laid-out
 * view into a PNG.
 */
package com.dorvaZa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start (mvn -q -Pstart test): launches MainMenuActivity as Android's launcher would, prints
 * the texts it shows and writes target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
	@Test
	public void start() throws Exception {
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Runs tasks posted to the main thread during start-up, so any texts they set are printed
		// and drawn.
		shadowOf(getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Without this folder the FileOutputStream below would throw FileNotFoundException.
		new File("target/screenshots").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screenshots/main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screenshots/main.png");
	}

	/**
	 * The walk is depth-first, parent before children. isShown is false when the view or any
	 * ancestor is not visible, so hidden texts are skipped. EditText and Button are TextViews, so
	 * their texts print too.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown())
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
