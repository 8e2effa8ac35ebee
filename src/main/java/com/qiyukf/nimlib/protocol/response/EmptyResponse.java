/*
 * Maps command 4 of service 8 onto SortedUnreadResponse, adding nothing of its own.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.core.response.sync.SortedUnreadResponse;

@Command(command = "4", service = 8)
public class EmptyResponse extends SortedUnreadResponse {
}
