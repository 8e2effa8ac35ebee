package image.shartine.mobile.rai.core.event;

/**
 * 用户支付的时候发送的事件.
 *  EventBus.getDefault().post(new PayEvent());  写这个就可以了.
 */

public class PayEvent {
}
