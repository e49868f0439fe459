package com.dravenex.sl2_valritor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTOnBoardingActivity;

/**
 * The start, as Android does it: Robolectric creates CTAppExtension from the manifest, then this starts the
 * MAIN/LAUNCHER activity and follows the activities it starts, as a new user sees them: the Microsoft sign-in
 * screen (the MSAL and Intune stand-ins sign the tenant's account in and enrol it, stubs/microsoft-tenant.properties),
 * back to the launcher, and onboarding, which waits for the user. The README's start command runs this test: it
 * prints the visible texts of the screen that is up and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void newUserIsSentFromTheLauncherToTheFirstScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CTAppExtension);
        // DaggerAppComponent was built and injected into the application.
        assertNotNull(CTAppExtension.appConfig);
        // Android grants a normal permission that the manifest asks for at install.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.HIDE_OVERLAY_WINDOWS);
        Activity screen = Robolectric.buildActivity(Launcher.class).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            screen = controller.get();
        }
        assertTrue(screen.getClass().getName(), screen instanceof CTOnBoardingActivity);
        assertTrue(Launcher.hasActiveAccount());
        View root = screen.getWindow().getDecorView();
        List<String> texts = JobTests.visibleTexts(root);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertNotNull(screen.findViewById(android.R.id.content));
        assertFalse(texts.isEmpty());
    }
}
