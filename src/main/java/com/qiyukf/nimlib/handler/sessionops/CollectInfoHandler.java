/*
 * Handles server responses for collect-info operations by dispatching on the concrete response
 * type, mirroring each change into the local collect_info table and then answering the pending
 * caller through respondDefault. A snapshot saves one session, a status reply deletes rows whose
 * ids come from the original request's time ranges, a summary rewrites one row in place, and a
 * list page is saved only when its request is enabled. Where the reply lacks the data, the
 * originating request is looked up through RequestManager.findRequest with the response.
 */
package com.qiyukf.nimlib.handler.sessionops;

import android.util.Pair;

import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.core.handler.ResponseNotifier;
import com.qiyukf.nimlib.request.TimeRangeListRequest;
import com.qiyukf.nimlib.request.UserSettingRequest;
import com.qiyukf.nimlib.handler.BaseResponse2;
import com.qiyukf.nimlib.protocol.session.SessionListWithTime;
import com.qiyukf.nimlib.protocol.session.SessionSnapshot;
import com.qiyukf.nimlib.protocol.session.SessionSummary;
import com.qiyukf.nimlib.protocol.session.StatusCode2;
import com.qiyukf.nimlib.session.Session;
import com.qiyukf.nimlib.session.CollectInfoPage;
import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectInfoHandler extends ResponseNotifier {

    @Override
    public void handle(BaseResponse2 baseResponse) {
        // A failed response skips every local write and answers the caller with a null payload.
        if (!baseResponse.isOk()) {
            respondDefault(baseResponse, null);
            return;
        }

        if (baseResponse instanceof SessionSnapshot) {
            SessionSnapshot sessionSnapshot = (SessionSnapshot) baseResponse;
            Session session = sessionSnapshot.getSession();
            // saveCollectInfos takes a list, so the single session is wrapped in a one-element
            // list.
            ArrayList<Session> sessions = new ArrayList<>(1);
            sessions.add(session);
            SessionUtil.saveCollectInfos(sessions);
            respondDefault(sessionSnapshot, session);
        } else if (baseResponse instanceof StatusCode2) {
            StatusCode2 statusCode2 = (StatusCode2) baseResponse;
            // The ids to delete are held only by the request that was sent, so it is fetched back
            // and cast to TimeRangeListRequest.
            TimeRangeListRequest request = (TimeRangeListRequest) RequestManager.getInstance().findRequest(statusCode2);
            List<Pair<Long, Long>> timeRanges = request.getTimeRanges();
            if (timeRanges != null && !timeRanges.isEmpty()) {
                ArrayList<Long> ids = new ArrayList<>(timeRanges.size());
                for (Pair<Long, Long> timeRange : timeRanges) {
                    // Only the first value of each pair is used as a row id; the second value is
                    // not read here.
                    ids.add(timeRange.first);
                }

                if (!ids.isEmpty()) {
                    StringBuilder builder = new StringBuilder();

                    // Null ids are skipped; each remaining id is quoted and prefixed with a comma
                    // separator, so ids 5 and 9 build ", '5', '9'".
                    for (Long id : ids) {
                        if (id == null) {
                            continue;
                        }

                        builder.append(", ");
                        builder.append("'").append(id).append("'");
                    }

                    // Cutting the first two characters removes the leading ", ", turning the
                    // example into "'5', '9'" for the IN list.
                    String ids2str = builder.substring(2);
                    String sql = String.format("DELETE FROM collect_info where id IN (%s)", ids2str);
                    DatabaseManager.getInstance().getDatabase().execSQL(sql);
                }
            }
            // The caller receives the server status code whether or not any rows were deleted.
            respondDefault(statusCode2, statusCode2.getCode());
        } else if (baseResponse instanceof SessionSummary) {
            SessionSummary sessionSummary = (SessionSummary) baseResponse;
            Session session = sessionSummary.getSession();
            if (session != null) {
                int type = session.getType();
                String data = session.getData();
                // Quote-escaping the text fields lets them sit inside the single-quoted literals
                // of the hand-built UPDATE below.
                data = CommonUtils.escapeSqlQuotes(data);
                String ext = session.getExt();
                ext = CommonUtils.escapeSqlQuotes(ext);
                String uniqueId = session.getUniqueId();
                uniqueId = CommonUtils.escapeSqlQuotes(uniqueId);
                long createTime = session.getCreateTime();
                long updateTime = session.getUpdateTime();
                long id = session.getId();

                // Every column except id is overwritten from the server copy; a row missing
                // locally is not inserted, because an UPDATE with no matching id changes nothing.
                String sql = "UPDATE collect_info SET type='" + type + "', data='" + data + "', ext='" + ext + "', " +
                        "uniqueId='" + uniqueId + "', createTime='" + createTime + "', updateTime='" + updateTime + "' WHERE id='" + id + "'";
                DatabaseManager.getInstance().getDatabase().execSQL(sql);
            }

            respondDefault(sessionSummary, sessionSummary.getSession());
        } else if (baseResponse instanceof SessionListWithTime) {
            SessionListWithTime sessionListWithTime = (SessionListWithTime) baseResponse;
            ArrayList<Session> sessions = sessionListWithTime.getSessions();

            UserSettingRequest request = (UserSettingRequest) RequestManager.getInstance().findRequest(sessionListWithTime);
            // Sessions are stored locally only when the original request's isEnabled flag is set,
            // but the page is returned to the caller either way.
            if (request.isEnabled()) {
                SessionUtil.saveCollectInfos(sessions);
            }

            long time = sessionListWithTime.getTime();
            // The page pairs the response time with its sessions so the caller gets both in one
            // result.
            CollectInfoPage bundle = new CollectInfoPage(time, sessions);
            respondDefault(sessionListWithTime, bundle);
        }
    }
}
