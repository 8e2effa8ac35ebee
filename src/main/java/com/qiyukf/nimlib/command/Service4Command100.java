package com.qiyukf.nimlib.command;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.core.response.sync.SortedUnreadResponse;

/**
 * service: 4
 * command: 100
 */
@Command(service = 4, command = "100")
public class Service4Command100 extends SortedUnreadResponse {
}
