/*
 * Serializable bundle of public fields: count, priority, status, timestamp, name, URL and a list
 * of tags.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;
import java.util.List;

public class SessionInfo2 implements Serializable {
    public int count;

    public int priority;

    public int status;

    public long timestamp;

    public String name;

    public String url;

    public List<String> tags;
}
