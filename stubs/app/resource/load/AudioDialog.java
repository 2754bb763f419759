/*
 * Stand-in for Glide's DecodePath (renamed): one way of decoding the rewound data into a resource
 * of the requested size, or null when it does not apply.
 */
package app.resource.load;

import app.js.bridge.BusHolder;

import com.bumptech.glide.load.engine.GlideException;

import options.LoadOptions;

public interface AudioDialog {
    Resource decode(int width, int height, BusHolder busHolder, LoadOptions options,
                    com.bumptech.glide.load.data.f_2 rewinder) throws GlideException;
}
