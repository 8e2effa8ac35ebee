package com.qiyukf.nimlib.sdk;

/**
 * Texts the SDK shows in status-bar notifications; the defaults are Simplified Chinese. Language
 * packs extend this class.
 */
public class NimStrings {

    /**
     * Formatted by ExpandStyle with one empty argument; a translation without a format specifier
     * ignores it.
     */
    public String status_bar_ticker_text = "你收到一条新消息";

    /**
     * Each bracketed tag stands for a message body of that type.
     */
    public String status_bar_image_message = "[图片]";

    public String status_bar_audio_message = "[语音]";

    public String status_bar_video_message = "[视频]";

    public String status_bar_avchat_message = "[音视频通话]";

    public String status_bar_notification_message = "[通知]";

    public String status_bar_file_message = "[文件]";

    public String status_bar_location_message = "[位置]";

    public String status_bar_tip_message = "[提醒]";

    public String status_bar_custom_message = "[自定义消息]";

    public String status_bar_unsupported_message = "[暂不支持的消息类型]";
}
