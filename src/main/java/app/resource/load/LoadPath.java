/*
 * Decodes a resource by trying a fixed list of decode paths in order and returning the first
 * non-null result. load borrows a scratch list from listPool and uses it to collect the
 * GlideException thrown by each path that fails. It returns that list to the pool in a finally
 * block, whatever the outcome. If every path throws or yields null, load throws one GlideException
 * that carries failureMessage and a copy of the collected causes.
 */
package app.resource.load;

import app.js.bridge.BusHolder;
import app.media.loader.TypedHolder;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import options.LoadOptions;

public final class LoadPath {
    public final TypedHolder listPool;
    public final List decodePaths;
    public final String failureMessage;

    /**
     * decodePaths must not be empty, or the constructor throws. The three classes are used only to
     * build failureMessage; for example Integer, String and Object give "Failed
     * LoadPath{Integer->String->Object}".
     */
    public LoadPath(Class firstClass, Class secondClass, Class thirdClass,
                      List decodePaths, TypedHolder listPool) {
        this.listPool = listPool;
        if (decodePaths.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        } else {
            this.decodePaths = decodePaths;
            this.failureMessage = "Failed LoadPath{" + firstClass.getSimpleName() + "->" + secondClass.getSimpleName() + "->" + thirdClass.getSimpleName() + "}";
        }
    }

    public final Resource load(int width, int height, BusHolder busHolder,
                                 LoadOptions options, com.bumptech.glide.load.data.f_2 dataFetcher) throws GlideException {
        TypedHolder pool = this.listPool;
        List list = (List) pool.acquire();
        try {
            List decodePaths = this.decodePaths;
            int size = decodePaths.size();
            Resource result = null;

            for (int index = 0; index < size; ++index) {
                AudioDialog decodePath = (AudioDialog) decodePaths.get(index);
                try {
                    // A path that throws leaves result null, so the loop moves on to the next
                    // path; a path that returns null without throwing adds nothing to the causes.
                    result = decodePath.decode(width, height, busHolder, options, dataFetcher);
                } catch (GlideException exception) {
                    list.add(exception);
                }

                if (result != null) {
                    break;
                }
            }

            if (result == null) {
                // The causes are copied because the pooled list is handed back in the finally
                // block below, and the exception must not keep a reference to it. If every path
                // returned null without throwing, causes is empty.
                ArrayList causes = new ArrayList(list);
                String message = this.failureMessage;
                throw new GlideException(message, causes);
            } else {
                return result;
            }
        } finally {
            pool.release(list);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LoadPath{decodePaths=");
        builder.append(Arrays.toString(this.decodePaths.toArray()));
        builder.append('}');
        return builder.toString();
    }
}
