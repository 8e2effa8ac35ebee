package com.qiyukf.nimlib.command;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.core.response.sync.SortedItemListResponse;

/**
 * service: 4
 * command: 101
 */
@Command(service = 4, command = "101")
public class Service4Command101 extends SortedItemListResponse {
}
