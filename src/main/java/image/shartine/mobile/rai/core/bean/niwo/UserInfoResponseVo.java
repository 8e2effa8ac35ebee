/*
 * Models the reply to the user-info call in HttpCallback that takes a UserInfoRequestVo. It holds
 * a status code and message, an untyped data payload, two float balances and two long totals, all
 * exposed through plain getters and setters.
 */
package image.shartine.mobile.rai.core.bean.niwo;

public class UserInfoResponseVo {
    private int code;
    private String message;
    /**
     * Typed as Object, so callers must check and cast whatever was stored before using it.
     */
    private Object data;
    private float balance;
    /**
     * The capitalised field name differs from its accessors getBalance_face and setBalance_face;
     * the setter needs no this. because its parameter balance_face does not shadow the field.
     */
    private float Balance_face;
    private long total;
    private long total_face;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getBalance_face() {
        return Balance_face;
    }

    public void setBalance_face(float balance_face) {
        Balance_face = balance_face;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotal_face() {
        return total_face;
    }

    public void setTotal_face(long total_face) {
        this.total_face = total_face;
    }

    @Override
    public String toString() {
        return "UserInfoResponseVo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", balance=" + balance +
                ", Balance_face=" + Balance_face +
                ", total=" + total +
                ", total_face=" + total_face +
                '}';
    }
}
