package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.choice.ImageChoice;

/**
 * Stand-in for the album picker library (com.yanzhenjie:album), whose 2.1.3 AAR is built on the
 * pre-AndroidX support library. Only the calls the app makes: Album.image(context), then the
 * wrapper's options and start(). There is no gallery screen: the picker hands back the photo(s)
 * that the run chose in the setting "album.pick" (paths joined by the path separator), or cancels
 * when it names none.
 */
public final class Album {
    public static final String PICK_SETTING = "album.pick";

    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }
}
