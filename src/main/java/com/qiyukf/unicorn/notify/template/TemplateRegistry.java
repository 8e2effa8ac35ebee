/*
 * Maps template type strings to element classes and builds elements from incoming JSON. The
 * private constructor fills typeMap once by reading the TemplateType annotation of each listed
 * class, and getInstance creates that single instance on its first call. parseJson and
 * parseTemplate both read the "id" string of a JSON object, look it up in typeMap, create the
 * class through its no-argument constructor, let it fill itself through fromJson and attach the
 * source object. A lookup miss or any exception during creation or parsing ends in a null result,
 * not a thrown error.
 */
package com.qiyukf.unicorn.notify.template;

import android.text.TextUtils;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.template.element.ActionListElement;
import com.qiyukf.unicorn.notify.template.element.ActivePageElement;
import com.qiyukf.unicorn.notify.template.element.BubbleListElement;
import com.qiyukf.unicorn.notify.template.element.BubbleNodeListElement;
import com.qiyukf.unicorn.notify.template.element.DetailViewElement;
import com.qiyukf.unicorn.notify.template.element.PairElement;
import com.qiyukf.unicorn.notify.template.element.CardLayoutElement;
import com.qiyukf.unicorn.notify.template.element.DrawerListElement;
import com.qiyukf.unicorn.notify.template.element.BotFormElement;
import com.qiyukf.unicorn.notify.template.element.HorizontalSlidingListElement;
import com.qiyukf.unicorn.notify.template.element.HorizontalSlidingLabelElement;
import com.qiyukf.unicorn.notify.template.element.OrderLogisticElement;
import com.qiyukf.unicorn.notify.template.element.StaticUnionElement;
import com.qiyukf.unicorn.notify.template.element.OrderDetailElement;
import com.qiyukf.unicorn.model.message.template.element.ProductElement;
import com.qiyukf.unicorn.notify.template.element.OrderStatusElement;
import com.qiyukf.unicorn.notify.template.element.RadioButtonElement;
import com.qiyukf.unicorn.notify.template.element.RefundDetailElement;
import com.qiyukf.unicorn.notify.template.element.ReplyAskedElement;
import com.qiyukf.unicorn.notify.template.element.ErrorMsgElement;
import com.qiyukf.unicorn.notify.template.element.AutoWorksheetElement;
import com.qiyukf.unicorn.template.BotFormTemplate;
import com.qiyukf.unicorn.template.MixReplyTemplate;
import com.qiyukf.unicorn.template.TextTemplate;
import com.qiyukf.unicorn.model.message.extra.ExtraTemplate;
import com.qiyukf.unicorn.notify.NotifyElement;
import com.qiyukf.unicorn.notify.NotifyJson;
import com.qiyukf.unicorn.notify.NotifyTemplate;
import com.qiyukf.unicorn.notify.element.CommonElement;
import com.qiyukf.unicorn.notify.element.SimpleElement;
import com.qiyukf.unicorn.notify.label.CommonLabelElement;
import com.qiyukf.unicorn.notify.label.SimpleLabelElement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateRegistry {
    private static TemplateRegistry instance;

    private final Logger logger = LoggerFactory.getLogger(TemplateRegistry.class);

    /**
     * Key is a TemplateType value and value is the element class to create for it; entries are
     * added only while the constructor runs.
     */
    private Map<String, Class<? extends NotifyElement>> typeMap = new HashMap<>();

    private TemplateRegistry() {
        registerTemplates();
    }

    public static TemplateRegistry getInstance() {
        if (instance == null) {
            instance = new TemplateRegistry();
        }
        return instance;
    }

    /**
     * Order matters only when two classes carry the same annotation value, because the later
     * registerClass call overwrites the earlier HashMap entry. A class without a TemplateType
     * annotation is not registered, so neither parse method can produce it.
     */
    private void registerTemplates() {
        registerClass(OrderLogisticElement.class);
        registerClass(ProductElement.class);
        registerClass(OrderDetailElement.class);
        registerClass(RefundDetailElement.class);
        registerClass(ActivePageElement.class);
        registerClass(ActionListElement.class);
        registerClass(OrderStatusElement.class);
        registerClass(ErrorMsgElement.class);
        registerClass(BotFormElement.class);
        registerClass(AutoWorksheetElement.class);
        registerClass(ExtraTemplate.class);
        registerClass(StaticUnionElement.class);
        registerClass(ReplyAskedElement.class);
        registerClass(RadioButtonElement.class);
        registerClass(CardLayoutElement.class);
        registerClass(DetailViewElement.class);
        registerClass(PairElement.class);
        registerClass(CommonElement.class);
        registerClass(SimpleElement.class);
        registerClass(BubbleListElement.class);
        registerClass(BubbleNodeListElement.class);
        registerClass(DrawerListElement.class);
        registerClass(HorizontalSlidingLabelElement.class);
        registerClass(HorizontalSlidingListElement.class);
        registerClass(CommonLabelElement.class);
        registerClass(SimpleLabelElement.class);
        registerClass(TextTemplate.class);
        registerClass(BotFormTemplate.class);
        registerClass(MixReplyTemplate.class);
    }


    /**
     * Returns an element built from the template's text, or null when no branch applies, the id is
     * unknown or anything throws; failures go to the logger and are not rethrown.
     */
    public NotifyElement parseTemplate(NotifyTemplate notifyTemplate) {
        try {
            if (TextUtils.equals(null, "01")) {
                // The raw template string becomes the error element's label, which its
                // getDisplayText later returns unchanged.
                ErrorMsgElement element = new ErrorMsgElement();
                element.setLabel(notifyTemplate.getTemplate());
                element.setNotifyTemplate(notifyTemplate);
                return element;
            }

            if (TextUtils.equals(null, "11")) {
                // The template text is parsed as JSON and its "id" field picks the element class,
                // as in parseJson.
                JSONObject jsonObject = CommonUtils.toJsonObject(notifyTemplate.getTemplate());
                if (jsonObject != null) {
                    String type = CommonUtils.optString(jsonObject, "id");
                    Class<? extends NotifyElement> clz = typeMap.get(type);
                    if (clz != null) {
                        // newInstance needs a public no-argument constructor; a class without one
                        // throws here and the catch turns that into a null result.
                        NotifyElement notifyElement = clz.newInstance();
                        notifyElement.fromJson(jsonObject);
                        // Set after fromJson so the element keeps a link to the template it was
                        // built from.
                        notifyElement.setNotifyTemplate(notifyTemplate);
                        return notifyElement;
                    }
                }
            }

        } catch (Exception ex) {
            logger.error("parseNotifyTemplate", ex);
        }
        return null;
    }

    /**
     * Builds an element from an already parsed JSON object. With
     * {"id":"bot_form","hasCommit":true}, the lookup of "bot_form" finds the class registered by
     * BotFormElement's annotation, so a BotFormElement is created and filled from that object; an
     * id with no registered class returns null.
     */
    public NotifyElement parseJson(NotifyJson notifyJson) {
        try {
            // A null notifyJson throws here and is caught, so the result is null.
            JSONObject jsonObject = notifyJson.getJsonObject();
            String type = CommonUtils.optString(jsonObject, "id");
            Class<? extends NotifyElement> clz = typeMap.get(type);
            if (clz != null) {
                NotifyElement notifyElement = clz.newInstance();
                notifyElement.fromJson(jsonObject);
                notifyElement.setNotifyJson(notifyJson);
                return notifyElement;
            }
        } catch (Exception e) {
            // Unlike parseTemplate, failures here are printed as a stack trace, not sent to the
            // logger.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The type string is read from the class annotation at registration time; put replaces any
     * class already stored under the same string.
     */
    private void registerClass(Class<? extends NotifyElement> clz) {
        TemplateType annotation = clz.getAnnotation(TemplateType.class);
        if (annotation != null) {
            typeMap.put(annotation.value(), clz);
        }
    }
}
