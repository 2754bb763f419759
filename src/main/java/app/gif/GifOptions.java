/*
 * Declares two GIF decode options, each created by Option.a from a default value and a string key:
 * the decode format and a flag that turns animation off.
 */
package app.gif;

import app.resource.decode.DecodeFormat;
import app.resource.decode.Option;

public abstract class GifOptions {
    public static final Option<DecodeFormat> decodeFormat = Option.a(DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    public static final Option<Boolean> disableAnimation = Option.a(Boolean.valueOf(false), "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
