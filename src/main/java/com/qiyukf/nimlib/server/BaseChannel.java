package com.qiyukf.nimlib.server;

import com.qiyukf.nimlib.log.writer.facade.LogFacade;

/**
 * A named output channel; each write is logged under the channel and the kind of content.
 */
abstract class BaseChannel {

    abstract String getChannelName();

    void write(String content, String type) {
        // The log tag is the channel name, a slash and the type; for example, channel A with type
        // x logs under A/x.
        LogFacade.info(getChannelName() + "/" + type, content);
    }
}
