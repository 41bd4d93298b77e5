package com.tordero.shop.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The run command (see the README): starts the app as a phone would, or opens -Dlink, then runs
 * -Dsteps, printing each screen and saving its picture under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() {
        Phone phone = new Phone(System.out, new File("target/screens"));
        String link = System.getProperty("link", "");
        if (link.isEmpty()) {
            phone.launch();
        } else {
            phone.open(link);
        }
        phone.run(System.getProperty("steps", ""));
    }
}
