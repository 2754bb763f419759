package app.runtime;

public class ScriptSettings {
}
