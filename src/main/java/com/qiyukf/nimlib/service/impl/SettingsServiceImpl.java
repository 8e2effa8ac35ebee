/*
 * Reads and updates the multiport push setting. The read is answered locally from TimeUtil. An
 * update is packed into a ParamSet, wrapped in a NestedMessage with the current Transaction, and
 * sent under the default retry policy.
 */
package com.qiyukf.nimlib.service.impl;

import com.qiyukf.nimlib.invocation.AbstractService;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.settings.SettingsService;
import com.qiyukf.nimlib.service.RequestManager;
import com.qiyukf.nimlib.service.TimeUtil;
import com.qiyukf.nimlib.report.RetryPolicy;
import com.qiyukf.nimlib.service.request.BaseRequest;
import com.qiyukf.nimlib.message2.NestedMessage;

public class SettingsServiceImpl extends AbstractService implements SettingsService {
    @Override
    public boolean isMultiportPushOpen() {
        return TimeUtil.isMultiportPushOpen();
    }

    @Override
    public InvocationFuture<Void> updateMultiportPushConfig(boolean enable) {
        ParamSet param = new ParamSet();
        // Key 1 holds the flag as 1 for enabled and 2 for disabled, so enable=false puts 2, not 0.
        param.putInt(1, enable ? 1 : 2);

        BaseRequest attach = new NestedMessage(param);
        attach.setTransaction(getTransaction());

        RequestManager.getInstance().send(attach, RetryPolicy.DEFAULT);

        return null;
    }
}
