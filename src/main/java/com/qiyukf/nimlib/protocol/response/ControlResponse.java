/*
 * Maps command 23 of service 8 onto ControlMessage, adding nothing of its own.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.response.common.ControlMessage;

@Command(command = "23", service = 8)
public class ControlResponse extends ControlMessage {
}
