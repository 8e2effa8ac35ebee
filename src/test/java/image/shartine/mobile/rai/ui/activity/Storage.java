package image.shartine.mobile.rai.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The external storage the recover screens scan, and waiting for their worker threads.
 * One root serves the whole run: the scan tables read it once, when they load.
 */
final class Storage {
    /**
     * Created once for the whole run; reset only empties it, because the scan tables read the path
     * once when they load.
     */
    private static Path root;

    private Storage() {
    }

    /** The emptied storage root, set as Robolectric's external storage. */
    static File reset() throws IOException {
        if (root == null) {
            root = Files.createTempDirectory("storage");
        }
        // Set again on every reset so each test's environment points at the same root.
        ShadowEnvironment.setExternalStorageDirectory(root);
        // Only the contents go; the root itself stays.
        clear(root.toFile());
        return root.toFile();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; scans and copies run on their own threads. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs posted main-thread work before each check, so the workers' results can land.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Polls every 20 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void clear(File dir) {
        File[] files = dir.listFiles();
        // Null for a plain file, which ends the recursion.
        if (files != null) {
            for (File file : files) {
                clear(file);
                // Children are cleared first, because a directory that is not empty is not
                // deleted.
                file.delete();
            }
        }
    }
}
