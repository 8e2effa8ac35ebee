package com.qiyukf.nimlib.biz.request.user;

import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

import java.util.List;

/**
 * Asks for the profiles of up to 500 accounts; the body is the accounts as a string collection.
 * No file of the tree names the user service's ids, so these are this build's own (service 3,
 * command 7), and GetUserInfoResponse answers to the same pair.
 */
public class GetUserInfoRequest extends BaseRequest {

    private final List<String> accounts;

    public GetUserInfoRequest(List<String> accounts) {
        // The list is held, not copied, and is written only when encodeBody runs.
        this.accounts = accounts;
    }

    @Override
    public byte getServiceId() {
        // The pair must match GetUserInfoResponse's @Command for RequestManager.decode to choose
        // that class.
        return 3;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packWriter = new PackWriter();
        Packer.marshalCollection(packWriter, accounts);
        return packWriter;
    }
}
