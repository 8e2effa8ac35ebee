package com.qiyukf.nimlib.biz;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.response.misc.GetServerTimeResponse;
import com.qiyukf.nimlib.biz.response.user.GetUserInfoResponse;
import com.qiyukf.nimlib.biz.task.ResponseTask;
import com.qiyukf.nimlib.biz.task.SendPolicy;
import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.request.PendingRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.net.protocol.ResponseInfo;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.response.BaseResponse;
import com.qiyukf.nimlib.report.RetryTask;
import com.qiyukf.nimlib.server.ServerConfig;
import com.qiyukf.nimlib.transaction.Transaction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends requests over the link to the chat service. A packet is the request's header (service,
 * command, serial id, version, status) followed by its body, written with PackWriter and framed by a
 * 4-byte big-endian length. The link goes to ServerConfig's default link, "host:port". An answer
 * carries the serial id of its request; the caller's transaction is then replied to with the
 * answer's status, and an executed task gets the answer decoded.
 */
public final class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * The answers that executed tasks wait on.
     */
    private static final List<Class<? extends BaseResponse>> TASK_RESPONSES =
            Arrays.asList(GetUserInfoResponse.class, GetServerTimeResponse.class);

    private String address;

    private Socket socket;

    private DataOutputStream out;

    /**
     * A single daemon thread: retries run one at a time and never keep the process alive.
     */
    private final ScheduledExecutorService retries = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "request-retry");
        thread.setDaemon(true);
        return thread;
    });

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false when the link can't be reached; the request is then not pending.
     */
    public boolean send(BaseRequest request, SendPolicy policy) {
        return send(request, request.getTransaction());
    }

    /**
     * Sends the task's request. A send that fails is retried after the task's interval while it
     * has retries left; once they are used up the task reports the failure.
     */
    public void sendTask(final RetryTask task) {
        // The serial id is read first so the same request can be dropped once its retry or last
        // attempt has run.
        final short serialId = task.getConnection().getHeader().getSerialId();
        // With dropOnFailure false the failed request stays pending until the retry below has run.
        if (send(task.getConnection(), task, false)) {
            return;
        }
        if (task.hasRetriesLeft()) {
            // The retry runs on the retry thread after the task's interval; the lookup that
            // follows is the one send uses to drop a failed request.
            retries.schedule(() -> {
                task.runWithRetry();
                ProtocolCore.getInstance().findRequest(serialId);
            }, task.getIntervalSeconds(), TimeUnit.SECONDS);
        } else {
            // With no retries left, the task runs at once on this thread.
            task.runWithRetry();
            ProtocolCore.getInstance().findRequest(serialId);
        }
    }

    /**
     * Hands an answer made on this side (such as a timeout) to the request it is for, as if the
     * server had sent it.
     */
    public void dispatchResponse(BaseResponse2.Envelope envelope) {
        if (envelope != null) {
            answer(envelope.request, envelope.response);
        }
    }

    /**
     * The request that a response answers, while its answer is pending.
     */
    public BaseRequest findRequest(BaseResponse2 response) {
        PendingRequest pending = ProtocolCore.getInstance().getRequest(response);
        return pending == null ? null : pending.getRequest();
    }

    /**
     * Sends the task's request; its decoded answer goes to the task.
     */
    public void execute(ResponseTask task) {
        send(task.getRequest(), task);
    }

    private boolean send(BaseRequest request, Object waiting) {
        return send(request, waiting, true);
    }

    /**
     * Synchronized so frames never interleave on the link, and connect and close see one socket
     * and stream.
     */
    private synchronized boolean send(BaseRequest request, Object waiting, boolean dropOnFailure) {
        ResponseInfo header = request.getHeader();
        PackWriter writer = new PackWriter();
        header.marshal(writer);
        PackWriter body = request.encodeBody();
        if (body != null) {
            writer.writeBuffer(body.toBuffer());
        }
        ByteBuffer packet = writer.toBuffer();
        // Registered before writing, so an answer that comes back quickly on the reader thread
        // finds its request.
        ProtocolCore.getInstance().addRequest(new PendingRequest(header.getSerialId(), waiting, request));
        try {
            DataOutputStream link = connect();
            // writeInt is big-endian: a 37-byte packet is preceded by 00 00 00 25.
            link.writeInt(packet.remaining());
            // arrayOffset and position are added so a buffer that starts inside its array is
            // written from its first byte.
            link.write(packet.array(), packet.arrayOffset() + packet.position(), packet.remaining());
            link.flush();
            return true;
        } catch (IOException e) {
            // Closing makes the next send open a new link.
            close();
            if (dropOnFailure) {
                ProtocolCore.getInstance().findRequest(header.getSerialId());
            }
            return false;
        }
    }

    /**
     * Opens the link on first use, and again when the link setting has changed since.
     */
    private DataOutputStream connect() throws IOException {
        String link = ServerConfig.getDefaultLink();
        // A changed link setting closes the old link, so it is reopened to the new address.
        if (out != null && !TextUtils.equals(link, address)) {
            close();
        }
        if (out == null) {
            // The address must be "host:port"; it is split at the last colon, so only the text
            // after it is the port.
            if (TextUtils.isEmpty(link) || link.lastIndexOf(':') < 0) {
                throw new IOException("no link address");
            }
            address = link;
            int colon = link.lastIndexOf(':');
            // The connection is made here, blocking, while this object's lock is held.
            socket = new Socket(link.substring(0, colon), Integer.parseInt(link.substring(colon + 1)));
            out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            // The reader keeps its own socket, so it can later tell whether its link was replaced.
            final Socket opened = socket;
            Thread reader = new Thread(() -> readAnswers(opened, in), "link-reader");
            reader.setDaemon(true);
            reader.start();
        }
        return out;
    }

    private void readAnswers(Socket link, DataInputStream in) {
        try {
            while (true) {
                // The length prefix is read the same big-endian way it is written; readFully
                // blocks until the whole packet is in.
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                PackReader reader = new PackReader(packet, 0, packet.length);
                ResponseInfo header = new ResponseInfo();
                header.unmarshal(reader);
                answer(header, reader);
            }
        } catch (IOException | RuntimeException e) {
            // Synchronized because close changes the socket and stream that send uses.
            synchronized (this) {
                // A link already replaced by a newer one is left as it is.
                if (link == socket) {
                    close();
                }
            }
        }
    }

    /**
     * An answer goes to whatever waits on its request: a transaction gets its status, a task the
     * decoded response.
     */
    private static void answer(ResponseInfo header, PackReader body) {
        // An answer whose serial id has no pending request is dropped.
        PendingRequest pending = ProtocolCore.getInstance().findRequest(header.getSerialId());
        Object waiting = pending == null ? null : pending.getTransaction();
        // A retry task gets the decoded answer, or one with the header alone, and the reply then
        // goes on to its connection's transaction.
        if (waiting instanceof RetryTask) {
            RetryTask task = (RetryTask) waiting;
            BaseResponse response = decode(header, body);
            task.onMessage(response != null ? response : new StatusResponse(header));
            waiting = task.getConnection().getTransaction();
        }
        // A transaction gets only the answer's status.
        if (waiting instanceof Transaction) {
            ((Transaction) waiting).setResultCode(header.getStatus()).reply();
        } else if (waiting instanceof ResponseTask) {
            BaseResponse response = decode(header, body);
            // An answer that can't be decoded is not passed to the task.
            if (response != null) {
                ((ResponseTask) waiting).onResponse(response);
            }
        }
    }

    /**
     * The answer as the task response class whose @Command names its service and command; null
     * when none does or its body can't be read.
     */
    private static BaseResponse decode(ResponseInfo header, PackReader body) {
        // The command is compared as a decimal string; command 7 becomes "7".
        String command = String.valueOf(header.getCommand());
        for (Class<? extends BaseResponse> type : TASK_RESPONSES) {
            // Every class in TASK_RESPONSES must carry @Command, since a missing one reads as null
            // here.
            Command annotation = type.getAnnotation(Command.class);
            if (annotation.service() == header.getService() && Arrays.asList(annotation.command()).contains(command)) {
                try {
                    // newInstance needs an accessible constructor without arguments.
                    BaseResponse response = type.newInstance();
                    response.setRequest(header);
                    response.process(body);
                    return response;
                } catch (Exception e) {
                    // Any failure while reading the body gives null rather than reaching the
                    // reader thread.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * An answer of a type the sender doesn't decode: its header alone.
     */
    private static final class StatusResponse extends BaseResponse2 {

        StatusResponse(ResponseInfo header) {
            setRequest(header);
        }

        @Override
        public PackReader process(PackReader reader) {
            return reader;
        }
    }

    /**
     * Called only while this object's lock is held.
     */
    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        // The fields are cleared even if close threw, so the next connect opens a new link.
        socket = null;
        out = null;
    }
}
