package image.shartine.mobile.rai.core.event;

/**
 * 这个消息告诉监听者.监听者改变界面的显示.
 *    EventBus.getDefault().post(new UpdateUserInfoEvent()); 写这个就可以了..
 */

public class UpdateUserInfoEvent {
}
