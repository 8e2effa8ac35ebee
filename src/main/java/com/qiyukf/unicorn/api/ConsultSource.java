package com.qiyukf.unicorn.api;

import java.io.Serializable;

/**
 * Where a consultation starts from: the page uri, its title and a custom string, which the
 * service sees with the session.
 */
public class ConsultSource implements Serializable {
    /**
     * Serializable with only String fields, so it can travel in an Intent or Bundle.
     */
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
