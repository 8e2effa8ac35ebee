package com.qiyukf.unicorn.net.select.probe.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketProbeTest {

    @Test
    public void probeThatTimesOutCountsAsFailed() throws Exception {
        // a listener that never accepts: once its queue is full, further connects hang
        try (ServerSocket full = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.3"))) {
            List<Socket> queued = new ArrayList<>();
            // Three connects with a 300 ms timeout each fill the backlog; sockets whose connect
            // timed out are kept too and closed at the end.
            for (int i = 0; i < 3; i++) {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress("127.0.0.3", 80), 300);
                } catch (Exception ignored) {
                    // the queue is full
                }
                queued.add(socket);
            }
            long start = System.currentTimeMillis();
            assertEquals(-1, new SocketProbe().measureLatency("127.0.0.3"));
            // The probe must have waited at least 1.9 seconds before reporting failure.
            assertTrue(System.currentTimeMillis() - start >= 1900);
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }
}
