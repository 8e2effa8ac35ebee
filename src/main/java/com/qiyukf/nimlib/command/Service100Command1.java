package com.qiyukf.nimlib.command;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.response.common.DefaultBase;

/**
 * service: 100
 * command: 1
 */
@Command(service = 100, command = "1")
public class Service100Command1 extends DefaultBase {
}
