/*
 * Command class for service 101, command 2: it takes the base parameter set and adds the integer 2
 * under key 0 before returning it.
 */
package com.qiyukf.nimlib.command;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.response.common.DefaultBase;
import com.qiyukf.nimlib.protocol.model.ParamSet;

/**
 * service: 101
 * command: 2
 */
@Command(service = 101, command = "2")
public class Service101Command2 extends DefaultBase {

    @Override
    public ParamSet getParams() {
        ParamSet params = super.getParams();
        params.putInt(0, 2);
        return params;
    }
}
