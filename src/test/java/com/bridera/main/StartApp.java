package com.bridera.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: mvn -q test -Dtest=StartApp -Dtaps=id_name,id_name... runs the app
 * from its launcher, taps the views in order, prints the texts of the screen showing after each
 * step and saves it as target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        StartDriver driver = StartDriver.launch();
        try {
            show(driver, 0, "launch");
            // An empty property gives no taps. Blank entries are skipped, so "a,,b" or a trailing
            // comma works.
            String taps = System.getProperty("taps", "");
            int step = 0;
            for (String id : taps.split(",")) {
                if (!id.trim().isEmpty()) {
                    driver.tap(id.trim());
                    // Steps are numbered from 1, with the launch screen saved as start-0.png.
                    show(driver, ++step, "tap " + id.trim());
                }
            }
        } finally {
            // Removes the exit trap even when a tap fails.
            driver.close();
        }
    }

    private static void show(StartDriver driver, int step, String what) throws Exception {
        // The file lands under target relative to the JVM's working directory.
        System.out.println("== " + what + ": " + driver.current().get().getClass().getName()
                + " (saved " + driver.saveScreen("start-" + step) + ")");
        System.out.print(driver.screenText());
    }
}
