package com.qiyukf.nimlib.command;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.link.response.base.SimpleBase;

/**
 * service: 101
 * command: 3
 */
@Command(service = 101, command = "3")
public class Service101Command3 extends SimpleBase {
}
