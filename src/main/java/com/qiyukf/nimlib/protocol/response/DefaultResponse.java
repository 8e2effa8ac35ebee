/*
 * Maps command 2 of service 8 onto DefaultBase, adding nothing of its own.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.response.common.DefaultBase;

@Command(command = "2", service = 8)
public class DefaultResponse extends DefaultBase {
}
