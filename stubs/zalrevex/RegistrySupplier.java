/*
 * Stand-in for Glide's supplier of its Registry, which builds the registry when asked.
 */
package zalrevex;

import com.bumptech.glide.Registry;

public interface RegistrySupplier {

    Registry get();
}
