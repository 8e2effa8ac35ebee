package com.qiyukf.unicorn.account.attachment.evaluate;

import com.qiyukf.unicorn.model.message.CustomAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The visitor's evaluation of a session: a score from 1 to 5 and an optional remark.
 */
public class EvaluateAttachment extends CustomAttachment {

    private final int score;
    private final String remark;

    public EvaluateAttachment(int score, String remark) {
        this.score = score;
        this.remark = remark;
    }

    public int getScore() {
        return score;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    protected JSONObject toJsonObject(boolean packageContent) {
        // Adds score and remark to what the base class writes. A null remark leaves the "remark"
        // key out.
        JSONObject json = super.toJsonObject(packageContent);
        try {
            json.put("score", score);
            json.put("remark", remark);
        } catch (JSONException e) {
            // A failed put is only logged, and the object is returned as filled so far.
            e.printStackTrace();
        }
        return json;
    }
}
