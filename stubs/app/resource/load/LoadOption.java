/*
 * Stand-in for Glide's EngineJobListener and ResourceListener, which this tree keeps under one
 * name (app.resource.load.LoadOption): the engine, told when a job ends or a resource is released.
 */
package app.resource.load;

public interface LoadOption {
}
