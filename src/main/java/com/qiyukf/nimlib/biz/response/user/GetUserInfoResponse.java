/*
 * Decodes command 7 of service 3. parse reads a varint count and then that many param sets, and
 * replaces userInfos with the new list, so getUserInfos returns the parsed profiles.
 */
package com.qiyukf.nimlib.biz.response.user;

import com.qiyukf.nimlib.handler.Command;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The profiles asked for by GetUserInfoRequest: a count, then one ParamSet per profile.
 */
@Command(command = "7", service = 3)
public class GetUserInfoResponse extends BaseResponse {

    /**
     * Starts as an empty list and parse only ever assigns a new list, so getUserInfos never
     * returns null, even before parse.
     */
    private List<ParamSet> userInfos = new ArrayList<>();

    public List<ParamSet> getUserInfos() {
        return userInfos;
    }

    @Override
    public PackReader parse(PackReader reader) throws Exception {
        int count = Packer.readVarint(reader);
        // The count only presizes the list; a count of 0 gives an empty list and skips the loop.
        userInfos = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            userInfos.add(Packer.unmarshalParams(reader));
        }
        return null;
    }
}
