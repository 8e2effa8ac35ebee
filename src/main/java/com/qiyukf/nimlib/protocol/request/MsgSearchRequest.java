/*
 * Encodes a message search as command 26 on service 7 through a tagged ParamSet built fresh in
 * each encodeBody call. Target, time range, limit, offset and direction always go under tags 1 to
 * 6. The sender list, receiver list, keyword list, type list and status list are each added under
 * tags 7 to 11, but only when non-empty. Each of these lists is flattened to one string by
 * CollectionUtil.join.
 */
package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.common.util.collection.CollectionUtil;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.List;

public class MsgSearchRequest extends BaseRequest {
    private final String targetId;
    private final long startTime;
    private final long endTime;
    private final int limit;
    private final int offset;
    private final int direction;
    private final List<String> fromAccounts;
    private final List<String> toAccounts;
    private final List<String> keywords;
    private final List<MsgTypeEnum> msgTypes;
    private final List<Integer> msgStatuses;

    public MsgSearchRequest(String targetId, long startTime, long endTime, int limit, int offset, int direction,
                            List<String> fromAccounts, List<String> toAccounts, List<String> keywords,
                            List<MsgTypeEnum> msgTypes, List<Integer> msgStatuses) {
        this.targetId = targetId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limit = limit;
        this.offset = offset;
        this.direction = direction;
        this.fromAccounts = fromAccounts;
        this.toAccounts = toAccounts;
        this.keywords = keywords;
        this.msgTypes = msgTypes;
        this.msgStatuses = msgStatuses;
    }

    @Override
    public PackWriter encodeBody() {
        ParamSet paramSet = new ParamSet();
        paramSet.putString(1, targetId);
        paramSet.putLong(2, startTime);
        paramSet.putLong(3, endTime);
        // Here limit is at tag 4 and offset at tag 5, one lower than in MsgSearchByTypeRequest.
        // The two bodies are therefore not interchangeable, even though their list tags 7 to 11
        // match.
        paramSet.putInt(4, limit);
        paramSet.putInt(5, offset);
        paramSet.putInt(6, direction);

        if (!CollectionUtil.isEmpty(fromAccounts)) {
            paramSet.putString(7, CollectionUtil.join(fromAccounts, ""));
        }

        if (!CollectionUtil.isEmpty(toAccounts)) {
            paramSet.putString(8, CollectionUtil.join(toAccounts, ""));
        }

        if (!CollectionUtil.isEmpty(keywords)) {
            paramSet.putString(9, CollectionUtil.join(keywords, ""));
        }

        // Types are converted with toTypeString, so the joined string holds each enum's numeric
        // value. An empty or null list leaves tag 10 absent altogether.
        if (!CollectionUtil.isEmpty(msgTypes)) {
            paramSet.putString(10, CollectionUtil.join(msgTypes, "", MsgSearchRequest::toTypeString));

        }

        if (!CollectionUtil.isEmpty(msgStatuses)) {
            paramSet.putString(11, CollectionUtil.join(msgStatuses, ""));
        }

        PackWriter out = new PackWriter();
        paramSet.marshal(out);
        return out;
    }

    /**
     * A null entry becomes the text "null" because String.valueOf receives a null object, so the
     * join never sees a null element.
     */
    private static String toTypeString(MsgTypeEnum typeEnum) {
        return String.valueOf(typeEnum != null ? typeEnum.getValue() : null);
    }

    @Override
    public byte getCommandId() {
        return 26;
    }

    @Override
    public byte getServiceId() {
        return 7;
    }

}
