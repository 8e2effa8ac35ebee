/*
 * Maps the command keys "3#1" and "102#1" of service 8 onto DefaultBase, adding no members.
 */
package com.qiyukf.nimlib.protocol.response;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.response.common.DefaultBase;

@Command(command = {"3#1", "102#1"}, service = 8)
public class ExtendedResponse extends DefaultBase {
}
