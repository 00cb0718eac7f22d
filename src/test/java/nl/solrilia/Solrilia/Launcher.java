/*
 * Starts the app under Robolectric as the launcher would. It starts each intent the app fires
 * until none is left, then prints the class name and the visible texts of the activity in front.
 */
package nl.solrilia.Solrilia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launches MainActivity as the phone's launcher does, follows the screens the app
 * opens, and prints the one then in front.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Activity front = Phone.launch();
        for (Intent intent = Phone.nextIntent(); intent != null; intent = Phone.nextIntent()) {
            // Each started activity can fire another intent, so the loop ends only when one fires
            // nothing.
            front = Phone.start(intent);
        }
        System.out.println("In front: " + front.getClass().getSimpleName());
        System.out.print(Phone.texts(front.getWindow().getDecorView()));
    }
}
