/*
 * Stand-in for Glide's MultiModelLoaderFactory (renamed), handed to ModelLoaderFactory.build; the
 * tree's factories read nothing from it.
 */
package model;

public final class LoaderFactoryContext {
}
