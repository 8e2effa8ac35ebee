/*
 * Measures TCP connect time to port 80 of an address, in milliseconds. A connect that fails or
 * takes more than 2000 ms returns -1, and the socket is always closed afterwards.
 */
package com.qiyukf.unicorn.net.select.probe.socket;

import com.qiyukf.unicorn.net.select.probe.ProbeBase;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketProbe extends ProbeBase{
    public int measureLatency(String ip) {
        long start;
        Socket socket = null;
        try {
            start = System.currentTimeMillis();
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, 80), 2000);
            // Elapsed wall-clock time covers only socket creation and the connect.
            return (int) (System.currentTimeMillis() - start);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
