package app.media.model;

import java.io.Serializable;

/**
 * A photo chosen in the picker; kept across restarts by serialization.
 */
public class MediaItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
