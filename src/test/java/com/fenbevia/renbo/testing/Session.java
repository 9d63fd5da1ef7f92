/*
 * Test helper that drives the real login screen instead of setting up a session directly. login
 * fills the phone and password fields, taps the login button and returns the next screen.
 * loginDoctor and mineTab build on it in that order: log in, then switch tabs, then wait.
 */
package com.fenbevia.renbo.testing;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.login.LoginActivity;

/** Logs in through the login screen, as a user would. */
public final class Session {

    /** The seeded approved doctor. */
    public static final String DOCTOR = "13800000001";
    public static final String PASSWORD = "abc123";

    private Session() {
    }

    /** Types the phone and password on the login screen, taps login and returns the screen the app routes to. */
    public static Activity login(String mobile, String password) {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.pass_wd)).setText(password);
        Screens.click(login, R.id.login);
        return Screens.next();
    }

    /** Logs in as the seeded approved doctor and returns the main screen. */
    public static Activity loginDoctor() {
        return login(DOCTOR, PASSWORD);
    }

    /** Logs in as the seeded approved doctor, opens the Mine tab and waits for the row with this id. */
    public static Activity mineTab(int rowId) {
        // main is assigned once and never changed, which lets the lambda passed to waitUntil below
        // capture it.
        Activity main = loginDoctor();
        Screens.click(main, R.id.tab_id3);
        // The row is found by id anywhere in the main activity, so any view with that id ends the
        // wait. The condition goes through waitUntil because the row may not exist yet when the
        // tab click returns.
        Screens.waitUntil("the mine tab", () -> main.findViewById(rowId) != null);
        return main;
    }
}
