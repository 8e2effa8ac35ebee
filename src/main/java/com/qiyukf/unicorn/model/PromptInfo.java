/*
 * Serializable record of a timestamp, a title and content, held in public mutable fields.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public class PromptInfo implements Serializable {

    public long timestamp;

    public String title;

    public String content;
}
