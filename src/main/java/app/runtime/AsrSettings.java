package app.runtime;

public class AsrSettings {
}
