package com.qiyukf.nimlib.link;

import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the chat service's link server, which is outside the app: a TCP server on this
 * machine that reads length-framed packets, decodes each header, keeps the packet, and answers with
 * the same header (service, command, serial id) carrying the status it is set to (200 by default)
 * and an empty body.
 */
public class LocalLinkServer {

    /** A packet as received: its header and a reader positioned at its body. */
    public static final class Packet {
        public final ResponseInfo header;
        public final PackReader body;

        Packet(ResponseInfo header, PackReader body) {
            this.header = header;
            this.body = body;
        }
    }

    private final ServerSocket serverSocket;
    private final BlockingQueue<Packet> received = new LinkedBlockingQueue<>();
    private final List<Socket> sessions = new CopyOnWriteArrayList<>();
    private volatile short status = 200;

    public LocalLinkServer() throws IOException {
        serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "local-link-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** "host:port", as ServerAddresses.defaultLink takes it. */
    public String getAddress() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    public void setStatus(short status) {
        this.status = status;
    }

    /** The next packet received, or null after five seconds. */
    public Packet take() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    public void close() throws IOException {
        serverSocket.close();
        for (Socket session : sessions) {
            session.close();
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                sessions.add(socket);
                Thread session = new Thread(() -> serve(socket), "local-link-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                PackReader reader = new PackReader(bytes, 0, bytes.length);
                ResponseInfo header = new ResponseInfo();
                header.unmarshal(reader);
                received.add(new Packet(header, reader));

                ResponseInfo answer = header.duplicate();
                answer.setStatus(status);
                PackWriter writer = new PackWriter();
                answer.marshal(writer);
                ByteBuffer packet = writer.toBuffer();
                out.writeInt(packet.remaining());
                out.write(packet.array(), packet.arrayOffset() + packet.position(), packet.remaining());
                out.flush();
            }
        } catch (IOException ignored) {
            // the client closed the link
        }
    }
}
