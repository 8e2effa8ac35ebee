/*
 * Maps each response class the protocol layer can receive to the ResponseHandler that processes
 * it, by calling the inherited register method once per class. registerHandlers registers nothing
 * on the calling thread. It submits one Runnable to the ProtocolCore executor, and that task adds
 * every mapping in source order, including those contributed through PluginHandlerRegistry.
 * Several response classes share a single handler instance, so one object receives every type it
 * is registered for, and some classes are passed to register with null instead of a handler. The
 * static InstanceHolder holds the one shared ResponseFactory.
 */
package com.qiyukf.nimlib.core.handler;

import com.qiyukf.nimlib.core.ProtocolCore;
import com.qiyukf.nimlib.core.handler.common.StringListHandler;
import com.qiyukf.nimlib.handler.response.SendMsgAckHandler;
import com.qiyukf.nimlib.handler.response.SessionStatusHandler;
import com.qiyukf.nimlib.core.handler.message.SortedItemHandler;
import com.qiyukf.nimlib.handler.response.TeamReceiptHandler;
import com.qiyukf.nimlib.core.handler.message.UnreadCountHandler;
import com.qiyukf.nimlib.handler.sessionops.CollectInfoHandler;
import com.qiyukf.nimlib.core.handler.sessionops.MessageBatchHandler;
import com.qiyukf.nimlib.handler.sessionops.MsgPinHandler;
import com.qiyukf.nimlib.core.handler.sessionops.RecordSetHandler;
import com.qiyukf.nimlib.handler.sessionops.StickTopSessionHandler;
import com.qiyukf.nimlib.protocol.response.DefaultResponse;
import com.qiyukf.nimlib.core.response.common.StringListResponse;
import com.qiyukf.nimlib.core.response.common.TeamReceiptResponse;
import com.qiyukf.nimlib.core.response.message.DefaultBase;
import com.qiyukf.nimlib.core.response.message.ExtendedBase;
import com.qiyukf.nimlib.core.response.message.HistoryMessageResponse;
import com.qiyukf.nimlib.core.response.message.ReceiptNotifyResponse;
import com.qiyukf.nimlib.core.response.message.RevokeMessageResponse;
import com.qiyukf.nimlib.core.response.message.RevokeMessageSyncResponse;
import com.qiyukf.nimlib.core.response.message.RevokeMsgListResponse;
import com.qiyukf.nimlib.core.response.message.RevokeMsgSyncResponse;
import com.qiyukf.nimlib.core.response.message.SortedItemResponse;
import com.qiyukf.nimlib.core.response.message.UnreadQueryResponse;
import com.qiyukf.nimlib.protocol.session.BinaryPair;
import com.qiyukf.nimlib.protocol.session.ByteArrayPair;
import com.qiyukf.nimlib.protocol.session.ComplexRecordSet;
import com.qiyukf.nimlib.protocol.session.CursorPosition;
import com.qiyukf.nimlib.protocol.session.ExpireTime;
import com.qiyukf.nimlib.protocol.session.LastModifiedTime;
import com.qiyukf.nimlib.protocol.session.MessageBatch;
import com.qiyukf.nimlib.protocol.session.MessageKeyDetail;
import com.qiyukf.nimlib.protocol.session.MessageKeyPair;
import com.qiyukf.nimlib.protocol.session.MessageKeyRecord;
import com.qiyukf.nimlib.protocol.session.MessageList;
import com.qiyukf.nimlib.protocol.session.RecentSessionList;
import com.qiyukf.nimlib.protocol.session.SequenceNumber;
import com.qiyukf.nimlib.protocol.session.SessionDetail;
import com.qiyukf.nimlib.protocol.session.SessionListWithTime;
import com.qiyukf.nimlib.protocol.session.SessionSnapshot;
import com.qiyukf.nimlib.protocol.session.SessionSummary;
import com.qiyukf.nimlib.protocol.session.SessionWithTime;
import com.qiyukf.nimlib.protocol.session.StatusCode2;
import com.qiyukf.nimlib.protocol.session.Timestamp;
import com.qiyukf.nimlib.protocol.session.VersionNumber;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.plugin.PluginHandlerRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the concrete table of response-to-handler registrations for AbstractResponseFactory; it
 * declares no fields of its own, so whatever mapping state register fills in belongs to the base
 * class.
 */
class ResponseFactory extends AbstractResponseFactory {

  /**
   * Returns as soon as the task is queued, so the mappings may not exist yet when this method
   * returns. If any register call inside the task throws, the rest of run is skipped and every
   * class listed after it stays unregistered.
   */
  @Override
  protected void registerHandlers() {
    // The anonymous Runnable captures this factory, so each register call inside it is the
    // inherited method on this same instance, executed on an executor thread rather than on the
    // caller's thread.
    ProtocolCore.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // Each handler created inline in a register call is used for that one class only; handlers
        // meant to serve several classes are first stored in a local variable and passed to each
        // register call.
        register(com.qiyukf.nimlib.extension.base.response.ExtensionInfoResponse.class, new com.qiyukf.nimlib.extension.base.handler.ExtensionInfoHandler(false));
        register(com.qiyukf.nimlib.core.response.sync.SyncDataResponse.class, new com.qiyukf.nimlib.core.handler.sync.SyncDataHandler());
        register(com.qiyukf.nimlib.core.response.sync.SubscribeListResponse.class, new com.qiyukf.nimlib.core.handler.sync.SubscribeListHandler());
        register(com.qiyukf.nimlib.core.response.event.EventResponse.class, new com.qiyukf.nimlib.core.handler.event.EventHandler());
        register(com.qiyukf.nimlib.extension.base.response.ExtensionDataResponse.class, new com.qiyukf.nimlib.extension.base.handler.ExtensionDataHandler(false));
        register(com.qiyukf.nimlib.extension.base.response.ExtensionStateResponse.class, new com.qiyukf.nimlib.extension.base.handler.ExtensionStateHandler(false));
        register(com.qiyukf.nimlib.core.response.message.MessageQueryResponse.class, new com.qiyukf.nimlib.core.handler.message.MessageQueryHandler());
        register(HistoryMessageResponse.class, new com.qiyukf.nimlib.handler.response.HistoryMessageHandler());
        // This one TeamHandler object serves all six team response classes below, so any state it
        // keeps is shared across those types and a change to its behaviour affects each of them.
        com.qiyukf.nimlib.core.handler.team.TeamHandler teamHandler = new com.qiyukf.nimlib.core.handler.team.TeamHandler();
        register(com.qiyukf.nimlib.protocol.team.TeamInfoResponse.class, teamHandler);
        register(com.qiyukf.nimlib.protocol.team.TeamOwnerResponse.class, teamHandler);
        register(com.qiyukf.nimlib.protocol.team.EventListResponse.class, teamHandler);
        // This is the team package's StringListResponse, not the imported common one, which goes
        // to StringListHandler further down; only the fully qualified name keeps the two apart.
        register(com.qiyukf.nimlib.core.response.team.StringListResponse.class, teamHandler);
        register(com.qiyukf.nimlib.protocol.team.TeamAckResponse.class, teamHandler);
        register(com.qiyukf.nimlib.protocol.team.SubscribeResultResponse.class, teamHandler);
        // The sync unread-counts response and the message clear, mark and query responses all
        // arrive at this same UnreadCountHandler object.
        UnreadCountHandler unreadCountHandler = new UnreadCountHandler();
        register(com.qiyukf.nimlib.core.response.sync.UnreadCountsResponse.class, unreadCountHandler);
        register(com.qiyukf.nimlib.core.response.message.UnreadClearResponse.class, unreadCountHandler);
        register(com.qiyukf.nimlib.core.response.message.UnreadMarkResponse.class, unreadCountHandler);
        register(UnreadQueryResponse.class, unreadCountHandler);
        // DefaultBase and DefaultResponse both go to one SendMsgAckHandler, while ExtendedBase,
        // from the same package as DefaultBase, goes to a separate SessionStatusHandler.
        SendMsgAckHandler sendMsgAckHandler = new SendMsgAckHandler();
        register(DefaultBase.class, sendMsgAckHandler);
        register(DefaultResponse.class, sendMsgAckHandler);
        register(ExtendedBase.class, new SessionStatusHandler());
        // The single sorted-item response and its sync list form share one handler object.
        SortedItemHandler sortedItemHandler = new SortedItemHandler();
        register(SortedItemResponse.class, sortedItemHandler);
        register(com.qiyukf.nimlib.core.response.sync.SortedItemListResponse.class, sortedItemHandler);
        register(TeamReceiptResponse.class, new TeamReceiptHandler());
        // These three classes, like several protocol, system, extension, misc and addon classes
        // further down, are passed to register with null, so no handler object created in this
        // method processes them.
        register(com.qiyukf.nimlib.protocol.response.StringSetResponse.class, null);
        register(com.qiyukf.nimlib.protocol.response.TeamMsgAckListResponse.class, null);
        register(com.qiyukf.nimlib.protocol.response.TeamMsgAckSingleResponse.class, null);
        // The single unread item response and its sync list form share one UnreadItemHandler.
        com.qiyukf.nimlib.core.handler.message.UnreadItemHandler unreadItemHandler = new com.qiyukf.nimlib.core.handler.message.UnreadItemHandler();
        register(com.qiyukf.nimlib.core.response.message.UnreadItemResponse.class, unreadItemHandler);
        register(com.qiyukf.nimlib.core.response.sync.UnreadItemListResponse.class, unreadItemHandler);
        // Single receipt, receipt list and receipt notify responses all reach this one
        // ReceiptHandler.
        com.qiyukf.nimlib.handler.response.ReceiptHandler receiptHandler = new com.qiyukf.nimlib.handler.response.ReceiptHandler();
        register(com.qiyukf.nimlib.core.response.message.ReceiptResponse.class, receiptHandler);
        register(com.qiyukf.nimlib.core.response.message.ReceiptListResponse.class, receiptHandler);
        register(ReceiptNotifyResponse.class, receiptHandler);
        // This RevokeMessageHandler takes the response, notify and sync revoke-message classes;
        // the later RevokeMsgHandler takes a different set of revoke classes, so each revoke type
        // reaches exactly one of the two.
        com.qiyukf.nimlib.handler.response.RevokeMessageHandler revokeMessageHandler = new com.qiyukf.nimlib.handler.response.RevokeMessageHandler();
        register(RevokeMessageResponse.class, revokeMessageHandler);
        register(com.qiyukf.nimlib.core.response.message.RevokeMessageNotifyResponse.class, revokeMessageHandler);
        register(RevokeMessageSyncResponse.class, revokeMessageHandler);
        // Most common packet responses get their own handler; the exceptions are
        // SinglePacketHandler, shared by SinglePacketResponse and PacketLongListResponse, and
        // ExtendedResponseHandler, shared by ExtendedResponse and the common EmptyResponse.
        register(com.qiyukf.nimlib.protocol.response.PacketListResponse.class, new com.qiyukf.nimlib.core.handler.common.PacketListHandler());
        // The StringListResponse here is the imported common one; the team variant with the same
        // simple name was already mapped to TeamHandler above.
        register(StringListResponse.class, new StringListHandler());
        register(com.qiyukf.nimlib.protocol.response.LongPacketListResponse.class, new com.qiyukf.nimlib.core.handler.common.LongPacketListHandler());
        register(com.qiyukf.nimlib.protocol.response.TimedPacketListResponse.class, new com.qiyukf.nimlib.core.handler.common.TimedPacketListHandler());
        com.qiyukf.nimlib.core.handler.common.SinglePacketHandler singlePacketHandler = new com.qiyukf.nimlib.core.handler.common.SinglePacketHandler();
        register(com.qiyukf.nimlib.protocol.response.SinglePacketResponse.class, singlePacketHandler);
        register(com.qiyukf.nimlib.protocol.response.PacketLongListResponse.class, singlePacketHandler);
        // PacketArrayResponse, like ConditionalPacketResponse below, is registered with null
        // rather than a handler.
        register(com.qiyukf.nimlib.protocol.response.PacketArrayResponse.class, null);
        register(com.qiyukf.nimlib.protocol.response.TimedPacketResponse.class, new com.qiyukf.nimlib.core.handler.common.TimedPacketHandler());
        register(com.qiyukf.nimlib.protocol.response.ConditionalPacketResponse.class, null);
        register(com.qiyukf.nimlib.protocol.response.PacketFieldResponse.class, new com.qiyukf.nimlib.core.handler.common.PacketFieldHandler());
        com.qiyukf.nimlib.core.handler.common.ExtendedResponseHandler extendedResponseHandler = new com.qiyukf.nimlib.core.handler.common.ExtendedResponseHandler();
        register(com.qiyukf.nimlib.protocol.response.ExtendedResponse.class, extendedResponseHandler);
        // The common EmptyResponse goes to ExtendedResponseHandler, whereas the system
        // EmptyResponse further down goes to SystemEmptyHandler; the package prefix is all that
        // separates them.
        register(com.qiyukf.nimlib.core.response.common.EmptyResponse.class, extendedResponseHandler);
        register(com.qiyukf.nimlib.core.response.common.StringResponse.class, new com.qiyukf.nimlib.core.handler.common.StringResponseHandler());
        register(com.qiyukf.nimlib.protocol.response.PacketOnlyResponse.class, new com.qiyukf.nimlib.core.handler.common.PacketOnlyHandler());
        // The common LongResponse gets LongResponseHandler, while the system LongResponse below is
        // registered with null, so the two same-named classes behave differently.
        register(com.qiyukf.nimlib.core.response.common.LongResponse.class, new com.qiyukf.nimlib.core.handler.common.LongResponseHandler());
        register(com.qiyukf.nimlib.protocol.response.PacketResponse.class, new com.qiyukf.nimlib.core.handler.common.PacketResponseHandler());
        register(com.qiyukf.nimlib.protocol.response.PacketObjectListResponse.class, new com.qiyukf.nimlib.core.handler.common.PacketObjectListHandler());
        // The message-package ControlMessage and the protocol ControlResponse share one
        // ControlMessageHandler.
        com.qiyukf.nimlib.core.handler.message.ControlMessageHandler controlMessageHandler = new com.qiyukf.nimlib.core.handler.message.ControlMessageHandler();
        register(com.qiyukf.nimlib.core.response.message.ControlMessage.class, controlMessageHandler);
        register(com.qiyukf.nimlib.protocol.response.ControlResponse.class, controlMessageHandler);
        // In the system block each class has its own handler, except NameResponse and the system
        // LongResponse, which are registered with null.
        register(com.qiyukf.nimlib.protocol.system.ListResponse.class, new com.qiyukf.nimlib.core.handler.system.SystemListHandler());
        register(com.qiyukf.nimlib.protocol.system.NameResponse.class, null);
        register(com.qiyukf.nimlib.protocol.system.LogUploadTypeResponse.class, new com.qiyukf.nimlib.core.handler.system.LogUploadTypeHandler());
        register(com.qiyukf.nimlib.protocol.system.ValueResponse.class, new com.qiyukf.nimlib.core.handler.system.ValueHandler());
        register(com.qiyukf.nimlib.protocol.system.TextResponse.class, new com.qiyukf.nimlib.core.handler.system.TextHandler());
        register(com.qiyukf.nimlib.core.response.system.LongResponse.class, null);
        register(com.qiyukf.nimlib.protocol.system.DataResponse.class, new com.qiyukf.nimlib.core.handler.system.DataHandler());
        // Session info, token, timed list and blob user responses share one UserInfoHandler, while
        // the user AckResponse gets its own UserAckHandler.
        com.qiyukf.nimlib.core.handler.user.UserInfoHandler userInfoHandler = new com.qiyukf.nimlib.core.handler.user.UserInfoHandler();
        register(com.qiyukf.nimlib.protocol.user.SessionInfoResponse.class, userInfoHandler);
        register(com.qiyukf.nimlib.protocol.user.TokenResponse.class, userInfoHandler);
        register(com.qiyukf.nimlib.protocol.user.TimedListResponse.class, userInfoHandler);
        register(com.qiyukf.nimlib.protocol.user.BlobResponse.class, userInfoHandler);
        register(com.qiyukf.nimlib.protocol.user.AckResponse.class, new com.qiyukf.nimlib.core.handler.user.UserAckHandler());
        // The query response and its ack, notify and sync forms all reach one CustomQueryHandler.
        com.qiyukf.nimlib.core.handler.custom.CustomQueryHandler customQueryHandler = new com.qiyukf.nimlib.core.handler.custom.CustomQueryHandler();
        register(com.qiyukf.nimlib.core.response.custom.CustomQueryResponse.class, customQueryHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomQueryAckResponse.class, customQueryHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomQueryNotifyResponse.class, customQueryHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomQuerySyncResponse.class, customQueryHandler);
        // CustomUpdateHandler receives eight classes: the six custom update variants plus the sync
        // SingleItemResponse and CountersResponse, which come from a different package.
        com.qiyukf.nimlib.core.handler.custom.CustomUpdateHandler customUpdateHandler = new com.qiyukf.nimlib.core.handler.custom.CustomUpdateHandler();
        register(com.qiyukf.nimlib.core.response.custom.CustomUpdateResponse.class, customUpdateHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomUpdateAckResponse.class, customUpdateHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomUpdateNotifyResponse.class, customUpdateHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomUpdateSyncResponse.class, customUpdateHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomUpdateListResponse.class, customUpdateHandler);
        register(com.qiyukf.nimlib.core.response.custom.CustomUpdateBatchResponse.class, customUpdateHandler);
        register(com.qiyukf.nimlib.core.response.sync.SingleItemResponse.class, customUpdateHandler);
        register(com.qiyukf.nimlib.core.response.sync.CountersResponse.class, customUpdateHandler);
        // The extension notice and misc responses are registered with null as the handler.
        register(com.qiyukf.nimlib.extension.base.response.ExtensionNoticeResponse.class, null);
        register(com.qiyukf.nimlib.core.response.misc.MiscResponse.class, null);
        register(com.qiyukf.nimlib.core.response.sync.ItemListResponse.class, new com.qiyukf.nimlib.core.handler.list.ItemListHandler());
        // This is the system EmptyResponse; the common one was mapped to ExtendedResponseHandler
        // earlier.
        register(com.qiyukf.nimlib.core.response.system.EmptyResponse.class, new com.qiyukf.nimlib.core.handler.system.SystemEmptyHandler());
        register(com.qiyukf.nimlib.core.response.custom.CustomStatusResponse.class, new com.qiyukf.nimlib.core.handler.custom.CustomStatusHandler());
        register(com.qiyukf.nimlib.protocol.system.RawDataResponse.class, new com.qiyukf.nimlib.core.handler.system.RawDataHandler());
        register(com.qiyukf.nimlib.protocol.system.ServerConfigResponse.class, new com.qiyukf.nimlib.core.handler.system.ServerConfigHandler());

        // handlers registered from outside this factory
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) PluginHandlerRegistry.getInstance().getResponseHandlers()).entrySet()) {
          // The registry map is cast to a raw HashMap and each key and value to raw Class and
          // ResponseHandler. A registry returning another Map type, or an entry of other types,
          // throws ClassCastException and ends the whole task. Plugin entries are registered after
          // every class above and before every class below, and an empty registry adds nothing.
          register((Class) entry.getKey(), (ResponseHandler) entry.getValue());
        }

        // AddonResponse is registered with null straight after the plugin entries.
        register(com.qiyukf.nimlib.addon.response.AddonResponse.class, null);
        // The system StringResponse below goes to SystemStringHandler, separate from the common
        // StringResponse mapped earlier to StringResponseHandler.
        register(com.qiyukf.nimlib.core.response.custom.CustomEventResponse.class, new com.qiyukf.nimlib.core.handler.custom.CustomEventHandler());
        register(com.qiyukf.nimlib.core.response.system.StringResponse.class, new com.qiyukf.nimlib.core.handler.system.SystemStringHandler());
        // The revoke response and its notify, sync, ack and list forms, five classes in all, share
        // this one RevokeMsgHandler.
        com.qiyukf.nimlib.handler.response.RevokeMsgHandler revokeMsgHandler = new com.qiyukf.nimlib.handler.response.RevokeMsgHandler();
        register(com.qiyukf.nimlib.core.response.message.RevokeMsgResponse.class, revokeMsgHandler);
        register(com.qiyukf.nimlib.core.response.message.RevokeMsgNotifyResponse.class, revokeMsgHandler);
        register(RevokeMsgSyncResponse.class, revokeMsgHandler);
        register(com.qiyukf.nimlib.core.response.message.RevokeMsgAckResponse.class, revokeMsgHandler);
        register(RevokeMsgListResponse.class, revokeMsgHandler);
        // The session item response and session ack share one SessionItemHandler.
        com.qiyukf.nimlib.core.handler.session.SessionItemHandler sessionItemHandler = new com.qiyukf.nimlib.core.handler.session.SessionItemHandler();
        register(com.qiyukf.nimlib.core.response.session.SessionItemResponse.class, sessionItemHandler);
        register(com.qiyukf.nimlib.core.response.session.SessionAckResponse.class, sessionItemHandler);
        // MessageUpdateHandler takes five classes, including the sync SessionItemListResponse, so
        // the list form of session items reaches a different handler than SessionItemResponse
        // does.
        com.qiyukf.nimlib.core.handler.message.MessageUpdateHandler messageUpdateHandler = new com.qiyukf.nimlib.core.handler.message.MessageUpdateHandler();
        register(com.qiyukf.nimlib.core.response.message.MessageUpdateResponse.class, messageUpdateHandler);
        register(com.qiyukf.nimlib.core.response.message.MessageUpdateNotifyResponse.class, messageUpdateHandler);
        register(com.qiyukf.nimlib.core.response.sync.SessionItemListResponse.class, messageUpdateHandler);
        register(com.qiyukf.nimlib.core.response.message.MessageUpdateSyncResponse.class, messageUpdateHandler);
        register(com.qiyukf.nimlib.core.response.message.MessageUpdateAckResponse.class, messageUpdateHandler);
        // The message ext response and its sync form share one MessageExtHandler.
        com.qiyukf.nimlib.core.handler.message.MessageExtHandler messageExtHandler = new com.qiyukf.nimlib.core.handler.message.MessageExtHandler();
        register(com.qiyukf.nimlib.core.response.message.MessageExtResponse.class, messageExtHandler);
        register(com.qiyukf.nimlib.core.response.message.MessageExtSyncResponse.class, messageExtHandler);
        // The classes from here on are protocol.session types grouped by handler: RecordSetHandler
        // takes two, MessageBatchHandler five, CollectInfoHandler four, MsgPinHandler seven and
        // StickTopSessionHandler three, each class going to exactly one of them.
        RecordSetHandler recordSetHandler = new RecordSetHandler();
        register(ComplexRecordSet.class, recordSetHandler);
        register(MessageList.class, recordSetHandler);
        MessageBatchHandler messageBatchHandler = new MessageBatchHandler();
        register(SequenceNumber.class, messageBatchHandler);
        register(ExpireTime.class, messageBatchHandler);
        register(BinaryPair.class, messageBatchHandler);
        register(ByteArrayPair.class, messageBatchHandler);
        register(MessageBatch.class, messageBatchHandler);
        CollectInfoHandler collectInfoHandler = new CollectInfoHandler();
        register(SessionSnapshot.class, collectInfoHandler);
        register(StatusCode2.class, collectInfoHandler);
        register(SessionSummary.class, collectInfoHandler);
        register(SessionListWithTime.class, collectInfoHandler);
        MsgPinHandler msgPinHandler = new MsgPinHandler();
        register(Timestamp.class, msgPinHandler);
        register(CursorPosition.class, msgPinHandler);
        register(LastModifiedTime.class, msgPinHandler);
        register(MessageKeyPair.class, msgPinHandler);
        register(MessageKeyRecord.class, msgPinHandler);
        register(MessageKeyDetail.class, msgPinHandler);
        register(RecentSessionList.class, msgPinHandler);
        StickTopSessionHandler stickTopSessionHandler = new StickTopSessionHandler();
        register(SessionDetail.class, stickTopSessionHandler);
        register(VersionNumber.class, stickTopSessionHandler);
        register(SessionWithTime.class, stickTopSessionHandler);
        // The sync StickTopSessionsResponse goes to its own StickTopSyncHandler, not to the
        // StickTopSessionHandler used for the session-detail classes above.
        register(com.qiyukf.nimlib.core.response.sync.StickTopSessionsResponse.class, new com.qiyukf.nimlib.core.handler.sync.StickTopSyncHandler());
        register(com.qiyukf.nimlib.core.response.message.MessageOptionResponse.class, new com.qiyukf.nimlib.core.handler.message.MessageOptionHandler());
        register(com.qiyukf.nimlib.core.response.message.MessagePropertyResponse.class, new com.qiyukf.nimlib.core.handler.message.MessagePropertyHandler());
        // This is logged only when every register call above has returned normally, so its absence
        // from the log points to an exception earlier in this task.
        LogFacade.uiInfo("ResponseFactoryUI register handlers done");
      }
    });
  }

  /**
   * The JVM creates the instance in this holder's static initializer once, on first use of
   * InstanceHolder, and class initialization makes concurrent first accesses see the same factory.
   */
  public static class InstanceHolder {

    static ResponseFactory instance = new ResponseFactory();
  }
}
