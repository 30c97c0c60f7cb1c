package com.calvanix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calvanix.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher would (MyApplication, then SplashActivity) and prints the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Activity landed = AppHost.next(60000);
        System.out.println("Landed on " + landed.getClass().getName() + "\n" + AppHost.texts(landed));
    }
}
