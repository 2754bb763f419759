/*
 * Subclass of the image request options whose overrides mostly just cast the superclass result to
 * ImageRequestOptions, so chained calls keep this concrete type. Three overrides reroute calls: F
 * sets p directly and returns this, W calls V with true, and r stores its
 * value through R under K1.m_2.g. clone forwards to f_3. applyFrom exposes the inherited b with an
 * S1.g parameter, which ImageRequestManager uses to wrap options of other types.
 */
package app.log;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ImageRequestOptions extends S1.g {
    @Override
    public final S1.a_2 F() {
        // Sets p and returns this without calling the superclass.
        p = true;
        return this;
    }

    @Override
    public final S1.a_2 G() {
        return (ImageRequestOptions) super.G();
    }

    @Override
    public final S1.a_2 H() {
        return (ImageRequestOptions) super.H();
    }

    @Override
    public final S1.a_2 I() {
        return (ImageRequestOptions) super.I();
    }

    @Override
    public final S1.a_2 L(int width, int height) {
        return (ImageRequestOptions) super.L(width, height);
    }

    @Override
    public final S1.a_2 M(Drawable drawable) {
        return (ImageRequestOptions) super.M(drawable);
    }

    @Override
    public final S1.a_2 N() {
        return (ImageRequestOptions) super.N();
    }

    @Override
    public final S1.a_2 R(B1.i_2 option, Object value) {
        return (ImageRequestOptions) super.R(option, value);
    }

    @Override
    public final S1.a_2 S(B1.g key) {
        return (ImageRequestOptions) super.S(key);
    }

    // The flag is forwarded as given.
    @Override
    public final S1.a_2 T(boolean z) {
        return (ImageRequestOptions) super.T(z);
    }

    @Override
    public final S1.a_2 U(Resources.Theme theme) {
        return (ImageRequestOptions) super.U(theme);
    }

    @Override
    public final S1.a_2 W(K1.e transformation) {
        // Goes through V with true instead of super.W.
        return (ImageRequestOptions) V(transformation, true);
    }

    @Override
    public final S1.a_2 Z() {
        return (ImageRequestOptions) super.Z();
    }

    public final ImageRequestOptions applyFrom(S1.g options) {
        return (ImageRequestOptions) super.b(options);
    }

    @Override
    public final S1.a_2 b(S1.a_2 options) {
        return (ImageRequestOptions) super.b(options);
    }

    @Override
    public final Object clone() {
        // clone and f_3 share the same superclass path, so both give an ImageRequestOptions copy.
        return (ImageRequestOptions) super.f_3();
    }

    @Override
    public final S1.a_2 d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    public final S1.a_2 f_3() {
        return (ImageRequestOptions) super.f_3();
    }

    @Override
    public final S1.a_2 h(Class resourceClass) {
        return (ImageRequestOptions) super.h(resourceClass);
    }

    @Override
    public final S1.a_2 i(D1.l_2 strategy) {
        return (ImageRequestOptions) super.i(strategy);
    }

    @Override
    public final S1.a_2 q() {
        return (ImageRequestOptions) super.q();
    }

    @Override
    public final S1.a_2 r(K1.m_2 downsample) {
        // Stores the downsample value under the option key K1.m_2.g through R instead of calling
        // super.r.
        return (ImageRequestOptions) R(K1.m_2.g, downsample);
    }

    @Override
    public final S1.a_2 x() {
        return (ImageRequestOptions) super.x();
    }

    @Override
    public final S1.a_2 y(Drawable drawable) {
        return (ImageRequestOptions) super.y(drawable);
    }
}
