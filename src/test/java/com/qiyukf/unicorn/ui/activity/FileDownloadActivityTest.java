/*
 * Runs FileDownloadActivity against a local HTTP server. The test starts the activity through its
 * static start method with a file message, builds the screen from the recorded intent, and drives
 * the main looper until the status line shows done or failed. The downloader library's service is
 * created in this process and handed to Robolectric, so the activity's bind succeeds without a
 * real service.
 */
package com.qiyukf.unicorn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.unicorn.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadsTheMessagesFileToItsPathAndSaysWhetherItWorked() throws Exception {
        // the app sets the downloader up; its service runs in this process, as the system would bind it
        FileDownloader.setup(app);
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Robolectric answers a bind to this component with the service's binder instead of
        // starting anything.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only this path has a handler; any other path, such as gone.txt, gets the server's
        // default 404.
        server.createContext("/report.txt", exchange -> {
            byte[] body = "quarterly report".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The finally block stops the server even when an await times out.
        try {
            File target = new File(folder.getRoot(), "report.txt");
            TextView status = open("report.txt", base + "/report.txt", target);
            await(status, R.string.ysf_file_download_done);
            // The bytes are read from the path the message named, so the download must have
            // written there.
            assertEquals("quarterly report", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

            // The 404 from the unhandled path must end in the failed status text within the await
            // limit.
            await(open("gone.txt", base + "/gone.txt", new File(folder.getRoot(), "gone.txt")), R.string.ysf_file_download_failed);
        } finally {
            server.stop(0);
        }
    }

    /**
     * The screen FileDownloadActivity.start asks for, shown; its status line.
     */
    private TextView open(String name, String url, File path) {
        // The message carries the shown name, the URL and the local path to save to; under
        // Robolectric start only records an intent, which the next line turns into a running
        // activity.
        FileDownloadActivity.start(app, MessageBuilder.createFileMessage("1", name, null, url, path.getPath(), 0L));
        FileDownloadActivity screen = Robolectric.buildActivity(FileDownloadActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(name, ((TextView) screen.findViewById(R.id.ysf_file_download_name)).getText().toString());
        return screen.findViewById(R.id.ysf_file_download_status);
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time so the downloader's delayed messages run
     * too, until the status reads the text; for at most 10 s.
     */
    private void await(TextView status, int text) throws InterruptedException {
        // A wall-clock deadline, because the download runs on real threads while the looper clock
        // is advanced by hand.
        long end = System.currentTimeMillis() + 10000;
        while (!status.getText().toString().equals(app.getString(text))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("status: " + status.getText());
            }
            // The real sleep gives those threads time; idleFor then moves the looper's clock so
            // delayed messages fall due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
