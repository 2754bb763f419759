/*
 * Request manager subclass that makes every request builder an ImageRequestBuilder. k builds one
 * from the inherited a and b fields plus this manager, m asks k for the Drawable class, and l and
 * p cast the superclass results. s makes sure the options it passes on are always an
 * ImageRequestOptions.
 */
package app.log;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;

public final class ImageRequestManager extends RequestManager {
    @Override
    public final RequestBuilder k(Class resourceClass) {
        return new ImageRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public final RequestBuilder l() {
        return (ImageRequestBuilder) super.l();
    }

    @Override
    public final RequestBuilder m() {
        return (ImageRequestBuilder) k(Drawable.class);
    }

    @Override
    public final RequestBuilder p() {
        return (ImageRequestBuilder) super.p();
    }

    @Override
    public final void s(S1.g options) {
        if (options instanceof ImageRequestOptions) {
            super.s(options);
        } else {
            // Options of any other type are applied onto a new ImageRequestOptions through
            // applyFrom before reaching super.s. For example, a plain S1.g is wrapped in an
            // ImageRequestOptions before it is stored.
            super.s(new ImageRequestOptions().applyFrom(options));
        }
    }

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, androidx.emoji2.text.y_2 treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
