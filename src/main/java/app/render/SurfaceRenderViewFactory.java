/*
 * Builds SurfaceRenderView instances with scale type 0, a fresh MeasureHelper and the view's own
 * holder, then registers the view for surface events.
 */
package app.render;

import android.content.Context;
import android.view.SurfaceHolder;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.MeasureHelper;
import xyz.doikki.videoplayer.render.RenderViewFactory;

public final class SurfaceRenderViewFactory extends RenderViewFactory {

        @Override
        public IRenderView createRenderView(Context context) {
            SurfaceRenderView renderView = new SurfaceRenderView(context);
            renderView.scaleType = 0;
            MeasureHelper measureHelper = new MeasureHelper();
            renderView.measureHelper = measureHelper;
            SurfaceHolder holder = renderView.getHolder();
            renderView.holder = holder;
            // Without this registration, surfaceCreated and the other callbacks never run, and the
            // player never gets a display.
            holder.addCallback(renderView);
            return renderView;
        }
    }
