/*
 * Stand-in for Glide's ModelLoaderFactory (renamed): builds a ModelLoader when the registry needs
 * one.
 */
package model;

public interface ModelLoaderFactory {
    ModelLoader build(LoaderFactoryContext context);
}
