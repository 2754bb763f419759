/*
 * Request builder subclass, created by ImageRequestManager.k, whose overrides cast results to
 * ImageRequestBuilder so fluent chains keep this type. Several overrides reroute calls. K calls L
 * with Integer.MIN_VALUE for both sizes, b forwards to b0_4, and clone, d0_4 and f_3 all end in
 * super.d0_4. The File, String and model setters all go through l0. W calls V with true, r stores
 * its value through R under K1.m_2.g, and F sets p directly and returns this.
 */
package app.log;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class ImageRequestBuilder extends RequestBuilder {
    @Override
    public final S1.a_2 A() {
        return (ImageRequestBuilder) super.A();
    }

    @Override
    public final S1.a_2 F() {
        // Sets p and returns this with no superclass call.
        p = true;
        return this;
    }

    @Override
    public final S1.a_2 G() {
        return (ImageRequestBuilder) super.G();
    }

    @Override
    public final S1.a_2 H() {
        return (ImageRequestBuilder) super.H();
    }

    @Override
    public final S1.a_2 I() {
        return (ImageRequestBuilder) super.I();
    }

    @Override
    public final S1.a_2 K() {
        // Passes Integer.MIN_VALUE for both width and height to the same L used for explicit
        // sizes.
        return (ImageRequestBuilder) super.L(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final S1.a_2 L(int width, int height) {
        return (ImageRequestBuilder) super.L(width, height);
    }

    @Override
    public final S1.a_2 M(Drawable drawable) {
        return (ImageRequestBuilder) super.M(drawable);
    }

    @Override
    public final S1.a_2 N() {
        return (ImageRequestBuilder) super.N();
    }

    @Override
    public final S1.a_2 R(B1.i_2 option, Object value) {
        return (ImageRequestBuilder) super.R(option, value);
    }

    @Override
    public final S1.a_2 S(B1.g key) {
        return (ImageRequestBuilder) super.S(key);
    }

    @Override
    public final S1.a_2 T(boolean z) {
        return (ImageRequestBuilder) super.T(z);
    }

    @Override
    public final S1.a_2 U(Resources.Theme theme) {
        return (ImageRequestBuilder) super.U(theme);
    }

    @Override
    public final S1.a_2 W(K1.e transformation) {
        return (ImageRequestBuilder) V(transformation, true);
    }

    @Override
    public final S1.a_2 Z() {
        return (ImageRequestBuilder) super.Z();
    }

    @Override
    public final RequestBuilder a0(S1.f_2 listener) {
        return (ImageRequestBuilder) super.a0(listener);
    }

    @Override
    public final S1.a_2 b(S1.a_2 options) {
        // Routed to b0_4, so applying options through b or b0_4 takes the same path.
        return (ImageRequestBuilder) super.b0_4(options);
    }

    @Override
    public final RequestBuilder b0_4(S1.a_2 options) {
        return (ImageRequestBuilder) super.b0_4(options);
    }

    @Override
    public final Object clone() {
        // Copying through clone or f_3 ends in the same super.d0_4 call as d0_4 itself.
        return (ImageRequestBuilder) super.d0_4();
    }

    @Override
    public final RequestBuilder d0_4() {
        return (ImageRequestBuilder) super.d0_4();
    }

    @Override
    public final S1.a_2 f_3() {
        return (ImageRequestBuilder) super.d0_4();
    }

    @Override
    public final RequestBuilder g0(S1.f_2 listener) {
        return (ImageRequestBuilder) super.g0(listener);
    }

    @Override
    public final S1.a_2 h(Class resourceClass) {
        return (ImageRequestBuilder) super.h(resourceClass);
    }

    @Override
    public final RequestBuilder h0() {
        return (ImageRequestBuilder) super.h0();
    }

    @Override
    public final S1.a_2 i(D1.l_2 strategy) {
        return (ImageRequestBuilder) super.i(strategy);
    }

    @Override
    public final RequestBuilder i0(File file) {
        // File, String and z1.d_2 sources share the single l0 path, so each cast result is this
        // builder type.
        return (ImageRequestBuilder) l0(file);
    }

    @Override
    public final RequestBuilder j0(String s) {
        return (ImageRequestBuilder) l0(s);
    }

    @Override
    public final RequestBuilder k0(z1.d_2 model) {
        return (ImageRequestBuilder) l0(model);
    }

    @Override
    public final S1.a_2 p() {
        return (ImageRequestBuilder) super.p();
    }

    @Override
    public final S1.a_2 q() {
        return (ImageRequestBuilder) super.q();
    }

    @Override
    public final S1.a_2 r(K1.m_2 downsample) {
        // Same as calling R(K1.m_2.g, downsample) directly.
        return (ImageRequestBuilder) R(K1.m_2.g, downsample);
    }

    @Override
    public final S1.a_2 x() {
        return (ImageRequestBuilder) super.x();
    }

    @Override
    public final S1.a_2 y(Drawable drawable) {
        return (ImageRequestBuilder) super.y(drawable);
    }

    @Override
    public final S1.a_2 z() {
        return (ImageRequestBuilder) super.z();
    }

    /**
     * Only forwards Glide, the manager, the transcode class and the context to RequestBuilder.
     */
    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
