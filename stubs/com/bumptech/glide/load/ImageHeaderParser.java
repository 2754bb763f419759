/*
 * Stand-in for Glide's ImageHeaderParser, which the tree reaches only for its ImageType: the format
 * that header sniffing reports for a stream, UNKNOWN when no parser recognised it.
 */
package com.bumptech.glide.load;

public interface ImageHeaderParser {

    enum ImageType {
        GIF,
        UNKNOWN
    }
}
