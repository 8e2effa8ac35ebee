package app.media.model;

import java.io.Serializable;

/**
 * Stands in for the media picker library's item type (app.media.model), which is outside the app:
 * CommonUtils keeps the picked items across restarts by serializing the list, and needs no more.
 */
public class MediaItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
