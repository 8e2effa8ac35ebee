package image.shartine.mobile.rai.server;

import com.qiyukf.unicorn.stub.ServiceServerStub;

import java.io.IOException;

/**
 * Stands for the hosts the app talks to: starts each stand-in on a free port of 127.0.0.1 and
 * points the app's host settings ("rai.host.*" system properties, read by HttpService, and the
 * chat SDK's "unicorn.service.server") at them.
 */
public class StandInServers {

    private static final long TOKEN_LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public final AppServer app = new AppServer();
    public final AccountServer account = new AccountServer();
    public final ImageProcessServer imageProcess = new ImageProcessServer(TOKEN_LIFETIME_MILLIS);
    public final TaskServer task = new TaskServer();
    public final ServiceServerStub service = new ServiceServerStub();

    public static StandInServers startAll() throws IOException {
        StandInServers servers = new StandInServers();
        System.setProperty("rai.host.pictext", servers.app.start().url());
        System.setProperty("rai.host.coolqiman", servers.account.start().url());
        System.setProperty("rai.host.baidu", servers.imageProcess.start().url());
        System.setProperty("rai.host.niwodangnian", servers.task.start().url());
        System.setProperty("unicorn.service.server", servers.service.start());
        return servers;
    }

    public void stopAll() {
        app.stop();
        account.stop();
        imageProcess.stop();
        task.stop();
        service.stop();
    }
}
