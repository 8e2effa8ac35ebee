/*
 * Contract for per-language providers of message preview text and a NimStrings set.
 */
package com.qiyukf.nimlib.message.summary;

import com.qiyukf.nimlib.sdk.NimStrings;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface MessageSummaryProvider {

    String getSummary(IMMessage message);

    NimStrings getStrings();
}
